/*
 * Tracks one ride request as a Model row: id, phone, start and end addresses with X/Y positions,
 * request time and a numeric state. fromJson reads each field from the JSON key of the same name,
 * and toJson writes them all back, so a parsed request can be stored or re-sent in the same shape.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "DRIVER_REQ")
public class DRIVER_REQ extends Model {

	/**
	 * The five states are numbered 1 to 5. None is 0, which is the value optInt gives reqtax_state
	 * when the key is missing.
	 */
	public final static int STATE_CANCEL = 1;
	public final static int STATE_READY = 2;
	public final static int STATE_ARRIVED = 3;
	public final static int STATE_STARTED = 4;
	public final static int STATE_FINISHED = 5;
	
	@Column(name="reqtax_id")
    public String reqtax_id;
	@Column(name="reqtax_state")
	public int reqtax_state;
	@Column(name="phone")
	public String phone;
	@Column(name="start_address")
	public String start_address;
	@Column(name="start_posX")
	public double start_posX;	
	@Column(name="start_posY")
	public double start_posY;
	@Column(name="end_address")
	public String end_address;
	@Column(name="end_posX")
	public double end_posX;	
	@Column(name="end_posY")
	public double end_posY;
	@Column(name="reqtime")
	public String reqtime;

    public void fromJson(JSONObject jsonObj) throws JSONException {
    
    	// A null object leaves every field as it was.
    	if (jsonObj != null) {
    		reqtax_id = jsonObj.optString("reqtax_id");
    		phone = jsonObj.optString("phone");
    		start_address = jsonObj.optString("start_address");
    		// Positions use optDouble, so a missing coordinate becomes NaN while a numeric string
    		// is converted to its number.
    		start_posX = jsonObj.optDouble("start_posX");
    		start_posY = jsonObj.optDouble("start_posY");
    		end_address = jsonObj.optString("end_address");
    		end_posX = jsonObj.optDouble("end_posX");
    		end_posY = jsonObj.optDouble("end_posY");
    		reqtime = jsonObj.optString("reqtime");
    		reqtax_state = jsonObj.optInt("reqtax_state");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("reqtax_id", reqtax_id);
        jsonObj.put("phone", phone);
        jsonObj.put("start_address", start_address);
        jsonObj.put("start_posX", start_posX);
        jsonObj.put("start_posY", start_posY);
        jsonObj.put("end_address", end_address);
        jsonObj.put("end_posX", end_posX);
        jsonObj.put("end_posY", end_posY);
        jsonObj.put("reqtime", reqtime);
        jsonObj.put("reqtax_state", reqtax_state);        
        return jsonObj;
    }    	
	
	
	
	
	

}
