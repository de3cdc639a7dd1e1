/*
 * Filter and paging parameters for the used-car listing query: brand, series, gearbox, two
 * displacement values, two price values and sale_state, all marked optional, plus a PAGINATION
 * block. fromJson and toJson use the same keys, so a request read from JSON writes back with the
 * same filters.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every filter except sale_state is a plain string; nothing here parses or range-checks the
 * displacement or price values.
 */
@Table(name = "oldcarListRequest")
public class oldcarListRequest extends Model {
//	string	carbrand_id	品牌编号ID	选填
	@Column(name = "carbrand_id")	public String carbrand_id;
//	string	family_id	品牌系列ID	选填
	@Column(name = "family_id")	public String family_id;
//	string	gearbox	变速箱	选填
	@Column(name = "gearbox")	public String gearbox;
//	string	displace1	排量1	选填
	@Column(name = "displace1")	public String displace1;
//	string	displace2	排量2	选填
	@Column(name = "displace2")	public String displace2;
// 	string	price1	价格1	选填
	@Column(name = "price1")	public String price1;
//	string	price2	价格2	选填
	@Column(name = "price2")	public String price2;
//	int	sale_state	开票/非开票	选填
	@Column(name = "sale_state")	public int sale_state;
	// pagination
	@Column(name = "pagination")
	public PAGINATION pagination;

	/**
	 * Missing filters become "" and a missing sale_state becomes 0, so an unset filter and an
	 * empty one look the same afterwards. pagination is always replaced by a new PAGINATION, built
	 * from null if the key is absent.
	 */
	public void fromJson(JSONObject item) throws JSONException {
        if (item != null) {
            carbrand_id = item.optString("carbrand_id");
            family_id = item.optString("family_id");
            gearbox = item.optString("gearbox");
            displace1 = item.optString("displace1");
            displace2 = item.optString("displace2");
            price1 = item.optString("price1");
            price2 = item.optString("price2");
            sale_state = item.optInt("sale_state");
            
            // 获取分页
            PAGINATION item0 = new PAGINATION();
            item0.fromJson(item.optJSONObject("pagination"));
            pagination = item0;
        }
    }

    public JSONObject toJson() throws JSONException {
    	JSONObject item = new JSONObject();

        // String filters that are null are dropped by put and so are not sent, while sale_state is
        // always sent, as 0 when never set.
        item.put("carbrand_id", carbrand_id);
        item.put("family_id", family_id);
        item.put("gearbox", gearbox);
        item.put("displace1", displace1);
        item.put("displace2", displace2);
        item.put("price1", price1);
        item.put("price2", price2);
        item.put("sale_state", sale_state);
        
        // Without pagination, only the filter keys are written.
        if (pagination != null) {
            item.put("pagination", pagination.toJson());
        }
        
        return item;
        
  }
}
