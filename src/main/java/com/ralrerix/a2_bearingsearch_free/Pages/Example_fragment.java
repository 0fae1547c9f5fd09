/*
 * Empty fragment with a context field and a public no-argument constructor.
 */
package com.ralrerix.a2_bearingsearch_free.Pages;

import android.content.Context;
import android.support.v4.app.Fragment;

public class Example_fragment extends Fragment{

    private Context context;

    public Example_fragment() {

    }
}
