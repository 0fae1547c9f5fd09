/*
 * Checks the state right after start-up: the pager on the search page, the page titles, the
 * default background, the two type rows, the private "bearings" table, the 11-row catalogue, and
 * IN as the default designation.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralrerix.a2_bearingsearch_free.Data.BearingsPrivateDbHelper;
import com.ralrerix.a2_bearingsearch_free.Data.DbUtils;
import com.ralrerix.a2_bearingsearch_free.Settings.Settings;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void opensOnSearchPageWithDatabasesAndSettingsReady() {
        ViewPager pager = view(R.id.viewPager_Main);
        // The middle page, search, is where the app opens.
        assertEquals(MainActivity.FRAGMENT_TWO, pager.getCurrentItem());
        assertEquals("Settings", pager.getAdapter().getPageTitle(0));
        assertEquals("Search bearing", pager.getAdapter().getPageTitle(1));
        assertEquals("Add bearing", pager.getAdapter().getPageTitle(2));

        int background = activity.getResources().getColor(R.color.color_0_bg);
        for (int page : new int[]{R.id.relativeLayout_settings, R.id.relativeLayout_search, R.id.relativeLayout_add}) {
            View root = view(page);
            assertNotNull(root);
            // Every page starts with color_0_bg.
            assertEquals(background, ((ColorDrawable) root.getBackground()).getColor());
        }
        // The free edition shows two type rows on the add page.
        assertEquals(2, ((android.widget.ListView) view(R.id.listView_radioButtons)).getChildCount());

        // The private table exists at start, before any row has been added.
        assertEquals(1, DatabaseUtils.longForQuery(new BearingsPrivateDbHelper(activity).getReadableDatabase(),
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{"bearings"}));
        BearingProperties[] catalogue = new DbUtils(activity).get(-1, -1, -1, "f");
        // Passing -1 for all three sizes returns the whole catalogue, 11 rows, with 608 first.
        assertEquals(11, catalogue.length);
        assertEquals("608", catalogue[0].type1);
        assertEquals(Settings.Designation.IN, Settings.currentDesignation);
    }
}
