/*
 * Carries attribute choices grouped into six categories (kind, country, gearbox, framework, fuel,
 * color) plus a status, and converts them to and from a JSON envelope. fromJson reads status from
 * the top level and the six arrays from a nested "data" object, turning each array element into an
 * ATTRI. toJson rebuilds the same shape with the same key names, so its output can be read back by
 * fromJson. Only status carries a column annotation; the six lists are plain fields.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.ATTRI;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "attriListResponse")
public class attriListResponse extends Model{

	
	@Column (name = "status")
	public STATUS status;
	
	
	/**
	 * Each list starts empty and is only ever appended to. fromJson never clears them, so parsing
	 * a second response into the same object adds its entries after those of the first.
	 */
	public ArrayList<ATTRI> kind = new ArrayList<ATTRI>();	
	public ArrayList<ATTRI> country = new ArrayList<ATTRI>();
	public ArrayList<ATTRI> gearbox = new ArrayList<ATTRI>();
	public ArrayList<ATTRI> framework = new ArrayList<ATTRI>();
	public ArrayList<ATTRI> fuel = new ArrayList<ATTRI>();
	public ArrayList<ATTRI> color = new ArrayList<ATTRI>();
	
	/**
	 * Does nothing when given null. Each category array is optional: an absent or non-array key
	 * leaves that list unchanged. An element that is not a JSON object makes getJSONObject throw
	 * JSONException, leaving the lists filled up to that point.
	 */
	public void fromJson(JSONObject json) throws JSONException
	{
		if (json != null)
		{
			STATUS status = new STATUS();
			// optJSONObject yields null when "status" is absent or is not an object, and that null
			// is passed to STATUS.fromJson as it is.
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			
			JSONObject data = json.optJSONObject("data");
			//data开始	
			
			JSONArray kindJSONArray = data.optJSONArray("kind");
			// All six categories follow the same pattern: read the array, build one ATTRI per
			// element, and append it.
			if (kindJSONArray != null)
			{
				// List order follows array order. For example, a "kind" array of three objects
				// yields kind entries 0, 1 and 2 in that same order.
				for (int i = 0; i < kindJSONArray.length();i++)
				{
					JSONObject kindJSONObject = kindJSONArray.getJSONObject(i);
					ATTRI _kind = new ATTRI();
					_kind.fromJson(kindJSONObject);					
					kind.add(_kind);
				}
			}
			
			JSONArray countryJSONArray = data.optJSONArray("country");
			if (countryJSONArray != null)
			{
				for (int i = 0; i < countryJSONArray.length();i++)
				{
					JSONObject countryJSONObject = countryJSONArray.getJSONObject(i);
					ATTRI _country = new ATTRI();
					_country.fromJson(countryJSONObject);					
					country.add(_country);
				}
			}	
			
			JSONArray gearboxJSONArray = data.optJSONArray("gearbox");
			if (gearboxJSONArray != null)
			{
				for (int i = 0; i < gearboxJSONArray.length();i++)
				{
					JSONObject gearboxJSONObject = gearboxJSONArray.getJSONObject(i);
					ATTRI _gearbox = new ATTRI();
					_gearbox.fromJson(gearboxJSONObject);					
					gearbox.add(_gearbox);
				}
			}
			
			JSONArray frameworkJSONArray = data.optJSONArray("framework");
			if (frameworkJSONArray != null)
			{
				for (int i = 0; i

 < frameworkJSONArray.length();i++)
				{
					JSONObject frameworkJSONObject = frameworkJSONArray.getJSONObject(i);
					ATTRI  _framework = new ATTRI();
					_framework.fromJson(frameworkJSONObject);					
					framework.add(_framework);
				}
			}
			
			JSONArray fuelJSONArray = data.optJSONArray("fuel");
			if (fuelJSONArray != null)
			{
				for (int i = 0; i

 < fuelJSONArray.length();i++)
				{
					JSONObject fuelJSONObject = fuelJSONArray.getJSONObject(i);
					ATTRI _fuel = new ATTRI();
					_fuel.fromJson(fuelJSONObject);					
					fuel.add(_fuel);
				}
			}
			
			JSONArray colorJSONArray = data.optJSONArray("color");
			if (colorJSONArray != null)
			{
				for (int i = 0; i < colorJSONArray.length();i++)
				{
					JSONObject colorJSONObject = colorJSONArray.getJSONObject(i);
					ATTRI _color = new ATTRI();
					_color.fromJson(colorJSONObject);					
					color.add(_color);
				}
			}	
			
			
			//data结束
		}
	}

	
	/**
	 * Writes status when set, then kind, country, gearbox, framework, fuel and color as arrays
	 * under a nested "data" object. An empty list becomes [].
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		
		
		//data开始
		JSONObject data = new JSONObject();
		
		JSONArray kindList = new JSONArray();
		for(int i = 0;i < kind.size();i++)
		{
			// Each element's own toJson supplies the object stored at the same index in the output
			// array, so the order matches what fromJson read.
			ATTRI _kind = (ATTRI)kind.get(i);
			JSONObject kindData = _kind.toJson();
			kindList.put(kindData);
		}
		data.put("kind", kindList);
		
		JSONArray countryList = new JSONArray();
		for(int i = 0;i < country.size();i++)
		{
			ATTRI _country = (ATTRI)country.get(i);
			JSONObject _countryData = _country.toJson();
			countryList.put(_countryData);
		}
		data.put("country", countryList);
		
		JSONArray gearboxList = new JSONArray();
		for(int i = 0;i < gearbox.size();i++)
		{
			ATTRI _gearbox = (ATTRI)gearbox.get(i);
			JSONObject gearboxData = _gearbox.toJson();
			gearboxList.put(gearboxData);
		}
		data.put("gearbox", gearboxList);
		
		JSONArray frameworkList = new JSONArray();
		for(int i = 0;i < framework.size();i++)
		{
			ATTRI  _framework = (ATTRI )framework.get(i);
			JSONObject frameworkData = _framework.toJson();
			frameworkList.put(frameworkData);
		}
		data.put("framework", frameworkList);
		
		JSONArray fuelList = new JSONArray();
		for(int i = 0;i < fuel.size();i++)
		{
			ATTRI  _fuel = (ATTRI )fuel.get(i);
			JSONObject fuelData = _fuel.toJson();
			fuelList.put(fuelData);
		}
		data.put("fuel", fuelList);
		
		JSONArray colorList = new JSONArray();
		for(int i = 0;i < color.size();i++)
		{
			ATTRI _color = (ATTRI)color.get(i);
			JSONObject colorData = _color.toJson();
			colorList.put(colorData);
		}
		data.put("color", colorList);
		
		// data is attached only after all six arrays are filled. Its keys match the ones fromJson
		// looks for.
		localItemObject.put("data", data);		
		
		//data结束


		
		return localItemObject;
	}

	
}
