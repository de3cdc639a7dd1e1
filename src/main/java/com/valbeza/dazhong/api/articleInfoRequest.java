/*
 * Request body naming one article_id, converted to and from a JSONObject under that key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "articleInfoRequest")
public class articleInfoRequest extends Model{
    @Column(name = "article_id")
    public String article_id;

    public articleInfoRequest(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj == null)
            return;
        //article_id
        this.article_id = json_obj.optString("article_id");

    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        //article_id
        json_obj.put("article_id", this.article_id);
        return json_obj;
    }
}
