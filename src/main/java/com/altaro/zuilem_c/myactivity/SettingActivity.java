/*
 * Wires the settings rows to actions: logging out, clearing the cache, opening the about page, and
 * checking for and installing a newer build. The logout and cache-clear confirmations are dialogs
 * built by DialogUtils whose two buttons share the ids btn_cancel and btn_sure; the logout dialog
 * reports to this activity's onClick and the cache dialog to cleanListener. An update check
 * returning result "2" opens a version dialog, whose confirm button downloads the package with
 * xUtils, compares its signing certificates with the installed app and then hands it to the system
 * installer. Later callbacks read the dialog fields, so each must be assigned before its buttons
 * can be pressed.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bean.VupBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DataCleanManager;
import com.altaro.zuilem_c.util.DialogUtils;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private Button button;
    private ImageView iv_back;
    private LinearLayout ll_tuisong_setting,ll_about_setting,ll_about_update,ll_cleanCache;
    /**
     * Each is replaced whenever its dialog is rebuilt, and the callbacks read the current instance
     * through these fields rather than a captured copy.
     */
    private Dialog backDialog,versionDialog,cleanDialog;
    private SelfDialog selfDialog;
    private View view;
    private TextView tv_cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView(){
        button = (Button) findViewById(R.id.button);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_tuisong_setting = (LinearLayout) findViewById(R.id.ll_tuisong_setting);
        ll_about_setting = (LinearLayout)findViewById(R.id.ll_about_setting);
        ll_about_update = (LinearLayout) findViewById(R.id.ll_about_update);
        ll_cleanCache = (LinearLayout)findViewById(R.id.ll_cleanCache);
        tv_cacheSize = (TextView)findViewById(R.id.tv_cacheSize);

        button.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_tuisong_setting.setOnClickListener(this);
        ll_about_setting.setOnClickListener(this);
        ll_cleanCache.setOnClickListener(this);
        ll_about_update.setOnClickListener(this);

        // Visibility of the logout button is decided only here, from the stored token at creation
        // time.
        changeButtonSate();
        // A failure while measuring the cache is only logged, leaving the size label with its
        // layout text.
        try {
            String cacheSize = DataCleanManager.getCacheSize(getApplicationContext());
            tv_cacheSize.setText(cacheSize+"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button:
                initData();
                break;
            // btn_cancel and btn_sure arrive here from the logout dialog, which initData builds
            // with this activity as its listener; the cache dialog routes the same ids to
            // cleanListener instead.
            case R.id.btn_cancel:
                if(backDialog != null){
                    backDialog.dismiss();
                }
                break;
            case R.id.btn_sure:
                requestData();
                break;
            case R.id.ll_tuisong_setting:
                ToastUtils.showToast(getApplicationContext(),"该功能正在开发中");
                break;
            case R.id.ll_cleanCache:
                showCleanDialog("是否确认清除缓存？");
                break;
            case R.id.ll_about_setting:
                Intent intent = new Intent(SettingActivity.this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about_update:
                getUpdata();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:break;
        }
    }

    /**
     * 获取服务器版本号
     */
    private void getUpdata() {
        // The installed versionCode is sent as userVersion next to two fixed fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_type", "3");
        map.put("userVersion", getVersion());
        map.put("version_channel", "1");

        MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/deliver/deliverCheckVersion", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("abcedf", "获取当前版本号:" + response);
                System.out.println("请求成功+++abcedf+++" + response);
                VupBean vupBean = JSONUtils.parseJsonToBean(response, VupBean.class);
                if (vupBean != null) {
                    // Result "2" opens the update dialog with the download address and
                    // description, and "0" reports that the app is current. Any other result, or a
                    // body that cannot be parsed, shows nothing.
                    if ("2".equals(vupBean.result)) {
                        showVersionUpdateDialog(vupBean.data.version_address, "当前版本号("+vupBean.data.version_desc+")");
                    }else{
                        if ("0".equals(vupBean.result)) {
                            ToastUtils.showToast(SettingActivity.this, "亲!当前已是最新版本");
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("abcedf", error.getMessage() + "获取当前版本号");
                ToastUtils.showToast(SettingActivity.this, "请检查网络");
            }
        });
    }

    /**
     * 获取当前应用版本号
     * @return
     */
    public String getVersion() {
        // Returns the integer versionCode as text, for example 12 becomes "12"; if the package
        // lookup throws, "0" is returned instead.
        String versionCode;
        try {
            //获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int version = packInfo.versionCode;
            Log.i("abcedf", "获取当前版本号:" + version);
            versionCode =version + "";
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = "0";
        }
        return versionCode;
    }

    /**
     * 清理缓存
     */
    private void cleanCache(){
        // Clears first and then measures again, so the label shows what remains after deletion
        // rather than the old size.
        DataCleanManager.clearAllCache(this);
        //重新获取缓存大小
        try{
            Log.e("DELETE CACHE",DataCleanManager.getCacheSize(getApplicationContext()));
            tv_cacheSize.setText(DataCleanManager.getCacheSize(getApplicationContext())+"");
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 清理缓存
     */
    View.OnClickListener cleanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the two buttons of the cache dialog; confirming clears the cache before
            // dismissing, so the size label is already updated when the dialog closes.
            switch (v.getId()) {
                case R.id.btn_cancel:
                    cleanDialog.dismiss();
                    break;
                case R.id.btn_sure:
                   cleanCache();
                    cleanDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 清除缓存dialog
     * @param title
     */
    public void showCleanDialog(String title) {
        // A new dialog is created on every call and stored in cleanDialog, which cleanListener
        // then dismisses.
        cleanDialog = DialogUtils.createGlobleDialog(this, cleanListener,title);
        cleanDialog.show();
    }

    /**
     * 版本更新dialog
     * @param url
     * @param content
     */
    public void showVersionUpdateDialog(final String url, String content) {
        // The click listener refers to versionDialog, which this same statement assigns; that
        // works because clicks can only happen after show.
        versionDialog = DialogUtils.createVersionUpdateGlobleDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        versionDialog.dismiss();
                        break;
                    case R.id.btn_sure:
                        // The button label becomes a downloading notice and load starts a
                        // download; each further press starts another one.
                        final Button btn_sure = (Button)versionDialog.findViewById(R.id.btn_sure);
                        btn_sure.setText("正在下载...");
                        load(url);
                        System.out.println("URL"+url);
                        break;
                }
            }
        },content);
        versionDialog.show();
    }

    /**
     * 退出dialog
     */
    private void initData(){
        // Passing this as the listener routes the dialog's cancel and confirm buttons to onClick,
        // where confirm calls requestData.
        backDialog = DialogUtils.createGlobleDialog(this,this,"是否确认退出登录？");
        backDialog.show();
    }

    /**
     * xutils请求网络
     * @param load_url
     */
    private void load(String load_url) {
        // The server base is put in front of the value received from the version check, so
        // load_url is used as a path under that base.
        String url = "http://203.0.113.10:8090/easy/"+load_url;
        if(!load_url.contains("http")){
        }
        RequestParams params = new RequestParams(url);
        params.setAutoRename(true);
        // The target path is fixed under external storage, lf_altaro/apk/xshidi.apk.
        String temp_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lf_altaro/apk";
        String file_path = temp_path + "/xshidi.apk";
        params.setSaveFilePath(file_path);
        x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Log.i("abcedf","onSuccess");
                TextView tv_content = (TextView) versionDialog.findViewById(R.id.tv_content);
                // A package whose signing certificates differ from the installed app, or cannot be
                // read, is deleted. The dialog then switches to a failure message with a retry
                // label instead of launching the installer.
                if (!hasSameSignature(result)) {
                    result.delete();
                    tv_content.setText("（下载失败）");
                    Button btn_sure = (Button) versionDialog.findViewById(R.id.btn_sure);
                    btn_sure.setText("重新下载");
                    return;
                }
                tv_content.setText("下载完成");
                // ACTION_VIEW with the package-archive MIME type and a file Uri asks the system
                // installer to open the download; FLAG_ACTIVITY_NEW_TASK starts it in its own
                // task.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(result);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                versionDialog.dismiss();
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.i("abcedf","onError");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("abcedf","onError");
                // Download errors leave the dialog open, show the failure text and relabel the
                // confirm button, so pressing it again retries the download.
                TextView tv_content = (TextView) versionDialog.findViewById(R.id.tv_content);
                tv_content.setText("（下载失败）");
                Button btn_sure = (Button) versionDialog.findViewById(R.id.btn_sure);
                btn_sure.setText("重新下载");
            }

            @Override
            public void onFinished() {
                Log.i("abcedf", "onFinished");
            }
            @Override
            public void onWaiting() {
                Log.i("abcedf","onWaiting");
            }

            @Override
            public void onStarted() {
                Log.i("abcedf","onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean b) {
                ProgressBar progressBar = (ProgressBar)versionDialog.findViewById(R.id.progressbar_loadapk);
                // The percentage is computed in long before the int cast. For example, 3,000,000
                // of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25, shown on the bar and as
                // 25% in the content text.
                progressBar.setProgress((int)(current*100/total));
                TextView tv_progress = (TextView)versionDialog.findViewById(R.id.tv_content);
                tv_progress.setText((int)(current*100/total)+"%");
            }
        });
    }
    /**
     * 校验下载的安装包与当前应用签名一致
     * @param apk
     * @return
     */
    private boolean hasSameSignature(File apk) {
        // Reads the signatures of the downloaded archive and of the installed package; a missing
        // archive, an empty signature list on either side or any exception yields false.
        // Arrays.equals compares element by element in order, so one matching certificate on each
        // side gives true, while extra or reordered certificates give false.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 请求Volley网络请求数据
     */
    private void requestData() {
        // Logs out by sending only the stored token. Any response, whatever its content, dismisses
        // the dialog, clears the stored token and phone, broadcasts the logout action, returns
        // RESULT_OK and closes the screen. On a network error the dialog stays open and a failure
        // toast is shown.
        HashMap<String, String> map = new HashMap<String, String>();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        map.put("token", token);
        MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/ordinaryuser/signout", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("请求成功++++++退出登录" + response);
                        backDialog.dismiss();
                        SharedPreferUtils.setToken(null);
                        SharedPreferUtils.setPhone(null);
                        Intent intent = new Intent();
                        intent.setAction("com.altaro.zuileme_c.login_out");
                        sendBroadcast(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("请求失败++++++退出登录" + error.toString());
                        ToastUtils.showToast(getApplicationContext(), "退出登录失败！");
                    }
                }
        );
    }
    private void changeButtonSate() {
        // An empty or null token hides the logout button, since there is no session to end.
        if (TextUtils.isEmpty(SharedPreferUtils.getToken())) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
    }
}
