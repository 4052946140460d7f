/*
 * Shows CateListBean entries, each with a picture, a name, a restaurant name and praise and
 * trample counts, and lets a user with a stored token add a praise or a trample by tapping the
 * matching count. onBindViewHolder fills the row from the inherited mDataList and attaches two
 * click listeners. Each listener reads the stored token, opens LoginActivity when it is empty, and
 * otherwise sends a request through MyVolleyStringRequest. The response callback parses a
 * PraiseOrTrampleBean and, on result 0, raises the number shown in the tapped view by one.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.CommonBean;
import com.bean.home.CateListBean;
import com.bean.home.PraiseOrTrampleBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;
import java.util.List;

public class OneClickTogetherAdapter extends ListBaseAdapter<CateListBean.DataBean> {
    /**
     * Used to start LoginActivity, as the context of each request and each toast, and is stored in
     * the CommonBean returned for result -5.
     */
    private Activity mContext;

    public OneClickTogetherAdapter(Activity mContext) {
        this.mContext = mContext;

    }

    public void setData(List<CateListBean.DataBean> dataBeanList) {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oneclicktogether, parent, false);
        return MyHolder.getHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myPlaceHolder = (MyHolder) holder;
        myPlaceHolder.title.setText(mDataList.get(position).name);
        myPlaceHolder.desc.setText(mDataList.get(position).restaurantName);
        // Both counts are written as plain integer text; the click handlers later parse this text
        // back with Integer.valueOf, so these views must keep holding plain integers.
        myPlaceHolder.tv_commend_good.setText(String.valueOf(mDataList.get(position).praise));
        myPlaceHolder.tv_commend_message.setText(String.valueOf(mDataList.get(position).trample));

        // Loads the row picture from the server base path joined with the entry's pic field,
        // through the shared ImageLoadManager instance.
        ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + mDataList.get(position).pic, myPlaceHolder.imageView, R.color.default_imgbg);
        //点赞
        myPlaceHolder.tv_commend_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or missing token sends the user to LoginActivity and no request is
                // made.
                String token = SharedPreferUtils.getToken();
                if (TextUtils.isEmpty(token)) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // cateId is read at click time from the entry at the position captured when
                    // this listener was attached; it is added to the request only when non-null.
                    String cateId = mDataList.get(position).cateId;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    if(mDataList.get(position).cateId != null){
                        params.put("cateId", cateId);
                    }
                    // addPraise is always sent as "1".
                    params.put("addPraise", "1");
                    // Posts to the addPraise endpoint. The parsed reply arrives in onResponseData,
                    // and failures reach the error listener, which only prints them.
                    MyVolleyStringRequest.getRequestStringVolley(mContext, 0, "http://203.0.113.10:8090/easy/appcate/addPraise", params, new VolleyCallBackListener<String>() {
                        @Override
                        public CommonBean onResponseData(int what, String response) {
                            System.out.println("请求成功++++++点赞:" + response);
                            if (!TextUtils.isEmpty(response)) {
                                PraiseOrTrampleBean bean = JSONUtils.parseJsonToBean(response, PraiseOrTrampleBean.class);
                                if (bean != null) {
                                    final int code = bean.result;
                                    // On result 0 the new count is the view's current text plus
                                    // one, so "12" becomes "13". Only the TextView changes; the
                                    // entry's praise field in mDataList keeps its earlier value.
                                    if(code == 0){//result = 0 表示操作成功
                                        int praise = Integer.valueOf(myPlaceHolder.tv_commend_good.getText().toString());
                                        myPlaceHolder.tv_commend_good.setText(String.valueOf(praise+1));
                                    } else if (code == -5) {
                                        CommonBean commonBean = new CommonBean();
                                        commonBean.context = mContext;
                                        commonBean.result = code;
                                        return commonBean;
                                    }
                                    // For result 0 and for any code other than -5, the server's
                                    // msg is shown as a toast when it is not empty.
                                    if (!TextUtils.isEmpty(bean.msg)) {
                                        ToastUtils.showToast(mContext, bean.msg);
                                    }
                                }
                            }
                            return null;
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("请求失败++++++点赞" + error.toString());
                        }
                    });
                }
            }
        });
        //点踩
        myPlaceHolder.tv_commend_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferUtils.getToken();
                if (TextUtils.isEmpty(token)) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Same flow as the praise handler, but the request has no addPraise parameter.
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (token != null) {
                        params.put("token", token);
                    }
                    if(mDataList.get(position).cateId != null){
                        params.put("cateId", mDataList.get(position).cateId);
                    }
                    // Posts to the addTrample endpoint with the same request code 0 and the same
                    // response handling as the praise request.
                    MyVolleyStringRequest.getRequestStringVolley(mContext, 0, "http://203.0.113.10:8090/easy/appcate/addTrample", params, new VolleyCallBackListener<String>() {
                        @Override
                        public CommonBean onResponseData(int what, String response) {
                            System.out.println("请求成功++++++点踩:" + response);
                            if (!TextUtils.isEmpty(response)) {
                                PraiseOrTrampleBean bean = JSONUtils.parseJsonToBean(response, PraiseOrTrampleBean.class);
                                if (bean != null) {
                                    final int code = bean.result;
                                    // On result 0 the displayed trample count goes up by one,
                                    // parsed from the view's text the same way as the praise
                                    // count.
                                    if(code == 0){//result = 0 表示操作成功
                                        int trample = Integer.valueOf(myPlaceHolder.tv_commend_message.getText().toString());
                                        myPlaceHolder.tv_commend_message.setText(String.valueOf(trample+1));
                                    } else if (code == -5) {
                                        CommonBean commonBean = new CommonBean();
                                        commonBean.context = mContext;
                                        commonBean.result = code;
                                        return commonBean;
                                    }
                                    if (!TextUtils.isEmpty(bean.msg)) {
                                        ToastUtils.showToast(mContext, bean.msg);
                                    }
                                }
                            }
                            return null;
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("请求失败++++++点踩" + error.toString());
                        }
                    });
                }
            }
        });
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title, desc, tv_commend_good, tv_commend_message;

        public MyHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.iv_cut_image);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            desc = (TextView) convertView.findViewById(R.id.tv_desc);
            tv_commend_good = (TextView) convertView.findViewById(R.id.tv_commend_good);
            tv_commend_message = (TextView) convertView.findViewById(R.id.tv_commend_message);
        }

        /**
         * Caches the holder in the view's tag, so later calls with the same view return it without
         * new lookups.
         */
        public static MyHolder getHolder(View convertView) {
            MyHolder holder = (MyHolder) convertView.getTag();
            if (holder == null) {
                holder = new MyHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
