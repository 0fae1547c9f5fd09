/*
 * Keeps app-wide settings in static fields, stores them as ints in SharedPreferences, and pushes a
 * background colour to every registered page. SettingsManager must receive its SharedPreferences
 * through setSharedPreferences before loadSettings, save or any getter runs. Pages register as
 * CanChangeBG. Once the registered count equals MainActivity.FRAGMENTS, changeAllBackGrounds
 * applies a colour at once; until then a Timer retries. loadSettings reads the designation and the
 * empty-designation flag from their saved ints.
 */
package com.ralrerix.a2_bearingsearch_free.Settings;

import android.content.SharedPreferences;

import com.ralrerix.a2_bearingsearch_free.MainActivity;
import com.ralrerix.a2_bearingsearch_free.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Settings {

    public static Designation currentDesignation;
    public static boolean isChangeEmptyDesignation;
    static ArrayList<CanChangeBG> listFragments = new ArrayList<>();
    private static boolean isChangebleBGFragmentsReady = false;

    public static void addChangeableBGFragment(CanChangeBG fragment) {
        listFragments.add(fragment);
        // The check is for exact equality, so only the registration that brings the count to
        // MainActivity.FRAGMENTS sets the flag, and adding the same page twice also counts toward
        // it.
        if (listFragments.size() == MainActivity.FRAGMENTS)
            isChangebleBGFragmentsReady = true;
    }

    public static void removeChangeableBGFragment(CanChangeBG fragment) {
        listFragments.remove(fragment);
        // Once every page is gone (the activity was destroyed, e.g. on rotation), backgrounds wait
        // again for three new registrations.
        if (listFragments.isEmpty())
            isChangebleBGFragmentsReady = false;
    }

    public static void loadSettings() {
        int savedValue = SettingsManager.getSavedValue(SettingsManager.TypeSetting.ChangeEmptyDesignation);
        // When nothing is saved the value is 1, so the flag becomes false; any value other than 1
        // or 2 leaves the flag as it was.
        if (savedValue == 1)
            isChangeEmptyDesignation = false;
        else if (savedValue == 2)
            isChangeEmptyDesignation = true;

        currentDesignation = Designation.getSaved();
    }

    public static void changeAllBackGrounds(int colorResourse) {

        //if all CanChangeBG fragments is ready than change Else TimerTask
        if (isChangebleBGFragmentsReady) {
            for (CanChangeBG fr : listFragments)
                fr.changeBgTo(colorResourse);
        } else {
            // Polls at once and then every 50 ms. The colour is applied on the Timer's own thread,
            // not the caller's, and both task and timer stop after the first pass that finds the
            // pages ready.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                private int rid = colorResourse;

                @Override
                public void run() {
                    if (isChangebleBGFragmentsReady) {
                        for (CanChangeBG fr : listFragments)
                            fr.changeBgTo(rid);
                        this.cancel();
                        timer.cancel();
                    }
                }
            }, 0, 50);
        }
    }

    public static void changeAllBackGrounds() {
        changeAllBackGrounds(SettingsManager.getBackgroundId());
    }

    public static class SettingsManager {
        private static SharedPreferences sharedPreferences;

        public static void setSharedPreferences(SharedPreferences SharedPreferences) {
            sharedPreferences = SharedPreferences;
        }

        public static void save(TypeSetting setting, int number) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(setting.line, number);
            editor.apply();
        }

        public static int getSavedValue(TypeSetting setting) {
            // A key that was never saved reads as 1, which each caller here maps to its first
            // option.
            return sharedPreferences.getInt(setting.line, 1);
        }

        public static int getBackgroundId() {
            int colResourse = R.color.color_0_bg;

            // Saved option 1 gives color_0_bg, 2 gives color_2_bg and 3 gives color_3_bg; any
            // other number keeps the color_0_bg default.
            switch (getSavedValue(TypeSetting.Background)) {
                case 1:
                    colResourse = R.color.color_0_bg;
                    break;
                case 2:
                    colResourse = R.color.color_2_bg;
                    break;
                case 3:
                    colResourse = R.color.color_3_bg;
                    break;
            }

            return colResourse;
        }

        public enum TypeSetting {
            Background("Background")
            , Designation("Designation")
            , ChangeEmptyDesignation("ChangeEmptyDesignation");


            /**
             * Key under which this setting's int is stored.
             */
            String line;

            TypeSetting(String s) {
                this.line = s;
            }
        }
    }

    public enum Designation {
        IN(1)
        , RU(2);

        /**
         * Int that is persisted for this designation and matched by getById.
         */
        public int id;

        Designation(int number) {
            id = number;
        }

        public static void setAndSave(Designation designation) {
            // The in-memory value changes at once, while apply may finish the write later.
            currentDesignation = designation;
            SettingsManager.save(SettingsManager.TypeSetting.Designation, designation.id);
        }

        /**
         * Unknown ids fall back to RU, so a stored 5 gives RU, while an absent key reads as 1 and
         * gives IN.
         */
        private static Designation getById(int id) {
            for (Designation d : values()) {
                if (d.id == id)
                    return d;
            }
            //othervise by default
            return Designation.RU;
        }

        public static Designation getSaved() {
            int id = SettingsManager.getSavedValue(SettingsManager.TypeSetting.Designation);
            return getById(id);
        }


    }
}
