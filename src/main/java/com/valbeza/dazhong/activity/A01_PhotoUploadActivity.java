/*
 * Lets the user pick one image, shows a small preview of it and posts its file path together with
 * the typed address through BBsPhotoModel. Tapping the image opens a picker with request code 2,
 * and onActivityResult turns the returned content or file URI into a local path in m_fileName. It
 * also decodes a preview into bmTouxiang. The send button refuses to post until m_fileName is
 * non-empty. The model's reply arrives in OnMessageResponse, which either closes the screen with a
 * success result or shows the error.
 */
package com.valbeza.dazhong.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.BBsPhotoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_PhotoUploadActivity extends  BaseActivity implements View.OnClickListener, BusinessResponse {

	View button_back;
	View button_req;
	EditText edit_address;
	View button_home;
	
	ImageView img_selected;
	/**
	 * Preview bitmap of the current pick; it is recycled before each new decode so only one
	 * preview is held at a time.
	 */
	Bitmap bmTouxiang;
	
	/**
	 * Absolute path of the picked image; the empty default is what send() treats as nothing
	 * chosen.
	 */
	String m_fileName = "";
	
	BBsPhotoModel dataModel;
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.a01_photo_upload);
		
        initControls();
	
        dataModel = new BBsPhotoModel(this);
        // Registered here so the upload reply reaches OnMessageResponse, which filters by URL.
        dataModel.addResponseListener(this);
	}

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		
		button_home = findViewById(R.id.button_home);
		
		button_req = findViewById(R.id.button_req);
		edit_address = (EditText)findViewById(R.id.edit_address);
		
        img_selected = (ImageView)findViewById(R.id.img_selected);
        img_selected.setOnClickListener(this);
        
        button_back.setOnClickListener(this);
        button_home.setOnClickListener(this);
        button_req.setOnClickListener(this);
	}
	
	public void CloseKeyBoard()
	{
	     edit_address.clearFocus();
	     
		 InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // Hides the soft keyboard tied to the address field's window; called from onPause so it
		 // does not stay open after the screen is left.
		 imm.hideSoftInputFromWindow(edit_address.getWindowToken(), 0);
	}
	
	@Override
	protected void onPause()
	{
		CloseKeyBoard();
		
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.button_back:
			finish();
			
			break;	
			
		case R.id.button_home:
			gotoHome();
			
			break;		
			
		case R.id.img_selected:
			
			selectPhotoes();
			
			break;	
			
		case R.id.button_req:
			send();
			
			break;	
		default:
			break;
		}
	}
	 
	private void selectPhotoes()
	{
		Intent intentFromGallery = new Intent(); 
		intentFromGallery.setType("image/*"); 
		                    
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);    
		// Request code 2 is the only one onActivityResult accepts, so a change here must be
		// matched there.
		startActivityForResult(intentFromGallery, 2); 
	}
	
	private void send()
	{
		String address = edit_address.getText().toString();
		if ( address == null )
			address = "";
		
		// Only the path is checked; an empty address is still sent as an empty string.
		if ( m_fileName.length() < 1 )
		{
			errorMsg("请选择照片");
		}
		else
		{
			dataModel.photoUpload(address,m_fileName);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled picks, other request codes and results without data leave the previous
		// selection and preview untouched.
		if ( resultCode != RESULT_OK )
			return;
			
		if ( requestCode !=  2 )
			return;
				
		if ( data == null )
			return;
						      
		Uri uri = data.getData();		
		if(uri != null) 		
		{										
			// A content URI is resolved to a file path by querying its MediaStore DATA column, and
			// the first row's value becomes the selection.
			if ( "content".equalsIgnoreCase(uri.getScheme()) )					
			{									
				        String[] proj = {MediaStore.Images.Media.DATA};					
				        Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);					
				        if ( actualimagecursor != null )					
				        {								
				        	int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);		
				        						
					        // A missing DATA column or an empty cursor ends here without changing
					        // the selection.
					        if ( actual_image_column_index < 0 || actualimagecursor.moveToFirst() == false )
					        	return;
					        String tmpPath = actualimagecursor.getString(actual_image_column_index);
					        if ( tmpPath == null )
					        	return;
					        m_fileName = tmpPath;			
					        					
					        if ( bmTouxiang != null && bmTouxiang.isRecycled() == false )		
					        {		
					        	bmTouxiang.recycle();	
					    		System.gc();
					    		
					    		bmTouxiang = null;
					        }		
					        					
					        BitmapFactory.Options options = new BitmapFactory.Options();
					        // Subsampling keeps the preview small: the decoder may round 10 down
					        // to a power of two, so a 4000x3000 photo decodes to about 500x375
					        // pixels.
					        options.inSampleSize = 10;
					        bmTouxiang = BitmapFactory.decodeFile(m_fileName,options);
		
					        img_selected.setImageBitmap(bmTouxiang);	
					        					
					        try
					        {
					        	// The cursor is closed only below SDK level 14, and any failure,
					        	// including parsing the version string, is swallowed so it cannot
					        	// abort the pick.
					        	if ( 14 > Integer.parseInt(Build.VERSION.SDK) )	
					        		actualimagecursor.close();	
					        }
					        catch(Exception e)
					        {
					        }
			        }
			}					
			else if ( "file".equalsIgnoreCase(uri.getScheme()) )
			{							
					String tmpName = uri.getPath();			
							
					// File URIs are accepted only when the path ends in jpg, JPG, png or PNG; for
					// example photo.jpeg or photo.Png returns without changing the selection.
					if ( tmpName.endsWith("jpg") == false && tmpName.endsWith("JPG") == false
							&& tmpName.endsWith("png") == false && tmpName.endsWith("PNG") == false ) 			
					        return;			
							
					m_fileName = uri.getPath();			
					        			
					if ( bmTouxiang != null && bmTouxiang.isRecycled() == false )		
					{							
							          bmTouxiang.recycle();	
							          System.gc();
							          
				    		bmTouxiang = null;
					}							
					        								        
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 10;
					bmTouxiang = BitmapFactory.decodeFile(m_fileName,options);
			
					img_selected.setImageBitmap(bmTouxiang);	
										
			}															
		}	
	}


	@Override
    public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException
    {
		// On success it shows a confirmation, hands RESULT_OK with a success extra back to the
		// caller and closes. On failure it shows the server's error_desc and keeps the screen open
		// so the user can retry.
		if ( url.endsWith("/club/bbs_write") )
		{
    		if ( dataModel.lastStatus.succeed == 1) 
            {         
	    		errorMsg("发布成功！");
	    		
				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(RESULT_OK, intent);
				
				finish();
    		}
            else
            {        		
            	errorMsg(dataModel.lastStatus.error_desc);
            }
		}
   }
}
