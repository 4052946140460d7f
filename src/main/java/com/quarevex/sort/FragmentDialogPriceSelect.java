/*
 * Shows a right-aligned panel where the user picks a price range, either by tapping one of eight
 * preset rows or by typing a minimum and maximum, and can also pick a brand through a second
 * dialog. The inner list adapter and the two text watchers share the outer fields mMinPrice,
 * mMaxPrice and isSelect. Tapping a row writes both prices and highlights that row, while typing
 * clears every highlight and replaces the price of the edited field. The confirm button checks the
 * combination, turns the first row's label into null prices and hands brand and prices to the
 * listener given to newInstance. Setup must run initData before initView, since initView attaches
 * the adapter that initData builds.
 */
package com.quarevex.sort;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.sort.SelectOption;
import com.citypicker.utils.ToastUtils;
import com.quarevex.sort.interf.ICustomDialogEventListener;
import com.altaro.zuilem_c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * DialogFragment类
 *
 */
public class FragmentDialogPriceSelect extends DialogFragment implements View.OnClickListener {

    private ListView                             mListView;
    private FragmentDialogPriceSelectListAdapter selectListAdapter;
    /**
     * True when the current prices came from a tapped list row, false once the user types. It
     * decides whether initView shows incoming prices as hints or as text, and it is passed back to
     * the listener on confirm.
     */
    private boolean                              isSelect;

    private EditText mMinPriceEt;
    private EditText mMaxPriceEt;
    private TextView mBrandNameTv;
    private ImageView mForwardImg;
    private Button   mResetBtn;
    private Button   mSureBtn;
    /**
     * Current bounds: null when unset, the first row's label when that row is picked, a bound
     * split from a row name, or typed text.
     */
    private String   mMinPrice;
    private String   mMaxPrice;
    private String   mBrandName;
    /**
     * Only the category dialog callback sets this. newInstance never fills it, so a brand name
     * passed in arrives with a null id.
     */
    private String   mBrandId;
    private ICustomDialogEventListener onCustomDialogEventListener;

    /**
     * Values are stored in plain fields rather than an arguments bundle, so they do not survive
     * the fragment being recreated.
     */
    public static final FragmentDialogPriceSelect newInstance(Context context, String brandName, boolean isSelect, String minPrice, String maxPrice, ICustomDialogEventListener onCustomDialogEventListener) {
        FragmentDialogPriceSelect fragment = new FragmentDialogPriceSelect();
        fragment.mBrandName = brandName;
        fragment.isSelect = isSelect;
        fragment.mMinPrice = minPrice;
        fragment.mMaxPrice = maxPrice;
        fragment.onCustomDialogEventListener = onCustomDialogEventListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后(如旋转)监听已丢失, 关闭对话框, 由用户重新打开
        if (onCustomDialogEventListener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_price_select, null, false);
        dialog.setContentView(contentView);
        // initData must run first, because initView hands the adapter that initData builds to the
        // list.
        initData();
        initView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Pinned to the right edge. With the width set below to four fifths of the screen, a
        // 1080-pixel-wide display gives an 864-pixel panel that spans the full height.
        lp.gravity = Gravity.RIGHT;

        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        lp.width = outMetrics.widthPixels * 4 / 5;
        lp.height = outMetrics.heightPixels;
        window.setAttributes(lp);

        // Keeps the keyboard hidden when the dialog opens, and pans the window rather than
        // resizing it once the keyboard appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//保持原来位置
        return dialog;
    }

    /**
     * Builds the eight preset rows in display order. The first is a sentinel that confirm turns
     * into null prices. The middle six are "low-high" pairs, split on the dash when tapped. The
     * last is a lone lower bound with no maximum.
     */
    private void initData() {
        List<SelectOption> prices = new ArrayList<>();

        //全部
        SelectOption selectOption = new SelectOption();
        selectOption.name = "全部";
        prices.add(selectOption);

        //1-99
        SelectOption selectOption1 = new SelectOption();
        selectOption1.name = "1-99";
        prices.add(selectOption1);

        //100-199
        SelectOption selectOption2 = new SelectOption();
        selectOption2.name = "100-199";
        prices.add(selectOption2);

        //200-299
        SelectOption selectOption3 = new SelectOption();
        selectOption3.name = "200-299";
        prices.add(selectOption3);

        //300-599
        SelectOption selectOption4 = new SelectOption();
        selectOption4.name = "300-599";
        prices.add(selectOption4);

        //600-999
        SelectOption selectOption5 = new SelectOption();
        selectOption5.name = "600-999";
        prices.add(selectOption5);

        //1000-1999
        SelectOption selectOption6 = new SelectOption();
        selectOption6.name = "1000-1999";
        prices.add(selectOption6);

        //2000
        SelectOption selectOption7 = new SelectOption();
        selectOption7.name = "2000";
        prices.add(selectOption7);

        // The adapter keeps this list, and its isShow flags are later changed in place by
        // resetState and resetAllState.
        selectListAdapter = new FragmentDialogPriceSelectListAdapter(getContext(), prices);
    }

    private void initView(View contentView) {
        mBrandNameTv = (TextView) contentView.findViewById(R.id.brand_name);
        mForwardImg = (ImageView) contentView.findViewById(R.id.forward);
        mResetBtn = (Button) contentView.findViewById(R.id.reset_btn);
        mSureBtn = (Button) contentView.findViewById(R.id.sure_btn);
        mMinPriceEt = (EditText) contentView.findViewById(R.id.et_min_price);
        mMaxPriceEt = (EditText) contentView.findViewById(R.id.et_max_price);

        mForwardImg.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);

        mListView = (ListView) contentView.findViewById(R.id.listview_all_city);
        mListView.setAdapter(selectListAdapter);
        // In normal transcript mode the list scrolls to the bottom on a data change only if the
        // last row is already visible.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        if (mBrandName != null) {
            mBrandNameTv.setVisibility(View.VISIBLE);
            mBrandNameTv.setText(mBrandName);
        }
        // Prices from a tapped row are shown only as hints so the fields stay empty, while typed
        // prices are restored as text. This runs before the watchers are attached, so it does not
        // trigger them.
        if (mMinPrice != null) {
            if (isSelect) {
                mMinPriceEt.setHint(mMinPrice);
            } else {
                mMinPriceEt.setText(mMinPrice);
            }
        }
        if (mMaxPrice != null) {
            if (isSelect) {
                mMaxPriceEt.setHint(mMaxPrice);
            } else {
                mMaxPriceEt.setText(mMaxPrice);
            }
        }

        mMinPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field nulls the price only when exactly one character was removed. A
                // setText(null) on a longer entry reports a larger before and leaves the price
                // unchanged.
                if (TextUtils.isEmpty(s)) {
                    if (before == 1) {
                        mMinPrice = null;
                        mMinPriceEt.setHint("最低价");
                    }
                } else {
                    // Typing overrides any row: highlights are cleared and isSelect goes false. If
                    // the max field is empty, a max left over from a row is dropped. For example,
                    // after the 100-199 row, typing 5 here leaves min 5 and max null.
                    selectListAdapter.resetAllState();
                    mMinPrice = s.toString();
                    if (TextUtils.isEmpty(mMaxPriceEt.getText())) {
                        mMaxPrice = null;
                        mMaxPriceEt.setHint("最高价");
                    }
                    ToastUtils.showToast(getContext(), mMinPrice);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mMaxPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the min watcher, with the roles of the two fields swapped.
                if (TextUtils.isEmpty(s)) {
                    if (before == 1) {
                        mMaxPrice = null;
                        mMaxPriceEt.setHint("最高价");
                    }
                } else {
                    selectListAdapter.resetAllState();
                    mMaxPrice = s.toString();
                    if (TextUtils.isEmpty(mMinPriceEt.getText())) {
                        mMinPrice = null;
                        mMinPriceEt.setHint("最低价");
                    }
                    ToastUtils.showToast(getContext(), mMaxPrice);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mMinPriceEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO or DONE hides the keyboard and consumes the action. Any other action returns
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        mMaxPriceEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward:
                // The category dialog's callback only updates the brand name, id and label. The
                // chosen prices and isSelect stay as they are.
                FragmentDialogCategorySelect dialogCategorySelect = FragmentDialogCategorySelect.newInstance(getContext(), new ICustomDialogEventListener() {
                    @Override
                    public void customDialogEvent(String brand_id, String brand_name, String minPrice, String maxPrice, boolean isSelect) {
                        mBrandName = brand_name;
                        mBrandId = brand_id;
                        mBrandNameTv.setVisibility(View.VISIBLE);
                        mBrandNameTv.setText(mBrandName);
                    }
                });
                dialogCategorySelect.show(getActivity().getSupportFragmentManager(), "FragmentDialogCategorySelect");
                break;
            case R.id.reset_btn:
                // A negative position clears every highlight and nulls both prices; the fields
                // and hints are cleared with them.
                selectListAdapter.resetState(-1);
                mMinPriceEt.setText(null);
                mMaxPriceEt.setText(null);
                mMinPriceEt.setHint("最低价");
                mMaxPriceEt.setHint("最高价");
                break;
            case R.id.sure_btn:
                ToastUtils.showToast(getContext(), mMinPrice + " " + mMaxPrice);
                // Without both a brand name and id, any non-null min is accepted, even with a null
                // max. The first row's label is turned into null for either bound before the
                // listener is called.
                if (mBrandName == null || mBrandId == null) {
                    if (mMinPrice == null) {
                        ToastUtils.showToast(getContext(), "请选择价格区间！");
                        return;
                    }
                    if (mMinPrice != null && mMinPrice.equals("全部")) {
                        mMinPrice = null;
                    }
                    if (mMaxPrice != null && mMaxPrice.equals("全部")) {
                        mMaxPrice = null;
                    }
                    dismiss();
                    onCustomDialogEventListener.customDialogEvent(mBrandId, mBrandName, mMinPrice, mMaxPrice, isSelect);
                } else {
                    // With a brand, the first row yields null prices. Otherwise both bounds are
                    // needed, except that the last row's lone 2000 may go with a null max. For
                    // example, a typed min of 50 with no max is refused here but accepted without
                    // a brand.
                    if (mMinPrice != null && mMinPrice.equals("全部")) {
                        dismiss();
                        onCustomDialogEventListener.customDialogEvent(mBrandId, mBrandName, null, null, isSelect);
                        return;
                    }
                    if (mMinPrice != null && mMaxPrice != null) {
                        dismiss();
                        onCustomDialogEventListener.customDialogEvent(mBrandId, mBrandName, mMinPrice, mMaxPrice, isSelect);
                    } else if (mMinPrice != null && mMinPrice.equals("2000")) {
                        dismiss();
                        onCustomDialogEventListener.customDialogEvent(mBrandId, mBrandName, mMinPrice, mMaxPrice, isSelect);
                    } else {
                        ToastUtils.showToast(getContext(), "请选择价格区间！");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An inner, non-static class, so it can read and write the dialog's price fields, edit texts
     * and isSelect directly.
     */
    public class FragmentDialogPriceSelectListAdapter extends BaseAdapter {
        /**
         * getItemViewType maps row 0 to type 0, row 1 to type 1 and every later row to type 2,
         * hence three declared types.
         */
        private static final int VIEW_TYPE_COUNT = 3;

        private Context          mContext;
        private List<SelectOption> mPrices;
        private LayoutInflater inflater;

        public FragmentDialogPriceSelectListAdapter(Context context, List<SelectOption> list) {
            mContext = context;
            mPrices = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return position >= 2 ? 2 : position;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mPrices == null ? 0 : mPrices.size();
        }

        @Override
        public String getItem(int position) {
            // Returns the row's name string rather than the SelectOption itself.
            return mPrices == null ? null : mPrices.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SelectViewHolder selectViewHolder = null;
            // Holder reuse: a new row is inflated once and its views are cached in the tag, and
            // recycled rows read them back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.category_filter_item, parent, false);

                selectViewHolder = new SelectViewHolder();
                selectViewHolder.img = (ImageView) convertView.findViewById(R.id.filter_forward);
                selectViewHolder.name = (TextView) convertView.findViewById(R.id.filter_content);

                convertView.setTag(selectViewHolder);
            } else {
                selectViewHolder = (SelectViewHolder) convertView.getTag();
            }

            //根据标志位，设置控件
            Log.i("position", "position:" + mPrices.get(position).isShow);
            // isShow marks the highlighted row, which gets red text and a visible arrow. Every
            // other row gets grey text and a hidden arrow.
            if (mPrices.get(position).isShow) {
                selectViewHolder.img.setVisibility(View.VISIBLE);
                selectViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                selectViewHolder.img.setVisibility(View.GONE);
                selectViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            }

            String content = mPrices.get(position).name;
            // Middle rows get the 元 suffix and the last row gets 元以上, so 100-199 shows as 100-199元
            // and 2000 as 2000元以上. The first row keeps its plain label.
            if (position > 0 && position < mPrices.size() - 1) {
                content = content + "元";
            }
            if (position == mPrices.size() - 1) {
                content = content + "元以上";
            }

            // The click listener attached next is replaced on every bind, so a recycled view
            // always acts for its current position.
            selectViewHolder.name.setText(content);
            //设置点击事件
            selectViewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //设置标志位
                    if (position != 0 && position != mPrices.size() - 1) {
                        // For example, "100-199" gives min "100" and max "199".
                        // Fields are cleared first: clearing one typed char makes the watcher
                        // null the price, which must not hit the row's prices.
                        mMinPriceEt.setText(null);
                        mMaxPriceEt.setText(null);
                        mMinPrice = mPrices.get(position).name.split("-")[0];
                        mMaxPrice = mPrices.get(position).name.split("-")[1];
                        mMinPriceEt.setHint(mMinPrice);
                        mMaxPriceEt.setHint(mMaxPrice);
                    } else if (position == mPrices.size() - 1) {
                        // The last row is a lower bound only: min becomes 2000 and max becomes
                        // null, which confirm accepts even when a brand is set.
                        mMinPriceEt.setText(null);
                        mMaxPriceEt.setText(null);
                        mMinPrice = mPrices.get(position).name;
                        mMaxPrice = null;
                        mMinPriceEt.setHint(mMinPrice);
                        mMaxPriceEt.setHint("最高价");
                    } else if (position == 0) {
                        // The first row stores its own label in both prices, as a sentinel that
                        // confirm later converts to null.
                        mMinPriceEt.setText(null);
                        mMaxPriceEt.setText(null);
                        mMinPrice = "全部";
                        mMaxPrice = "全部";
                        mMinPriceEt.setHint("最低价");
                        mMaxPriceEt.setHint("最高价");
                    } else {
                        mMinPrice = null;
                        mMaxPrice = null;
                    }
                    // Highlights only the tapped row, then marks the prices as row-sourced so the
                    // listener receives isSelect true.
                    resetState(position);
                    isSelect = true;
                }
            });

            return convertView;
        }

        /**
         * 根据position, 重置每个类型的状态
         */
        public void resetState(int position) {
            // Clears every flag, then sets only the given row. A negative position highlights no
            // row and also nulls both prices. notifyDataSetChanged makes getView redraw the new
            // colours.
            if (position <= mPrices.size()) {
                // 所有的都设置为没展开的颜色
                for (int i = 0; i < mPrices.size(); i++) {
                    mPrices.get(i).isShow = false;
                }

                if (position >= 0) {
                    // 标志被展开的标志位
                    mPrices.get(position).isShow = true;
                }

                if (position < 0) {
                    mMinPrice = null;
                    mMaxPrice = null;
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Called by the text watchers: it clears all highlights without touching the prices, and
         * sets isSelect false because the prices now come from typing.
         */
        public void resetAllState() {
            // 所有的都设置为没展开的颜色
            for (int i = 0; i < mPrices.size(); i++) {
                mPrices.get(i).isShow = false;
            }
            notifyDataSetChanged();
            isSelect = false;
        }

        /**
         * 自定义类中的View
         */
        public class SelectViewHolder {
            /**
             * Arrow image that is shown only on the highlighted row.
             */
            ImageView img;
            /**
             * Row label; it also receives the click listener.
             */
            TextView  name;
        }
    }

}
