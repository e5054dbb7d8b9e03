package com.obrelix.fragment;

import android.app.Fragment;

/**
 * Base of the screens shown in MainActivity's container.
 */
public class BaseFragment extends Fragment {

	/**
	 * Leaves the screen the way the Back key does, through the host activity.
	 */
	public void onBackPressed() {
		getActivity().onBackPressed();
	}
}
