/*
 * Base for fragments that page a list into an LRecyclerView, holding the adapters, the page state
 * and a Handler that applies results. A subclass builds the views and implements requestData,
 * addItems, notifyDataSetChanged and loadHeadImage. After loading, it stores the page in
 * dataBeanList and posts -1 on success or -3 on failure to mHandler. The handler clears the
 * adapter first when isRefresh is set, appends the page, ends the refresh and shows an empty tip
 * when nothing is left. It also manages two waiting dialogs and offers window-alpha and
 * date-string helpers.
 */
package com.renbera.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.ListBaseAdapter;
import com.bean.Entity;
import com.renbera.view.MyWaitingProgressBar;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public abstract class BaseFragment<T extends Entity> extends Fragment implements
        MyWaitingProgressBar.IProgressBarCancelListener {

    public LRecyclerView mLRecyclerView;
    public LRecyclerViewAdapter lRecyclerViewAdapter;
    public ListBaseAdapter<T> adapter;//数据适配器

    /**
     * Passed to the footer state utility as the request count whenever the footer is set to
     * Loading or TheEnd.
     */
    protected static final int REQUEST_COUNT = 10;//刷新列表
    protected static int TOTAL_COUNTER = 0;//数据总数
    /**
     * Static, so every instance of every subclass reads and writes the same count; it holds
     * whatever the latest parsed response set.
     */
    protected static int totalPages = 0;//总页数

    /**
     * When true, the next -1 or -3 message clears the adapter, then resets this flag and ends the
     * pull-to-refresh.
     */
    public boolean isRefresh;//刷新
    public BaseFragment<T>.PreviewHandler mHandler = new PreviewHandler(this);
    protected int pageNumber = 1;//刷新需求最低是1
    protected int pageSize = 10;//刷新需求

    protected ArrayList<T> dataBeanList = new ArrayList<>();

    /**
     * tips_str and tips_img are paired by index; setEmptyView takes that index, 0 to 3.
     */
    protected String[] tips_str = {"亲，你查找的内容是空的哦！", "亲，暂时没有订单哦！", "亲，无网络服务哦！", "抱歉，您的地址暂时不在我们的服务范围内，我们会继续努力的！"};
    protected int[] tips_img = {R.mipmap.tips_no_data, R.mipmap.no_order, R.mipmap.tips_no_network, R.mipmap.tips_no_inservice};

    /**
     * Must be set by the subclass before setEmptyView runs, since the tip text and image views are
     * looked up inside it.
     */
    public View empty_view;

    //按类型显示空列表提示
    public void setEmptyView(int type) {
        ((TextView) empty_view.findViewById(R.id.tv_empty_content)).setText(tips_str[type]);
        ((ImageView) empty_view.findViewById(R.id.iv_empty_content)).setImageResource(tips_img[type]);
        mLRecyclerView.setEmptyView(empty_view);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
    }

    public abstract void requestData(int pageNumber,int pageSize);
    public abstract void addItems(ArrayList<T> list);
    public abstract void notifyDataSetChanged();
    public abstract void loadHeadImage();


    /**
     * 底部点击重新加载
     */
    public View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries the current pageNumber without changing it, setting the footer to Loading
            // first so a bottom-of-list check that tests for Loading waits.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            loadHeadImage();
            requestData(pageNumber, pageSize);
        }
    };


    /**
     * Reads the fragment through a weak reference and drops the message once the fragment has been
     * collected.
     */
    public class PreviewHandler extends Handler {
        private WeakReference<BaseFragment> ref;

        PreviewHandler(BaseFragment fragment) {
            ref = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = ref.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Success: the page is appended, or it replaces the list when isRefresh is set;
                // e.g. a refresh returning 10 items leaves 10 in the adapter, and a page 2 of 10
                // more makes 20.
                case -1:
                    dismissWaitingDlg();
                    if (fragment.isRefresh) {
                        fragment.adapter.clear();
                    }
                    fragment.addItems(dataBeanList);

                    if (fragment.isRefresh) {
                        fragment.isRefresh = false;
                        fragment.mLRecyclerView.refreshComplete();
                    }

                    // The check runs on the adapter's whole list after adding, so an empty later
                    // page still shows the items already loaded.
                    if (adapter.getDataList().size() == 0) {
                        setEmptyView(0);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(fragment.mLRecyclerView, LoadingFooter.State.Normal);
                        fragment.notifyDataSetChanged();
                    }
                    break;
                // Only attaches the empty view, without changing its tip.
                case -2:
                    mLRecyclerView.setEmptyView(empty_view);
                    mLRecyclerView.setAdapter(lRecyclerViewAdapter);
                    break;
                // Failure: a refresh in progress is ended and the list cleared; otherwise existing
                // items stay. The no-network tip at index 2 becomes the empty view.
                case -3://断网，网络无服务
                    dismissWaitingDlg();
                    if (fragment.isRefresh) {
                        fragment.isRefresh = false;
                        fragment.mLRecyclerView.refreshComplete();
                        fragment.adapter.clear();
                    }
                    fragment.notifyDataSetChanged();
                    setEmptyView(2);
                    break;

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the hosting activity in the app-wide list; addActivity skips null and repeats.
        App.getInstance().addActivity(this.getActivity());//将所在的Activity加入集合
    }

    @Override
    public void onCancelProgressBar(MyWaitingProgressBar myWaitingDialog) {
    }

    private MyWaitingProgressBar mWaitingDlg;
    private MyWaitingProgressBar mWaitingDlg_txt;

    /**
     * Any open dialog is dismissed first so that only one is tracked in mWaitingDlg; it is
     * cancelable and reports cancels to onCancelProgressBar, which does nothing here.
     */
    protected void showWaitingDlg(int dlgId) {
        dismissWaitingDlg();
        mWaitingDlg = new MyWaitingProgressBar(getActivity(), dlgId);
        mWaitingDlg.setCancelable(true);
        mWaitingDlg.setProgressBarCancelListener(this);
        mWaitingDlg.show();
    }

    protected void showWaitingDlg_net(int dlgId, String txt) {
        dismissWaitingDlg_net();
        mWaitingDlg_txt = new MyWaitingProgressBar(getActivity(), dlgId, txt);
        mWaitingDlg_txt.setCancelable(true);
        mWaitingDlg_txt.setProgressBarCancelListener(this);
        mWaitingDlg_txt.show();
    }

    /**
     * The field is cleared only when the dialog was showing; a dialog that was created but is not
     * showing stays referenced.
     */
    protected void dismissWaitingDlg() {
        if (mWaitingDlg != null && mWaitingDlg.isShowing()) {
            mWaitingDlg.dismiss();
            mWaitingDlg = null;
        }
    }

    protected void dismissWaitingDlg_net() {
        if (mWaitingDlg_txt != null && mWaitingDlg_txt.isShowing()) {
            mWaitingDlg_txt.dismiss();
            mWaitingDlg_txt = null;
        }
    }

    protected void setBgAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    protected String getCurrentDateTime() {
        // A new formatter is made per call, since SimpleDateFormat holds mutable state; it uses
        // the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置日期格式
        return df.format(new Date()); // new Date()为获取当前系统时间
    }

    protected String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); //设置日期格式
        return df.format(new Date()); // new Date()为获取当前系统时间
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the waiting dialog so it does not stay on screen after the fragment is destroyed.
        dismissWaitingDlg();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //子类重写接受Activity按下返回键内容
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
