/*
 * Shows the current avatar large and lets the user replace it from the camera or the gallery.
 * onClick opens the photo dialog, which starts one of the two pickers. onActivityResult turns the
 * returned image into a Bitmap, writes it to a cache file, previews it and calls upload. upload
 * posts the file as multipart; on success it broadcasts the new path and returns it as result 2
 * before finishing.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.mine.UploadPicBean;
import com.citypicker.utils.ToastUtils;
import com.quarevex.myfragment.FragmentDialogPhotoSelect;
import com.quarevex.sort.interf.IPhotoDialogEventListener;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像大图, 拍照或从相册选择后上传新头像。
 * 上传成功: 返回 resultCode 2 (head_path: 相对路径), 并发送广播 updateheadimg。
 */
public class HeaderImageActivity extends BaseActivity {
	private static final String IMAGE_URL = "image_url";
	private static final String TITLE = "title";
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private ImageView iv_header_image;
	private FragmentDialogPhotoSelect photoDialog;

	/**
	 * Builds the launch intent; onCreate reads IMAGE_URL back to load the round avatar.
	 */
	public static Intent newIntent(Context context, String imageUrl, String title) {
		Intent intent = new Intent(context, HeaderImageActivity.class);
		intent.putExtra(IMAGE_URL, imageUrl);
		intent.putExtra(TITLE, title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_header_image);
		((TextView) findViewById(R.id.t_middle)).setText("个人头像");
		iv_header_image = (ImageView) findViewById(R.id.iv_header_image);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_change_head).setOnClickListener(this);
		ImageLoadManager.getLoaderInstace().disPlayRoundImg(getIntent().getStringExtra(IMAGE_URL),
				iv_header_image, R.mipmap.default_header);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_change_head:
				photoDialog = FragmentDialogPhotoSelect.newInstance(this, new IPhotoDialogEventListener() {
					@Override
					public void customDialogEvent(int toWhere) {
						photoDialog.dismiss();
						// Dialog choice 1 opens the camera; any other value opens the gallery.
						if (toWhere == 1) {
							// No output file is given, so the camera returns only a small
							// thumbnail in the data extra.
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
						} else {
							Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							pick.setType("image/*");
							startActivityForResult(pick, REQUEST_GALLERY);
						}
					}
				});
				photoDialog.show(getSupportFragmentManager(), "FragmentDialogPhotoSelect");
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and empty results are ignored without a message.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
			bitmap = decode(data.getData());
		}
		// A missing thumbnail or an undecodable gallery image stops here with a toast and no
		// upload.
		if (bitmap == null) {
			ToastUtils.showToast(getApplicationContext(), "图片读取失败");
			return;
		}
		try {
			// The same cache file is overwritten on each pick, so only the latest image is
			// uploaded.
			File file = new File(getCacheDir(), "head_upload.png");
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// The preview updates before the upload and stays even if the upload fails.
			iv_header_image.setImageBitmap(bitmap);
			upload(file);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(getApplicationContext(), "图片读取失败");
		}
	}

	/** 相册图片缩小到边长不超过 800 像素 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the sample size can be chosen before
			// any pixels are decoded.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Doubles the sample size until the longer side fits: a 3000x2000 photo goes 1, 2, 4,
			// giving 750x500. If the bounds pass failed, outWidth and outHeight are -1 and the
			// loop stops at 1.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 800) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void upload(File file) {
		RequestParams params = new RequestParams("http://203.0.113.10:8090/easy/app/ordinaryuser/modifyHeadLogo");
		params.setMultipart(true);
		params.addBodyParameter("token", SharedPreferUtils.getToken());
		// Sent as a multipart file part alongside the token.
		params.addBodyParameter("file", file);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				UploadPicBean bean = JSONUtils.parseJsonToBean(response, UploadPicBean.class);
				// Result 0 with data means success. The broadcast and result 2 both carry the
				// server's relative image path.
				if (bean != null && "0".equals(bean.result) && bean.data != null) {
					Intent broadcast = new Intent("com.altaro.zuileme_c.updateheadimg");
					broadcast.putExtra("head_path", bean.data.image);
					sendBroadcast(broadcast);
					Intent result = new Intent();
					result.putExtra("head_path", bean.data.image);
					setResult(2, result);
					finish();
				} else {
					// On failure the screen stays open and shows the server's msg, or a generic
					// message when the response can't be parsed.
					ToastUtils.showToast(getApplicationContext(), bean == null ? "头像上传失败" : bean.msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showToast(getApplicationContext(), "头像上传失败，请稍后重试！");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
