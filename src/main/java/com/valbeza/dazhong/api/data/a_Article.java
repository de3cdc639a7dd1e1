package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The articles of one category as ArticleListModel keeps them: the pages loaded so far, the
 * paging of the last reply and when the first page came.
 */
@Table(name = "a_Article")
public class a_Article extends Model {

    public Long lastUpdateTime = 0L;

    // @ type OBJECT
    public PAGINATED paginated = new PAGINATED();

    // @ type ARRAY
    public ArrayList<ARTICLE> article_list = new ArrayList<ARTICLE>();

    /**
     * article_list is refilled in place (adapters hold it) when "article_list" is an array.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray = jsonObject.optJSONArray("article_list");
            if (subItemArray != null){
                article_list.clear();
                for (int m=0; m<subItemArray.length(); m++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(m);
                    ARTICLE subItem = new ARTICLE();
                    subItem.fromJson(subItemObject);
                    article_list.add(subItem);
                }
            }

            PAGINATED paginated = new PAGINATED();
            paginated.fromJson(jsonObject.optJSONObject("paginated"));
            this.paginated = paginated;

            this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        for (int k=0; k < article_list.size(); k++) {
            itemJSONArray.put(article_list.get(k).toJson());
        }
        localItemObject.put("article_list", itemJSONArray);
        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }
        localItemObject.put("lastUpdateTime", lastUpdateTime);
        return localItemObject;
    }
}
