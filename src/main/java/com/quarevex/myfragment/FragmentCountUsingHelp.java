/*
 * Shows one entry of the points help: the HTML held in the CONTENT of the DataBean passed under
 * the argument key dataBean is rendered in the layout's WebView.
 */
package com.quarevex.myfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bean.mine.UsingHelpBean;
import com.altaro.zuilem_c.R;

/**
 * 积分使用帮助的一项 (参数 dataBean): 内容为 HTML
 */
public class FragmentCountUsingHelp extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_count_help, container, false);
        UsingHelpBean.DataBean dataBean = getArguments() == null ? null
                : (UsingHelpBean.DataBean) getArguments().getSerializable("dataBean");
        // With no arguments, no bean or no CONTENT, the WebView is left empty; otherwise the
        // string is loaded as UTF-8 HTML with a null base URL.
        if (dataBean != null && dataBean.CONTENT != null) {
            ((WebView) view.findViewById(R.id.webview_count_help))
                    .loadDataWithBaseURL(null, dataBean.CONTENT, "text/html", "UTF-8", null);
        }
        return view;
    }
}
