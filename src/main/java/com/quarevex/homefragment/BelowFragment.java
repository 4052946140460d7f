/*
 * Shows a product's HTML description in a WebView, taken from the "product_desc" fragment argument
 * (empty text if it is absent), with a small style block placed in front of it so the content fits
 * the screen width.
 */
package com.quarevex.homefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.altaro.zuilem_c.R;

public class BelowFragment extends Fragment{
    WebView webView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getContext(), R.layout.fragment_below, null);
        webView = (WebView) view.findViewById(R.id.below_webview);
        Bundle arguments = getArguments();
        String product_desc = arguments.getString("product_desc", "");
        // The CSS limits every image to 100% of the page width with automatic height. Wide
        // pictures in the description then scale down instead of pushing the page sideways.
        String jscontent="<style>\n" +
                "img{\n" +
                " max-width:100%;\n" +
                "height:auto\n" +
                "}\n" +
                "</style>";
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.loadDataWithBaseURL(null, jscontent + product_desc,
                "text/html", "UTF-8", null);

        return view;
    }
}
