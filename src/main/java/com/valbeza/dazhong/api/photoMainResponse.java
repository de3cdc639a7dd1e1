/*
 * Converts a photo home reply between JSON and an ActiveAndroid model. fromJson reads a top-level
 * "status" object and a "data" object that holds three arrays: car info entries, plain color
 * strings and photo categories. toJson rebuilds that same nested shape from the fields. The three
 * lists start empty and fromJson only appends to them, so calling it twice on one instance places
 * the second reply's items after the first's.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.CARINFO;
import com.valbeza.dazhong.api.data.PHOTO_CAT;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="photoMainResponse")
public class photoMainResponse extends Model{
@Column(name="status")
public STATUS status ;
/**
 * Unlike status, the three lists carry no Column annotation; they are filled in the same order as
 * their JSON arrays.
 */
public ArrayList<CARINFO> carinfo_list=new ArrayList<CARINFO>( );
public ArrayList<String> color_list=new ArrayList<String>( );
public ArrayList<PHOTO_CAT> cat_list=new ArrayList<PHOTO_CAT>( );
public void fromJson(JSONObject localJSON) throws JSONException
{
	JSONArray localItemJSONArray=null;
	JSONObject localItemObject=null;
	JSONObject localTempObject=null;
	if(localJSON!=null){
		  // optJSONObject returns null when "status" is absent or is not an object. A STATUS is
		  // still created and given that value, so status is replaced on every call with non-null
		  // input.
		  localTempObject=localJSON.optJSONObject("status");
			 STATUS localStatus= new STATUS( );
			 localStatus.fromJson(localTempObject);
			 this.status=localStatus;
		  localTempObject=localJSON.optJSONObject("data");
		 // Without a "data" object, none of the three lists is touched.
		 if(localTempObject!=null){
		  localItemJSONArray=localTempObject.optJSONArray("carinfo_list");
		if(localItemJSONArray!=null){
			 for(int i=0;i<localItemJSONArray.length();i++){
			   // getJSONObject throws JSONException for an element that is not an object. Parsing
			   // then stops part way, and items added before it stay in the list.
			   localItemObject=localItemJSONArray.getJSONObject(i);
			  CARINFO localItem=new CARINFO( );
			  localItem.fromJson(localItemObject);
			  carinfo_list.add(localItem);
			  }

		 }
		  localItemJSONArray=localTempObject.optJSONArray("color_list");
		if(localItemJSONArray!=null){
			 for(int i=0;i<localItemJSONArray.length();i++){
			  color_list.add(localItemJSONArray.getString(i));
			 }

		 }
		  localItemJSONArray=localTempObject.optJSONArray("cat_list");
		if(localItemJSONArray!=null){
			 for(int i=0;i<localItemJSONArray.length();i++){
			   localItemObject=localItemJSONArray.getJSONObject(i);
			  PHOTO_CAT localItem=new PHOTO_CAT( );
			  localItem.fromJson(localItemObject);
			  cat_list.add(localItem);
			  }

		 }
		 }
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONArray localItemJSONArray=new JSONArray();
	JSONObject localItemObject=new JSONObject();

	if(status!=null){	 localItemObject.put("status", status.toJson()); }
	// The "data" wrapper and all three keys are always written, even for empty lists; a fresh
	// instance yields {"data":{"carinfo_list":[],"color_list":[],"cat_list":[]}} and no "status"
	// key.
	JSONObject localTempJSON=new JSONObject();
	for(int i=0;i<carinfo_list.size();i++){
		CARINFO itemData=carinfo_list.get(i);
		JSONObject localItemJSONObject=itemData.toJson();
		localItemJSONArray.put(localItemJSONObject);
	}
	localTempJSON.put("carinfo_list", localItemJSONArray);
	// A new array is required here because the previous one is already stored under
	// "carinfo_list"; reusing it would add colors to that array.
	localItemJSONArray=new JSONArray();
	for(int i=0;i<color_list.size();i++){
		localItemJSONArray.put(color_list.get(i));
	}
	localTempJSON.put("color_list", localItemJSONArray);
	localItemJSONArray=new JSONArray();
	for(int i=0;i<cat_list.size();i++){
		PHOTO_CAT itemData=cat_list.get(i);
		JSONObject localItemJSONObject=itemData.toJson();
		localItemJSONArray.put(localItemJSONObject);
	}
	localTempJSON.put("cat_list", localItemJSONArray);
	 localItemObject.put("data", localTempJSON);
	return localItemObject;
	}
}
