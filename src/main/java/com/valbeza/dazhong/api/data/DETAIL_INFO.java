/*
 * Keeps a raw detail payload string in a single Model column. fromJson stores the text as given
 * and toJson returns it unchanged, with no JSON parsing either way.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "DETAIL_INFO")
public class DETAIL_INFO extends Model {

	@Column(name="data")
    public String data;
	
	

    public void fromJson(String data) {
        if (data != null) {
        	this.data = data;
        }
    }

    public String toJson() {        
        return data;
    }    	
}
