package com.quarevex.myfragment;

import android.support.v4.app.Fragment;

/**
 * Page 1 of the search screen (HuntActivity.setSelect(1)), which nothing selects: the search
 * history is shown by HotFragment. Left without content.
 */
public class HistoryFragment extends Fragment {
}
