/*
 * Request model for a page of spent-points records selected by year and month, with pagination and
 * session objects, mapped to and from flat JSON.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="pointOutRequest")
public class pointOutRequest extends Model{
@Column(name="year")
public String year ;
@Column(name="month")
public String month ;
@Column(name="pagination")
public PAGINATION pagination ;
@Column(name="session")
public SESSION session ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	JSONObject localTempObject=null;
	if(localJSON!=null){
		 // Year and month are kept as strings, and optString gives "" when a key is absent.
		 year=localJSON.optString("year") ;
		 month=localJSON.optString("month") ;
		  localTempObject=localJSON.optJSONObject("pagination");
			 // PAGINATION and SESSION are created whether or not their keys exist, and each
			 // receives null when its key is missing or not an object.
			 PAGINATION localPagination= new PAGINATION( );
			 localPagination.fromJson(localTempObject);
			 this.pagination=localPagination;
		  localTempObject=localJSON.optJSONObject("session");
			 SESSION localSession= new SESSION( );
			 localSession.fromJson(localTempObject);
			 this.session=localSession;
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONObject localItemObject=new JSONObject();
	 // A null year or month is left out of the output because put with a null value adds no key;
	 // pagination and session are skipped explicitly when null.
	 localItemObject.put("year",year );
	 localItemObject.put("month",month );
	if(pagination!=null){	 localItemObject.put("pagination", pagination.toJson()); }
	if(session!=null){	 localItemObject.put("session", session.toJson()); }
	return localItemObject;
	}
}
