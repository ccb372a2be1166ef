/*
 * Profile screen that shows the avatar, nickname and phone from the cached "userinfo" JSON, opens
 * sub-screens from its rows, and changes the avatar or logs out. A new avatar comes from the
 * camera or the gallery through onActivityResult into modifyHead. modifyHead decodes and
 * compresses the image, shows it, encodes it as Base64 PNG and sends it with
 * AuthorizationPresenter.imgModify. A successful upload sets isModify; leaving by the title back
 * button or the back key then returns RESULT_OK. Logout calls the server, unbinds the push
 * account, clears the stored user and moves to the login screen.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.os.EnvironmentCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.UserInfoBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.pagehome.EditorRoomNameActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.Base64;
import com.solrelin.wywl.wygateway.utils.ImageCompressUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.PermissionUtil;
import com.solrelin.wywl.wygateway.utils.PhotoUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.PictureSelectDialog;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PersonActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter> implements AuthorizationContract.View {
	
	@BindView(R.id.tv_delete)
	TextView tvDelete;
	@BindView(R.id.tv_nickname)
	TextView tvNickname;
	@BindView(R.id.tv_phone)
	TextView tvPhone;
	@BindView(R.id.lt_head)
	LinearLayout ltHead;
	@BindView(R.id.lt_nickname)
	LinearLayout ltNickname;
	@BindView(R.id.lt_phone)
	LinearLayout ltPhone;
	@BindView(R.id.lt_resetpassword)
	LinearLayout ltResetpassword;
	@BindView(R.id.lt_authorizedlogin)
	LinearLayout ltAuthorizedlogin;

	@BindView(R.id.lt_logindevice)
	LinearLayout ltLogindevice;

	
	
	@BindView(R.id.iv_sinna)
	ImageView ivSina;
	@BindView(R.id.iv_weixin)
	ImageView ivWeixin; @BindView(R.id.iv_head)
	ImageView ivHead;
	

	/**
	 * Built on the first logout tap and reused on later taps.
	 */
	private SignDialog signDialog;
	
	/**
	 * Set by onSuccess after an upload; both exit paths read it to decide on RESULT_OK.
	 */
	private boolean isModify;
	private UserInfoBean userInfoBean;
	private PermissionUtil permissionUtil;
	
	private File fileCropUri;
    /**
     * Evaluated once, when the activity is constructed; openCamera uses it to choose between a
     * MediaStore Uri and a file Uri.
     */
    private boolean isAndroidQ = android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.Q;

	/**
	 * 相机请求码
	 */
	private static final int REQUEST_CODE_CAMERA = 110;
	/**
	 * 相册请求码
	 */
	private static final int REQUEST_CODE_CHOOSE = 111;
	/**
	 * 权限请求码
	 */
	private static final int CAMERA_REQUEST_CODE = 112;
	/**
	 * Request code for the gallery pick; PhotoUtils.openPic uses it, and onActivityResult matches
	 * on it.
	 */
	private static final int CODE_GALLERY_REQUEST = 114;
	/**
	 * 修改名字请求码
	 */
	private static final int REQUEST_CODE_NAME = 113;
	/**
	 * Absolute path of the camera file on devices below Q; openCamera sets it.
	 */
	private String mCameraImagePath;

	/**
	 * Sets fileCropUri and logs it, then opens the gallery. The chosen image returns through
	 * onActivityResult under CODE_GALLERY_REQUEST.
	 */
	private void autoObtainStoragePermission( ) {
		setPhotoUri();
		LogUtils.d("fileCropUri="+fileCropUri);
		PhotoUtils.openPic(this,CODE_GALLERY_REQUEST);

	}


	 /**
	  * Builds a file named by the current timestamp in the app's external Pictures folder and
	  * creates the folder if it is missing. It returns null when that storage is not mounted, and
	  * openCamera then starts no camera.
	  */
	 private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if(!storageDir.exists()){
			storageDir.mkdir();
		}
		File tempFile = new File(storageDir, timeStamp);
		if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
			return tempFile;
		}
		return null;
	}


	/**
	 * 在外部存储或内部存储的媒体库中创建一个图片Uri
	 *
	 * @return 返回获取到的Uri
	 */
	private Uri createImageUri() {
		// Inserts an empty MediaStore row and returns its content Uri for the camera to write
		// into. It uses external media when mounted and internal media otherwise.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		} else {
			return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
		}
	}


	//通知媒体扫描器将图片加入系统相册
	public static  void galleryAddPic(String imagePath, Context context) {
		// Broadcasts a media-scan request for the file Uri of imagePath, so the gallery indexes
		// that file.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(imagePath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}


	/**
	 * 生成本地图片名称
	 */
	private String getPhotoFileName() {
		// Name is the literal IMG, an underscore, the current timestamp and ".jpg"; the quotes
		// keep IMG out of pattern parsing.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}


	private String getTime(Date date, final String dateFormat, final Locale locale) {
		// Builds a new formatter on each call from the given pattern and locale.
		final SimpleDateFormat TARGETFORMAT = new SimpleDateFormat(dateFormat, locale);
		return TARGETFORMAT.format(date);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		// True only for MEDIA_MOUNTED; any other state, including read-only, counts as no card.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 注销
	 */
	private void logOut() {

		// The loading dialog stays up until one of the two callbacks hides it.
		showLoaddialog(UIUtils.getString(this, R.string.string_exiting));


		RetrofitManager.getInstance().logout().enqueue(new MyCallback<Object>(){

			@Override
			public void onComplete() {

			}

			@Override
			public void onSuccess(Object result) {
				hideLoading();
				UIUtils.showToast(UIUtils.getString(PersonActivity.this, R.string.string_exitcomplete));

				// The unbind is started and not awaited; its outcome is only logged, so logout
				// goes on either way.
				unBindAccount();

				// The stored user is cleared after the server confirms logout. On failure nothing
				// local changes and the user stays signed in.
				SPutils.clearUser();

				UIUtils.startActivity(LoginActivity.class);
				ActivityManageUtils.finishAll();


			}

			@Override
			public void onFailure(int code, String message) {
				hideLoading();
				UIUtils.showToast(message);
			}
		});

	}

	/**
	 * 阿里平台取消绑定操作
	 */
	private void unBindAccount() {
		// Removes this device's account binding with the push service; both callbacks only log.
		PushServiceFactory.getCloudPushService()
				.unbindAccount(new CommonCallback() {
					@Override
					public void onSuccess(String s) {
						LogUtils.d("unbind account success" + "\n");
					}

					@Override
					public void onFailed(String s, String s1) {
						LogUtils.d("bind account failed." + "errorCode: " + s +
								", errorMsg:" + s1 + "\n");
					}
				});
	}

	/**
	 * 修改头像
	 * @param uri 图片的 Uri
     */
	private void modifyHead(Uri uri) {


		Bitmap bitmap = null;
		InputStream in = null;
		// Decodes the picked image and scales it down with ImageCompressUtils; the stream is
		// closed in finally whether or not decoding worked.
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);

			bitmap = ImageCompressUtils.compressScale(bitmap);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// A missing file or an undecodable image leaves bitmap null, and nothing is shown or
		// uploaded.
		if (bitmap == null) {
			return;
		}


		// The new avatar is shown before the upload, so it appears even if the upload later fails.
		GlideImgManager.loadCircleImage(this,bitmap,ivHead,R.mipmap.icon_head_image);

		byte[] bytes = getBytesByBitmap(bitmap);



		// Logs the size in whole kilobytes by integer division; 150000 bytes logs as 146.
		LogUtils.d("图片大小="+bytes.length/1024);

		// The encoded image text travels in the imgUrl field, next to the user id from SPutils and
		// isModifyImg set to "true".
		String s = Base64.encode(bytes);

		Map<String,String> map = new HashMap<>();
		map.put("id", SPutils.get("userid"));
		map.put("imgUrl", s);
		map.put("isModifyImg", "true");

		myPresenter.imgModify(map);



	}


	public byte[] getBytesByBitmap(Bitmap bitmap){
		// The buffer starts at the bitmap's raw byte count. PNG is lossless, so the quality value
		// of 100 does not change the output.
		ByteArrayOutputStream stream = new ByteArrayOutputStream( bitmap.getByteCount() ) ;
		bitmap.compress( Bitmap.CompressFormat.PNG, 100, stream) ;
		byte[] byteArray = stream.toByteArray() ;
		return byteArray ;
	}


	/**
	 * 拍照
	 */
	private void takePhoto() {
		// A true return opens the camera at once; otherwise the camera is reached only through
		// onRequestPermissionsResult under CAMERA_REQUEST_CODE.
		if (permissionUtil.requestCameraPermission(CAMERA_REQUEST_CODE)) {
			openCamera();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pagemine_person;
	}
	
	@Override
	protected void initView() {


		titleBar.titleMiddle.setText(UIUtils.getString(this, R.string.string_personmessage));

		// Clicks on these rows are routed to onViewClick.
		ViewUtils.setOnClickListeners(this, ltHead,ltNickname,ltPhone,ltResetpassword, tvDelete,ltAuthorizedlogin,ltLogindevice);
		
		

		

        
        titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Returns RESULT_OK only after a successful upload, so the caller can tell whether
				// the avatar changed.
				if (isModify) {
					setResult(RESULT_OK);
				}
				
				finish();
			}
		});
	}

	
	@Override
	protected void initData() {
		
		
		// Fills the views only when cached user JSON exists; onResume later reads the bean parsed
		// here.
		String string_user_json = SPutils.get("userinfo");
		if (!TextUtils.isEmpty(string_user_json)) {
			userInfoBean = JsonUtils.parseJsonToBean(string_user_json, UserInfoBean.class);
			
			GlideImgManager.loadCircleImage(this,userInfoBean.getData().getImgurl(),ivHead,R.mipmap.icon_head_image);
			
			tvNickname.setText(userInfoBean.getData().getNickname());
			tvPhone.setText(userInfoBean.getData().getPhone());
		}
		
		
		// Built here because takePhoto calls it.
		permissionUtil = new PermissionUtil(this);
	}
	

	@Override
	public void showLoading() {

		showLoaddialog();
	}

	@Override
	public void hideLoading() {

		hideLoaddialog();
	}

	@Override
	public void onfailed(int code, String message) {

		UIUtils.showToast(message);
	}

	@Override
	public AuthorizationPresenter initPresenter() {
		return new AuthorizationPresenter(this);
	}

	@Override
	public void onSuccess(int code, Object result) {
		// Any success from the presenter is treated as an avatar success.
		isModify = true;
		UIUtils.showToast(UIUtils.getString(this,R.string.string_avatorsuccess));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled, with the same RESULT_OK rule as the title back
		// button; repeats of a held key go to super.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
			
			if (isModify) {
				setResult(RESULT_OK);
			}
			
			finish();
			
			return false;
		}
		return super.onKeyDown(keyCode,event);
	}

	@Override
	protected void onViewClick(View v) {
		super.onViewClick(v);	
		
		Class c = null;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lt_head://头像
			
			// Dims the window for the picture dialog; cancelling the dialog restores full alpha.
			backgroundAlpha(0.6f);
			final PictureSelectDialog pictureDialog = new PictureSelectDialog(this, R.style.MyDialogStyle);
			pictureDialog.setOnItemClickListener(new PictureSelectDialog.OnItemClickListener() {
				@Override
				public void onItemClick(int item) {
					switch (item) {
						// Item 1 takes a photo and item 2 picks from the gallery; any other item
						// does nothing.
						case 1:
							//相机
							takePhoto();
							break;
						case 2:
							//相册
							autoObtainStoragePermission();
							break;
					}

				}
			});
			
			pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					backgroundAlpha(1.0f);
				}
			});
			
			
			return;
		case R.id.lt_nickname://昵称

			intent = new Intent(PersonActivity.this, EditorRoomNameActivity.class);
			intent.putExtra("name", tvNickname.getText().toString());
			// The current nickname is passed in; the edited name comes back in onActivityResult
			// under REQUEST_CODE_NAME.
			intent.putExtra("key", 5);
            UIUtils.startActivityForResult(intent, REQUEST_CODE_NAME);
			return;
		case R.id.lt_phone://手机号
			intent = new Intent(PersonActivity.this, ResetPhoneActivity.class);
			intent.putExtra("phone", tvPhone.getText().toString());
			UIUtils.startActivity(intent);
			return;
		// The next three rows only set a target class and break out to the shared startActivity
		// call after the switch; every other case returns first.
		case R.id.lt_logindevice://登录设备管理

			c = DevicesLoginManageActivity.class;

			break;
		case R.id.lt_authorizedlogin://授权登录
			c = AuthLoginSetingActivity.class;
			break;
		case R.id.lt_resetpassword://修改密码
			c = ModifyPasswordActivity.class;
			break;
		case R.id.tv_delete://退出登录
			if (signDialog == null) {
				signDialog = new SignDialog.Builder(this).
						setTitleText(UIUtils.getString(this, R.string.string_alarm)).
						setContentText(UIUtils.getString(this, R.string.string_confirmexit)).
						setLeftOnClick(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								signDialog.dismiss();
							}
						}).setRightOnClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The dialog is dismissed before logOut, which shows its own loading
						// dialog.
						signDialog.dismiss();


						logOut();


					}
				}).create();
			}
			signDialog.show();
            
			return;

		default:
			return;
		}
		
		UIUtils.startActivity(c);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows each social icon only when that binding exists in the bean parsed in initData; the
		// cached JSON is not parsed again here.
		if (!TextUtils.isEmpty(SPutils.get("userinfo"))) {

        	UserInfoBean.DataBean.WeixinBean weixin = userInfoBean.getData().getWeixin();
        	UserInfoBean.DataBean.WeiboBean weibo = userInfoBean.getData().getWeibo();

        	if (weixin != null) {
        		ivWeixin.setVisibility(View.VISIBLE);
        	}else {
        		ivWeixin.setVisibility(View.GONE);
        		
        	}
        	
        	if (weibo != null) {
        		ivSina.setVisibility(View.VISIBLE);
        	}else {
        		ivSina.setVisibility(View.GONE);
        		
        	}


		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result other than RESULT_OK is ignored, including a cancelled camera or gallery.
		if (resultCode == RESULT_OK) {
			Uri uri = null;
			switch (requestCode) {
			case REQUEST_CODE_CAMERA://拍照
				// Reads the field that openCamera set and that onRestoreInstanceState restores if
				// the activity was recreated while the camera was open.
				uri = mCameraUri;
				break;
			case CODE_GALLERY_REQUEST:
				if (!hasSdcard()) {
						UIUtils.showToast("设备没有SD卡！");
						return;
					}
				// The gallery returns the picked image's Uri as the result data.
				uri = data.getData();
				break;

			case REQUEST_CODE_NAME://修改昵称
				String stringExtra = data.getStringExtra("name");
				LogUtils.d("nam================="+stringExtra);
				// Updates only the label; the cached user JSON is not changed here.
				tvNickname.setText(stringExtra);
				return;

			default:
				return;
			}
			
			// Reached only by the camera and gallery cases; every other case returns first.
			modifyHead(uri);
		}
	}
	
	
	/**
	 * 设置图片路径
	 */
	private void setPhotoUri() {

		// File named by getPhotoFileName in the root of external storage.
		fileCropUri = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

	}

	/**
	 * 开启相机拍照
	 */
	private void openCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Goes on only when some app can handle the capture intent; otherwise nothing happens.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			File photoFile = null;
			Uri mCameraUri = null;
			if(isAndroidQ){
				mCameraUri = createImageUri();
			}else{
				try {
					photoFile = createImageFile();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				if (photoFile != null) {
					mCameraImagePath = photoFile.getAbsolutePath();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// From Android N a file Uri cannot be handed to another app, so a
						// FileProvider content Uri with authority package name plus
						// ".fileprovider" is used.
						mCameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
					} else {
						mCameraUri = Uri.fromFile(photoFile);
					}
				}
			}
			// Copies the local Uri into the field that onActivityResult reads; a null Uri is
			// stored too, and then no camera starts.
			this.mCameraUri = mCameraUri;
			if (mCameraUri != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
				// Lets the camera app write the photo into this Uri.
				takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Only the camera request is handled. A grant at index 0 opens the camera; any denied
			// permission shows a toast.
			case CAMERA_REQUEST_CODE:
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						switch (i) {
							case 0:
								openCamera();
								break;
							default:
								break;
						}
					} else {
						Toast.makeText(this, "权限" + permissions[i] + "申请失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Camera output target, written by openCamera and kept across recreation by the two state
	 * methods below.
	 */
	private Uri mCameraUri;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved because the activity can be destroyed while the camera app is in front; without it
		// the photo's Uri would be lost.
		outState.putParcelable("mCameraUri", mCameraUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the camera Uri before onActivityResult reads it.
		mCameraUri = savedInstanceState.getParcelable("mCameraUri");
	}

}
