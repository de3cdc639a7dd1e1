/*
 * Lets the user rate and comment on a taxi order passed in as JSON in the "req" extra. onCreate
 * rebuilds the ORDER, fills in the driver, contact and time summary, selects rank 0, then creates
 * TaxiCommentModel. The write button checks the text, hides the keyboard and submits it with the
 * rank. A successful reply returns RESULT_OK with "success" set to true and closes the screen; a
 * failed reply shows the server's message.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.model.TaxiCommentModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A50_TaxiCommentActivity extends BaseActivity implements View.OnClickListener,BusinessResponse 
{
	View button_back;
	View button_home;
	
	TextView text_content;
	
	TextView text_rank_0;
	TextView text_rank_1;
	TextView text_rank_2;
	
	EditText edit_content;
	
	View button_write;
	
	TaxiCommentModel dataModel;
		
	ORDER req;
	
	int rank = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a50_taxi_comment); 
		
		// The ORDER exists before parsing, so if the JSON is bad its fields keep their defaults
		// and initControls still runs.
		req = new ORDER();
		try {
			req.fromJson(new JSONObject(getIntent().getStringExtra("req")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		initControls();
		
		dataModel = new TaxiCommentModel(this);
		dataModel.addResponseListener(this);
    }

    private void initControls(){
		button_back = findViewById(R.id.button_back);	
		button_home = findViewById(R.id.button_home);
		button_write = findViewById(R.id.button_write);
		
		button_back.setOnClickListener(this);
		button_home.setOnClickListener(this);
		button_write.setOnClickListener(this);
		
		text_content = (TextView)findViewById(R.id.text_content);
		
		String content = "";
		
		// Java string concatenation turns a null field into the text "null" in this summary.
		content += "司机姓名：" + req.manager + "\n\n";
		content += "联系方式：" + req.mngr_phone + "\n\n";
		content += "预约时间：" + req.addtime + "\n\n";
		
        text_content.setText(content);
        
        text_rank_0 = (TextView)findViewById(R.id.text_rank_0);
        text_rank_1 = (TextView)findViewById(R.id.text_rank_1);
        text_rank_2 = (TextView)findViewById(R.id.text_rank_2);
        
        text_rank_0.setOnClickListener(this);
        text_rank_1.setOnClickListener(this);
        text_rank_2.setOnClickListener(this);
        
        // This runs before edit_content is assigned, which is safe because clickTab touches only
        // the rank tabs.
        clickTab(0);
        
        edit_content = (EditText)findViewById(R.id.edit_content);
    }

    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    		case R.id.button_back:
    			finish();
    			break;
    			
    		case R.id.button_home:
    		    gotoHome();
    			break;
    			
    		case R.id.button_write:
    		{
    			String text = edit_content.getText().toString();
    			// toString never returns null here, so only empty input is rejected;
    			// whitespace-only text is still sent.
    			if(text == null || text.length() == 0)
    			{
    				errorMsg("请输入评价内容~");
    				return ;
    			}
    			CloseKeyBoard();
    			// The rank sent is the index of the highlighted tab, from 0 to 2.
    			dataModel.taxiComment(req.req_id,text,rank);
    		}
    			break;
    			
    		case R.id.text_rank_0:
    			clickTab(0);
    			break;
    			
    		case R.id.text_rank_1:
    			clickTab(1);
    			break;
    			
    		case R.id.text_rank_2:
    			clickTab(2);
    			break;
    	}
    }
    
  //Rank tab
    private void clickTab(int index){
    	// Every tab is reset to white with its own unselected text color, then the chosen one is
    	// highlighted. Index 0 or 1 highlights that tab and any other value highlights the third,
    	// while rank keeps the raw index.
    	rank = index;
    	
    	text_rank_0.setBackgroundResource(R.color.white);
    	text_rank_1.setBackgroundResource(R.color.white);
    	text_rank_2.setBackgroundResource(R.color.white);
    	
    	text_rank_0.setTextColor(0xffff6730);
    	text_rank_1.setTextColor(0xffffbf51);
    	text_rank_2.setTextColor(0xffababab);
    	
    	if(index == 0)
    	{
    		text_rank_0.setBackgroundResource(R.drawable.small_button_yellow);
    		text_rank_0.setTextColor(0xffffffff);
    	}
    	else if(index == 1)
    	{
    		text_rank_1.setBackgroundResource(R.drawable.small_button_yellow);
    		text_rank_1.setTextColor(0xffffffff);
    	}
    	else 
    	{
    		text_rank_2.setBackgroundResource(R.drawable.small_button_yellow);
    		text_rank_2.setTextColor(0xffffffff);
    	}
    	
    }
    
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		// Only the comment reply is handled; other URLs are ignored.
		if(url.endsWith("/tax/comment")){
			if(dataModel.lastStatus.succeed == 1)
			{
				errorMsg("提交成功！");
				Intent intent = new Intent();
				// A50_HistoryActivity reads this flag for request code 10 and reloads its pages
				// when it is true.
				intent.putExtra("success",true);
				setResult(RESULT_OK,intent);
				finish();
			}
			else{
				errorMsg(dataModel.lastStatus.error_desc);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		// Hides the keyboard when the screen loses the foreground, including when it finishes
		// after a successful submit.
		CloseKeyBoard();
		super.onPause();
	}
	
	public void CloseKeyBoard()
	{
		// Uses edit_content's window token, so this needs initControls to have run first.
		edit_content.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
	}
}
