/*
 * Switches a container between a list of fragments as the checked radio button changes. The
 * constructor adds the first fragment into contentId and registers itself on the group. Each later
 * check maps the checked id to that child's index in the group, then shows the fragment at the
 * same index. So the group's children and the fragments list must be in the same order.
 */
package com.android.xbg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows the fragment whose radio button is checked in contentId, the first one at once.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private FragmentManager fragmentManager;
	private List<Fragment> fragments;
	private int contentId;
	private RadioGroup rgs;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentManager fragmentManager,
			List<Fragment> fragments, int contentId, RadioGroup rgs) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		this.contentId = contentId;
		this.rgs = rgs;
		// Only fragment 0 is added here. The others are added on first show, so a tab never
		// visited never has its view created.
		fragmentManager.beginTransaction().add(contentId, fragments.get(0)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(
							radioGroup, checkedId, i);
				}
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Other fragments are hidden rather than removed, so each tab keeps its views and state.
		// An index at or beyond fragments.size() hides every fragment and shows none.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				if (!fragment.isAdded()) {
					ft.add(contentId, fragment);
				}
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}

	public void setOnRgsExtraCheckedChangedListener(
			OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
				int index);
	}
}
