/*
 * Fetches and holds the data behind a search screen: brand, family, attribute and car-info lists
 * come from the server, and price, capacity, unit and category choices are built locally. Each get
 * method builds a BeeCallback and sends it through aq. On a non-null reply whose status.succeed is
 * 1, the callback refills the matching public list and calls OnMessageResponse so listeners can
 * read it. Screens read the public lists and IDs directly, so these hold whatever the last handled
 * reply left. A blocking progress dialog appears only while the target list is still empty, except
 * for family info, which always shows one.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.attriListRequest;
import com.valbeza.dazhong.api.attriListResponse;
import com.valbeza.dazhong.api.brandlistResponse;
import com.valbeza.dazhong.api.data.ATTRI;
import com.valbeza.dazhong.api.data.BRAND;
import com.valbeza.dazhong.api.data.CARINFO;
import com.valbeza.dazhong.api.data.FAMILY;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.familyinfoRequest;
import com.valbeza.dazhong.api.familyinfoResponse;
import com.valbeza.dazhong.api.familylistRequest;
import com.valbeza.dazhong.api.familylistResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchModel extends BaseModel {
	public ArrayList<BRAND> brand_list;
	
	public String brandID;
	public ArrayList<FAMILY> family_list;
	
	public ArrayList<ATTRI> kind_list;
	public ArrayList<ATTRI> country_list;
	public ArrayList<ATTRI> gearbox_list;
	public ArrayList<ATTRI> framework_list;
	public ArrayList<ATTRI> fuel_list;
	public ArrayList<ATTRI> color_list;
	
	public ArrayList<ATTRI> capacity_list;
	public ArrayList<ATTRI> price_list;
	public ArrayList<ATTRI> unit_list;
	public ArrayList<ATTRI> cat_list;
	
	/**
	 * Row i of price_val belongs to price_name[i]; both arrays must keep the same length or
	 * setPriceList will index out of range.
	 */
	final String[] price_name = {"不限","3万及以下","3-5万","5-8万","8-10万","10-15万","15-20万","20-30万","30-50万","50-100万","100万以上"};
	final int[][] price_val = {
			{0,0},{0,3},{3,5},{5,8},{8,10},{10,15},{15,20},{20,30},{30,50},{50,100},{100,0},
	};
	final String[] cat_name = {"美食","火锅","四川","西餐","肯德基","快餐","海鲜","面馆",
			"休闲","电影院","KTV","酒吧","咖啡厅","网吧","景点","丽人"};
	final String[] unit_name = {"L","T"};
	final String[] cap_name = {"不限 ","1.0L及以下","1.1L-1.6L","1.7L-2.0L","2.1L-2.5L","2.6L-3.0L","3.1L-4.0L","4.0L以上"};
	/**
	 * Paired with cap_name by index like price_val; floats turn into strings with a decimal point,
	 * so {1.1f,1.6f} yields "1.1" and "1.6", and {0,0} yields "0.0".
	 */
	final float[][] cap_val = {
			{0,0},{0,1},{1.1f,1.6f},{1.7f,2f},{2.1f,2.5f},{2.6f,3f},{3.1f,4f},{4f,0},
	};
	
	public String familyID;
	/**
	 * Page size sent with family-info requests; only page 1 is ever requested here.
	 */
	int PAGE_COUNT = 50;
	
	public ArrayList<CARINFO> carinfo_list;
	
	/**
	 * Rebuilds price_list from scratch, so calling it again does not duplicate rows; row {5,8}
	 * becomes infoval_value "5" and infoval_value1 "8", with the label in infoval_detail.
	 */
	public void setPriceList()
	{
		price_list.clear();
		
		for (int i = 0; i < price_name.length; i++)
		{
			ATTRI p = new ATTRI();
			p.infoval_detail = price_name[i];
			p.infoval_value = price_val[i][0] + "";
			p.infoval_value1 = price_val[i][1] + "";
			price_list.add(p);
		}
		
	}
	
	/**
	 * Category entries carry only infoval_value, holding the name itself; no detail or second
	 * value is set.
	 */
	public void setCatList()
	{
		cat_list.clear();
		
		for (int i = 0; i < cat_name.length; i++)
		{
			ATTRI p = new ATTRI();
			p.infoval_value = cat_name[i];
			cat_list.add(p);
		}
		
	}
	
	/**
	 * Same pattern as setCatList, one entry per unit string.
	 */
	public void setUnitList()
	{
		unit_list.clear();
		
		for (int i = 0; i < unit_name.length; i++)
		{
			ATTRI p = new ATTRI();
			p.infoval_value = unit_name[i];
			unit_list.add(p);
		}
		
	}
	
	public void setCapacityList()
	{
		capacity_list.clear();
		
		for (int i = 0; i < cap_name.length; i++)
		{
			ATTRI p = new ATTRI();
			p.infoval_detail = cap_name[i];
			p.infoval_value = cap_val[i][0] + "";
			p.infoval_value1 = cap_val[i][1] + "";
			capacity_list.add(p);
		}
		
	}
	
	/**
	 * Every list must exist before the set*List calls below, because each of them begins by
	 * clearing its list.
	 */
	public SearchModel(Context context) {
		super(context);
		brand_list = new ArrayList<BRAND>();
		
		brandID = "";
		family_list = new ArrayList<FAMILY>();
		kind_list = new ArrayList<ATTRI>();
		country_list = new ArrayList<ATTRI>();
		gearbox_list = new ArrayList<ATTRI>();
		framework_list = new ArrayList<ATTRI>();
		fuel_list = new ArrayList<ATTRI>();
		color_list = new ArrayList<ATTRI>();
		capacity_list = new ArrayList<ATTRI>();
		price_list = new ArrayList<ATTRI>();
		unit_list = new ArrayList<ATTRI>();
		cat_list = new ArrayList<ATTRI>();
		
		familyID = "";
		carinfo_list = new ArrayList<CARINFO>();
		
		setCapacityList();
		setPriceList();
		setUnitList();
		setCatList();
	}
	
	// brand list
	
	public void getBrandList()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Base-model handling runs first, before any parsing, whatever the reply.
				SearchModel.this.callback(url, jo, status);
				try {
					brandlistResponse model = new brandlistResponse();
					model.fromJson(jo);
					// A null reply leaves the previous brands untouched; a non-null one clears
					// them even if the status then fails, in which case the list stays empty and
					// no message is sent.
					if (jo!= null) {
						brand_list.clear();
						
					if (model.status.succeed == 1)
					{ 
						if (model.brand_list.size() > 0)
							brand_list.addAll(model.brand_list);
						OnMessageResponse(url,jo,status);
					}	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}		
		};

	
		cb.url("/search/brand_list").type(JSONObject.class);
	
		// An already-filled list means a refresh, so it runs without the progress dialog; only the
		// first load shows the hold-on dialog.
		if (brand_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
		
	}
	
	// family list
	
	public void getFamilyList(final String brandID)
	{
		familylistRequest request = new familylistRequest();
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SearchModel.this.callback(url, jo, status);
				try {
		           familylistResponse model=new familylistResponse();
		           model.fromJson(jo);
		           if (jo != null) {
		        	   // The brand ID is recorded only once a non-null reply arrives, so brandID
		        	   // names the brand whose families family_list currently holds.
		        	   SearchModel.this.brandID = brandID;
		        	   family_list.clear();
		           
		    		if (model.status.succeed == 1) {
		    			if (model.family_list.size() > 0)
	    			family_list.addAll(model.family_list);
		    			OnMessageResponse(url,jo,status);
		    		}
		    	}
		 } catch (JSONException e) {
		e.printStackTrace();
			}
			}
		};

		request.carbrand_id = brandID;

		Map<String, String> params = new HashMap<String,String>();

		try {
		// The server takes the whole request as one JSON string under the "json" key.
		params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		e.printStackTrace();
		}

		cb.url("/car/family_list").type(JSONObject.class).params(params);
		
		// Same rule as getBrandList: the dialog shows only on the first, empty load.
		if (family_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
		
		
		
	}
	
	public void getGearboxList()
	{
		attriListRequest request = new attriListRequest();
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SearchModel.this.callback(url, jo, status);
				try {
					attriListResponse model = new attriListResponse();
					model.fromJson(jo);
					if (jo!= null) {         
					 
						// All six attribute lists are cleared together because one request returns
						// all of them.
						kind_list.clear();
						country_list.clear();
						gearbox_list.clear();
						framework_list.clear();
						fuel_list.clear();
						color_list.clear();
				
					if (model.status.succeed == 1)
					{  
						if (model.kind.size() > 0)
							kind_list.addAll(model.kind);
						if (model.country.size() > 0)
							country_list.addAll(model.country);
						if (model.gearbox.size() > 0)
							gearbox_list.addAll(model.gearbox);
						if (model.framework.size() > 0)
							framework_list.addAll(model.framework);
						if (model.fuel.size() > 0)
							fuel_list.addAll(model.fuel);
						if (model.color.size() > 0)
							color_list.addAll(model.color);
					
					OnMessageResponse(url,jo,status);
					}	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}		
		};
		
		// Comma-separated names; each matches a field of attriListResponse that the callback
		// copies from.
		request.attr_name = "kind,country,gearbox,framework,fuel,color";

		Map<String, String> params = new HashMap<String,String>();

		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		cb.url("/search/attribute_list").type(JSONObject.class).params(params);
		
		
		// Only kind_list is checked to decide whether attributes were loaded before, since one
		// reply fills all six lists.
		if (kind_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
		
	}
	
	public void getFamilyInfo(String family_id)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SearchModel.this.callback(url, jo, status);
				try {
					familyinfoResponse model = new familyinfoResponse();
					model.fromJson(jo);
					if (jo!= null) {
					
					if (model.status.succeed == 1)
					{ 
						// Unlike the other lists, car info is cleared only on success, so a failed
						// reply keeps the previous results.
						carinfo_list.clear();
						
						if (model.carinfo_list.size() > 0)
							carinfo_list.addAll(model.carinfo_list);
						
						OnMessageResponse(url,jo,status);
					}	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}		
		};
		familyinfoRequest request = new familyinfoRequest();
		
		// familyID is set when the request is sent, not when the reply arrives.
		familyID = family_id;
		
		PAGINATION pagination = new PAGINATION();
		pagination.page = 1;
		pagination.count = PAGE_COUNT;

		request.family_id = familyID;
		request.pagination = pagination;
		
		Map<String, String> params = new HashMap<String,String>();
		
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		cb.url("/car/family_info").type(JSONObject.class).params(params);
		
	
		// No emptiness check here: every family-info request shows the dialog.
		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
		
		
		
	}
}
