/*
 * Base for paged list screens, where a subclass supplies requestData, addItems and loadHeadImage.
 * The subclass's network callback fills dataBeanList and totalPages, then sends -1 (page loaded)
 * or -3 (failure) to mHandler. PreviewHandler applies that result to the adapter, ends a pull
 * refresh, and switches between the empty view and a footer state. Paging state lives in
 * pageNumber, pageSize and isRefresh, which subclasses change before each request. Waiting
 * dialogs, window dimming and date strings are also offered.
 */
package com.altaro.zuilem_c.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 父类，所有上拉加载更多的 Activity 都需要继承此类
 */
public abstract class BaseLoadMoreActivity<T extends Entity> extends BaseActivity implements MyWaitingProgressBar.IProgressBarCancelListener {
    private MyWaitingProgressBar mWaitingDlg;
    private MyWaitingProgressBar mWaitingDlg_txt;
    protected int totalPages = 0;
    public boolean isRefresh;
    /**
     * This hides BaseActivity's empty_view, so subclasses that assign empty_view set this field,
     * which is the one setEmptyView and the handler use.
     */
    public View empty_view;

    public LRecyclerViewAdapter lRecyclerViewAdapter;//LRecyclerView适配器
    public LRecyclerView mLRecyclerView;
    public ListBaseAdapter<T> adapter;//指定T类型的集合
    /**
     * The handler reaches the activity through a WeakReference and ignores messages once that
     * reference has been cleared.
     */
    public BaseLoadMoreActivity<T>.PreviewHandler mHandler = new PreviewHandler(this);//用于数据处理

    /**
     * Pages are counted from 1, and a refresh resets this value to 1.
     */
    protected int pageNumber = 1;//当前页面
    protected int pageSize = 10;//页内数量
    protected static int TOTAL_COUNTER = 0;
    /**
     * Passed to the footer helper as the item count when it shows Loading or NetWorkError.
     */
    protected static final int REQUEST_COUNT = 10; //每次请求数量

    protected ArrayList<T> dataBeanList = new ArrayList<>();

    /**
     * tips_str and tips_img are read in parallel by setEmptyView's type index; going by the image
     * names, index 0 is the no-data tip and index 2 the no-network tip.
     */
    protected String[] tips_str = {"亲，你查找的内容是空的哦！", "亲，暂时没有订单哦！", "亲，无网络服务哦！", "抱歉，您的地址暂时不在我们的服务范围内，我们会继续努力的！"};
    protected int[] tips_img = {R.mipmap.tips_no_data,R.mipmap.no_order,R.mipmap.tips_no_network,R.mipmap.tips_no_inservice};

    protected ImageView empty_img;
    protected TextView empty_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * type must be between 0 and 3, since a larger value runs past both tip arrays.
     */
    public void setEmptyView(int type){
        ((TextView)empty_view.findViewById(R.id.tv_empty_content)).setText(tips_str[type]);
        ((ImageView)empty_view.findViewById(R.id.iv_empty_content)).setImageResource(tips_img[type]);
        mLRecyclerView.setEmptyView(empty_view);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only mWaitingDlg is dismissed here.
        dismissWaitingDlg();
    }

    protected void showWaitingDlg(int dlgId) {
        // An earlier dialog is closed before the new one is made, so at most one mWaitingDlg
        // exists at a time.
        dismissWaitingDlg();
        mWaitingDlg = new MyWaitingProgressBar(this, dlgId);
        mWaitingDlg.setCancelable(true);
        mWaitingDlg.setProgressBarCancelListener(this);
        mWaitingDlg.show();
    }

    protected void showWaitingDlg_net(int dlgId, String txt) {
        dismissWaitingDlg_net();
        mWaitingDlg_txt = new MyWaitingProgressBar(this, dlgId, txt);
        mWaitingDlg_txt.setCancelable(true);
        mWaitingDlg_txt.setProgressBarCancelListener(this);
        mWaitingDlg_txt.show();
    }

    protected void dismissWaitingDlg() {
        // A dialog that is no longer showing keeps its reference, because the field is only
        // cleared after a dismiss.
        if (null != mWaitingDlg && mWaitingDlg.isShowing()) {
            mWaitingDlg.dismiss();
            mWaitingDlg = null;// 必须set为null
        }
    }

    protected void dismissWaitingDlg_net() {
        if (null != mWaitingDlg_txt && mWaitingDlg_txt.isShowing()) {
            mWaitingDlg_txt.dismiss();
            mWaitingDlg_txt = null;// 必须set为null
        }
    }

    protected void setBgAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // alpha runs from 0 (transparent) to 1 (opaque), so 0.5 dims the whole window to half.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    protected String getCurrentDateTime() {
        // A new formatter is made on each call and uses the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

    protected String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date());
    }

    public abstract void loadHeadImage();

    @Override
    public void onCancelProgressBar(MyWaitingProgressBar myWaitingDialog) {

    }


    /**
     * The implementation must end by sending -1 or -3 to mHandler after setting dataBeanList,
     * because the handler does all list updates.
     */
    public abstract void requestData(int pageNumber, int pageSize);

    //加载数据集合
    public abstract void addItems(ArrayList<T> list);

    //更新适配器数据
    public void notifyDataSetChanged() {
    }


    //数据处理
    public class PreviewHandler extends Handler {
        private WeakReference<BaseLoadMoreActivity> ref;

        PreviewHandler(BaseLoadMoreActivity activity) {
            ref = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseLoadMoreActivity activity = ref.get();
            if (activity != null) {
                switch (msg.what) {
                    // The adapter is cleared before the add on a refresh: 10 shown items plus a
                    // 10-item refresh leaves 10 items, while loading page 2 leaves 20.
                    case -1:
                        dismissWaitingDlg();
                        if (activity.isRefresh) {
                            activity.adapter.clear();
                        }
                        activity.addItems(dataBeanList);
                        if (activity.isRefresh) {
                            activity.isRefresh = false;
                            activity.mLRecyclerView.refreshComplete();
                        }
                        // The empty check runs after the add, so the no-data view appears only
                        // when the list is still empty after the new page is in.
                        if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
                            setEmptyView(0);
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(activity.mLRecyclerView, LoadingFooter.State.Normal);
                            activity.notifyDataSetChanged();
                        }
                        break;
                    // Shows the empty view without changing any data.
                    case -2:
                        mLRecyclerView.setEmptyView(empty_view);
                        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
                        break;
                    case -3:
                        dismissWaitingDlg();
                        // A failed refresh drops the old items, while a failed load-more keeps
                        // them and only switches the footer.
                        if (activity.isRefresh) {
                            activity.isRefresh = false;
                            activity.mLRecyclerView.refreshComplete();
                            activity.adapter.clear();
                        }
                        activity.notifyDataSetChanged();
                        setEmptyView(2);
                        // a page that failed to load is asked for again by a tap on the footer
                        RecyclerViewStateUtils.setFooterViewState(activity, activity.mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * onBottom has already advanced pageNumber, so a tap re-requests the same page: if page 2
     * failed, pageNumber is still 2.
     */
    public View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(BaseLoadMoreActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            loadHeadImage();
            requestData(pageNumber, pageSize);
        }
    };


}
