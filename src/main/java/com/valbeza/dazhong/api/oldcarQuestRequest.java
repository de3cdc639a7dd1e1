/*
 * Carries a request about one used car, holding contact details, car attributes, image paths and a
 * session, and converts it to and from a flat JSON object. fromJson copies each string key into
 * the field of the same name, appends the "img_paths" entries and builds a SESSION. toJson writes
 * the same keys back, with an array for img_paths and a nested object for session.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "oldcarQuestRequest")
public class oldcarQuestRequest extends Model {
	/**
	 * Not a table column, unlike the annotated fields below. fromJson appends to it, so calling
	 * fromJson twice on the same object repeats the entries.
	 */
	public ArrayList<String> img_paths = new ArrayList<String>();
	public final static String REQ_BUY = "1";
	public final static String REQ_SELL = "2";
	public final static String REQ_CHG = "3";

	@Column(name = "username")
	public String username;
	@Column(name = "phonenum")
	public String phonenum;
	@Column(name = "req_type")
	public String req_type;
	@Column(name = "oldcar_id")
	public String oldcar_id;
	@Column(name = "agency_id")
	public String agency_id;
	@Column(name = "oldcar_brand")
	public String oldcar_brand;
	@Column(name = "oldcar_carinfo")
	public String oldcar_carinfo;
	@Column(name = "gearbox")
	public String gearbox;
	@Column(name = "displace")
	public String displace;
	@Column(name = "distype")
	public String distype;
	@Column(name = "address")
	public String address;
	@Column(name = "mileage")
	public String mileage;
	@Column(name = "color")
	public String color;
	@Column(name = "times")
	public String times;
	@Column(name = "opentime")
	public String opentime;
	@Column(name = "price")
	public String price;
	@Column(name = "comment")
	public String comment;
	@Column(name = "others")
	public String others;
	@Column(name = "session")
	public SESSION session;

	public oldcarQuestRequest() {
		super();
	}

	/**
	 * A null argument leaves every field as it was. optString returns an empty string when a key
	 * is absent, so after a call on a non-null object none of these string fields is null. For
	 * example, a JSON without "price" gives price "".
	 */
	public void fromJson(JSONObject itemJSONObject) throws JSONException {
		if (itemJSONObject != null) {
			this.username = itemJSONObject.optString("username");
			this.phonenum = itemJSONObject.optString("phonenum");
			this.req_type = itemJSONObject.optString("req_type");
			this.oldcar_id = itemJSONObject.optString("oldcar_id");
			this.agency_id = itemJSONObject.optString("agency_id");
			this.oldcar_brand = itemJSONObject.optString("oldcar_brand");
			this.oldcar_carinfo = itemJSONObject.optString("oldcar_carinfo");
			this.gearbox = itemJSONObject.optString("gearbox");
			this.displace = itemJSONObject.optString("displace");
			this.distype = itemJSONObject.optString("distype");
			this.address = itemJSONObject.optString("address");
			this.mileage = itemJSONObject.optString("mileage");
			this.color = itemJSONObject.optString("color");
			this.times = itemJSONObject.optString("times");
			this.opentime = itemJSONObject.optString("opentime");
			this.price = itemJSONObject.optString("price");
			this.comment = itemJSONObject.optString("comment");
			this.others = itemJSONObject.optString("others");
			// An absent or non-array "img_paths" leaves the list as it was. If reading an element
			// with getString throws JSONException, the parse stops with the string fields already
			// set and session not yet rebuilt.
			JSONArray subItemArray = itemJSONObject.optJSONArray("img_paths");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					String subItem = subItemArray.getString(i);
					img_paths.add(subItem);
				}
			}
			// Built even when "session" is absent, since whatever optJSONObject returns, possibly
			// null, is handed to SESSION.fromJson. After a fromJson call with a non-null argument
			// that returns normally, session is therefore non-null.
			SESSION session = new SESSION();
			session.fromJson(itemJSONObject.optJSONObject("session"));
		    this.session = session;
		}
	}

	/**
	 * org.json's put removes a key whose value is null. String fields that are still null, because
	 * fromJson never filled them, are therefore left out of the output rather than written as
	 * null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("username", username);
		localItemObject.put("phonenum", phonenum);
		localItemObject.put("req_type", req_type);
		localItemObject.put("oldcar_id", oldcar_id);
		localItemObject.put("agency_id", agency_id);
		localItemObject.put("oldcar_brand", oldcar_brand);
		localItemObject.put("oldcar_carinfo", oldcar_carinfo);
		localItemObject.put("gearbox", gearbox);
		localItemObject.put("displace", displace);
		localItemObject.put("distype", distype);
		localItemObject.put("address", address);
		localItemObject.put("mileage", mileage);
		localItemObject.put("color", color);
		localItemObject.put("times", times);
		localItemObject.put("opentime", opentime);
		localItemObject.put("price", price);
		localItemObject.put("comment", comment);
		localItemObject.put("others", others);
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < this.img_paths.size(); ++i) {
			itemJSONArray.put(this.img_paths.get(i));
		}
		// Written every time, as [] when there are no paths.
		localItemObject.put("img_paths", itemJSONArray);
		if (session != null) {
			JSONObject sessionJSONObject = session.toJson();
			localItemObject.put("session", sessionJSONObject);
		}
		return localItemObject;
	}

}
