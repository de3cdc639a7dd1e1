/*
 * Request model that holds the family, car info, color and category filters for a photo list
 * query, plus a pagination object, and maps them to and from one flat JSON object.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="photolistRequest")
public class photolistRequest extends Model{
@Column(name="family_id")
public String family_id ;
@Column(name="carinfo_id")
public String carinfo_id ;
@Column(name="color")
public String color ;
@Column(name="cat_id")
public String cat_id ;
@Column(name="pagination")
public PAGINATION pagination ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	JSONObject localTempObject=null;
	if(localJSON!=null){
		 // optString returns an empty string for a missing key, so after fromJson these four
		 // fields are empty rather than null.
		 family_id=localJSON.optString("family_id") ;
		 carinfo_id=localJSON.optString("carinfo_id") ;
		 color=localJSON.optString("color") ;
		 cat_id=localJSON.optString("cat_id") ;
		  localTempObject=localJSON.optJSONObject("pagination");
			 // A PAGINATION is created even when "pagination" is missing, and it receives the null
			 // that optJSONObject returned.
			 PAGINATION localPagination= new PAGINATION( );
			 localPagination.fromJson(localTempObject);
			 this.pagination=localPagination;
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONArray localItemJSONArray=new JSONArray();
	JSONObject localItemObject=new JSONObject();
	 // JSONObject.put with a null value adds no key, so a field never set is left out; an empty
	 // string read by fromJson is written back as "".
	 localItemObject.put("family_id",family_id );
	 localItemObject.put("carinfo_id",carinfo_id );
	 localItemObject.put("color",color );
	 localItemObject.put("cat_id",cat_id );
	if(pagination!=null){	 localItemObject.put("pagination", pagination.toJson()); }
	return localItemObject;
	}
}
