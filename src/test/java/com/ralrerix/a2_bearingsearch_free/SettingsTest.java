/*
 * Checks the settings page: background styles, the designation choice and the empty-designation
 * toggle. Each one is written to the "settings" preferences, applied to all three pages, and
 * restored when the app starts again, including after the activity is recreated.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import org.junit.Test;

import java.util.Arrays;

public class SettingsTest extends AppTestBase {

    /**
     * The same preferences file the settings page writes to.
     */
    private SharedPreferences saved() {
        return activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    @Test
    public void eachBackgroundStyleRepaintsAllPagesAndIsSaved() throws InterruptedException {
        // The start-up repaint runs once on a timer thread that polls every 50 ms.
        Thread.sleep(200);
        // Styles 2, 3 and 1 are saved as 2, 3 and 1, and map to color_2_bg, color_3_bg and
        // color_0_bg, so style 1 uses the 0 colour.
        int[] styles = {R.id.radioButton_style2, R.id.radioButton_style3, R.id.radioButton_style1};
        int[] colours = {R.color.color_2_bg, R.color.color_3_bg, R.color.color_0_bg};
        int[] savedValues = {2, 3, 1};
        for (int i = 0; i < styles.length; i++) {
            click(styles[i]);
            assertEquals(savedValues[i], saved().getInt("Background", 0));
            // All three page roots are checked, not just the visible settings page.
            for (int page : new int[]{R.id.relativeLayout_settings, R.id.relativeLayout_search, R.id.relativeLayout_add}) {
                assertEquals(activity.getResources().getColor(colours[i]),
                        ((ColorDrawable) view(page).getBackground()).getColor());
            }
        }
    }

    @Test
    public void designationAndToggleAreSavedUsedAndRestoredOnNextStart() {
        click(R.id.radioButton_designation_RU);
        click(R.id.button_changeEmptyDesignation);
        // RU is saved as 2, and the toggle switched on is also saved as 2.
        assertEquals(2, saved().getInt("Designation", 0));
        assertEquals(2, saved().getInt("ChangeEmptyDesignation", 0));
        click(R.id.radioButton_style3);

        // The restart reads the saved values back into the radio buttons, the toggle and the
        // background.
        activity = start();
        assertTrue(((RadioButton) view(R.id.radioButton_designation_RU)).isChecked());
        assertFalse(((RadioButton) view(R.id.radioButton_designation_IN)).isChecked());
        assertTrue(((ToggleButton) view(R.id.button_changeEmptyDesignation)).isChecked());
        assertTrue(((RadioButton) view(R.id.radioButton_style3)).isChecked());
        assertEquals(activity.getResources().getColor(R.color.color_3_bg),
                ((ColorDrawable) view(R.id.relativeLayout_add).getBackground()).getColor());
        search("", "", "7");
        // Thickness 7 matches only 608, which has no RU designation, so with the toggle on it
        // shows "[ 608 ]".
        assertEquals(Arrays.asList("[ 608 ]"), shownDesignations());
    }

    @Test
    public void styleChangeAfterRotationRepaintsTheRecreatedPages() throws InterruptedException {
        // recreate() builds a new activity the way a rotation does, so the old one's views no
        // longer count.
        controller.recreate();
        activity = controller.get();
        idle();
        // Waits for the timer-thread repaint on the recreated activity before changing the style.
        Thread.sleep(200);
        click(R.id.radioButton_style2);
        for (int page : new int[]{R.id.relativeLayout_settings, R.id.relativeLayout_search, R.id.relativeLayout_add}) {
            assertEquals(activity.getResources().getColor(R.color.color_2_bg),
                    ((ColorDrawable) view(page).getBackground()).getColor());
        }
    }
}
