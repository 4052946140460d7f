/*
 * Shows the user's saved addresses from the server and returns the tapped one to the caller with
 * result code 5. It can also add an address through AddAddressActivity, whose success broadcast
 * triggers a reload here, or edit one through AlterActivity. In manage mode each row shows a
 * checkbox, and the chosen rows can be deleted on the server. `list` holds the server rows and
 * each row's isChoose flag marks it. `selectedBeans` mirrors the marked rows and is rebuilt by
 * select() and selectedAll(). Rows are removed from both only after a delete request returns. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.DelectBean;
import com.bean.OllAddressBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressActivity extends Activity implements View.OnClickListener {
    private RelativeLayout add_address;
    private ListView listview;
    private TextView manage;
    private CheckBox allCheckBox;
    private Button delect;
    private LinearLayout button;
    private MyAdapter mMyAdapter;
    /**
     * Rows of `list` whose isChoose is true. The delete button reads it, and deleteData drains it
     * as rows are removed.
     */
    private List<OllAddressBean.DataBean> selectedBeans = new ArrayList<>();
    /**
     * Null until the first non-empty response arrives; getCount, getItem and the select-all
     * handler check for that.
     */
    private List<OllAddressBean.DataBean> list;
    private Dialog globleDialog;
    /**
     * Reloads the whole list from the server whenever AddAddressActivity broadcasts a successful
     * add.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestData();
        }
    };
    /**
     * Manage mode flag, flipped by the manage button; getView reads it to decide whether row
     * checkboxes are visible.
     */
    private boolean isFlag = false;
    /**
     * Comma-joined ADDRESS_ID values, rebuilt from empty before each multi-delete.
     */
    private String addressIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        IntentFilter intentFilter = new IntentFilter(AddAddressActivity.action);
        // The receiver is registered before the first load and removed again in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
        initView();
        requestData();

    }

    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        map.put("token", token);

        MyVolleyStringRequest.getRequestString(AddressActivity.this, "http://203.0.113.10:8090/easy/app/order/listMyAddress", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responses) {
                        Log.i("HAHA", responses);
                        OllAddressBean ollAddressBean = JSONUtils.parseJsonToBean(responses, OllAddressBean.class);
                        // An empty data list leaves the previous list and adapter in place. Each
                        // non-empty response installs a fresh adapter and item listener over the
                        // new rows.
                        if (ollAddressBean != null && ollAddressBean.data.size() != 0) {
                            list = ollAddressBean.data;
                            mMyAdapter = new MyAdapter();
                            listview.setAdapter(mMyAdapter);
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    // The tapped row goes back as the "address" extra with result
                                    // code 5, and this screen closes; putExtra with this object
                                    // compiles only because DataBean is Serializable or
                                    // Parcelable.
                                    OllAddressBean.DataBean dataBean = list.get(position);
                                    Intent intent = new Intent();
                                    intent.putExtra("address", dataBean);
                                    setResult(5, intent);
                                    finish();
                                }
                            });
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("请求失败++++++" + volleyError.toString());
            }
        });
    }

    private void initView() {
        button = (LinearLayout) findViewById(R.id.button);
        add_address = (RelativeLayout) findViewById(R.id.add_adress);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        manage = (TextView) findViewById(R.id.manage);
        allCheckBox = (CheckBox) findViewById(R.id.allcheckBox);
        delect = (Button) findViewById(R.id.delect);
        listview = (ListView) findViewById(R.id.listview);
        add_address.setOnClickListener(this);
        back.setOnClickListener(this);
        manage.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        delect.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.manage:
                if (!isFlag) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
                // Flips manage mode after the delete bar has been shown or hidden for the old
                // value.
                isFlag = !isFlag ? true : false;
                // A redraw is needed so getView shows or hides the row checkboxes; the adapter is
                // null until data has loaded.
                if (mMyAdapter != null) {
                    mMyAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.add_adress:
                startActivity(new Intent(AddressActivity.this, AddAddressActivity.class));
                break;
            case R.id.allcheckBox:
                // selectedAll walks `list`, so nothing happens before the first load.
                if (list != null) {
                    selectedAll();
                }
                break;
            case R.id.delect:
                if (selectedBeans.size() == 0) {
                    Toast.makeText(AddressActivity.this, "请选择收获地址", Toast.LENGTH_SHORT).show();
                } else {
                    globleDialog = DialogUtils.createGlobleDialog(AddressActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_cancel:
                                    globleDialog.dismiss();
                                    break;
                                case R.id.btn_sure:
                                    // Two or more ids are joined with commas, and the trailing
                                    // comma is stripped. For example, ids 3 and 7 become "3,7,",
                                    // then "3,7", sent to the bulk endpoint. Exactly one selected
                                    // id goes to the single-delete endpoint instead.
                                    if (selectedBeans.size() > 1) {
                                        addressIds = "";
                                        for (int i = 0; i < selectedBeans.size(); i++) {
                                            addressIds += selectedBeans.get(i).ADDRESS_ID + ",";
                                        }
                                        addressIds = addressIds.substring(0, addressIds.length() - 1);
                                        request_DataMulti(addressIds);

                                    } else {
                                        request_Data(selectedBeans.get(0).ADDRESS_ID);
                                    }
                                    // The dialog closes as soon as the request is queued; rows
                                    // disappear only when the response callback runs.
                                    globleDialog.dismiss();

                                    break;
                                default:
                                    break;
                            }
                        }
                    }, "客官！确定要删除该地址?");
                    globleDialog.show();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * The bulk-delete response is logged but not parsed, so any successful HTTP reply removes all
     * selected rows locally.
     */
    private void request_DataMulti(String addressIds) {
        HashMap<String, String> map = new HashMap<>();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        map.put("token", token);
        map.put("DATA_IDS", addressIds);
        MyVolleyStringRequest.getRequestString(AddressActivity.this, "http://203.0.113.10:8090/easy/app/order/deleteAll", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responses) {
                        Log.i("canidaye",responses);
                        if (selectedBeans != null && selectedBeans.size() != 0) {
                            int length = selectedBeans.size();
                            // The count is taken first and index 0 is removed each time, because
                            // deleteData shrinks selectedBeans on every pass. With three selected
                            // rows, three passes each remove the current first row.
                            for (int i = 0; i < length; i++) {
                                deleteData(selectedBeans.get(0));
                            }
                            mMyAdapter.notifyDataSetChanged();
                            // Once nothing is selected, the delete bar is hidden and select-all is
                            // unchecked.
                            if (selectedBeans.size() == 0) {
                                button.setVisibility(View.GONE);
                                allCheckBox.setChecked(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("请求失败++++++" + volleyError.toString());
            }
        });
    }

    private void request_Data(String address_id) {
        HashMap<String, String> map = new HashMap<>();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        map.put("token", token);
        map.put("ADDRESS_ID", address_id);
        MyVolleyStringRequest.getRequestString(AddressActivity.this, "http://203.0.113.10:8090/easy/app/order/delAddress", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responses) {
                        Log.i("caonini",responses);
                        DelectBean delectBean = JSONUtils.parseJsonToBean(responses, DelectBean.class);
                        // Result "-4" and unknown results only show the server message; "0"
                        // removes the row locally.
                        if ("-4".equals(delectBean.result)) {
                            Toast.makeText(AddressActivity.this, delectBean.msg, Toast.LENGTH_SHORT).show();
                        } else if ("0".equals(delectBean.result)) {
                            if (selectedBeans != null && selectedBeans.size() != 0) {
                                // This request is only sent when exactly one row is selected, so
                                // the loop removes that row and shows the message once.
                                for (int i = 0; i < selectedBeans.size(); i++) {
                                    deleteData(selectedBeans.get(i));
                                    Toast.makeText(AddressActivity.this, delectBean.msg, Toast.LENGTH_SHORT).show();
                                }
                                mMyAdapter.notifyDataSetChanged();
                                if (selectedBeans.size() == 0) {
                                    button.setVisibility(View.GONE);
                                    allCheckBox.setChecked(false);
                                }
                            }
                        } else {
                            Toast.makeText(AddressActivity.this, delectBean.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("请求失败++++++" + volleyError.toString());
            }
        });
    }

    private boolean isSelect = false;
    private HashMap<String, Boolean> mSelectState = new HashMap<>();

    /**
     * Called after the click has already toggled the header box. If it is now checked, every row
     * is marked and collected. Otherwise every mark is cleared, and selectedBeans stays empty
     * because it was cleared first.
     */
    private void selectedAll() {
        selectedBeans.clear();
        if (allCheckBox.isChecked()) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isChoose = true;
                selectedBeans.add(list.get(i));
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isChoose = false;
            }
        }
        mMyAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the same bean object from the selection and from the displayed rows; callers redraw
     * the adapter afterwards.
     */
    private void deleteData(OllAddressBean.DataBean dataBean) {
        selectedBeans.remove(dataBean);
        list.remove(dataBean);
    }

    /**
     * Rebuilds selectedBeans from the row flags and ticks the header box only when every row is
     * marked. For example, 2 of 3 marked leaves it unchecked; an empty list gives 0 == 0, so it
     * becomes checked.
     */
    public void select() {
        selectedBeans.clear();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoose) {
                count++;
                selectedBeans.add(list.get(i));
            }
        }

        if (count == list.size()) {
            allCheckBox.setChecked(true);
        } else {
            isSelect = true;
            allCheckBox.setChecked(false);
        }
    }

    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            // Row views are recycled, and the Holder stored in the view's tag saves repeating
            // findViewById.
            if (convertView == null) {
                convertView = View.inflate(AddressActivity.this, R.layout.item_address, null);
            }

            Holder holder = Holder.getHolder(convertView);
            final OllAddressBean.DataBean dataBean = list.get(position);

            // Checkbox visibility follows manage mode, which is why the manage button forces a
            // redraw.
            if (isFlag) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            if (null != dataBean) {
                if (dataBean.isChoose) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // A new listener is set on every bind so that a recycled checkbox updates the bean
                // of its current position, not an earlier one.
                holder.checkBox.setOnClickListener(new CheckBoxOnClick(dataBean));
                // Keeps the first three characters and everything from index 7 onward. For
                // example, "13812345678" shows as "138****5678". PHONE must have at least 7
                // characters, or substring throws.
                String maskedPhone = dataBean.PHONE.substring(0, 3) + "****"
                        + dataBean.PHONE.substring(7);
                holder.phone.setText(maskedPhone);
                holder.name.setText(dataBean.CONSIGNEE);
                // The address text is set only when both parts are present; otherwise the view's
                // existing text is left as it is.
                if (dataBean.ADDRESS_DETAIL != null && dataBean.ADDRESS != null) {
                    holder.address.setText(dataBean.ADDRESS + "" + dataBean.ADDRESS_DETAIL);
                }

                holder.ll_alter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edit screen gets the row's bean; no result is awaited, and this list
                        // is not reloaded from here.
                        Intent intent = new Intent(AddressActivity.this, AlterActivity.class);
                        intent.putExtra("address", dataBean);
                        startActivity(intent);
                    }
                });

            }
            return convertView;
        }

    }

    private void bindListItem(Holder holder, OllAddressBean.DataBean dataBean) {
        String addressId = dataBean.ADDRESS_ID;
        if (null != mSelectState) {
            mSelectState.put("1", false);
        }
    }

    static class Holder {
        CheckBox checkBox;
        TextView phone;
        TextView name;
        TextView address;
        LinearLayout ll_alter;

        /**
         * Creates the holder on first use for a view and caches it in the tag, so later binds of
         * the same view reuse it.
         */
        public static Holder getHolder(View itemView) {
            Holder holder = (Holder) itemView.getTag();
            if (null == holder) {
                holder = new Holder(itemView);
                itemView.setTag(holder);
            }
            return holder;
        }

        public Holder(View convertView) {
            checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            address = (TextView) convertView.findViewById(R.id.address);
            name = (TextView) convertView.findViewById(R.id.name);
            phone = (TextView) convertView.findViewById(R.id.phone);
            ll_alter = (LinearLayout) convertView.findViewById(R.id.ll_alter);
        }
    }

    /**
     * Per-row checkbox listener that copies the box's new state into its bean, then calls select()
     * to rebuild the selection and the header box.
     */
    class CheckBoxOnClick implements View.OnClickListener {
        OllAddressBean.DataBean shopcartEntity;

        public CheckBoxOnClick(OllAddressBean.DataBean shopcartEntity) {
            this.shopcartEntity = shopcartEntity;
        }

        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            if (cb.isChecked()) {
                shopcartEntity.isChoose = true;
            } else {
                shopcartEntity.isChoose = false;
            }
            select();
        }
    }
}
