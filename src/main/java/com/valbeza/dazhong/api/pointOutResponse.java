/*
 * Maps a spent-points reply between JSON and a model. Here "data" is itself an array of POINT_HIST
 * entries rather than an object wrapping named lists. "paginated" sits beside it at the top level.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.POINT_HIST;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="pointInResponse")
public class pointOutResponse extends Model{
@Column(name="status")
public STATUS status ;
public ArrayList<POINT_HIST> point_out_list=new ArrayList<POINT_HIST>( );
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
		  // optJSONArray returns null when "data" is missing or is not an array, and in that case
		  // point_out_list keeps its current contents.
		  localItemJSONArray=localJSON.optJSONArray("data");
		if(localItemJSONArray!=null){
			 for(int i=0;i<localItemJSONArray.length();i++){
			   // A non-object entry makes getJSONObject throw, and entries read before it stay in
			   // the list.
			   localItemObject=localItemJSONArray.getJSONObject(i);
			  POINT_HIST localItem=new POINT_HIST( );
			  localItem.fromJson(localItemObject);
			  point_out_list.add(localItem);
			  }

		 }
		  // paginated is parsed whether or not "data" held an array, and it is always replaced.
		  localTempObject=localJSON.optJSONObject("paginated");
			 PAGINATED localPaginated= new PAGINATED( );
			 localPaginated.fromJson(localTempObject);
			 this.paginated=localPaginated;
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONArray localItemJSONArray=new JSONArray();
	JSONObject localItemObject=new JSONObject();
	if(status!=null){	 localItemObject.put("status", status.toJson()); }
	// The array is written under "data" even when empty, for example {"data":[]} when status and
	// paginated are null.
	for(int i=0;i<point_out_list.size();i++){
		POINT_HIST itemData=point_out_list.get(i);
		JSONObject localItemJSONObject=itemData.toJson();
		localItemJSONArray.put(localItemJSONObject);
	}
	 localItemObject.put("data", localItemJSONArray);
	if(paginated!=null){	 localItemObject.put("paginated", paginated.toJson()); }
	return localItemObject;
	}
}
