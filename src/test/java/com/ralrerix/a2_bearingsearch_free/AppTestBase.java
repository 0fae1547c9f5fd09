/*
 * Gives every test a freshly started MainActivity under Robolectric, plus helpers that type into
 * fields, click views and read back what the pages show. Each click is followed by a short idle of
 * the main looper, so work posted by a handler has run before a test asserts. The search and add
 * helpers follow the same steps a user takes, and ownRows counts the "bearings" table of the
 * private database, so the tests check storage and not just the screen.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrerix.a2_bearingsearch_free.Data.BearingsPrivateDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its users do (Robolectric builds MainActivity) and drives its views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Reassigned by start(), so a test that restarts the app must use the returned activity.
     */
    protected MainActivity activity;
    /**
     * Kept so closeApp can tear down the running activity and tests can recreate it.
     */
    protected ActivityController<MainActivity> controller;

    @Before
    public void startApp() {
        activity = start();
    }

    /** Starts the app; one that is already running is closed first, as only one runs at a time. */
    protected MainActivity start() {
        // A second start() within one test first closes the activity started before the test.
        closeApp();
        // setup() takes the activity through create, start and resume before the views are used.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    @After
    public void closeApp() {
        // Null only when start() never ran.
        if (controller != null) controller.pause().stop().destroy();
    }

    protected void idle() {
        // Runs main-looper tasks due within the next 100 ms of the looper's clock, which covers
        // work posted right after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The return type follows the caller, so a wrong view type fails only at the assignment.
     */
    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void click(View v) {
        v.performClick();
        idle();
    }

    protected void click(int id) {
        click(view(id));
    }

    /**
     * Passing "" leaves a size blank, and a blank size matches any value.
     */
    protected void search(String inner, String outer, String thickness) {
        type(R.id.editText_search_innerDiameter, inner);
        type(R.id.editText_search_outerDiameter, outer);
        type(R.id.editText_search_thickness, thickness);
        click(R.id.button_search_searchGears);
    }

    protected ExpandableListView resultList() {
        return view(R.id.expandableListView_searchedGears);
    }

    /** The designations the result list shows in its group rows, top to bottom. */
    protected List<String> shownDesignations() {
        // getChildCount counts only the rows laid out on screen, so a long result is cut off at
        // the visible part.
        ExpandableListView list = resultList();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text_mainType);
            // Rows without a text_mainType view, such as expanded child rows, add nothing.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Clicks the radio button or the label of one type row on the add page. */
    protected void chooseType(int row, boolean onLabel) {
        ListView rows = view(R.id.listView_radioButtons);
        // onLabel picks the row's text view instead of its radio button; both paths must select
        // the type.
        click(rows.getChildAt(row).findViewById(onLabel ? R.id.textView_radioButtons : R.id.radioButton));
    }

    protected void fillAddForm(String in, String ru, String inner, String outer, String thickness) {
        type(R.id.editText_add_type1, in);
        type(R.id.editText_add_type2, ru);
        type(R.id.editText_add_innerDiameter, inner);
        type(R.id.editText_add_outerDiameter, outer);
        type(R.id.editText_add_thickness, thickness);
    }

    /** Adds a ball bearing through the add page and confirms it. */
    protected void addBearing(String in, String ru, String inner, String outer, String thickness) {
        fillAddForm(in, ru, inner, outer, thickness);
        // Row 0 is the ball type, which the free edition allows.
        chooseType(0, false);
        click(R.id.button_add_addGear);
        // The latest dialog is the confirm dialog opened by the add button.
        click(latestDialog().findViewById(R.id.button_yes));
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected long ownRows() {
        // Opens a new helper on each call, so the count reflects what is on disk and not what the
        // activity holds.
        return DatabaseUtils.queryNumEntries(new BearingsPrivateDbHelper(activity).getReadableDatabase(), "bearings");
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected String text(int id) {
        // Looks up views through the window's decor view, which reaches every page of the pager
        // that has been built.
        return text(activity.getWindow().getDecorView(), id);
    }
}
