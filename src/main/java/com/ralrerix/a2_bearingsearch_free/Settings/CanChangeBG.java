/*
 * Interface through which Settings pushes a background colour resource to each registered page.
 */
package com.ralrerix.a2_bearingsearch_free.Settings;

public interface CanChangeBG {
    void changeBgTo(int colorResourceId);
}
