/*
 * Checks what the result list's group and child rows display, depending on the designation
 * settings, and when the delete icon shows.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import java.util.Arrays;

public class ResultListTest extends AppTestBase {

    @Test
    public void groupRowShowsTheChosenDesignationAndReplacesAnEmptyOneWhenToggledOn() {
        // The own bearing has an empty first designation and sorts ahead of the catalogue rows 608
        // and 6000.
        addBearing("", "180204", "20", "47", "14");

        search("", "", "");
        assertEquals(Arrays.asList("", "608", "6000"), shownDesignations().subList(0, 3));
        click(R.id.button_changeEmptyDesignation);
        search("", "", "");
        // With the toggle on, an empty designation is replaced by the other one in brackets, "[
        // 180204 ]".
        assertEquals(Arrays.asList("[ 180204 ]", "608", "6000"), shownDesignations().subList(0, 3));

        click(R.id.radioButton_designation_RU);
        search("", "", "");
        // Under RU designations, 608 has none of its own, so it shows its IN designation in
        // brackets; the third group shows its RU designation, 100.
        assertEquals(Arrays.asList("180204", "[ 608 ]", "100"), shownDesignations().subList(0, 3));
        click(R.id.button_changeEmptyDesignation);
        search("", "", "");
        // Turning the toggle off again brings back the empty text.
        assertEquals(Arrays.asList("180204", "", "100"), shownDesignations().subList(0, 3));
    }

    @Test
    public void childRowShowsBothDesignationsSizesAndTypeName() {
        search("8", "", "");
        resultList().expandGroup(0);
        idle();

        // Index 0 is the group row, so the expanded child sits at index 1.
        View child = resultList().getChildAt(1);
        assertEquals("608", text(child, R.id.textView_type1));
        // A missing second designation is shown as "-".
        assertEquals("-", text(child, R.id.textView_type2));
        assertEquals("8.0", text(child, R.id.text_left));
        assertEquals("22.0", text(child, R.id.text_center));
        assertEquals("7.0", text(child, R.id.text_right));
        assertEquals("Ball", text(child, R.id.text_model));
    }

    @Test
    public void deleteIconShowsOnlyOnAnExpandedOwnRow() {
        addBearing("6204-2RS", "180204", "20", "47", "14");
        search("20", "47", "");
        // The own row's delete icon is hidden while its group is collapsed.
        assertEquals(View.INVISIBLE, resultList().getChildAt(0).findViewById(R.id.imageView_left).getVisibility());

        resultList().expandGroup(0);
        resultList().expandGroup(1);
        idle();
        assertEquals(View.VISIBLE, resultList().getChildAt(0).findViewById(R.id.imageView_left).getVisibility());
        // Index 1 is group 0's child, so index 2 is the second group row, a catalogue row whose
        // icon stays hidden even when expanded.
        assertEquals(View.INVISIBLE, resultList().getChildAt(2).findViewById(R.id.imageView_left).getVisibility());
    }
}
