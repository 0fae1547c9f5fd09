/*
 * Hosts a three-page swipe view whose pages are created once in onCreate and served by index from
 * a list, and it opens on the search page. After wiring the pager, onCreate checks the private
 * bearing database and updates the prepared one. If either raises IOException, startup ends with
 * an Error. It then initialises settings storage, applies backgrounds and loads the saved
 * settings.
 */
package com.ralrerix.a2_bearingsearch_free;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralrerix.a2_bearingsearch_free.Data.BearingsPreparedDBHelper;
import com.ralrerix.a2_bearingsearch_free.Data.BearingsPrivateDbHelper;
import com.ralrerix.a2_bearingsearch_free.Pages.Fragment_addBearing;
import com.ralrerix.a2_bearingsearch_free.Pages.Fragment_selectBearing;
import com.ralrerix.a2_bearingsearch_free.Pages.Fragment_settings;
import com.ralrerix.a2_bearingsearch_free.Settings.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity
{
	/**
	 * Page count reported to the adapter; it must match the number of fragments added in onCreate,
	 * since getItem indexes the list directly.
	 */
	public static final int FRAGMENTS = 3;
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	public static final int FRAGMENT_THREE = 2;

	/**
	 * Indexed by the FRAGMENT_ constants. The adds in onCreate must follow index order, because
	 * List.add(index, element) throws when the index is larger than the current size.
	 */
	private final List<Fragment> _fragments = new ArrayList<>();
	private ViewPager _viewPager;
	private FragmentPagerAdapter _fragmentPagerAdapter;
	public void setPage(int page)
	{
		_viewPager.setCurrentItem(page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//Fragment creating
		_fragments.add(FRAGMENT_ONE, new Fragment_settings());
		_fragments.add(FRAGMENT_TWO, new Fragment_selectBearing());
		_fragments.add(FRAGMENT_THREE, new Fragment_addBearing());

		//Adapter

		_fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{
			@Override
			public Fragment getItem(int i)
			{
				// Returns the same instance on every call; a position outside 0 to 2 would make
				// the list throw.
				return _fragments.get(i);
			}
			@Override
			public int getCount()
			{
				return FRAGMENTS;
			}
			@Override
			public CharSequence getPageTitle(int position)
			{
				String name;
				switch (position)
				{
					case FRAGMENT_ONE:
						name = "Settings";
						break;
					case FRAGMENT_TWO:
						name = "Search bearing";
						break;
					case FRAGMENT_THREE:
						name = "Add bearing";
						break;
					default:
						// Unknown positions get no title.
						name = null;
						break;
				}
				return name;
			}
		};

		//ViewPager
		_viewPager = findViewById(R.id.viewPager_Main);
		_viewPager.setAdapter(_fragmentPagerAdapter);
		// Starts on the middle page, so Settings sits to its left and Add bearing to its right.
		_viewPager.setCurrentItem(FRAGMENT_TWO);

		//Database update
		try {
			// Any IOException here is rethrown as an unchecked Error, which stops startup instead
			// of running without data.
			new BearingsPrivateDbHelper(this).checkForExist();
		} catch (IOException ioException) {
			throw new Error("UnableToUpdateDatabase");
		}
		try {
			new BearingsPreparedDBHelper(this).updateDataBase();
		} catch (IOException ioException) {
			throw new Error("UnableToUpdateDatabase");
		}

		//Settings
		Settings.SettingsManager.setSharedPreferences(getSharedPreferences("settings", MODE_PRIVATE));	//Initialization shared preferences
		Settings.changeAllBackGrounds();
		// The preferences object set just above must be in place before loadSettings reads from
		// it.
		Settings.loadSettings();				//Loading data from Shared Preferences
	}
}
