/*
 * Maps a points history reply between JSON and a model. fromJson reads "status", then two arrays
 * inside "data": monthly statistics become POINT_MONTH items and individual entries become
 * POINT_HIST items. It also reads a top-level "paginated" object. toJson mirrors this layout. Both
 * lists are only appended to, so a model reused across pages gathers entries from every page it
 * parses.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.POINT_HIST;
import com.valbeza.dazhong.api.data.POINT_MONTH;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="pointInResponse")
public class pointInResponse extends Model{
@Column(name="status")
public STATUS status ;
public ArrayList<POINT_MONTH> month_stats=new ArrayList<POINT_MONTH>( );
public ArrayList<POINT_HIST> point_history=new ArrayList<POINT_HIST>( );
@Column(name="paginated")
public PAGINATED paginated ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	JSONArray localItemJSONArray=null;
	JSONObject localItemObject=null;
	JSONObject localTempObject=null;
	if(localJSON!=null){
		  localTempObject=localJSON.optJSONObject("status");
			 STATUS localStatus= new STATUS( );
			 localStatus.fromJson(localTempObject);
			 this.status=localStatus;
		  localTempObject=localJSON.optJSONObject("data");
		 // When "data" is missing, neither list changes and paginated is not set, even if the top
		 // level has a "paginated" object.
		 if(localTempObject!=null){
		  localItemJSONArray=localTempObject.optJSONArray("month_stats");
		if(localItemJSONArray!=null){
			 for(int i=0;i<localItemJSONArray.length();i++){
			   // A non-object element throws JSONException, and any earlier items stay in
			   // month_stats.
			   localItemObject=localItemJSONArray.getJSONObject(i);
			  POINT_MONTH localItem=new POINT_MONTH( );
			  localItem.fromJson(localItemObject);
			  month_stats.add(localItem);
			  }

		 }
		  localItemJSONArray=localTempObject.optJSONArray("point_history");
		if(localItemJSONArray!=null){
			 for(int i=0;i<localItemJSONArray.length();i++){
			   localItemObject=localItemJSONArray.getJSONObject(i);
			  POINT_HIST localItem=new POINT_HIST( );
			  localItem.fromJson(localItemObject);
			  point_history.add(localItem);
			  }

		 }
			 PAGINATED localPaginated= new PAGINATED( );
			 // This is the top-level "paginated" key, a sibling of "data" rather than a child of
			 // it.
			 localPaginated.fromJson(localJSON.optJSONObject("paginated"));
			 this.paginated=localPaginated;
		 }
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONArray localItemJSONArray=new JSONArray();
	JSONObject localItemObject=new JSONObject();
	if(status!=null){	 localItemObject.put("status", status.toJson()); }
	// "data" and both array keys are always written, even when the lists are empty.
	JSONObject localTempJSON=new JSONObject();
	for(int i=0;i<month_stats.size();i++){
		POINT_MONTH itemData=month_stats.get(i);
		JSONObject localItemJSONObject=itemData.toJson();
		localItemJSONArray.put(localItemJSONObject);
	}
	localTempJSON.put("month_stats", localItemJSONArray);
	// A fresh array keeps the history entries out of the array already stored under "month_stats".
	localItemJSONArray=new JSONArray();
	for(int i=0;i<point_history.size();i++){
		POINT_HIST itemData=point_history.get(i);
		JSONObject localItemJSONObject=itemData.toJson();
		localItemJSONArray.put(localItemJSONObject);
	}
	localTempJSON.put("point_history", localItemJSONArray);
	 localItemObject.put("data", localTempJSON);
	if(paginated!=null){	 localItemObject.put("paginated", paginated.toJson()); }
	return localItemObject;
	}
}
