/*
 * Shows the coupons a user can apply to an order and hands the chosen one back to the calling
 * activity. onCreateView shows a loading dialog and inflates the list. setCoupunData then posts
 * the token, product id, quantity and area code, and parses the reply into a CoupunBean. A result
 * of "0" fills the list, "-5" sends the user to login, and anything else shows a failure toast.
 * The adapter and the item-click listener both read the shared canUseList field, and MyHolder
 * caches each row's views on the row itself.
 */
package com.quarevex.homefragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.CoupunBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.HashMap;
import java.util.List;

public class OkCoupunFragment extends Fragment {
    private ListView ok_listview;
    private CoupunBean coupunBean;

    /**
     * Assigned only when the reply's result is "0". The adapter's getCount and getView and the
     * click listener all index into it, so it must be set before the adapter is attached.
     */
    private List<CoupunBean.DataBean.CanUseListBean> canUseList;
    /**
     * Created and shown in onCreateView, then dismissed by both callbacks of setCoupunData.
     * setCoupunData therefore relies on onCreateView having already run.
     */
    private Dialog logingdialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog goes up before any request starts and stays until setCoupunData's reply or
        // error arrives.
        logingdialog = DialogUtils.ShowLogongDailog(getContext());
        logingdialog.show();
        View view = View.inflate(getContext(), R.layout.fragment_okcoupun, null);
        ok_listview = (ListView) view.findViewById(R.id.ok_listview);
        return view;
    }

    /**
     * numeber is sent under the key "num". The token key is always put in the map, even when
     * nothing is stored and the default is used.
     */
    public void setCoupunData(String product_id, String numeber, String area_code) {
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("product_id", product_id);
        map.put("num", numeber);
        map.put("area_code", area_code);
        String url = "http://203.0.113.10:8090/easy/app/order/listOrderCoupons";
        // The callbacks run later and touch logingdialog, ok_listview and canUseList. Both the
        // reply and the error path dismiss the dialog first.
        MyVolleyStringRequest.getRequestString(getContext(), url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("COUPUNActivity", response);
                logingdialog.dismiss();
                // The result code is compared as a string, so "0" and "-5" must match the server's
                // text exactly.
                coupunBean = JSONUtils.parseJsonToBean(response, CoupunBean.class);
                if ("0".equals(coupunBean.result)) {
                    // only a success answer is sure to carry data
                    canUseList = coupunBean.data.canUseList;
                    // The adapter is built only after canUseList is assigned, so getCount never
                    // sees the field before it is set.
                    MyCoupunAdapter adapter = new MyCoupunAdapter();
                    ok_listview.setAdapter(adapter);
                    ok_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


                            // If couponAmount holds a fraction, the (int) cast drops it before it
                            // becomes text, so 12.9 would be returned as "12". getView shows the
                            // same truncated value.
                            String couponAmount = String.valueOf((int) canUseList.get(position).couponAmount);
                            String couponId = String.valueOf(canUseList.get(position).couponId);
                            // String.valueOf turns a null content into the text "null" rather than
                            // failing.
                            String content = String.valueOf(canUseList.get(position).content);
                            Intent intent = new Intent();
                            intent.putExtra("couponId", couponId);
                            intent.putExtra("content", content);
                            intent.putExtra("couponAmount", couponAmount);
                            // Result code 5 and the extras couponId, content and couponAmount are
                            // what the caller receives. Finishing the activity closes this picker
                            // right after the choice.
                            getActivity().setResult(5, intent);
                            getActivity().finish();
                        }
                    });

                } else if ("-5".equals(coupunBean.result)) {
                    Toast.makeText(getContext(), "登陆失效，请从新登陆", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                logingdialog.dismiss();
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * getItem returns null and getItemId returns 0, so the click listener fetches the bean by
     * position from canUseList instead of going through the adapter.
     */
    class MyCoupunAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return canUseList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A recycled row is reused as is; only a new row is inflated.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_okcoupunfragment, null);
            }
            // On a fresh row this builds the holder; on a recycled row it returns the holder
            // stored in its tag.
            MyHolder holder = MyHolder.getHolder(convertView);
            CoupunBean.DataBean.CanUseListBean canUseListBean = canUseList.get(position);
            String couponAmount =String.valueOf((int)canUseListBean.couponAmount);
            // The three branches set the same text fields and differ only in label colour and
            // icon. Any couponType other than the two matched strings, null included, takes the
            // last style.
            if ("抵扣券".equals(canUseListBean.couponType)) {

                holder.fragment_coupun.setText(canUseListBean.couponType);
                holder.fragment_coupun.setTextColor(Color.parseColor("#FC3C3C"));
                holder.fragment_imageview.setImageResource(R.mipmap.red_cash);
                holder.fragment_content.setText(canUseListBean.content);
                holder.coupun_price.setText(couponAmount);
                holder.fragment_time.setText(canUseListBean.validTime);

            } else if ("通用券".equals(canUseListBean.couponType)) {
                holder.fragment_coupun.setText(canUseListBean.couponType);
                holder.fragment_coupun.setTextColor(Color.parseColor("#1A83FC"));
                holder.fragment_imageview.setImageResource(R.mipmap.use);
                holder.fragment_content.setText(canUseListBean.content);
                holder.coupun_price.setText(couponAmount);
                holder.fragment_time.setText(canUseListBean.validTime);
            } else {

                holder.fragment_coupun.setText(canUseListBean.couponType);
                holder.fragment_coupun.setTextColor(Color.parseColor("#FFAE55"));
                holder.fragment_imageview.setImageResource(R.mipmap.cash);
                holder.fragment_content.setText(canUseListBean.content);
                holder.coupun_price.setText(couponAmount);
                holder.fragment_time.setText(canUseListBean.validTime);

            }
            return convertView;
        }
    }

    /**
     * Holds the five child views of one row so findViewById runs once per inflated row, not once
     * per bind.
     */
    static class MyHolder {

        TextView fragment_coupun;
        TextView fragment_content;
        TextView fragment_time;
        TextView coupun_price;
        ImageView fragment_imageview;

        public MyHolder(View convertView) {
            fragment_coupun = (TextView) convertView.findViewById(R.id.fragment_coupun);
            fragment_content = (TextView) convertView.findViewById(R.id.fragment_content);
            fragment_time = (TextView) convertView.findViewById(R.id.fragment_time);
            coupun_price = (TextView) convertView.findViewById(R.id.coupun_price);
            fragment_imageview = (ImageView) convertView.findViewById(R.id.fragment_imageview);
        }

        /**
         * The first call on a row finds no tag, then creates the holder and stores it with setTag.
         * Later calls on the same recycled view return that stored holder.
         */
        public static MyHolder getHolder(View convertView) {
            MyHolder holder =(MyHolder) convertView.getTag();
            if (null ==holder){
                holder =new MyHolder(convertView);
                convertView.setTag(holder);
            }
            return  holder;
        }
    }
}
