/*
 * Keeps one month's year, month and sum as strings and copies them to and from a flat JSON object.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "POINT_MONTH")
public class POINT_MONTH extends Model {
    @Column(name = "month") public String month;
    @Column(name = "year") public String year;
    @Column(name = "sum") public String sum;

    /**
     * A null input leaves all three fields as they were. Otherwise a missing key takes the
     * optString default instead of null, so toJson later writes all three keys.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.year = jsonObject.optString("year");
            this.month = jsonObject.optString("month");
            this.sum = jsonObject.optString("sum");
        }
    }

    /**
     * Fields that were never filled stay null and are dropped from the output, because put removes
     * a key whose value is null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("year", year);
        localItemObject.put("month", month);
        localItemObject.put("sum", sum);

        return localItemObject;
    }
}
