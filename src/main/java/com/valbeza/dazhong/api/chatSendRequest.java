/*
 * Request that sends a chat message, made of the parent chat id, the text content and a SESSION.
 * fromJson reads the two strings and always builds a SESSION from the nested "session" object.
 * toJson writes the strings and adds the session only when it is set.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "chatSendRequest")
public class chatSendRequest extends Model {

    @Column(name = "chat_parent")
    public String chat_parent;

    @Column(name = "content")
    public String content;

    @Column(name = "session")
    public SESSION session;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            chat_parent = jsonObject.optString("chat_parent");
            // Absent keys become "", so a parsed request with no "content" still sends
            // "content":"".
            content = jsonObject.optString("content");
            SESSION session = new SESSION();
            session.fromJson(jsonObject.optJSONObject("session"));
            this.session = session;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("chat_parent", chat_parent);
        localItemObject.put("content", content);

        if (session != null) {
            localItemObject.put("session", session.toJson());
        }

        return localItemObject;
    }
}
