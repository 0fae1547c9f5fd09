/*
 * Builds the settings page: onCreateView inflates the layout, caches the views, restores each
 * control from Settings, and then attaches listeners that save changes back. The style radio group
 * stores 1, 2 or 3 as the background setting and asks Settings to repaint every registered
 * CanChangeBG page. The IN and RU radio buttons switch the designation, and the toggle stores the
 * empty-designation flag.
 */
package com.ralrerix.a2_bearingsearch_free.Pages;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ralrerix.a2_bearingsearch_free.MainActivity;
import com.ralrerix.a2_bearingsearch_free.R;
import com.ralrerix.a2_bearingsearch_free.Settings.CanChangeBG;
import com.ralrerix.a2_bearingsearch_free.Settings.Settings;

public class Fragment_settings extends Fragment implements CanChangeBG
{

    public Fragment_settings()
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_settings, container, false);
        context = view.getContext();

        findObjects(view);

        // The saved background is matched against 1, 2 and 3; any other value leaves all three
        // style buttons unchecked.
        int bg = Settings.SettingsManager.getSavedValue(Settings.SettingsManager.TypeSetting.Background);
        switch(bg)
        {
            case 1:
                radioButton_style_1.setChecked(true); break;
            case 2:
                radioButton_style_2.setChecked(true); break;
            case 3:
                radioButton_style_3.setChecked(true); break;
        }
        // The listener is attached after the initial setChecked, so restoring the saved choice
        // does not save it again or repaint the pages.
        radioGroup_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // checkedId is the view id of the newly checked button; an id other than the three
                // style buttons is ignored.
                switch (checkedId)
                {
                    case R.id.radioButton_style1:
                        Settings.SettingsManager.save(Settings.SettingsManager.TypeSetting.Background,1);
                        Settings.changeAllBackGrounds();
                        break;
                    case R.id.radioButton_style2:
                        Settings.SettingsManager.save(Settings.SettingsManager.TypeSetting.Background,2);
                        Settings.changeAllBackGrounds();
                        break;
                    case R.id.radioButton_style3:
                        Settings.SettingsManager.save(Settings.SettingsManager.TypeSetting.Background,3);
                        Settings.changeAllBackGrounds();
                        break;
                }
            }
        });

        // Designation is compared by its id field; if it equals neither IN nor RU, both buttons
        // keep their layout state.
        if (Settings.currentDesignation.id == Settings.Designation.IN.id)
        {
            radioButton_designation_IN.setChecked(true);
            radioButton_designation_RU.setChecked(false);
        }
        else if (Settings.currentDesignation.id == Settings.Designation.RU.id)
        {
            radioButton_designation_RU.setChecked(true);
            radioButton_designation_IN.setChecked(false);
        }

        // Each designation button unchecks the other by hand before saving, so only the clicked
        // one shows as selected afterwards.
        radioButton_designation_IN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                radioButton_designation_RU.setChecked(false);
                Settings.Designation.setAndSave(Settings.Designation.IN);
            }
        });
        radioButton_designation_RU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                radioButton_designation_IN.setChecked(false);
                Settings.Designation.setAndSave(Settings.Designation.RU);
            }
        });


        // The toggle is restored from the static flag before its listener exists, so this does not
        // trigger a save.
        toggleButton_changeEmptyDesignation.setChecked(Settings.isChangeEmptyDesignation);
        toggleButton_changeEmptyDesignation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // The stored value is 2 for on and 1 for off, and the static
                    // Settings.isChangeEmptyDesignation is updated alongside it, so code reading
                    // the flag sees the change at once.
                    Settings.SettingsManager.save(Settings.SettingsManager.TypeSetting.ChangeEmptyDesignation, 2);
                    Settings.isChangeEmptyDesignation = true;
                }
                else
                {
                    Settings.SettingsManager.save(Settings.SettingsManager.TypeSetting.ChangeEmptyDesignation, 1);
                    Settings.isChangeEmptyDesignation = false;
                }
            }
        });


        View.OnClickListener toRightListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switches MainActivity to page 1; the cast requires the host activity to be a
                // MainActivity.
                MainActivity activity = (MainActivity)getActivity();
                activity.setPage(MainActivity.FRAGMENT_TWO);
            }
        };
        this.toRightInSettings.setOnClickListener(toRightListener);





        // The background is applied and the fragment registered only after findObjects, because
        // changeBgTo needs relativeLayout_settings set; each onCreateView call registers the
        // fragment again.
        changeBgTo(Settings.SettingsManager.getBackgroundId());
        Settings.addChangeableBGFragment(this);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Settings.removeChangeableBGFragment(this);
    }


    private ToggleButton toggleButton_changeEmptyDesignation;
    private Context context;
    private RadioButton radioButton_style_1;
    private RadioButton radioButton_style_2;
    private RadioButton radioButton_style_3;
    private RadioGroup radioGroup_style;
    private RadioButton radioButton_designation_IN;
    private RadioButton radioButton_designation_RU;
    private RadioGroup radioGroup_designation;
    private RelativeLayout relativeLayout_settings;
    private LinearLayout toRightInSettings;

    /**
     * Caches the controls from activity_settings; each id must exist there, or the field stays
     * null and the setup call on it throws.
     */
    private void findObjects(View parentView)
    {
        this.toggleButton_changeEmptyDesignation = parentView.findViewById(R.id.button_changeEmptyDesignation);
        this.radioButton_style_1 = parentView.findViewById(R.id.radioButton_style1);
        this.radioButton_style_2 = parentView.findViewById(R.id.radioButton_style2);
        this.radioButton_style_3 = parentView.findViewById(R.id.radioButton_style3);
        this.radioGroup_style = parentView.findViewById(R.id.radioGroup_style);
        this.radioButton_designation_IN = parentView.findViewById(R.id.radioButton_designation_IN);
        this.radioButton_designation_RU = parentView.findViewById(R.id.radioButton_designation_RU);
        this.radioGroup_designation = parentView.findViewById(R.id.radioGroup_designation);
        this.relativeLayout_settings = parentView.findViewById(R.id.relativeLayout_settings);
        this.toRightInSettings = parentView.findViewById(R.id.toRightInSettings);
    }

    @Override
    public void changeBgTo(int itemID)
    {
        // Sets the settings page root background to the given drawable resource id.
        this.relativeLayout_settings.setBackgroundResource(itemID);
    }
}
