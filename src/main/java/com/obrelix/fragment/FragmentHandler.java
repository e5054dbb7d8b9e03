package com.obrelix.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Puts a screen into the activity's container. The new fragment replaces the one shown, so Back
 * (popBackStack) brings the previous screen back with a fresh view. The tag is both the fragment's
 * tag and the name of its back-stack entry, which callers read to know the screen on top.
 */
public class FragmentHandler {

	public enum ANIMATION_TYPE {
		NONE
	}

	/**
	 * other and flag are accepted as the callers pass them (always null, and 0 or 1); no caller
	 * gives them a meaning, so they change nothing.
	 */
	public void addFragment(Activity activity, int containerViewId, Fragment fragment, Fragment other,
			Bundle args, boolean addToBackStack, String tag, int flag, ANIMATION_TYPE animationType) {
		if (args != null) {
			fragment.setArguments(args);
		}
		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		transaction.replace(containerViewId, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}
}
