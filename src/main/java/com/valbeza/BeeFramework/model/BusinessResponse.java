package com.valbeza.BeeFramework.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that listens to a model: told once for each reply the model passes on.
 */
public interface BusinessResponse {
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
