/*
 * Accident menu screen that routes each tile to a follow-up screen or to the phone dialer. The
 * guide and liability tiles open the same article screen with different article ids and titles.
 * The help tile opens the rescue request form, and the camera tile opens the accident photo list.
 * The claim tile dials the stored trouble phone number; when none is stored it fetches one from
 * InsuranceModel, and once the reply arrives OnMessageResponse calls clickLipei again to dial it.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.InsuranceModel;

import org.json.JSONException;
import org.json.JSONObject;

// 事故
public class A02_AccidActivity extends  BaseActivity implements View.OnClickListener, BusinessResponse {
	
	View layout_button_lipei;
	
	View button_home;
	
	View layout_button_guide;
	View layout_button_panding;
	View layout_button_sos;
	View layout_button_camera;
	
	View button_back;

	InsuranceModel insuranceModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.a02_accid);
		
        initControls();
	
        insuranceModel = new InsuranceModel(this);
        
        // Fetched at start without a listener; the listener is added later, only when a claim tap
        // finds no stored number.
        insuranceModel.getTroublePhone();
	}

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		layout_button_lipei = findViewById(R.id.layout_button_lipei);
		layout_button_lipei.setOnClickListener(this);
		
		layout_button_guide = findViewById(R.id.layout_button_guide);
		layout_button_guide.setOnClickListener(this);

		layout_button_panding = findViewById(R.id.layout_button_panding);
		layout_button_panding.setOnClickListener(this);
		
		layout_button_sos = findViewById(R.id.layout_button_sos);
		layout_button_sos.setOnClickListener(this);
		
		layout_button_camera = findViewById(R.id.layout_button_camera);
		layout_button_camera.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.button_back:
			finish();
			
			break;
			
		case R.id.button_home:
			// Home closes this screen the same way as back.
			finish();
			
			break;			
			
		case R.id.layout_button_lipei:
			clickLipei();
			
			break;			
		
			
		case R.id.layout_button_sos:
					
			Intent intent = new Intent(this, A02_AccidReqActivity.class);
			startActivity(intent);
			
			break;		
			
		case R.id.layout_button_guide:
			
			intent = new Intent(this, B11_ArticleActivity.class);
			// Article ids are passed as strings: 15 is shown under the guide title and 16 under
			// the liability title.
			intent.putExtra("article_id", "15");
			intent.putExtra("title", "事故指南");
			startActivity(intent);
			
			break;

		case R.id.layout_button_panding:
			
			intent = new Intent(this, B11_ArticleActivity.class);
			intent.putExtra("article_id", "16");
			intent.putExtra("title", "责任判定");
			startActivity(intent);
			
			break;	

		case R.id.layout_button_camera:
			
			intent = new Intent(this, A02_PhotoListActivity.class);
			startActivity(intent);
			
			break;	
		default:
			break;
		}
	}
	
	private void clickLipei()
	{
		// An empty stored number triggers a fetch instead of a dial. A dial happens only after a
		// later reply leaves a non-empty number, so a fetch that stores nothing ends silently.
		String strPhone = AppUtils.getTroublePhone(this);
		if ( strPhone.length() > 0 )
		{
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + strPhone));                 
            startActivity(intent);
		}
		else
		{  
			insuranceModel.addResponseListener(this);
        
			insuranceModel.getTroublePhone();
		}
	}

	@Override
    public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException
    {
		// Only the insurance phone response is handled; it retries the dial when a number was
		// fetched.
		if ( url.endsWith("/trouble/insurance_phone") )
		{
			if ( AppUtils.getTroublePhone(this).length() > 0 )
			{
				clickLipei();
			}
			
			insuranceModel.addResponseListener(this);
		}

   }
}
