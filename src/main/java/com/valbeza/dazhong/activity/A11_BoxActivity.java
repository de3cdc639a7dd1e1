/*
 * Shows a screen with an advert banner and a row of up to three featured used cars, both added as
 * headers above a pull-to-refresh list whose adapter is null. onCreate builds the headers, creates
 * a car list model and an advert model with this activity as their response listener, and fetches
 * cars once with argument 2. OnMessageResponse routes replies by URL suffix: advert replies rebind
 * the banner and end the refresh, and car replies fill the featured slots. onResume rebinds cached
 * adverts and refetches them only when the cache is older than BUFFER_TIME.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_CarInfoAdapter;
import com.valbeza.dazhong.api.data.OLDCAR;
import com.valbeza.dazhong.api.model.AdverListModel;
import com.valbeza.dazhong.api.model.OldcarListModel;
import com.valbeza.dazhong.api.oldcarListRequest;
import com.valbeza.dazhong.component.A00_BannerCell;

import org.json.JSONException;
import org.json.JSONObject;

public class A11_BoxActivity extends BaseActivity implements OnClickListener,BusinessResponse,IXListViewListener {

	/**
	 * Age limit for cached adverts in milliseconds: 1800000 ms is 30 minutes, checked against the
	 * advert model's lastUpdateTime in onResume.
	 */
	int BUFFER_TIME = 1800000;
	XListView list_ershou;
	View button_back;
	View button_home;
	A00_BannerCell banner;
	
	ViewGroup bannerView;
	ViewGroup goodView;

	View layout_button_quest;
	View layout_button_attack;
	View layout_button_calc;

	View layout_hot_0;
	ImageView img_car_0;
	TextView text_money_0;
	TextView text_type_0;
	View layout_hot_1;
	ImageView img_car_1;
	TextView text_money_1;
	TextView text_type_1;
	View layout_hot_2;
	ImageView img_car_2;
	TextView text_money_2;
	TextView text_type_2;
	ImageView img_suishi;

	View layout_more;
	
	AdverListModel adverModel;
	A03_CarInfoAdapter listAdapter;
	OldcarListModel listModel;
	oldcarListRequest request;

	/**
	 * Message 1 sizes the banner to the shorter screen side at a 720:350 ratio; initControls posts
	 * it twice.
	 */
	Handler m_handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage( msg );
			
			switch( msg.what ){
			case 1:

				ViewGroup.LayoutParams lp = banner.getLayoutParams();
				int width = getDisplayMetricsWidth();
				lp.width = width;
				// The ratio is computed in double before the cast, so 720 does not truncate it
				// through integer division: width 1080 gives 1080 * 1.0 / 720 = 1.5, and 1.5 * 350
				// = 525 px high.
				lp.height = (int)(( width * 1.0 / 720.0 ) * 350);
				
				banner.setLayoutParams( lp );
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a11_box);
	
		initControls();
		
		// One empty request object serves as the filter for the car fetch below and, serialized to
		// JSON, for the search screen opened by layout_more.
		request = new oldcarListRequest();

		listModel = new OldcarListModel(this);
		listModel.addResponseListener(this);

		// No advert fetch is started here; adverts are fetched from onResume when stale and from
		// pull-to-refresh.
		adverModel = new AdverListModel( this , "baibao");
		adverModel.addResponseListener( this );
		
		listModel.getOldCarList(request, 2);
	}

	ImageLoader imageLoader = ImageLoader.getInstance();
	private void initControls() {
		button_back = findViewById( R.id.button_back );
		button_back.setOnClickListener( this );

		button_home = findViewById( R.id.button_home );
		button_home.setOnClickListener( this );

		list_ershou = (XListView) findViewById(R.id.list_ershou);
		// Both headers are inflated with no parent and added before setAdapter; goodView is the
		// one removed in updateList when no cars come back.
		bannerView = ( ViewGroup )LayoutInflater.from( this ).inflate( R.layout.a11_box_header, null );
		banner = ( A00_BannerCell )bannerView.findViewById( R.id.layout_banner );
		list_ershou.addHeaderView( bannerView );
		
		goodView = ( ViewGroup )LayoutInflater.from( this ).inflate( R.layout.a11_box_header1, null );
		list_ershou.addHeaderView( goodView );
		
		layout_button_attack = bannerView.findViewById( R.id.layout_button_attack );
		layout_button_attack.setOnClickListener( this );
		layout_button_quest = bannerView.findViewById( R.id.layout_button_quest );
		layout_button_quest.setOnClickListener( this );
		layout_button_calc = bannerView.findViewById( R.id.layout_button_calc );
		layout_button_calc.setOnClickListener( this );
		
		layout_hot_0 = goodView.findViewById( R.id.layout_hot_0 );
		img_car_0 = (ImageView)goodView.findViewById( R.id.img_car_0 );
		text_money_0 = (TextView)goodView.findViewById( R.id.text_money_0 );
		text_type_0 = (TextView)goodView.findViewById( R.id.text_type_0 );
		layout_hot_1 = goodView.findViewById( R.id.layout_hot_1 );
		img_car_1 = (ImageView)goodView.findViewById( R.id.img_car_1 );
		text_money_1 = (TextView)goodView.findViewById( R.id.text_money_1 );
		text_type_1 = (TextView)goodView.findViewById( R.id.text_type_1 );
		layout_hot_2 = goodView.findViewById( R.id.layout_hot_2 );
		img_car_2 = (ImageView)goodView.findViewById( R.id.img_car_2 );
		text_money_2 = (TextView)goodView.findViewById( R.id.text_money_2 );
		text_type_2 = (TextView)goodView.findViewById( R.id.text_type_2 );	
		img_suishi = (ImageView)goodView.findViewById( R.id.img_suishi );
		
		layout_more = goodView.findViewById( R.id.layout_more );
		layout_more.setOnClickListener( this );
		
		// Only pull-to-refresh is enabled, and onLoadMore is empty; the listener is registered
		// with id 0.
		list_ershou.setPullLoadEnable(false);
		list_ershou.setPullRefreshEnable(true);
		list_ershou.setXListViewListener(this,0);
		list_ershou.setRefreshTime();
		list_ershou.setAdapter( null );
		
		// The resize is posted at 30 ms and again at 300 ms, so the banner size is applied twice
		// after the layout is set.
		m_handler.sendEmptyMessageDelayed( 1 , 30 );
		m_handler.sendEmptyMessageDelayed( 1 , 300 );
	}

	/**
	 * Returns the smaller of the display's width and height, so the result is the short side in
	 * either orientation: 1920 x 1080 gives 1080.
	 */
	public int getDisplayMetricsWidth() {
		int w = this.getWindowManager().getDefaultDisplay().getWidth();
		int h = this.getWindowManager().getDefaultDisplay().getHeight();
		
		return Math.min(w, h);
	}

	/**
	 * Only adverts are refetched; the car list is requested once, in onCreate.
	 */
	private void requestData() {		
		adverModel.getAdverList();	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;		

		case R.id.layout_button_quest:
			Intent intent0 = new Intent( this , A11_LimitActivity.class);
			startActivity(intent0);
			break;
			
		case R.id.layout_more:
			Intent intent3 = new Intent( this , A10_SearchCarInfoActivity.class);
			try {
				// The current request is serialized together with sale_state 2, the same value
				// used for the car fetch in onCreate; if toJson throws, the trace is printed and
				// no screen opens.
				intent3.putExtra("request", request.toJson().toString());
				intent3.putExtra("sale_state", 2);
				intent3.putExtra("type", "1");
				startActivity(intent3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		
		case R.id.layout_button_attack:
			Intent intent1 = new Intent( this , B11_ArticleListActivity.class);
			intent1.putExtra("cat_id", 4);
			intent1.putExtra("title", "二手车攻略");
			startActivity(intent1);
			
			break;
		case R.id.layout_button_calc:
			Intent intent2 = new Intent( this , B20_CalcActivity.class);
			startActivity(intent2);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Cached adverts are bound first, so the banner shows stored data before any network
		// reply.
		updateData();
		if ( adverModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis() ) {
			requestData();
		}
		super.onResume();
	}
	
	private void updateData(){
		// An empty advert list leaves the banner showing whatever it last bound.
		if ( adverModel.data.adver_list.size() > 0 ){
			banner.bindData( adverModel.data.adver_list );
		}
	}

	/**
	 * Slot n is filled only when the list holds more than n entries, and each check is nested in
	 * the one before. With 1 car, slots 1 and 2 and the more link are hidden. With 4 or more, all
	 * three slots and the more link are shown. With exactly 2, slot 2 and the more link keep their
	 * previous visibility.
	 */
	private void updateList(){
		int size = listModel.oldcar_list.size();
		if ( size > 0 ){
			final OLDCAR item = listModel.oldcar_list.get(0);
			text_type_0.setText( item.oldcar_name );
			text_money_0.setText( "￥ " + item.oldcar_price + "万" );
			imageLoader.displayImage( item.oldcar_img.thumb, img_car_0, DazhongApp.options);
			layout_hot_0.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent4 = new Intent( A11_BoxActivity.this , A10_OldcarInfoActivity.class);
					// The index is read from the model's list when the slot is tapped, not from
					// the captured item, so the tap opens whatever entry 0 holds at that moment;
					// request code 100 is used.
					intent4.putExtra("oldcar_id", listModel.oldcar_list.get(0).oldcar_id);
					intent4.putExtra("type", "1");
					startActivityForResult(intent4,100);
				}
			});
			
			layout_hot_0.setVisibility( View.VISIBLE );
			img_suishi.setVisibility( View.VISIBLE );
			
			if ( size > 1 ){
				final OLDCAR item1 = listModel.oldcar_list.get(1);
				text_type_1.setText( item1.oldcar_name );
				text_money_1.setText( "￥ " + item1.oldcar_price + "万" );
				imageLoader.displayImage( item1.oldcar_img.thumb, img_car_1, DazhongApp.options);
				layout_hot_1.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent4 = new Intent( A11_BoxActivity.this , A10_OldcarInfoActivity.class);
						intent4.putExtra("oldcar_id", listModel.oldcar_list.get(1).oldcar_id);
						intent4.putExtra("type", "1");
						startActivityForResult(intent4,100);
					}
				});
				
				layout_hot_1.setVisibility( View.VISIBLE );
				if ( size > 2 ){
					final OLDCAR item2 = listModel.oldcar_list.get(2);
					text_type_2.setText( item2.oldcar_name );
					text_money_2.setText( "￥ " + item2.oldcar_price + "万" );
					imageLoader.displayImage( item2.oldcar_img.thumb, img_car_2, DazhongApp.options);
					layout_hot_2.setOnClickListener( new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent4 = new Intent( A11_BoxActivity.this , A10_OldcarInfoActivity.class);
							intent4.putExtra("oldcar_id", listModel.oldcar_list.get(2).oldcar_id);
							intent4.putExtra("type", "1");
							startActivityForResult(intent4,100);
						}
					});					
					layout_hot_2.setVisibility( View.VISIBLE );
					if ( size > 3 ){
						layout_more.setVisibility( View.VISIBLE );
					}else{
						layout_more.setVisibility( View.GONE );
					}
				}
			}else{
				layout_hot_1.setVisibility( View.GONE );
				layout_hot_2.setVisibility( View.GONE );
				layout_more.setVisibility( View.GONE );
			}
		}else{
			// With no cars, the whole featured header is removed from the list rather than hidden.
			list_ershou.removeHeaderView( goodView );
		}
	}
	
	// implements BusinessResponse
	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		if (url.endsWith("/other/adver_list")) {
			// Only the advert reply ends the pull-to-refresh animation, because onRefresh fetches
			// nothing but adverts.
			list_ershou.stopRefresh();
			list_ershou.setRefreshTime();
			updateData();
		} else if ( url.endsWith("/oldcar/oldcar_list") ) {
			updateList();
		}
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {		
	}
}
