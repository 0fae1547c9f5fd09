/*
 * Checks that each page arrow moves the pager to the page it points to.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;

public class PageArrowsTest extends AppTestBase {

    @Test
    public void eachArrowMovesThePagerToThePageItNames() {
        ViewPager pager = view(R.id.viewPager_Main);
        // The app opens on FRAGMENT_TWO, so each arrow's effect can be traced: left goes to one,
        // right goes to two, right again goes to three, and the arrow on the add page goes back to
        // two.
        click(R.id.toLeftInSelect);
        assertEquals(MainActivity.FRAGMENT_ONE, pager.getCurrentItem());
        click(R.id.toRightInSettings);
        assertEquals(MainActivity.FRAGMENT_TWO, pager.getCurrentItem());
        click(R.id.toRightInSelect);
        assertEquals(MainActivity.FRAGMENT_THREE, pager.getCurrentItem());
        click(R.id.toLeftInAdd);
        assertEquals(MainActivity.FRAGMENT_TWO, pager.getCurrentItem());
    }
}
