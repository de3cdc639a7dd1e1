/*
 * Wraps the /user car routes for the signed-in user. Each request carries SESSION.getInstance()
 * and is sent as one "json" form parameter. getMyCarinfo refills car_list in place and replaces
 * car_info with the reply's car or an empty MY_CAR. update1, update2 and delete record only the
 * reply's status in lastStaus and tell the listeners even on failure. They leave car_list
 * untouched, so getMyCarinfo must run again to show the change.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.CAR_ID;
import com.valbeza.dazhong.api.data.MY_CAR;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.mycarDeleteRequest;
import com.valbeza.dazhong.api.mycarDeleteResponse;
import com.valbeza.dazhong.api.mycarInfoRequest;
import com.valbeza.dazhong.api.mycarInfoResponse;
import com.valbeza.dazhong.api.mycarUpdate1Request;
import com.valbeza.dazhong.api.mycarUpdate1Response;
import com.valbeza.dazhong.api.mycarUpdate2Request;
import com.valbeza.dazhong.api.mycarUpdate2Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's cars: the list of them with one car's details, and adding, editing
 * (car data; inspection and insurance dates) and deleting a car.
 */
public class MyCarModel extends BaseModel {
	/**
	 * Refilled in place by getMyCarinfo, so adapters holding it see each refresh.
	 */
	public ArrayList<CAR_ID> car_list;
	/** The car asked for last; car_family is "" while there is none. */
	public MY_CAR car_info;
	/** The status of the last edit or delete reply. */
	public STATUS lastStaus = new STATUS();

	/**
	 * Sets up the same empty state the callback uses when a reply has no car.
	 */
	public MyCarModel(Context context) {
		super(context);
		car_list = new ArrayList<CAR_ID>();
		car_info = new MY_CAR();
		car_info.car_family = "";
	}

	/** The user's cars, with the details of car_id (0 for the first one). */
	public void getMyCarinfo(int car_id)
	{
		mycarInfoRequest request = new mycarInfoRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCarModel.this.callback(url, jo, status);
				try {
					mycarInfoResponse response = new mycarInfoResponse();
					response.fromJson(jo);
					// On failure, car_list and car_info keep their last values, and lastStaus is
					// not touched by this call.
					if (jo != null && response.status.succeed == 1)
					{
						car_list.clear();
						car_list.addAll(response.car_list);

						// A car without car_family counts as no car. After any successful reply,
						// car_family is therefore non-null: the car's own value or "".
						if (response.car_info != null && response.car_info.car_family != null)
							car_info = response.car_info;
						else {
							car_info = new MY_CAR();
							car_info.car_family = "";
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.session = SESSION.getInstance();
		request.car_id = car_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/my_carinfo").type(JSONObject.class).params(params);

		// Once cars are shown, reloading runs silently, with no dialog.
		if (car_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	/** Saves a car's data: car_id 0 adds a new car. */
	public void update1(mycarUpdate1Request request)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCarModel.this.callback(url, jo, status);
				try {
					mycarUpdate1Response response = new mycarUpdate1Response();
					response.fromJson(jo);
					// Failures are passed on too: the screens show their error_desc.
					if (jo != null)
					{
						// A null reply leaves lastStaus as the previous call set it, and no
						// listener is told.
						lastStaus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// The session is set here, over any the caller set. The caller fills the car's fields.
		request.session = SESSION.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/update_carinfo1").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/** Saves a car's inspection, insurance and maintenance dates. */
	public void update2(mycarUpdate2Request request)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCarModel.this.callback(url, jo, status);
				try {
					mycarUpdate2Response response = new mycarUpdate2Response();
					response.fromJson(jo);
					if (jo != null)
					{
						// Shares lastStaus with update1 and delete, so it reflects the last of
						// them to answer.
						lastStaus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.session = SESSION.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/update_carinfo2").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	public void delete(int car_id)
	{
		mycarDeleteRequest request = new mycarDeleteRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCarModel.this.callback(url, jo, status);
				try {
					mycarDeleteResponse response = new mycarDeleteResponse();
					response.fromJson(jo);
					// car_list still holds the deleted car until getMyCarinfo runs again.
					if (jo != null)
					{
						lastStaus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.session = SESSION.getInstance();
		// car_id goes out as given. Nothing here checks that it is in car_list.
		request.car_id = car_id;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/delete_carinfo").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
