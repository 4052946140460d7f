/*
 * Binds joke items from the inherited mDataList into cards showing time, text, like count and
 * dislike count. Tapping the like or dislike area sends the joke id and the stored token to the
 * server. On success the on-screen count and the bean's count both go up by one; a result of 3
 * shows the server's message, and a result of 2 opens the login screen. Tapping the comment icon
 * or the text opens the detail screen for the joke's id, and the share icon opens a one-key share
 * panel with the joke's text.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bean.FaceandBitterBean;
import com.bean.JokeBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.TalkInfo;
import com.altaro.zuilem_c.myactivity.LoginActivity;

import java.util.HashMap;

/**
 * 笑话
 */
public class JokeAdapter extends ListBaseAdapter<JokeBean.DataBox> {

    private String content;
    private Context mContext;

    public JokeAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an item's id changes if items before it are added or removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_joke, parent, false);
        // getHolder stores the new holder in the fresh view's tag.
        return JokeHolder.getHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        JokeHolder jokeHolder = (JokeHolder) holder;

        jokeHolder.time.setText(mDataList.get(position).submitTime);
        jokeHolder.desc.setText(mDataList.get(position).content);
        // Counts are ints, so they are turned into text by joining them with an empty string.
        jokeHolder.facenumber.setText(mDataList.get(position).praise + "");
        jokeHolder.bitternumber.setText(mDataList.get(position).trample + "");
        // Captured once per bind, so every listener on this card sends the same joke id.
        final String funnyId = mDataList.get(position).funnyId;
        jokeHolder.llface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // view is the like area itself, so the lookup searches inside it for the count
                // text; that text, not the bean, is the base for the increment.
                final String numberStr = ((TextView) view.findViewById(R.id.facenumber)).getText().toString().trim();
                // Nothing is sent when the count text is empty, which also keeps parseInt from
                // seeing an empty string.
                if (!TextUtils.isEmpty(numberStr)) {
                    HashMap<String, String> map = new HashMap<>();
                    // An empty string is sent as the token when none is stored; the server's
                    // result code then decides what happens.
                    String token = SharedPreferencesHelper.getString("TOKEN", "");
                    map.put("token", token);
                    map.put("funnyId", funnyId);
                    MyVolleyStringRequest.getRequestString(mContext, "http://203.0.113.10:8090/easy/appfunny/addPraise", map, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("IU++++++" + response);
                            FaceandBitterBean faceandBitterBean = JSONUtils.parseJsonToBean(response, FaceandBitterBean.class);
                            int result = faceandBitterBean.result;
                            // Result 0 is success: e.g. a shown count of "12" becomes 13 both on
                            // screen and in the bean.
                            if (result == 0) {
                                //点赞后加1
                                int number = Integer.parseInt(numberStr);
                                int currentNum = number + 1;
                                ((TextView) view.findViewById(R.id.facenumber)).setText(currentNum + "");
                                // Writing back to the bean keeps the new count when the card is
                                // recycled and bound again.
                                mDataList.get(position).praise = currentNum;
                            } else if (3 == result) {
                                ToastUtils.showToast(mContext, faceandBitterBean.msg);
                            } else if (2 == result) {
                                // Result 2 starts the login screen from the adapter's context.
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                        }
                    });
                }

            }
        });

        jokeHolder.llbitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Unlike the like handler, there is no empty-text check here, so the text must
                // hold a number by the time a success arrives.
                final String numberStr = ((TextView) view.findViewById(R.id.bitternumber)).getText().toString().trim();
                HashMap<String, String> map = new HashMap<>();
                String token = SharedPreferencesHelper.getString("TOKEN", "");
                map.put("token", token);
                map.put("funnyId", funnyId);
                MyVolleyStringRequest.getRequestString(mContext, "http://203.0.113.10:8090/easy/appfunny/addTrample", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("IUU++++++" + response);
                        FaceandBitterBean faceandBitterBean = JSONUtils.parseJsonToBean(response, FaceandBitterBean.class);
                        int result = faceandBitterBean.result;
                        // Same result codes as the like request; e.g. a shown "3" becomes 4 on
                        // screen and in the bean's trample field.
                        if (result == 0) {
                            //踩后加1
                            int biterNumber = Integer.parseInt(numberStr);
                            int currentNum = biterNumber + 1;
                            ((TextView) view.findViewById(R.id.bitternumber)).setText(currentNum + "");
                            mDataList.get(position).trample = currentNum;
                        } else if (3 == result) {
                            ToastUtils.showToast(mContext, faceandBitterBean.msg);
                        } else if (2 == result) {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });
            }
        });

        // The comment icon and the joke text both open the detail screen with the same funnyId
        // extra.
        jokeHolder.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TalkInfo.class);
                intent.putExtra("funnyId", funnyId);
                mContext.startActivity(intent);
            }
        });

        jokeHolder.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TalkInfo.class);
                intent.putExtra("funnyId", funnyId);
                mContext.startActivity(intent);
            }
        });

        jokeHolder.iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position captured at bind time selects which joke is shared.
                System.out.println("IU++++++" + mDataList.get(position).content);
                Log.i("I",mDataList.get(position).checkTime);
                Log.i("i",mDataList.get(position).checkTime);
                showShare(mDataList.get(position).content);
            }
        });
    }

    //点击分享
    private void showShare(String content) {
        // The share SDK is initialized on every share, before the panel is built.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("醉了么-酒段子");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://m.winejoke.example/download/download.html");
        // text是分享文本
        oks.setText(content);
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://m.winejoke.example/images/logo.png");
        // url是分享的链接
        oks.setUrl("http://m.winejoke.example/download/download.html");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://m.winejoke.example/download/download.html");

// 启动分享GUI
        oks.show(mContext);
    }


    /**
     * Holds the card's views, looked up once by id when the holder is created.
     */
    static class JokeHolder extends RecyclerView.ViewHolder {
        ImageView iv_comment;
        ImageView iv_share;
        TextView time;
        TextView desc;
        TextView bitternumber;
        TextView facenumber;
        LinearLayout llface;
        LinearLayout llbitter;
        ImageView imageview;

        public JokeHolder(View converView) {
            super(converView);
            iv_comment = (ImageView) converView.findViewById(R.id.iv_comment);
            iv_share = (ImageView) converView.findViewById(R.id.iv_share);
            time = (TextView) converView.findViewById(R.id.tv_jock_time);
            desc = (TextView) converView.findViewById(R.id.tv_joke_desc);
            bitternumber = (TextView) converView.findViewById(R.id.bitternumber);
            facenumber = (TextView) converView.findViewById(R.id.facenumber);
            llface = (LinearLayout) converView.findViewById(R.id.ll_face);
            llbitter = (LinearLayout) converView.findViewById(R.id.ll_biter);
        }

        /**
         * Returns the holder stored in the view's tag, creating and storing one the first time.
         */
        public static JokeHolder getHolder(View converView) {
            JokeHolder holder = (JokeHolder) converView.getTag();
            if (holder == null) {
                holder = new JokeHolder(converView);
                converView.setTag(holder);
            }
            return holder;
        }
    }

}
