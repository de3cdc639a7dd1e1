/*
 * Maps a paged list reply between JSON and a row of the taxiOrderListResponse table. fromJson
 * reads the "status" object, then turns each element of the "data" array into a DRIVER_REQ
 * appended to req_list, then reads the "paginated" object. toJson writes the same three keys back.
 * status and paginated are @Column fields and are stored, while req_list has no column and exists
 * only in memory.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.DRIVER_REQ;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "taxiOrderListResponse")
public class taxiOrderListResponse extends Model {

    @Column(name = "status")
    public STATUS status;

    /**
     * Not annotated, so it is not persisted. fromJson appends to this list without clearing it, so
     * parsing twice into one instance keeps both sets of elements.
     */
    public ArrayList<DRIVER_REQ> req_list = new ArrayList<DRIVER_REQ>();



    @Column(name = "paginated")
    public PAGINATED paginated;





    public void fromJson (JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {


            STATUS status = new STATUS ();
            status.fromJson( jsonObject.optJSONObject("status") );
            this.status = status;

            JSONArray subItemArray  = jsonObject.optJSONArray("data");
            if (subItemArray != null) {
                for( int i = 0; i < subItemArray.length(); i ++) {
                    // getJSONObject throws JSONException for an element that is not an object; by
                    // then status is already set and earlier elements are already in req_list.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    DRIVER_REQ subItem = new DRIVER_REQ();
                    subItem.fromJson( subItemObject );
                    req_list.add(subItem);
                }
            }


            PAGINATED paginated = new PAGINATED ();
            paginated.fromJson( jsonObject.optJSONObject("paginated") );
            this.paginated = paginated;




        }

    }

    public   JSONObject  toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONObject itemJSONObject = null;
        JSONArray itemJSONArray = new JSONArray();
        DRIVER_REQ itemData = null;



        if (status != null) {
            localItemObject.put("status", status.toJson());
        }



        for( int i = 0; i < req_list.size(); i ++) {
            itemData = req_list.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // Written even when req_list is empty, which gives "data": [] in the output.
        localItemObject.put("data", itemJSONArray);


        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }





        return  localItemObject;
    }


}
