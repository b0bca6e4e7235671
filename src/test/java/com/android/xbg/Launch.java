/*
 * Prints the launched app's first screen as text: the tab labels, with the checked one in
 * brackets, then each first-tab grid cell as its title and tips. It waits twice with Cms.await,
 * first for any tab view to show and then for the grid adapter to hold at least one cell, because
 * both depend on the server's answers.
 */
package com.android.xbg;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cms.CmsServer;

/**
 * The README's start, not a test (surefire's default names leave it out): serves the stand-in's
 * sample data, points the fixed server address at it, opens MainActivity under Robolectric and
 * prints what the screen shows once the requests have answered.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		CmsServer server = Cms.serve(Cms.SAMPLE);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Cms.await(() -> MainActivityTest.shown(activity) != null);
		AdapterView<?> grid = MainActivityTest.shown(activity).findViewById(R.id.news_gridview);
		Cms.await(() -> grid.getAdapter().getCount() > 0);
		RadioGroup tabs = activity.findViewById(R.id.tabs_rg);
		StringBuilder screen = new StringBuilder("Tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			screen.append(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
		}
		screen.append("\nFirst tab:");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Passing null as convertView builds each cell fresh from the adapter's data rather
			// than reading what is on screen.
			View cell = grid.getAdapter().getView(i, null, grid);
			screen.append("\n  ").append(((TextView) cell.findViewById(R.id.title)).getText())
					.append(" (").append(((TextView) cell.findViewById(R.id.tips)).getText()).append(")");
		}
		System.out.println(screen);
		server.stop();
	}
}
