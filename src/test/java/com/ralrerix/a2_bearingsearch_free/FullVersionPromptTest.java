/*
 * Covers the two places where a paid bearing type can be picked, the search spinner and the add
 * page's type rows. Either one opens the full-version prompt and resets the choice, so no search
 * runs and nothing is stored. The prompt's positive button opens the store page of the package
 * name with "_free" removed.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;

public class FullVersionPromptTest extends AppTestBase {

    private static final String PROMPT = "This bearing type is available in the full version only.";

    @Test
    public void paidSpinnerTypeOpensThePromptAndSearchesNothing() {
        Spinner types = view(R.id.spinner_gearTypes);
        // Position 1 of the spinner is a type the free edition does not allow.
        types.setSelection(1);
        search("20", "", "");

        AlertDialog prompt = latestAlert();
        assertTrue(prompt.isShowing());
        assertEquals(PROMPT, shadowOf(prompt).getMessage().toString());
        // The spinner falls back to position 0 and no adapter is set, so the search never ran.
        assertEquals(0, types.getSelectedItemPosition());
        assertNull(resultList().getExpandableListAdapter());

        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With the package com.ralrerix.a2_bearingsearch_free, removing "_free" gives
        // details?id=com.ralrerix.a2_bearingsearch.
        assertTrue(store.getDataString().endsWith("details?id=com.ralrerix.a2_bearingsearch"));
    }

    @Test
    public void paidRadioRowOpensThePromptAndStoresNothing() {
        // Both the radio button and the label of row 1 are tried, and each must raise a new
        // prompt.
        for (boolean onLabel : new boolean[]{false, true}) {
            AlertDialog before = latestAlert();
            chooseType(1, onLabel);
            assertNotSame(before, latestAlert());
            assertEquals(PROMPT, shadowOf(latestAlert()).getMessage().toString());
            ListView rows = view(R.id.listView_radioButtons);
            // Row 1 stays unchecked after the prompt.
            assertFalse(((RadioButton) rows.getChildAt(1).findViewById(R.id.radioButton)).isChecked());
        }

        // No type was ever accepted, so adding is rejected even with valid sizes.
        fillAddForm("NU204", "", "20", "47", "14");
        click(R.id.button_add_addGear);
        assertEquals("Incorrect input", shadowOf(latestAlert()).getTitle().toString());
        assertEquals(0, ownRows());
    }
}
