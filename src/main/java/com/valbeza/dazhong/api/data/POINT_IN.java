/*
 * Holds a points summary made of one monthly-stats object and one points-history object, filled
 * from JSON and written back to JSON. Given a non-null object, fromJson builds fresh children and
 * hands each its matching sub-object. toJson writes only the children that are non-null.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "POINT_IN")
public class POINT_IN extends Model {
    // @ type OBJECT
    @Column(name = "month_stats") public POINT_MONTH month_stats;
    // @ type OBJECT
    @Column(name = "point_history") public POINT_HIST point_history;

    /**
     * A null input changes nothing. Otherwise both children are replaced even when their keys are
     * missing, because optJSONObject then yields null and the new child receives null.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            POINT_MONTH month_stats = new POINT_MONTH();
            month_stats.fromJson(jsonObject.optJSONObject("month_stats"));
            this.month_stats = month_stats;

            POINT_HIST point_history = new POINT_HIST();
            point_history.fromJson(jsonObject.optJSONObject("point_history"));
            this.point_history = point_history;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // @ type OBJECT
        if (month_stats != null) {
            localItemObject.put("month_stats", month_stats.toJson());
        }

        // @ type OBJECT
        if (point_history != null) {
            localItemObject.put("point_history", point_history.toJson());
        }

        return localItemObject;
    }
}
