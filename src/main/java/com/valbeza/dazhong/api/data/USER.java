/*
 * Describes a user profile with identity and contact fields, sex and user-type codes, membership
 * rank, several point counters and a nested ORDER_NUM. fromJson reads each key with an opt reader,
 * so a missing key falls back to a default instead of throwing, and it builds a new ORDER_NUM from
 * the "order_num" sub-object. toJson writes the same keys back and adds order_num only when it is
 * set.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.protocol.ORDER_NUM;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends Model{

    /**
     * These are the codes that sex holds as plain ints. fromJson stores whatever integer arrives,
     * so a value outside 0 to 2 passes through unchanged.
     */
    public static int SEX_FREE = 0;
    public static int SEX_MAN = 1;
    public static int SEX_WOMEN = 2;

    /**
     * These are the codes for user_type, 0 through 8. Like sex, the received integer is stored
     * without any range check.
     */
    public static int USER_FREE = 0;
    public static int USER_DRIVER = 1;
    public static int USER_JISHU = 2;
    public static int USER_PINGGUSHI = 3;
    public static int USER_SHOUHOU = 4;
    public static int USER_XINCHE = 5;
    public static int USER_JIUYUAN = 6;
    public static int USER_ERSHOUCHE = 7;
    public static int USER_JULEBU = 8;

    /**
     * This field is mapped to a unique column named USER_id, while both fromJson and toJson use
     * the JSON key "id".
     */
    @Column(name = "USER_id", unique = true) public String id;
    @Column(name = "name") public String name;
    @Column(name = "nickname") public String nickname;
    @Column(name = "user_img") public String user_img;

    @Column(name = "birthday") public String birthday;
    @Column(name = "sex") public int sex;
    @Column(name = "mobile_phone") public String mobile_phone;
    @Column(name = "email") public String email;
    @Column(name = "user_type") public int user_type;

    /** collection_num (字符串[string])    收藏数量 **/
    @Column(name = "collection_num") public String collection_num;

    /** rank_level (数字[number])    会员等级 **/
    @Column(name = "rank_level") public int rank_level;

    /** order_num (分部构造类[instance])    订单数量统计 **/
    @Column(name = "order_num") public ORDER_NUM order_num;

    /** pay_points (数字[number])    会员俱乐部积分 **/
    @Column(name = "pay_points") public int pay_points;

    @Column(name = "rank_points") public int rank_points;

    @Column(name = "prev_month") public int prev_month;

    /** spand_points (数字[number])    消费积分 **/
    @Column(name = "spand_points") public int spand_points;

    /** rank_name (字符串[string])    会员等级 **/
    @Column(name = "rank_name") public String rank_name;

    @Column(name = "is_first1") public int is_first1;
    @Column(name = "is_first2") public int is_first2;

    /**
     * Each scalar key is read on its own, so a response missing some keys still fills the rest.
     * ORDER_NUM is replaced with a new instance on every non-null call, even when "order_num" is
     * absent and its fromJson receives null.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            collection_num = jsonObject.optString("collection_num");
            this.id = jsonObject.optString("id");
            rank_level = jsonObject.optInt("rank_level");

            ORDER_NUM order_num = new ORDER_NUM();
            order_num.fromJson(jsonObject.optJSONObject("order_num"));
            this.order_num = order_num;

            this.name = jsonObject.optString("name");
            this.nickname = jsonObject.optString("nickname");
            this.user_img = jsonObject.optString("user_img");

            pay_points = jsonObject.optInt("pay_points");
            rank_points = jsonObject.optInt("rank_points");
            prev_month = jsonObject.optInt("prev_month");
            spand_points = jsonObject.optInt("spand_points");

            this.birthday = jsonObject.optString("birthday");
            this.sex = jsonObject.optInt("sex");
            this.mobile_phone = jsonObject.optString("mobile_phone");
            this.rank_name = jsonObject.optString("rank_name");
            this.email = jsonObject.optString("email");

            user_type = jsonObject.optInt("user_type");
            is_first1 = jsonObject.optInt("is_first1");
            is_first2 = jsonObject.optInt("is_first2");

        }
    }

    /**
     * String fields still null are omitted, because put with a null value removes the key. The int
     * fields always appear and default to 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("collection_num", collection_num);
        localItemObject.put("id", id);
        localItemObject.put("rank_level", rank_level);

        if (order_num != null) {
            localItemObject.put("order_num", order_num.toJson());
        }

        localItemObject.put("pay_points", pay_points);
        localItemObject.put("rank_points", rank_points);
        localItemObject.put("prev_month", prev_month);
        localItemObject.put("spand_points", spand_points);

        localItemObject.put("birthday", birthday);
        localItemObject.put("sex", sex);
        localItemObject.put("mobile_phone", mobile_phone);
        localItemObject.put("name",name);
        localItemObject.put("nickname",nickname);
        localItemObject.put("user_img",user_img);

        localItemObject.put("rank_name", rank_name);
        localItemObject.put("email", email);
        localItemObject.put("user_type", user_type);
        localItemObject.put("is_first1", is_first1);
        localItemObject.put("is_first2", is_first2);

        return localItemObject;
    }

}
