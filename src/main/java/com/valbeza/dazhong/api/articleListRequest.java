/*
 * Request body for an article list, made of an integer cat_id and a PAGINATION block, read from
 * and written to a JSONObject under keys of the same names.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "articleListRequest")
public class articleListRequest extends Model{
    @Column(name = "cat_id")
    public int cat_id;


    /**
     * The CAT_ constants are the named cat_id values this class offers; nothing here checks that
     * cat_id is one of them.
     */
    public static final int CAT_xinche = 5;
    public static final int CAT_ershou = 6;
    public static final int CAT_gonglve = 4;
    public static final int CAT_diy = 8;
    public static final int CAT_zhinan = 7;

    //pagination

    @Column(name = "pagination")
    public PAGINATION pagination;

    public articleListRequest(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj == null)
            return;
        //cat_id
        this.cat_id = json_obj.optInt("cat_id");

        //pagination
        PAGINATION object_pagination = new PAGINATION();
        object_pagination.fromJson(json_obj.optJSONObject("pagination"));
        this.pagination = object_pagination;
    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        //cat_id
        json_obj.put("cat_id", this.cat_id);

        //pagination
        if (this.pagination != null) {
            json_obj.put("pagination", this.pagination.toJson());
        }
        return json_obj;
    }
}
