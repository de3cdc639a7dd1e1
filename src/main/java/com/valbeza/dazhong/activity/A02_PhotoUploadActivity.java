/*
 * Lets the user pick one image, shows a small preview and uploads the file through
 * AccPhotoModel.photoUpload. Tapping the image opens a picker with request code 2, and
 * onActivityResult resolves the returned content or file URI into a local path in m_fileName. It
 * also decodes a preview into bmTouxiang. The send button refuses to upload until a path is set,
 * and the /trouble/photo_upload reply either finishes with a success result for
 * A02_PhotoListActivity or shows the error. The address field is only touched for keyboard
 * handling; its text is not sent.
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
import com.valbeza.dazhong.api.model.AccPhotoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A02_PhotoUploadActivity extends  BaseActivity implements View.OnClickListener, BusinessResponse {

	View button_back;
	View button_req;
	EditText edit_address;
	View button_home;
	
	ImageView img_selected;
	/**
	 * Current preview; recycled before each new decode so only one is held at a time.
	 */
	Bitmap bmTouxiang;
	
	/**
	 * Path of the picked image; empty means nothing is chosen yet and blocks send().
	 */
	String m_fileName = "";
	
	AccPhotoModel dataModel;
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.a02_photo_upload);
		
        initControls();
	
        dataModel = new AccPhotoModel(this);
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
		 // Called from onPause so the soft keyboard does not outlive the screen.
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
		// Request code 2 must match the check in onActivityResult.
		startActivityForResult(intentFromGallery, 2); 
	}
	
	private void send()
	{
		if ( m_fileName.length() < 1 )
		{
			errorMsg("请选择照片");
		}
		else
		{
			dataModel.photoUpload(m_fileName);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled picks, other request codes and empty results keep the earlier selection.
		if ( resultCode != RESULT_OK )
			return;
			
		if ( requestCode !=  2 )
			return;
				
		if ( data == null )
			return;
						      
		Uri uri = data.getData();		
		if(uri != null) 		
		{										
			if ( "content".equalsIgnoreCase(uri.getScheme()) )					
			{									
				        String[] proj = {MediaStore.Images.Media.DATA};					
				        // A content URI is mapped to a file path through its MediaStore DATA
				        // column, taken from the first row.
				        Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);					
				        if ( actualimagecursor != null )					
				        {								
				        	int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);		
				        						
					        // No DATA column or no rows leaves the selection as it was.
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
					        // The decoder may round 10 down to 8, a power of two, so a 3264x2448
					        // photo previews at about 408x306.
					        options.inSampleSize = 10;
					        bmTouxiang = BitmapFactory.decodeFile(m_fileName,options);
		
					        img_selected.setImageBitmap(bmTouxiang);	
					        					
					        try
					        {
					        	// The cursor is closed here only below SDK level 14; a failure in
					        	// parsing or closing is swallowed so the preview still stands.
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
							
					// Only paths ending in jpg, JPG, png or PNG are taken; photo.jpeg or photo.Png
					// returns with the old selection kept.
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
		if ( url.endsWith("/trouble/photo_upload") )
		{
    		if ( dataModel.lastStatus.succeed == 1) 
            {         
	    		errorMsg("发布成功！");
	    		
				Intent intent = new Intent();
				intent.putExtra("success", true);
				// A02_PhotoListActivity reloads its list when it receives this intent under
				// request code 1.
				setResult(RESULT_OK, intent);
				
				finish();
    		}
            else
            {        		
            	// On failure the screen stays open with the server's error_desc shown, so the user
            	// can retry.
            	errorMsg(dataModel.lastStatus.error_desc);
            }
		}
   }
}
