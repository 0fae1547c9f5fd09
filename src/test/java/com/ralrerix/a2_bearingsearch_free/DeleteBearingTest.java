/*
 * Deletes own rows from the expanded result list and checks the confirm dialog. Yes removes the
 * row and reruns the search; Cancel leaves the table as it was.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import org.junit.Test;

import java.util.Arrays;

public class DeleteBearingTest extends AppTestBase {

    /**
     * A 20/47 search puts own rows first, so group 0 is an own row, and its delete icon only works
     * once the group is expanded.
     */
    private Dialog openDeleteDialog() {
        search("20", "47", "");
        resultList().expandGroup(0);
        idle();
        click(resultList().getChildAt(0).findViewById(R.id.imageView_left));
        Dialog confirm = latestDialog();
        assertEquals("Delete this bearing?", text(confirm.getWindow().getDecorView(), R.id.title_dialog));
        return confirm;
    }

    @Test
    public void yesDeletesThatOwnRowAndSearchesAgain() {
        addBearing("6204-2RS", "180204", "20", "47", "14");
        addBearing("6204-ZZ", "80204", "20", "47", "14");
        Dialog confirm = openDeleteDialog();
        // Both own rows come before the catalogue's 6204.
        assertEquals(Arrays.asList("6204-2RS", "6204-ZZ", "6204"), shownDesignations());

        click(confirm.findViewById(R.id.button_yes));
        // The list has been refreshed without a new search call, and the first own row is gone.
        assertEquals(Arrays.asList("6204-ZZ", "6204"), shownDesignations());
        assertEquals(1, ownRows());
    }

    @Test
    public void cancelKeepsTheRow() {
        addBearing("6204-2RS", "180204", "20", "47", "14");
        click(openDeleteDialog().findViewById(R.id.button_cancel));
        assertEquals(1, ownRows());
    }
}
