package com.valbeza.BeeFramework.fragment;

import android.support.v4.app.Fragment;

/**
 * The base of the app's tab fragments (home, tools, discover, nearby, user): a support-library
 * Fragment, shown by the launcher's FragmentActivity.
 */
public class BaseFragment extends Fragment {
}
