/*
 * Describes one event as a Model row: id, name, address, start time, a numeric state and an image
 * held as a nested PHOTO. fromJson fills the flat fields and passes the image object to
 * PHOTO.fromJson. toJson writes the same keys and nests PHOTO.toJson under event_img.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "EVENT")
public class EVENT extends Model {

	/**
	 * States run from 1 to 3, so the 0 that optInt returns for a missing event_state matches none
	 * of them.
	 */
	public final static int STATE_WAIT = 1;//待进行
	public final static int STATE_PROC = 2;//进行中
	public final static int STATE_END = 3;//已结束
	
	@Column(name="event_id")
    public String event_id;
	@Column(name="event_name")
	public String event_name;	
	@Column(name="event_address")
	public String event_address;
	@Column(name="event_starttime")
	public String event_starttime;
	@Column(name="event_state")
	public int event_state;
	@Column(name="event_img")
	public PHOTO event_img;

    public void fromJson(JSONObject jsonObj) throws JSONException {
    
    	if (jsonObj != null) {
    		event_id = jsonObj.optString("event_id");
    		event_name = jsonObj.optString("event_name");
    		event_address = jsonObj.optString("event_address");
    		event_starttime = jsonObj.optString("event_starttime");
    		event_state = jsonObj.optInt("event_state");
    		// The PHOTO is created even when event_img is absent, so the field is non-null after
    		// any non-null parse.
    		PHOTO event_img = new PHOTO();
    		event_img.fromJson(jsonObj.optJSONObject("event_img"));
    		this.event_img = event_img;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("event_id", event_id);
        jsonObj.put("event_name", event_name);
        jsonObj.put("event_address", event_address);
        jsonObj.put("event_starttime", event_starttime);
        jsonObj.put("event_state", event_state);        
        if(event_img != null) {
        	jsonObj.put("event_img", event_img.toJson());
        }
        return jsonObj;
    }    	
}
