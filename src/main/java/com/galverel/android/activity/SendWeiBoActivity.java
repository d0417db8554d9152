/*
 * Lets a logged-in user write a post of up to 140 characters, mark it original or forwarded, and
 * attach up to four images before sending it through CommonApi. Tapping an image slot records its
 * view id in tag and opens a dialog to pick from the gallery (request 1005) or take a photo
 * (request 1006). onActivityResult turns the result into a file path, and sendImage uploads it
 * with AliYunOssUtil. uploadFileStatus then writes the resulting URL into the slot named by tag,
 * and success closes the screen once the server reports status 1.
 */
package com.galverel.android.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galverel.android.framework.bean.responsebean.CreateWeiBoRes;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.AliYunOssUtil;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.DateUtils;
import com.galverel.android.framework.utils.DialogUtils;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.UploadFileListener;
import com.galverel.android.framework.widget.HintEditText;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.widget.ModifyAvatarDialog;

import java.io.File;
import java.util.Date;

/**
 * 发微博
 * 
 */
public class SendWeiBoActivity extends BaseActivity implements UICallBack,
		UploadFileListener {

	/**
	 * Created in init with this activity as its callback, so replies to createweibo arrive in
	 * success or fail.
	 */
	private CommonApi commonApi;

	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.etContent)
	HintEditText etContent;

	@Bind(R.id.tvTip)
	TextView tvTip;

	@Bind(R.id.ivAddPic1)
	ImageView ivAddPic1;

	@Bind(R.id.ivAddPic2)
	ImageView ivAddPic2;

	@Bind(R.id.ivAddPic3)
	ImageView ivAddPic3;

	@Bind(R.id.ivAddPic4)
	ImageView ivAddPic4;
	
	@Bind(R.id.radioGroup1)
	RadioGroup radioGroup1;

	/**
	 * Remote URLs for the four image slots; each stays null until an upload for its slot succeeds.
	 */
	private String img1, img2, img3, img4;
	private Dialog mDialog;
	/**
	 * Object name of the most recent upload, set in sendImage and read back in uploadFileStatus to
	 * build the image URL.
	 */
	private String sendImageName = "";
	/**
	 * View id of the image slot tapped last; uploadFileStatus uses it to decide which slot
	 * receives the uploaded URL.
	 */
	private int tag = 0;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_send_weibo;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.text, menu);
		MenuItem menuItem = menu.findItem(R.id.ab_title);
		menuItem.setTitle("发送");
		MenuItemCompat.setShowAsAction(menuItem,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ab_title:
			// weiboType stays -1 until a radio button is checked, so sending is refused before a
			// type is chosen.
			if(weiboType == -1){
				showToast("请选择您要发表的微博类型！");
				return super.onOptionsItemSelected(item);
			}
			//微博内容
			String content = etContent.getText().toString();
			
			// The prefix is added before the length check, so it counts toward the 20-character
			// minimum. For example, 17 typed characters plus the 3-character prefix make 20 and
			// pass.
			if(weiboType == 1){
				//类型 1：转发
				content = "【转】"+content;
			}
			
			if (content.length() < 20) {
				showToast("您要发表的微博内容不能小于20个字符！");
				return super.onOptionsItemSelected(item);
			}

			if (TextUtils.isEmpty(img1)) {
				img1 = "";
			}

			if (TextUtils.isEmpty(img2)) {
				img2 = "";
			}

			if (TextUtils.isEmpty(img3)) {
				img3 = "";
			}

			if (TextUtils.isEmpty(img4)) {
				img4 = "";
			}
			// The reply comes back through success() or fail(). success() acts only on
			// MISSION_CREATE_WEIBO.
			commonApi.createweibo(content, img1, img2, img3, img4);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void init() {
		addActionBar(toolbar, "发微博");
		commonApi = new CommonApi(mContext);
		commonApi.setCallback(this);

		// The tip shows how many characters remain; after 25 are typed it reads 115.
		etContent.setMaxNum(140);
		etContent.setOnTextEditListener(new HintEditText.onTextEditListener() {
			
			@Override
			public void textChanged(int cur_num) {
				tvTip.setText("您还可以输入"+(140-cur_num)+"个字符");
			}
		});
		
		//0：原创 1：转发
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than radioGroupButton0 counts as forwarded, including the -1 a
				// RadioGroup reports when its check is cleared.
				if(checkedId == R.id.radioGroupButton0){
					weiboType = 0;
				}else{
					weiboType = 1;
				}
			}
		});
	}

	/**
	 * Name of the photo file handed to the camera, read again when the camera returns. Being
	 * static, it is shared by every instance of this activity in the process.
	 */
	private static String localTempImageFileName = "";

	@OnClick({ R.id.ivAddPic1, R.id.ivAddPic2, R.id.ivAddPic3, R.id.ivAddPic4 })
	public void onClick(View v) {
		tag = v.getId();
		uploadImage();
	}

	private int weiboType = -1; 

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 选择或拍摄要插入的图片
	 */
	private void uploadImage() {
		ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(this) {

			@Override
			public void doGoToImg() {
				dismiss();
				// Gallery picks come back to onActivityResult with request code 1005 and the image
				// URI in the result data.
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, 1005);
			}

			@Override
			public void doGoToPhone() {
				dismiss();
				// Without mounted external storage the camera is not started, and the tap has no
				// effect.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// 只要传递图片名给相机
						localTempImageFileName = "";
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = ConstantUtil.FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
						// With EXTRA_OUTPUT the camera writes the image to this file. That is why
						// the 1006 branch rebuilds the path from localTempImageFileName instead of
						// reading the result data.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, 1006);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				}
			}
		};
		modifyAvatarDialog.setTitle("插入图片");
		modifyAvatarDialog.show();
	}

	private void sendImage(String path) {
		// The uploaded name is DateUtils.getCurrentTimes(), the letter u and the logged-in user id
		// with a .JPG ending, so a login bean must be present.
		sendImageName = DateUtils.getCurrentTimes()
				+ "u"
				+ mBaseApplication.getLoginBean()
						.getUserid() + ".JPG";

		MyLog.d(TAG, "jpgName--->" + sendImageName);

		AliYunOssUtil uploadFileUtil = AliYunOssUtil.getInstance(this);
		uploadFileUtil.init("geili", AliYunOssUtil.FileType.image,
				sendImageName, path);
		uploadFileUtil.setUploadFileListener(this);
		uploadFileUtil.uploadFile();

		// The loading dialog is shown after the upload starts and is cancelled in uploadFileStatus
		// whatever the outcome.
		mDialog = DialogUtils.createLoadingDialog(this);
		mDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MyLog.d(TAG, "onActivityResult ");
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1005:
				if (null != data) {
					Uri uri = data.getData();
					// A URI without an authority is read as a plain file path; other URIs are
					// resolved through the content resolver's DATA column.
					if (TextUtils.isEmpty(uri.getAuthority())) {
						MyLog.i(TAG, "path=" + uri.getPath());
						sendImage(uri.getPath());
						return;
					}
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (cursor == null) {
						showToast("图片没找到");
						return;
					}
					// An empty cursor or one without the DATA column has no path either.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						showToast("图片没找到");
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					MyLog.i(TAG, "path=" + path);
					sendImage(path);
				}
				break;
			case 1006:
				File f = new File(ConstantUtil.FILE_PIC_SCREENSHOT,
						localTempImageFileName);
				MyLog.i(TAG, "path=" + f.getAbsolutePath());
				sendImage(f.getAbsolutePath());
				break;
			}
		}
	}

	@Override
	public void success(short MISSION, Object baseRes) {
		if (MISSION == CommonApi.MISSION_CREATE_WEIBO) {//发微博
			// 创建微博请求
			CreateWeiBoRes res = (CreateWeiBoRes) baseRes;
			String error = res.getError();
			// An empty error means the server answered normally. Its message is shown, but the
			// screen closes with RESULT_OK only for status 1 and otherwise stays open.
			if (TextUtils.isEmpty(error)) {
				int status = res.getStatus();
				showToast(res.getMsg());
				if (status == 1) {
					setResult(RESULT_OK);
					finish();
				}
			} else {
				showToast(error);
			}
		}
	}

	@Override
	public void fail(short MISSION, String error) {
		showToast(error);
	}

	@Override
	public void uploadFileStatus(AliYunOssUtil.FileType fileType, int status) {

		if (mDialog != null)
			mDialog.cancel();

		if (1 == status) {
			MyLog.d(TAG, "上传文件成功!, 开始发送消息！");
			// The stored URL is BIG_AVATAR_URL_ONLINE formatted with the uploaded name. The
			// preview request appends a suffix to it, while the URL sent with the post has none.
			String addImageUrl = String.format(ConstantUtil.BIG_AVATAR_URL_ONLINE, sendImageName);
			if (fileType == AliYunOssUtil.FileType.image) {
				// tag holds the view id of the slot tapped last, so the URL fills that slot. An id
				// outside the four slots leaves every slot unchanged.
				switch (tag) {
				case R.id.ivAddPic1:
					img1 = addImageUrl;
					LoadingImgUtil.loadimgAnimate(addImageUrl+"@!online", ivAddPic1);
					break;

				case R.id.ivAddPic2:
					img2 = addImageUrl;
					LoadingImgUtil.loadimgAnimate(addImageUrl+"@!online", ivAddPic2);
					break;

				case R.id.ivAddPic3:
					img3 = addImageUrl;
					LoadingImgUtil.loadimgAnimate(addImageUrl+"@!online", ivAddPic3);
					break;

				case R.id.ivAddPic4:
					img4 = addImageUrl;
					LoadingImgUtil.loadimgAnimate(addImageUrl+"@!online", ivAddPic4);
					break;

				default:
					break;
				}
			} else if (fileType == AliYunOssUtil.FileType.audio) {//音频文件

			}
		} else {
			MyLog.d(TAG, "上传文件失败!");
			showToast("发送失败，请重试！");
		}
	}
}
