/*
 * Pages the signed-in user's coupons from /user/my_bonus into bonus_list, filtered by bonus_type
 * and payamount. getBonusList asks for page 1 and getBonusListMore for the page after the last one
 * loaded. The callback clears the list only for page 1, appends, and only then advances page.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.bonusListRequest;
import com.valbeza.dazhong.api.bonusListResponse;
import com.valbeza.dazhong.api.data.BONUS;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's coupons that no order holds, for a bonus_type (0 all, 1 常规保养, 2 内饰清洗)
 * and an amount to pay.
 */
public class BonusModel extends BaseModel {
	/**
	 * bonus_type and payamount are copied into each request when it is built, so set them before
	 * getBonusList; changing them later takes effect only with the next request.
	 */
	public int bonus_type = 0;
	public double payamount = 0;
	public ArrayList<BONUS> bonus_list = new ArrayList<BONUS>();

	int PAGE_COUNT = 10;
	/**
	 * The last page that loaded with succeed 1, not the last one asked for.
	 */
	int page = 1;

	public BonusModel(Context context) {
		super(context);
	}

	public void getBonusList()
	{
		getPage(1);
	}

	public void getBonusListMore()
	{
		// After pages 1 and 2 have loaded, page is 2 and this asks for 3; if that fails page stays
		// 2, so the next call asks for 3 again.
		getPage(page + 1);
	}

	void getPage(final int pageNo)
	{
		bonusListRequest request = new bonusListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BonusModel.this.callback(url, jo, status);
				try {
					bonusListResponse response = new bonusListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// Refilled in place: the adapter holds this list.
						if (pageNo == 1)
							bonus_list.clear();
						bonus_list.addAll(response.bonus_list);
						// page moves only on success, which keeps the next "more" request from
						// skipping a page that failed.
						page = pageNo;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = pageNo;
		pagination.count = PAGE_COUNT;

		request.pagination = pagination;
		request.session = SESSION.getInstance();
		request.bonus_type = bonus_type;
		request.payamount = payamount;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/my_bonus").type(JSONObject.class).params(params);

		// The dialog shows only while no coupons are listed.
		if (bonus_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
