/*
 * Shows the form for adding a user bearing: two type fields, three dimension fields and a list of
 * radio buttons that picks the model. Tapping Add checks the input and opens a confirmation
 * dialog. On confirmation it stores the record through DbUtils and resets the form. The chosen
 * model index lives in currentSelectedButton, which the form handler and the list adapter share.
 * Only the first list entry can be chosen; the others open the dialog from
 * AlertDialogToGPlayCreator. The fragment is registered with Settings for background changes while
 * its view exists, and a side control switches MainActivity to another page.
 */
package com.ralrerix.a2_bearingsearch_free.Pages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Consumer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrerix.a2_bearingsearch_free.AlertDialogToGPlayCreator;
import com.ralrerix.a2_bearingsearch_free.BearingProperties;
import com.ralrerix.a2_bearingsearch_free.Data.DbUtils;
import com.ralrerix.a2_bearingsearch_free.MainActivity;
import com.ralrerix.a2_bearingsearch_free.MyDialogFragment;
import com.ralrerix.a2_bearingsearch_free.R;
import com.ralrerix.a2_bearingsearch_free.Settings.CanChangeBG;
import com.ralrerix.a2_bearingsearch_free.Settings.Settings;

import java.util.Scanner;

public class Fragment_addBearing extends Fragment implements CanChangeBG {

    /**
     * Index of the chosen model in keyChars_stringArray. -1 means no model is chosen, which makes
     * Add fail its checks.
     */
    private int currentSelectedButton = -1;
    private final String log = "onAddClick";

    private Context context;
    private EditText editText_type1, editText_type2, editText_innerDiameter, editText_outerDiameter, editText_thickness;
    private Button button_add;
    private ListView listView_radioButtons;
    /**
     * canUseInFullVersion is the handler run when a locked list entry is tapped.
     */
    private View.OnClickListener onAddClickListener, canUseInFullVersion;
    private RelativeLayout relativeLayout_add;
    private MyListAdapter listAdapter;
    private LinearLayout toLeftInAdd;

    public Fragment_addBearing() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findObjects must run before createButtonsForAllBearings and the listeners below, because
        // they use the fields it sets. context is taken from the inflated view.
        View view = inflater.inflate(R.layout.activity_addbearing, container, false);
        context = view.getContext();
        findObjects(view);
        createButtonsForAllBearings(inflater);

        // Блок с установкой обработчиков нажатий экранных кнопок

        onAddClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Runnable below is invoked with run(), not start(), so its body runs on this
                // click's thread, where it can show dialogs and touch views.
                hideKeyboardFrom(v);

                (new Thread(new Runnable() {
                    @Override
                    public void run() {


                        // Any failure in this block, such as unusable type fields, a bad number or
                        // no model, lands in the same catch and shows one generic invalid-input
                        // dialog. The exception messages themselves are never displayed.
                        try {
                            String type1 = editText_type1.getText().toString().trim();
                            String type2 = editText_type2.getText().toString().trim();

                            // Input is rejected only when both type fields are unusable, meaning
                            // empty or containing an inner space; one valid type is enough. trim
                            // has already removed the outer spaces.
                            if ("".equals(type1) || type1.contains(" ")) {
                                if ("".equals(type2) || type2.contains(" ")) {
                                    throw new Exception("Wrong value in line 'type1'");
                                }
                            }

                            // Each dimension must parse as a positive number, otherwise an
                            // exception is thrown.
                            double innerDiameter = getDoubleValueFromEditText(editText_innerDiameter);
                            double outsideDiameter = getDoubleValueFromEditText(editText_outerDiameter);
                            double thickness = getDoubleValueFromEditText(editText_thickness);
                            String keyChars[] = context.getResources().getStringArray(R.array.keyChars_stringArray);

                            String model;
                            try {
                                // With currentSelectedButton at -1 this index throws, and that
                                // failure is rethrown as the no-model exception.
                                model = keyChars[currentSelectedButton];
                            } catch (Exception e) {
                                throw new Exception(getString(R.string.ExceptionNoModelChosen));
                            }


                            final BearingProperties properties =
                                    new BearingProperties(type1, type2,
                                            innerDiameter, outsideDiameter, thickness, model);

                            // The dialog shows the properties and calls the consumer only if the
                            // user confirms.
                            MyDialogFragment myDialogFragment = new MyDialogFragment(context);
                            myDialogFragment.show();
                            myDialogFragment.setInfo(context.getString(R.string.wantToAddBearing),
                                    context.getString(R.string.add),
                                    properties, new Consumer<BearingProperties>() {
                                        @Override
                                        public void accept(final BearingProperties bearingProperties) {
                                            (new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    (new DbUtils(context)).insert(bearingProperties);
                                                    // After saving, the form is cleared and the model
                                                    // choice reset, so the next entry starts empty.
                                                    clearEditTexts();
                                                    listAdapter.uncheckAllRadioButtons();
                                                    currentSelectedButton = -1;
                                                }
                                            })).run();

                                        }
                                    });
                        } catch (Exception e) {
                            // The dialog's only button just cancels it.
                            AlertDialog.Builder builderInvalidInput = new AlertDialog.Builder(context);
                            builderInvalidInput.setTitle(context.getString(R.string.incorrectInput))
                                    .setMessage(context.getString(R.string.invalidValues))
                                    .setCancelable(true)
                                    .setNegativeButton("\u041e\u041a",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            builderInvalidInput.create().show();
                        }

                    }
                })).run();
            }
        };

        // Run for every model entry other than the first.
        canUseInFullVersion = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardFrom(v);
                AlertDialogToGPlayCreator.create(context).show();
            }
        };

        editText_thickness.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The hardware Enter key on the last field only hides the keyboard.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboardFrom(v);
                    return true;
                }
                return false;
            }
        });

        View.OnClickListener toLeftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host activity is MainActivity and switches it to its FRAGMENT_TWO
                // page.
                MainActivity activity = (MainActivity)getActivity();
                activity.setPage(MainActivity.FRAGMENT_TWO);

            }
        };

        // Блок с установкой обработчиков нажатий экранных кнопок
        toLeftInAdd.setOnClickListener(toLeftListener);
        button_add.setOnClickListener(onAddClickListener);

        // Конец блока с установкой обработчиков нажатий экранных кнопок
        changeBgTo(Settings.SettingsManager.getBackgroundId());
        // This registration is undone in onDestroyView, so Settings holds this fragment only while
        // its view exists.
        Settings.addChangeableBGFragment(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Settings.removeChangeableBGFragment(this);
    }

    private void clearEditTexts() {
        editText_type1.setText("");
        editText_type2.setText("");
        editText_outerDiameter.setText("");
        editText_innerDiameter.setText("");
        editText_thickness.setText("");
    }

    private void createButtonsForAllBearings(LayoutInflater inflater) {
        listAdapter = new MyListAdapter(context);
        listView_radioButtons.setAdapter(listAdapter);
        // Fixes the list height at 90 pixels per row; for example, 5 entries make it 450 pixels
        // tall.
        listView_radioButtons.getLayoutParams().height = listAdapter.getCount() * 90;
    }

    private void findObjects(View view) {
        listView_radioButtons = view.findViewById(R.id.listView_radioButtons);
        editText_type1 = view.findViewById(R.id.editText_add_type1);
        editText_type2 = view.findViewById(R.id.editText_add_type2);
        editText_innerDiameter = view.findViewById(R.id.editText_add_innerDiameter);
        editText_outerDiameter = view.findViewById(R.id.editText_add_outerDiameter);
        editText_thickness = view.findViewById(R.id.editText_add_thickness);
        button_add = view.findViewById(R.id.button_add_addGear);
        relativeLayout_add =  view.findViewById(R.id.relativeLayout_add);
        toLeftInAdd = view.findViewById(R.id.toLeftInAdd);
    }

    /**
     * Reads the first number in the trimmed text with Scanner, which parses by the default locale.
     * Empty or non-numeric text throws, and zero or negative values are rejected: "12.5" gives
     * 12.5, while "0" and "abc" both throw.
     */
    double getDoubleValueFromEditText(EditText editText) throws Exception {
        try {
            String parsedString = editText.getText().toString().trim();
            Scanner scanner = new Scanner(parsedString);
            double result = scanner.nextDouble();
            if (result <= 0) throw new Exception("wrong value");
            else return result;
        } catch (Exception e) {
            throw e;
        }
    }

    private void hideKeyboardFrom(View view) {
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Fills the model list from typeBearings_stringArray. It keeps a reference to each row's radio
     * button so all of them can be cleared together.
     */
    class MyListAdapter extends BaseAdapter {

        private Context context;
        private int size;
        private RadioButton[] radioButtons;
        private String arrBearings[];

        public MyListAdapter(Context context) {
            this.context = context;
            arrBearings = context.getResources().getStringArray(R.array.typeBearings_stringArray);
            // The last array entry is left out of the list, so 6 strings give 5 rows.
            this.size = arrBearings.length - 1;
            // Slots are filled as rows are bound in getView, and a slot stays null until its row
            // has been shown.
            radioButtons = new RadioButton[size];
        }


        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; rows are built directly from arrBearings.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Unchecks every stored radio button. It runs after a successful insert and when a row's
         * label is tapped.
         */
        public void uncheckAllRadioButtons() {
            for (int i = 0; i < this.radioButtons.length; i++) {
                this.radioButtons[i].setChecked(false);
            }
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // Reuses a recycled row view when the list offers one.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.my_radio_buttons, null);
            }

            TextView textView = view.findViewById(R.id.textView_radioButtons);
            textView.setText(arrBearings[position]);

            final RadioButton radioButton = view.findViewById(R.id.radioButton);
            // Rows are always bound unchecked, so a checked state does not survive recycling.
            radioButton.setChecked(false);
            // Stores the latest button bound for this position, replacing any earlier one.
            radioButtons[position] = radioButton;

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboardFrom(v);
                    try {
                        // Clears all other buttons first, so at most one stays checked.
                        for (int i = 0; i < radioButtons.length; i++) {
                            if (i != position) radioButtons[i].setChecked(false);
                        }
                        if (position != 0) { // в бесплатной версии доступен только первый тип
                            // For a locked entry the choice is cleared, the dialog is shown and
                            // the button is unchecked again.
                            currentSelectedButton = -1;
                            canUseInFullVersion.onClick(v);
                            radioButtons[position].setChecked(false);
                        } else {
                            // Position 0 is the only index ever stored, so keyChars[0] is the only
                            // model Add can use.
                            currentSelectedButton = position;
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // Tapping the label works like tapping the button, except that it checks position 0
            // itself.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        uncheckAllRadioButtons();
                        hideKeyboardFrom(v);
                        if (position != 0) { // в бесплатной версии доступен только первый тип
                            currentSelectedButton = -1;
                            canUseInFullVersion.onClick(v);
                        } else {
                            radioButtons[position].setChecked(true);
                            currentSelectedButton = position;
                        }
                    } catch (Exception e) {
                    }
                }
            });

            return view;
        }
    }

    @Override
    public void changeBgTo(int resId) {
        relativeLayout_add.setBackgroundResource(resId);
    }
}
