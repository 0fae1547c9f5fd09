/*
 * Checks the add page from filling the form to the confirm dialog and the stored row, through the
 * helpers of AppTestBase. A valid entry passes only after a type row is chosen and the dialog's
 * Add button is pressed; its Cancel button and any rejected input leave the private "bearings"
 * table empty. Each rejection must raise a new "Incorrect input" alert.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ralrerix.a2_bearingsearch_free.Data.DbUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddBearingTest extends AppTestBase {

    @Test
    public void confirmedBearingIsStoredAndTheFormCleared() {
        // Row 0 is chosen by its label rather than its radio button, so the label alone must
        // select the type.
        fillAddForm("6204-2RS", "180204", "20", "47", "14");
        chooseType(0, true);
        click(R.id.button_add_addGear);

        // The confirm dialog is the latest dialog, and its views are read from its own window, not
        // from the activity.
        Dialog confirm = latestDialog();
        View shown = confirm.getWindow().getDecorView();
        assertEquals("Add this bearing?", text(shown, R.id.title_dialog));
        assertEquals("6204-2RS", text(shown, R.id.textView_type1));
        assertEquals("180204", text(shown, R.id.textView_type2));
        // Sizes come back in decimal form, so "20" typed in shows as "20.0".
        assertEquals("20.0", text(shown, R.id.textView_innerDiameter_dialog));
        assertEquals("47.0", text(shown, R.id.textView_outsideDiameter_dialog));
        assertEquals("14.0", text(shown, R.id.textView_thickness_dialog));
        assertEquals("Ball", text(shown, R.id.text_first_dialog));
        assertEquals("Add", text(shown, R.id.button_yes));

        click(confirm.findViewById(R.id.button_yes));
        assertEquals(1, ownRows());
        // Own rows come before catalogue rows in the result, so index 0 of a 20/47/14 query is the
        // row just stored.
        BearingProperties stored = new DbUtils(activity).get(20, 47, 14, "f")[0];
        assertEquals("6204-2RS", stored.type1);
        assertEquals("180204", stored.type2);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());
        // After a stored bearing, all five add fields are emptied.
        for (int field : new int[]{R.id.editText_add_type1, R.id.editText_add_type2, R.id.editText_add_innerDiameter,
                R.id.editText_add_outerDiameter, R.id.editText_add_thickness}) {
            assertEquals("", text(field));
        }
        // The type choice is cleared as well, so the next entry must choose a type again.
        ListView rows = view(R.id.listView_radioButtons);
        assertFalse(((RadioButton) rows.getChildAt(0).findViewById(R.id.radioButton)).isChecked());
    }

    @Test
    public void cancelStoresNothing() {
        fillAddForm("6204", "204", "20", "47", "14");
        chooseType(0, false);
        click(R.id.button_add_addGear);
        Dialog confirm = latestDialog();
        click(confirm.findViewById(R.id.button_cancel));
        assertFalse(confirm.isShowing());
        assertEquals(0, ownRows());
    }

    @Test
    public void rejectedInputShowsTheIncorrectInputAlertAndStoresNothing() {
        // The values are valid, but no type row has been chosen yet, and that alone rejects the
        // entry.
        fillAddForm("6204", "204", "20", "47", "14");
        assertRejected();

        chooseType(0, false);
        // Each row is rejected for one reason: blank designations (empty and one space), an inner
        // diameter of 0, or an outer diameter that is not a number.
        String[][] rejected = {
                {"", " ", "20", "47", "14"},
                {"6204", "204", "0", "47", "14"},
                {"6204", "204", "20", "abc", "14"}};
        for (String[] input : rejected) {
            fillAddForm(input[0], input[1], input[2], input[3], input[4]);
            assertRejected();
        }
    }

    /**
     * Keeps the alert shown before the click; a different instance afterwards proves the click
     * raised a new alert rather than leaving an earlier one in place.
     */
    private void assertRejected() {
        AlertDialog before = latestAlert();
        click(R.id.button_add_addGear);
        assertNotSame(before, latestAlert());
        assertEquals("Incorrect input", shadowOf(latestAlert()).getTitle().toString());
        assertEquals("Invalid values", shadowOf(latestAlert()).getMessage().toString());
        assertEquals(0, ownRows());
    }
}
