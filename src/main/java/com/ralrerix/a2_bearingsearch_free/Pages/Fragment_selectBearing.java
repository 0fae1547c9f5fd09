/*
 * Builds the bearing search page. onCreateView inflates the layout, findObjects caches its views
 * into fields, and then listeners are wired to them. A search click hides the keyboard and runs
 * the search body on the calling thread. That body reads the three size fields and the type
 * spinner, collapses the input panel, queries DbUtils and fills the expandable list with an
 * adapter whose callback repeats the search. Only spinner position 0 is searched; other positions
 * open the dialog from AlertDialogToGPlayCreator.
 */
package com.ralrerix.a2_bearingsearch_free.Pages;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Consumer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerix.a2_bearingsearch_free.AlertDialogToGPlayCreator;
import com.ralrerix.a2_bearingsearch_free.BearingProperties;
import com.ralrerix.a2_bearingsearch_free.Data.DbUtils;
import com.ralrerix.a2_bearingsearch_free.MainActivity;
import com.ralrerix.a2_bearingsearch_free.MyExpandableListAdapter;
import com.ralrerix.a2_bearingsearch_free.R;
import com.ralrerix.a2_bearingsearch_free.Settings.CanChangeBG;
import com.ralrerix.a2_bearingsearch_free.Settings.Settings;

public class Fragment_selectBearing extends Fragment implements CanChangeBG
{

    public Fragment_selectBearing()
    {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with Settings as a CanChangeBG target, so settings code can
        // reach changeBgTo.
        Settings.addChangeableBGFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Settings.removeChangeableBGFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_selectbearing, container, false);
        // The context is taken from the inflated view and kept in a field, since the listeners and
        // helpers below all use it for resources, toasts and system services.
        context = view.getContext();
        // findObjects must run before any listener is set, because every view used below is a
        // field it fills, and until then those fields are null.
        findObjects(view);

        // The Thread object only wraps the search body; callers invoke run(), not start(), so the
        // body executes synchronously on whichever thread calls it, here the UI thread handling
        // the click.
        final Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                int spinnerSelectedID = spinner_gearTypes.getSelectedItemPosition();
                // Spinner positions other than 0 are not searched: the canUseInFullVersion
                // listener shows its dialog and the spinner is reset to 0 before returning.
                if (spinnerSelectedID != 0)
                {
                    canUseInFullVersion.onClick(spinner_gearTypes);
                    spinner_gearTypes.setSelection(0);
                    return;
                }
                try
                {
                    // An empty field yields -1, and text that is not a number throws, which lands
                    // in the catch below and shows the invalidValues toast without touching the
                    // list.
                    double
                            innerDiameter = getDoubleValueFromEditText(editText_innerDiameter),
                            outsideDiameter = getDoubleValueFromEditText(editText_outsideDiameter),
                            thickness = getDoubleValueFromEditText(editText_thickness);

                    // The spinner position indexes keyChars_stringArray, so that array must line
                    // up item for item with typeBearings_stringArray used by the spinner adapter.
                    String keyChar = context.getResources().getStringArray(R.array.keyChars_stringArray)[spinnerSelectedID];
                    // Collapsing happens only after all three values have parsed, so bad input
                    // leaves the input panel open.
                    collapse();

                    Toast waitToast = Toast.makeText(context,context.getText(R.string.searchTakesTime),Toast.LENGTH_LONG);
                    waitToast.show();

                    // DbUtils.get receives the three sizes (any of them -1 when left empty) and
                    // the key string, and returns the matches as an array.
                    BearingProperties[] bearingPropertiesS = new DbUtils(context).get(innerDiameter, outsideDiameter, thickness, keyChar);
                    if(bearingPropertiesS.length == 0)
                    {
                        // When nothing matches, the list is shrunk to zero height and the text
                        // view shows nothingFound instead.
                        ViewGroup.LayoutParams lp = expandableListView_searchedGears.getLayoutParams();
                        lp.height = 0;
                        expandableListView_searchedGears.setLayoutParams(lp);
                        textView_search_allBearings.setText(getResources().getText(R.string.nothingFound));
                    }
                    else
                    {
                        // When there are matches, the list is restored to full height and the
                        // message is cleared, reversing an earlier empty result.
                        ViewGroup.LayoutParams lp = expandableListView_searchedGears.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        expandableListView_searchedGears.setLayoutParams(lp);
                        textView_search_allBearings.setText("");

                        // The adapter's Consumer callback repeats the search by clicking the
                        // search button, so it re-reads the current fields and spinner and
                        // rebuilds the list; the wrapping thread is again run() synchronously.
                        MyExpandableListAdapter searchAdapter = new MyExpandableListAdapter(context,bearingPropertiesS,new Consumer<BearingProperties>() {
                            @Override
                            public void accept(BearingProperties bearingProperties)
                            {
                                Thread reSearchThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        button_search.callOnClick();
                                    }
                                });
                                reSearchThread.run();
                            }
                        });
                        expandableListView_searchedGears.setAdapter(searchAdapter);
                        // Indicator bounds are applied after setAdapter each time the list is
                        // rebuilt.
                        makeIndentIndicator(expandableListView_searchedGears);
                    }
                    // The long waitToast is cancelled once the list is filled; on an exception it
                    // is left to expire on its own.
                    waitToast.cancel();
                }
                catch(Exception e)
                {
                    Toast.makeText(context,getResources().getText(R.string.invalidValues),Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        this.onSearchClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboardFrom(v);
                // searchThread is only ever run(), never started, so isAlive() returns false and
                // every click runs the search body.
                if (!searchThread.isAlive())
                    searchThread.run();
            }
        };
        // The search body uses this listener for its spinner check; it is assigned here, before
        // any click can reach that body.
        this.canUseInFullVersion = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardFrom(v);
                AlertDialogToGPlayCreator.create(context).show();
            }
        };





        final View.OnClickListener unCollapseListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                uncollapse();
            }
        };
        // Reopens the input panel that collapse() hid.
        button_unCollapse.setOnClickListener(unCollapseListener);


        final View.OnClickListener toLeftPageListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switches MainActivity to page 0; the cast requires the host activity to be a
                // MainActivity, otherwise it throws ClassCastException.
                MainActivity activity = (MainActivity)getActivity();
                activity.setPage(MainActivity.FRAGMENT_ONE);
            }
        };
        toLeftPageInSelect.setOnClickListener(toLeftPageListener);
        final View.OnClickListener toRightPageListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switches MainActivity to page 2, with the same cast requirement as the left
                // arrow.
                MainActivity activity = (MainActivity)getActivity();
                activity.setPage(MainActivity.FRAGMENT_THREE);
            }
        };
        toRightPageInSelect.setOnClickListener(toRightPageListener);


        button_search.setOnClickListener(onSearchClickListener);

//----------------------------------------------SPINERS----------------------------------------------
//---------------------------------------------------------------------------------------------------
        ArrayAdapter<CharSequence> adapter_gearTypes = ArrayAdapter.createFromResource(
                context, R.array.typeBearings_stringArray, android.R.layout.simple_spinner_item);
        // Dropdown rows use the multichoice layout, while the closed spinner shows
        // simple_spinner_item.
        adapter_gearTypes.setDropDownViewResource(android.R.layout.select_dialog_multichoice);

        spinner_gearTypes.setAdapter(adapter_gearTypes);
        // Position 0 is the only searchable type, so the spinner starts on it.
        spinner_gearTypes.setSelection(0);
//---------------------------------------------------------------------------------------------------


        changeBgTo(Settings.SettingsManager.getBackgroundId());

        return view;
    }

    private Context context;
    /**
     * These are re-entry flags: uncollapse uses _isOnUncollapse and collapse uses isOnCollapse. Each
     * is set before and cleared after the visibility changes, so a nested call made during them
     * returns early.
     */
    private boolean _isOnUncollapse = false;
    boolean isOnCollapse = false;
    private LinearLayout linearLayout_collapses, linearLayout_belowCollapses, linearLayout_infoCollapse;
    private Button button_unCollapse;
    private EditText editText_innerDiameter;
    private EditText editText_outsideDiameter;
    private EditText editText_thickness;
    private Button button_search;
    private Spinner spinner_gearTypes;
    private ExpandableListView expandableListView_searchedGears;
    private View.OnClickListener onSearchClickListener;
    private View.OnClickListener canUseInFullVersion;
    private RelativeLayout relativeLayout_search;
    LinearLayout toLeftPageInSelect;
    LinearLayout toRightPageInSelect;
    TextView textView_search_allBearings;





    /**
     * Shows the input panel and hides the info strip; this is the inverse of collapse().
     */
    private void uncollapse()
    {
        if (_isOnUncollapse) return;

        _isOnUncollapse = true;

        linearLayout_collapses.setVisibility(LinearLayout.VISIBLE);
        linearLayout_infoCollapse.setVisibility(LinearLayout.GONE);

        _isOnUncollapse = false;
    }

    /**
     * Hides the input panel and shows the info strip; it is called once a search has valid input.
     */
    private void collapse()
    {
        if (isOnCollapse) return;

        isOnCollapse = true;

        linearLayout_infoCollapse.setVisibility(LinearLayout.VISIBLE);

        linearLayout_collapses.setVisibility(LinearLayout.GONE);


        isOnCollapse = false;
    }





    private void hideKeyboardFrom(View v)
    {
        // v supplies the window token whose soft keyboard is hidden; HIDE_NOT_ALWAYS leaves a
        // keyboard that was shown forcibly in place.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns the trimmed text as a double, so " 12.5 " gives 12.5. Empty or whitespace-only text
     * gives -1, and any other unparsable text throws NumberFormatException from Double.valueOf.
     */
    double getDoubleValueFromEditText(EditText textBox) throws Exception
    {
        // Если не число то будет ИСКЛЮЧЕНИЕ !!!
        String str = textBox.getText().toString().trim();
        if (str.equals("")) return -1;
        return Double.valueOf(str);
    }

    /**
     * Caches every view the fragment uses; each id must exist in activity_selectbearing, or the
     * field stays null and later calls on it throw.
     */
    private void findObjects(View parentView)
    {
        this.linearLayout_collapses = parentView.findViewById(R.id.linearLayout_Collapses);
        this.linearLayout_belowCollapses = parentView.findViewById(R.id.linearLayout_belowCollapses);
        this.button_unCollapse = parentView.findViewById(R.id.button_unCollapse);
        this.linearLayout_infoCollapse = parentView.findViewById(R.id.linearLayout_infoCollapse);
        this.editText_innerDiameter = parentView.findViewById(R.id.editText_search_innerDiameter);
        this.editText_outsideDiameter = parentView.findViewById(R.id.editText_search_outerDiameter);
        this.editText_thickness = parentView.findViewById(R.id.editText_search_thickness);
        this.button_search = parentView.findViewById(R.id.button_search_searchGears);
        this.spinner_gearTypes = parentView.findViewById(R.id.spinner_gearTypes);
        this.expandableListView_searchedGears = parentView.findViewById(R.id.expandableListView_searchedGears);
        this.relativeLayout_search = parentView.findViewById(R.id.relativeLayout_search);
        this.toLeftPageInSelect = parentView.findViewById(R.id.toLeftInSelect);
        this.toRightPageInSelect = parentView.findViewById(R.id.toRightInSelect);
        this.textView_search_allBearings = parentView.findViewById(R.id.textView_search_allBearings);

    }

    // Places the group indicator of the ExpandableListView at the right edge of the screen
    private void makeIndentIndicator(ExpandableListView expandableList){
        final DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Both widths are in dp. With a 1080 px screen and density 2.0, the indicator is 140 px
        // wide, so the bounds are 940 to 1080, measured from the full screen width rather than the
        // list's own width.
        int indicatorWidth = 70;
        int indentWidth = 0;

        int indicatorPaddingRight = GetPixelFromDips(indentWidth);
        int deviceWitdh_Pixel = dm.widthPixels;

        int indicatorWidth_Pixel = GetPixelFromDips(indicatorWidth);
        expandableList.setIndicatorBounds(
                        deviceWitdh_Pixel - indicatorWidth_Pixel,
                        deviceWitdh_Pixel - indicatorPaddingRight);
    }

    /**
     * Converts dp to px by density, with rounding: 70 dp at density 1.5 gives 70*1.5+0.5 = 105.5,
     * cast to 105.
     */
    private int GetPixelFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }



    @Override
    public void changeBgTo(int itemID)
    {
        // itemID is a drawable resource id, as supplied by
        // Settings.SettingsManager.getBackgroundId().
        this.relativeLayout_search.setBackgroundResource(itemID);
    }







}
