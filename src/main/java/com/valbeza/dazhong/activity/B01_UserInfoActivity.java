/*
 * Shows and edits the signed-in user's profile (avatar, nickname, phone, sex, birthday) and sends
 * changes through UserInfoModel. On create it fills the form from the local USER row that matches
 * the stored uid, requests fresh info, and fills the form again when the /user/info reply arrives.
 * Any edit enables the right button, and that enabled state is the unsaved-changes flag read on
 * back or cancel. An avatar change goes from camera or gallery to a square crop, then to a cached
 * JPEG whose path is sent with the next save. finish() reports through the result intent whether a
 * save or a logout happened.
 */
package com.valbeza.dazhong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.MyDialog;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.USER;
import com.valbeza.dazhong.api.model.UserInfoModel;
import com.valbeza.dazhong.component.DateTimePickDialogUtil;
import com.valbeza.dazhong.view.MySimpleDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class B01_UserInfoActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	Context mContext = this;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Dialog mMenuDialog;				// menu view
	Dialog mSexDialog;				// sex selector dialog
	
	View layout_left;
	TextView text_left;
	Button button_right;
	Button button_logout;
	View layout_touxiang;
	ImageView img_touxiang;
	View layout_nickname;
	EditText edit_nickname;
	View layout_shouji;
	EditText edit_shouji;
	View layout_sex;
	TextView text_sex;
	View layout_birthday;
	TextView text_brithday;
	View layout_mima;
	private MyDialog mLogoutDialog;
	String birthday = "";
	String openTime = "";
	Bitmap bmBack;
	Bitmap bmResult;
	
	private MySimpleDialog mDialog;
    private USER user;
    private UserInfoModel userInfoModel;
   
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * isModified only copies the button state inside readyFinish. isSaved is what finish()
	 * returns, and it is set after a successful modify or a logout.
	 */
	private boolean isModified = false;
	private boolean isSaved = false;
	
	/**
	 * Sex chosen in the form. It starts as SEX_WOMEN, is replaced by the stored value in
	 * setUserInfo, and is sent by saveModified.
	 */
	int m_curSex = USER.SEX_WOMEN;
	String m_backUrl = "";
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b01_usercenter);

		// The userInfo prefs hold uid and sid. An empty uid hides the logout button and makes
		// setUserInfo fill nothing.
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		initControls();
		
		// The listener is added before the request so its reply reaches OnMessageResponse.
		// setUserInfo right after shows whatever is stored locally without waiting for that reply.
		userInfoModel = new UserInfoModel(this);
	    userInfoModel.addResponseListener(this);
	    userInfoModel.getUserInfo();
	    
	    setUserInfo();
	}
	
	/* 内容布局初始化 */
	private void initControls()
	{
		layout_left = findViewById(R.id.layout_left);
		layout_left.setOnClickListener(this);
		text_left = (TextView)findViewById(R.id.text_left);
		
		layout_touxiang = findViewById(R.id.layout_touxiang);
		layout_touxiang.setOnClickListener(this);
		layout_nickname = findViewById(R.id.layout_nickname);
		layout_nickname.setOnClickListener(this);
		layout_shouji = findViewById(R.id.layout_shouji);
		layout_shouji.setOnClickListener(this);
		layout_sex = findViewById(R.id.layout_sex);
		layout_sex.setOnClickListener(this);
		layout_birthday = findViewById(R.id.layout_birthday);
		layout_birthday.setOnClickListener(this);
		layout_mima = findViewById(R.id.layout_mima);
		layout_mima.setOnClickListener(this);
		
		text_brithday = (TextView)findViewById(R.id.text_brithday);

		button_right = (Button)findViewById(R.id.button_right);
		button_right.setOnClickListener(this);
		// Save stays disabled until stateModified is called, and its enabled state doubles as the
		// dirty flag.
		button_right.setEnabled(false);
		// Logout is shown only when the prefs hold a non-empty uid.
		button_logout = (Button)findViewById(R.id.button_logout);
		button_logout.setOnClickListener(this);
		
		img_touxiang = (ImageView)findViewById(R.id.img_touxiang);
		text_sex = (TextView)findViewById(R.id.text_sex);
	    edit_nickname = (EditText)findViewById(R.id.edit_nickname);
		edit_nickname.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence strName, int start, int before, int count)
			{
				String str = strName.toString();
				// setUserInfo's setText also fires this watcher. Comparing with the stored
				// nickname keeps the load itself from marking the form modified: loading "Tom"
				// while user.nickname is "Tom" changes nothing.
				if (str != null && !str.equals(user.nickname))
					stateModified();
			}});
		edit_shouji = (EditText)findViewById(R.id.edit_shouji);
		edit_shouji.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence strAddr, int start, int before, int count)
			{
				String str = strAddr.toString();
				if (str != null && !str.equals(user.mobile_phone))
					stateModified();
			}});
		// This also fires when the date picker writes into the label.
		text_brithday.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String str = text_brithday.getText().toString();
				// The shown date is converted back before comparing, so "2012年05月03日" becomes
				// "2012-05-03", the form held in user.birthday. An empty label never counts as a
				// change.
				if (str != null && !"".equals(str) && !replaceTime(str).equals(user.birthday))
					stateModified();
				
			}});
		
		// if user not login
		if(shared.getString("uid", "").equals(""))
			button_logout.setVisibility(View.GONE);
		else 
			button_logout.setVisibility(View.VISIBLE);
	}

	/* 处理按键事件 */
	@Override
	public void onClick(View v)
	{
		// Row clicks arrive here. The nickname and phone rows only move focus to their edit
		// fields, while the sex, birthday and avatar rows open pickers.
		switch(v.getId())
		{
			case R.id.layout_left:
				readyFinish();
				break;
			case R.id.button_right:
				saveModified();
				break;
			case R.id.button_logout:
				logout();
				break;
			case R.id.layout_touxiang:
				showSelectDialog();
				break;
			case R.id.layout_nickname:
		        edit_nickname.requestFocus();
				break;
			case R.id.layout_shouji:
				edit_shouji.requestFocus();
		        break;
			case R.id.layout_birthday:
				selectDate();
				break;
			case R.id.layout_sex:
				showSelectSex();
				break;
			case R.id.layout_mima:
	        {
	        	// The password row passes the nickname to the separate modify screen, and nothing
	        	// is read back from it.
	        	Intent intent = new Intent(this, B01_UserModifyActivity.class);
            	intent.putExtra("nickname", user.nickname);
            	startActivity(intent);
	        }
				break;

			default:
				break;
		}
	}
 
	// --> select date and time
	private void selectDate() {
		// The current label text seeds the picker. The picker writes the chosen date straight back
		// into text_brithday, which fires its watcher.
		openTime = text_brithday.getText().toString(); 
		DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(
				B01_UserInfoActivity.this, openTime,0);
		dateTimePicKDialog.dateTimePicKDialog(text_brithday);
	}

	// --> user logout
	private void logout() 
	{
		Resources resource = (Resources) getBaseContext().getResources();
		String exit = resource.getString(R.string.exit);
		String exiten = resource.getString(R.string.ensure_exit);
		mLogoutDialog = new MyDialog(this, exit, exiten);
		mLogoutDialog.show();
		mLogoutDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mLogoutDialog.dismiss();
				// Runs only on confirm. uid and sid are blanked and committed before SESSION reads
				// them back, so the session ends up holding the same empty strings.
				editor.putString("uid", "");
				editor.putString("sid", "");
				editor.commit();

				SESSION.getInstance().uid = shared.getString("uid", "");
				SESSION.getInstance().sid = shared.getString("sid", "");
				// Marks the result so the caller sees a change even though nothing was saved to
				// the server.
				isSaved = true;
				finish();
			}
		});
		mLogoutDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mLogoutDialog.dismiss();
			}
		});
	}

	void saveModified()
	{
		// Values are read from the widgets at save time. The birthday is converted back to dash
		// form, and m_fileName carries the cropped avatar path, or "" if none was picked.
		String nick = edit_nickname.getText().toString();
		String phone = edit_shouji.getText().toString();
		String birthday = replaceTime(text_brithday.getText().toString());
		userInfoModel.userModify(nick, m_curSex, birthday, phone, m_fileName);
	}
	
	void stateModified()
	{
		// Sets the left label to the cancel text to show there are unsaved edits; the modify reply
		// sets it back.
		text_left.setText("取消");
		button_right.setEnabled(true);
	}
	
	/* 结束界面 */
	@Override
	public void finish()
	{
		Intent intent = new Intent();
		// The extra named isModified carries isSaved, so it is true only after a successful modify
		// reply or a logout.
		intent.putExtra("isModified", isSaved);
		setResult(RESULT_OK, intent);
		super.finish();
	}
	
	/* 退出 */
	private void readyFinish()
	{
		// The button state is the only record of unsaved edits. When it is set, a confirm dialog
		// asks before discarding; otherwise the screen closes at once.
		isModified = button_right.isEnabled();
		if(isModified)
		{
			Resources resource = (Resources) getBaseContext().getResources();
			mDialog = new MySimpleDialog(this, "是否放弃对资料的修改", "放弃", "继续编辑");
			mDialog.show();
			mDialog.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					mDialog.dismiss();
					finish();
				}
			});
			mDialog.negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					mDialog.dismiss();
				}
			});
		}
		else
			finish();
	}
	
	
	/* 显示个人信息 */
	public void setUserInfo()
	{
		// Nothing is filled when uid is empty. Otherwise user is replaced before any setText, so
		// the watchers compare against the values just loaded.
		String uid = shared.getString("uid", "");
		if(!"".equals(uid))
		{
			user = userInfo(uid);
			// Image URLs of five characters or fewer are treated as absent, and the bundled icon
			// is shown instead.
			if(null != user.user_img && user.user_img.length() > 5)
			{
                imageLoader.displayImage(user.user_img, img_touxiang, DazhongApp.options);
			}
			else 
			{
                img_touxiang.setImageResource(R.drawable.test_icon);
			}
			edit_nickname.setText(user.nickname);
			m_curSex = user.sex;
			text_sex.setText(m_curSex == USER.SEX_MAN ? "男" : "女");
			edit_shouji.setText(user.mobile_phone);
			// A stored "2012-05-03" is shown as "2012年05月03日".
			text_brithday.setText(repeatTime(user.birthday));
		}
	}
	
	/*转换时间2012年05月03日==>2012-05-03*/
	String replaceTime(String open)
	{
		// Tracing "2012年05月03日": 年 and 月 become dashes and 日 is dropped, giving "2012-05-03". Null
		// or empty input gives "".
		if(null != open && !"".equals(open))
			return open.replace("年", "-").replace("月", "-").replace("日","");
		else
			return "";
	}
	
	/*转换时间2012-05-03==>2012年05月03日*/
	String repeatTime(String time)
	{
		String res = "";
		if(null != time && !"".equals(time))
		{
			// replaceFirst runs twice so only the first two dashes change: "2012-05-03" becomes
			// "2012年05-03", then "2012年05月03", and 日 is appended.
			res = time.replaceFirst("-", "年").replaceFirst("-", "月");
			res += "日";
			return res;
		}
		else
			return "";
	}

	/*查询user表*/
	public static USER userInfo(String uid)
	{
		// Looks up the locally stored USER row whose USER_id equals uid and returns a single row.
		return new Select()
			.from(USER.class)
			.where("USER_id = ?", uid)
			.executeSingle();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// The model's replies are told apart by URL suffix. After info the form is filled again;
		// after modify, info is requested again, the dirty state is cleared and isSaved records
		// the success.
		if(url.endsWith("/user/info"))
		{
			setUserInfo();
		}
		else if(url.endsWith("/user/modify"))
		{
			userInfoModel.getUserInfo();
			text_left.setText("返回");
			button_right.setEnabled(false);
			isSaved = true;
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//获取图片路径，显示图片
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so backing out of camera, gallery or crop leaves the form
		// unchanged. Request codes are 1 for crop, 2 for gallery pick and 4 for camera capture.
		if(resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// The crop result carries the bitmap itself in the data extra, because
				// setIntentParams asks for return-data at 320 by 320.
				case 1:
				{
					// 确保缓存目录存在
					Bitmap bitmap = (Bitmap)data.getExtras().get("data");
					if (file==null){
						file  = new File(getCacheDir() + "");
						if(!file.exists()){
							file.mkdirs();
						}
					}

					// The crop is written as a quality-100 JPEG under a fixed name in the cache
					// dir, so each crop overwrites the last one; saveModified sends this path.
					m_fileName = getCacheDir()+"/6sdss686-temp.jpg";
					FileOutputStream stream = null;
					try {
						stream = new FileOutputStream(m_fileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// If the file cannot be opened, the path is cleared and stream stays null.
						// The preview is then not updated, and the next save sends "".
						m_fileName = "";
					} finally {
						if (stream != null) {
							try {
								stream.flush();
								stream.close();
								// The preview and dirty state change only after the stream was
								// flushed and closed without error.
								if(m_fileName != null && m_fileName.length()>4) {
									img_touxiang.setImageBitmap(bitmap);
									stateModified();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				}
				case 2:
					// A gallery pick is not used directly. Its Uri goes to the crop screen, whose
					// result comes back as code 1.
					getCropImageIntent(data.getData());
					break;
				case 4:
					// The camera wrote its photo to photoUri (see openCamera), so that file is
					// cropped next.
					cropImageUriByTakePhoto();
					break;
			}	
		}
	}
	
	/**
	 * Path of the last saved crop; "" means there is no new avatar.
	 */
	private String m_fileName = "";
	private File file;
	/**
	 * Set by openCamera and read when the capture result arrives.
	 */
	private Uri photoUri;
	private static final int REQUEST_BACKIMG_PICK = 5;
	private void selectPhotoes()
	{
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		// The result arrives as request code 2.
		startActivityForResult(intentFromGallery, 2);
	}

	/*图片上传选择弹出框*/
	private void showSelectDialog()
    {
        // The menu is built once and then reused. Each option nulls the field after dismissing, so
        // the next tap builds it again.
        if (mMenuDialog == null) 
        {
        	View view = LayoutInflater.from(this).inflate(R.layout.b01_select_menus, null);
        	mMenuDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        	mMenuDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        	Window window = mMenuDialog.getWindow();
        	window.setWindowAnimations(R.style.main_menu_animstyle);
        	WindowManager.LayoutParams wl = window.getAttributes();
        	wl.x = 0;
        	// Setting y to the display height, with x at 0 and full width, places the sheet at the
        	// bottom of the screen.
        	wl.y = getWindowManager().getDefaultDisplay().getHeight();
        	wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        	wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        	mMenuDialog.onWindowAttributesChanged(wl);
        	// 设置点击外围解散
        	mMenuDialog.setCanceledOnTouchOutside(true);

            View layout_cancel = view.findViewById(R.id.layout_cancel);
            layout_cancel.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View view)
				{
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}});
			
			View layout_camera = view.findViewById(R.id.layout_camera);
			layout_camera.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View view)
				{
					mMenuDialog.dismiss();
					mMenuDialog = null;
					openCamera();
				}});

			View layout_local = view.findViewById(R.id.layout_local);
			layout_local.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View view)
				{
					mMenuDialog.dismiss();
					mMenuDialog = null;
                    selectPhotoes();
				}});
		}

		mMenuDialog.show();
	}

	public void getCropImageIntent(Uri uri){
		// Both crop paths use the platform crop action and report back as code 1.
		Intent intent =new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		setIntentParams(intent);
		startActivityForResult(intent, 1);
	}
	/**
	 * 从相机拍摄后执行裁剪
	 */
	private void cropImageUriByTakePhoto()
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		setIntentParams(intent);
		startActivityForResult(intent, 1);
	}

	private void setIntentParams(Intent intent){
		// Asks for a square 1:1 crop scaled to 320 by 320, returned inline in the result's data
		// extra rather than written to a file.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
	}

	/*性别选择弹出框*/
	private void showSelectSex()
    {
        // Built the same way as the avatar menu: a bottom sheet that is built again after each
        // choice.
        if (mSexDialog == null) 
        {
        	View view = LayoutInflater.from(this).inflate(R.layout.b01_select_sex, null);
        	mSexDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        	mSexDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        	Window window = mSexDialog.getWindow();
        	window.setWindowAnimations(R.style.main_menu_animstyle);
        	WindowManager.LayoutParams wl = window.getAttributes();
        	wl.x = 0;
        	wl.y = getWindowManager().getDefaultDisplay().getHeight();
        	wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        	wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        	mSexDialog.onWindowAttributesChanged(wl);
        	// 设置点击外围解散
        	mSexDialog.setCanceledOnTouchOutside(true);

            View layout_man = view.findViewById(R.id.layout_man);
            layout_man.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View view)
				{
					mSexDialog.dismiss();
					mSexDialog = null;
					setSex(USER.SEX_MAN);
				}});
			
			View layout_women = view.findViewById(R.id.layout_women);
			layout_women.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					mSexDialog.dismiss();
					mSexDialog = null;
					setSex(USER.SEX_WOMEN);
				}});
		}

		mSexDialog.show();
	}
	
	void setSex(int sex)
	{
		// Picking the current sex again does nothing, so it does not mark the form modified.
		if(m_curSex != sex)
		{
			m_curSex = sex;
			text_sex.setText(m_curSex == USER.SEX_MAN ? "男" : "女");
			stateModified();
		}
	}
	
	// 启动相机
	private void openCamera()
	{
		// 创建可以保存照片的文件
         File pictureFileDir = new File(Environment.getExternalStorageDirectory(), "/upload");
         // The upload directory and upload.jpeg on external storage are made first, so the camera
         // has a file Uri to write to. The same file is reused each time.
         if(!pictureFileDir.exists()) 
         {
             pictureFileDir.mkdirs();
         }
 
		 File picFile = new File(pictureFileDir, "upload.jpeg");
         if (!picFile.exists())
         {
             try 
             {
            	 picFile.createNewFile();
             } catch (IOException e)
             {
                 e.printStackTrace();
             }
         }
 
		 // 把照片保存的URI共享给照相机
		 photoUri = Uri.fromFile(picFile);
		 Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		 intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		 // The result arrives as code 4 and then goes on to cropping.
		 startActivityForResult(intentFromCapture, 4);
	}
	
	/* 处理返回事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			readyFinish();
			// Back goes through readyFinish so unsaved edits get a confirmation. Every other key
			// is passed on to the superclass.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/* 关闭Activity时，关闭所有键盘 */
	@Override
	protected void onPause()
	{
		// Focus and the keyboard are dropped before pausing.
		CloseKeyBoard();	
		super.onPause();
	}
	
	/* 关闭键盘 */
	public void CloseKeyBoard()
	{
		edit_nickname.clearFocus();
		edit_shouji.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both edit fields share one window, so the nickname field's token hides the keyboard for
		// either one.
		imm.hideSoftInputFromWindow(edit_nickname.getWindowToken(),0);
	}
}
