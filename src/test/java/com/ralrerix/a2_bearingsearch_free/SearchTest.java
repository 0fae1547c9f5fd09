/*
 * Runs searches on the catalogue of 11 rows and checks the matches, the order and the panel state.
 * A successful search collapses the input panel and can be reopened; no matches shrink the list to
 * height 0 and a later hit restores it. Text that is not a number shows a toast and leaves the
 * list and panel as they were.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SearchTest extends AppTestBase {

    @Test
    public void searchShowsMatchesAndCollapsesThePanel() {
        search("20", "", "");

        assertEquals(Arrays.asList("6004", "6204", "6304"), shownDesignations());
        assertEquals(View.GONE, view(R.id.linearLayout_Collapses).getVisibility());
        // Once the input fields are collapsed, the info bar is shown in their place.
        assertEquals(View.VISIBLE, view(R.id.linearLayout_infoCollapse).getVisibility());

        click(R.id.button_unCollapse);
        assertEquals(View.VISIBLE, view(R.id.linearLayout_Collapses).getVisibility());
        assertEquals(View.GONE, view(R.id.linearLayout_infoCollapse).getVisibility());
    }

    @Test
    public void blankFieldsMatchAnythingAndEachFilledSizeNarrows() {
        search("", "", "");
        // All sizes blank returns the whole catalogue of 11 rows.
        assertEquals(11, resultList().getExpandableListAdapter().getGroupCount());
        search("", "", "15");
        // Thickness 15 alone matches 6304 and 6205, listed in that order.
        assertEquals(Arrays.asList("6304", "6205"), shownDesignations());
        search("20", "47", "");
        assertEquals(Arrays.asList("6204"), shownDesignations());
    }

    @Test
    public void ownRowsComeBeforeCatalogueRows() {
        addBearing("6204-2RS", "180204", "20", "47", "14");
        search("20", "", "");
        // The own row comes first, ahead of the catalogue matches.
        assertEquals(Arrays.asList("6204-2RS", "6004", "6204", "6304"), shownDesignations());
    }

    @Test
    public void nothingFoundShrinksTheListAndSaysSo() {
        search("99", "", "");
        // No match sets the list height to 0 and writes "Nothing found" to the summary text.
        assertEquals(0, resultList().getLayoutParams().height);
        assertEquals("Nothing found", text(R.id.textView_search_allBearings));

        search("8", "", "");
        // A search that finds rows sets the height back to MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, resultList().getLayoutParams().height);
        assertEquals(Arrays.asList("608"), shownDesignations());
    }

    @Test
    public void textThatIsNotANumberShowsTheToastAndLeavesTheList() {
        search("abc", "", "");
        assertEquals("Invalid values", ShadowToast.getTextOfLatestToast());
        assertNull(resultList().getExpandableListAdapter());
        // The panel stays open because the search failed before collapsing it.
        assertEquals(View.VISIBLE, view(R.id.linearLayout_Collapses).getVisibility());

        search("20", "", "");
        ExpandableListAdapter shown = resultList().getExpandableListAdapter();
        // Reopens the panel that the previous search collapsed, before searching again.
        click(R.id.button_unCollapse);
        search("20", "4x7", "");
        assertEquals("Invalid values", ShadowToast.getTextOfLatestToast());
        // The same adapter instance remains, so a rejected search leaves the earlier results
        // shown.
        assertSame(shown, resultList().getExpandableListAdapter());
    }
}
