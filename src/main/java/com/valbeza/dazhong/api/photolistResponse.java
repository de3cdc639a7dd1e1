/*
 * Maps a paged photo list reply between JSON and a model. fromJson reads "status", then the
 * "photo_list" array inside "data", turning each element into a PHOTO. toJson writes the same
 * layout back out. photo_list is only appended to, never cleared.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.PHOTO;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="photolistResponse")
public class photolistResponse extends Model{
@Column(name="status")
public STATUS status ;
public ArrayList<PHOTO> photo_list=new ArrayList<PHOTO>( );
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
		 // Both photo_list and paginated are filled only when a "data" object is present.
		 if(localTempObject!=null){
		  localItemJSONArray=localTempObject.optJSONArray("photo_list");
		if(localItemJSONArray!=null){
			 for(int i=0;i<localItemJSONArray.length();i++){
			   // A non-object element makes getJSONObject throw, leaving the photos read before it
			   // in the list.
			   localItemObject=localItemJSONArray.getJSONObject(i);
			  PHOTO localItem=new PHOTO( );
			  localItem.fromJson(localItemObject);
			  photo_list.add(localItem);
			  }

		 }
			 PAGINATED localPaginated= new PAGINATED( );
			 // "paginated" is read from the top-level object, not from inside "data"; toJson also
			 // writes it at the top level, so a round trip keeps it in the same place.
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
	// "data" with its "photo_list" is always written, as an empty array when there are no photos.
	JSONObject localTempJSON=new JSONObject();
	for(int i=0;i<photo_list.size();i++){
		PHOTO itemData=photo_list.get(i);
		JSONObject localItemJSONObject=itemData.toJson();
		localItemJSONArray.put(localItemJSONObject);
	}
	localTempJSON.put("photo_list", localItemJSONArray);
	 localItemObject.put("data", localTempJSON);
	if(paginated!=null){	 localItemObject.put("paginated", paginated.toJson()); }
	return localItemObject;
	}
}
