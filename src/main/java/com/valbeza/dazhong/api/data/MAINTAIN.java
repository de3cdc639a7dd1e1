/*
 * Holds one maintenance item with its price and converts it to and from JSON using the keys
 * maintain_id, maintain_name and maintain_price.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保养项目
 * 
 * @field maintain_id
 *            保养项目ID
 * @field maintain_name
 *            保养项目名称
 * @field maintain_price
 *            保养项目价格
 *
 */
@Table(name = "MAINTAIN")
public class MAINTAIN extends Model {
	@Column(name = "maintain_id")
	public String maintain_id;
	
	@Column(name = "maintain_name")
	public String maintain_name;

	@Column(name = "maintain_price")
	public double maintain_price;

	/**
	 * isChecked and cat_name are persisted columns that neither fromJson nor toJson touches. They
	 * carry local state that survives reloading the item from JSON and never reaches the output.
	 */
	@Column(name = "isChecked")
	public boolean isChecked = false;

	@Column(name = "cat_name")
	public String cat_name;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
            this.maintain_id = jsonObject.optString("maintain_id");
            this.maintain_name = jsonObject.optString("maintain_name");
            // A missing or non-numeric maintain_price becomes NaN.
            this.maintain_price = jsonObject.optDouble("maintain_price");
		}
	}

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        {
            localItemObject.put("maintain_id", this.maintain_id);
            localItemObject.put("maintain_name", this.maintain_name);
            localItemObject.put("maintain_price", this.maintain_price);
        }
        return localItemObject;
    }
}
