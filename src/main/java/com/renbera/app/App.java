/*
 * Application class that initializes the HTTP, image-loading, location, map and xUtils libraries
 * on start and creates an app folder on external storage. It relies on BaseApplication.onCreate
 * running first to set the shared instance that getInstance, getVersionCode and getView use.
 * Static helpers return storage paths, the version code and inflated views.
 */
package com.renbera.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.brivono.service.LocationService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yolanda.nohttp.NoHttp;

import java.io.File;

import org.xutils.x;

public class App extends BaseApplication {
    /**
     * Computed once at class load; when storage is not writable, getExternalStoragePath returns
     * null and the concatenation produces the text null followed by the separator and kdxt, so
     * onCreate checks storage again before calling mkdirs.
     */
    public static final String DIRECTORY_PATH = getExternalStoragePath() + File.separator + "kdxt";
    private static DisplayMetrics dm = new DisplayMetrics();
    public LocationService locationService;

    @Override
    public void onCreate() {
        // Must run first, because it stores this instance, which getInstance and the static
        // helpers depend on.
        super.onCreate();
        NoHttp.initialize(this);
        if (getExternalStoragePath() != null) {
            new File(DIRECTORY_PATH).mkdirs();
        }

        initImageLoader(getApplicationContext());


        // 百度地图
        /***
         * 初始化定位sdk
         */
        locationService = new LocationService(getApplicationContext());
        SDKInitializer.initialize(getApplicationContext());

        x.Ext.init(this);
    }

    public static String getExternalStoragePath() {

        String state = Environment.getExternalStorageState();

        // Returns the path only when media is mounted and the root is writable; storage that is
        // read-only or absent yields null.
        if (Environment.MEDIA_MOUNTED.equals(state) && Environment.getExternalStorageDirectory().canWrite()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    public static String getApplicationDirectory() {
        return DIRECTORY_PATH;
    }

    public static int getVersionCode() {
        String packageName = App.getInstance().getPackageName();
        int versionCode = 0;
        try {
            // Falls back to 0 when the package lookup fails.
            versionCode = App.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static View getView(int layoutId) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        return LayoutInflater.from(App.getInstance()).inflate(layoutId, null);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return dm;
    }

    private void initImageLoader(Context context) {
        // The memory cache is a 4 MB LRU holding one size per image; the disk cache is capped at
        // 50 MB and 100 files named by MD5; LIFO loads the most recently requested images first,
        // on threads of priority 3.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .memoryCacheSize(4 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static App getInstance() {
        return (App) BaseApplication.getInstance();
    }
}
