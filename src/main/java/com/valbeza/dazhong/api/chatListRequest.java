/*
 * Request for a page of chat messages built from a target string, an integer chat type, a
 * PAGINATION and a SESSION. fromJson always builds fresh nested objects. toJson writes the two
 * scalars unconditionally and the nested objects only when they are set.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "chatListRequest")
public class chatListRequest extends Model {

    /**
     * Named int values for chat_type; fromJson and toJson pass chat_type through without checking
     * it against them.
     */
    public static final int TYPE_JIUYUAN = 6;
    public static final int TYPE_XINCHE = 5;
    public static final int TYPE_JIEDAI = 4;
    public static final int TYPE_PING = 3;
    public static final int TYPE_JISU = 2;
    public static final int TYPE_ERSHOU = 7;
    public static final int TYPE_JULEBU = 8;

    @Column(name = "chat_target")
    public String chat_target;

    @Column(name = "chat_type")
    public int chat_type;

    @Column(name = "pagination")
    public PAGINATION pagination;

    @Column(name = "session")
    public SESSION session;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            chat_target = jsonObject.optString("chat_target");
            // optInt returns 0 when the key is absent or not numeric, a value that matches none of
            // the TYPE_ constants.
            chat_type = jsonObject.optInt("chat_type");
            PAGINATION pagination = new PAGINATION();
            pagination.fromJson(jsonObject.optJSONObject("pagination"));
            this.pagination = pagination;
            // Assigned even when "session" is absent, because its fromJson receives whatever
            // optJSONObject returns, null included.
            SESSION session = new SESSION();
            session.fromJson(jsonObject.optJSONObject("session"));
            this.session = session;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("chat_target", chat_target);
        // chat_type is a primitive, so it is always written, as 0 on a fresh instance.
        localItemObject.put("chat_type", chat_type);

        if (pagination != null) {
            localItemObject.put("pagination", pagination.toJson());
        }
        if (session != null) {
            localItemObject.put("session", session.toJson());
        }

        return localItemObject;
    }
}
