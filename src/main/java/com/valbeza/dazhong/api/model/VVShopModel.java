/*
 * Fetches two shop URLs from the server, keeps them in vvshop_1 and vvshop_2, and saves them
 * through AppUtils so later launches can read them. The call shows a progress dialog only while no
 * first URL has been saved, so later calls refresh quietly.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.vvshopUrlResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VVShopModel extends BaseModel {
	public String vvshop_1;
	public String vvshop_2;
	
	public VVShopModel(Context context) {
		super(context);
		vvshop_1 = "";
		vvshop_2 = "";
	}
	
	public void vvShopUrl()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				VVShopModel.this.callback(url, jo, status);	
				try {
					vvshopUrlResponse model = new vvshopUrlResponse();
					model.fromJson(jo);
					if (jo!= null) {
						if (model.status.succeed == 1)
						{
							// Both values are overwritten only when status.succeed is 1; a failed
							// or null reply keeps the previous fields and saved values.
							vvshop_1 = model.vvshop_1;
							vvshop_2 = model.vvshop_2;
							
							AppUtils.setVVShop1(VVShopModel.this.mContext, vvshop_1);
							AppUtils.setVVShop2(VVShopModel.this.mContext, vvshop_2);
							
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		
		cb.url("/other/vvshop_url").type(JSONObject.class);

		// The check reads the saved value rather than the field, so a URL saved by an earlier run
		// also suppresses the dialog.
		if (!"".equals(AppUtils.getVVShop1(mContext)))
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
		
	}

}
