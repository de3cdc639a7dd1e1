/*
 * Stores a comment record with numeric rank and type, text contents and a time string, and copies
 * each field to and from a flat JSON object.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TAXI_COMMENT")
public class TAXI_COMMENT extends Model {
    @Column(name = "rank") public int rank;
    @Column(name = "contents") public String contents;
    @Column(name = "type") public int type;
    @Column(name = "addtime") public String addtime;

    /**
     * optInt turns a missing or unparsable value into 0 and also accepts numeric strings such as
     * "4", so rank and type never fail to read. A null input changes nothing.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.rank = jsonObject.optInt("rank");
            this.contents = jsonObject.optString("contents");
            this.type = jsonObject.optInt("type");
            this.addtime = jsonObject.optString("addtime");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("rank", rank);
        localItemObject.put("contents", contents);
        localItemObject.put("type", type);
        localItemObject.put("addtime", addtime);

        return localItemObject;
    }

}
