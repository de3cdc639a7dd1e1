package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.dazhong.api.autoCompleteResponse;

import org.json.JSONException;

/**
 * The map screens' search history (B02_GetPosition, B05_Daohang share it): the screens edit
 * autoWords and call saveAutoComplete; readCompleteWordsCache loads what was saved. Local only, in
 * a cache file.
 */
public class MapSearchModel extends BaseModel {
	public autoCompleteResponse autoWords = new autoCompleteResponse();

	final String fileName = "/autowords.dat";

	public MapSearchModel(Context context) {
		super(context);
	}

	public void readCompleteWordsCache()
	{
		autoWords.autoWords.clear();
		try {
			autoWords.fromJson(ModelCache.read(mContext, fileName));
		} catch (JSONException e) {
		}
	}

	public void saveAutoComplete()
	{
		try {
			ModelCache.save(mContext, fileName, autoWords.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
