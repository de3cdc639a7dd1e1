/*
 * Shows the detail page for one used car inside a pull-to-refresh list, and lets the user
 * favourite it, ask about it, chat, or open the loan calculator. onCreate reads the car id, a type
 * flag and an optional JSON request from the launching Intent, then builds the views. It then asks
 * OldcarInfoModel for data, and the model reports back through OnMessageResponse, which calls
 * updateData to fill every view from dataModel.data. updateData may start a one-second Timer whose
 * task posts message 5 to a main-thread Handler, and that handler runs countDownPromote to tick
 * the promotion countdown. Child screens opened with request code 100 make this screen finish with
 * a success result.
 */
package com.valbeza.dazhong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.Utils.TimeUtil;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.OLDCAR;
import com.valbeza.dazhong.api.data.OLDCAR_INFO;
import com.valbeza.dazhong.api.model.OldcarInfoModel;
import com.valbeza.dazhong.api.oldcarQuestRequest;
import com.valbeza.dazhong.component.A10_PictureCell;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, as the model's response listener and as the refresh listener
 * for list_info; each handler dispatches on a view id or a URL suffix.
 */
public class A10_OldcarInfoActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
    View button_back;
    View button_home;
    View text_request;
    View text_chat;
    TextView text_detail_test;  //测试报告详情
    ImageView img_star;
    View layout_fav;
    View layout_calc;
    XListView list_info;
    ViewGroup bannerView; //轮播图
    A10_PictureCell banner;  //切换的view
    ViewGroup goodView;
    OldcarInfoModel dataModel;
    /**
     * Stays null unless a non-empty "request" extra was passed; the type "3" flow forwards it only
     * when it is non-null.
     */
    oldcarQuestRequest request1;
    /**
     * onCreate overwrites both values from the Intent extras. In onClick, a type of "3" opens the
     * agency list and any other value opens the request form.
     */
    String oldcar_id = "";
    String type = "";
    View layout_hot_0;
    ImageView img_car_0;
    TextView text_type_0;
    TextView text_money_0;
    View layout_hot_1;
    ImageView img_car_1;
    TextView text_type_1;
    TextView text_money_1;
    View layout_lefttime;
    TextView text_day;
    TextView text_hour;
    TextView text_min;
    TextView text_sec;
    View layout_rule_0;
    View layout_rule_1;
    View layout_rule_2;
    View layout_rule_3;
    View layout_rule_4;
    TextView text_tester;  // 检测员
    TextView text_tester_level; // 级别
    TextView text_tester_time;  //时间

    TextView text_value_0;  // 汽车品牌
    TextView text_value_1; // 年款
    TextView text_value_2; // 车系
    TextView text_value_3; // 价格
    TextView text_value_4; // 车型名称
    TextView text_value_5; // 车身颜色
    TextView text_value_6;  //发动机
    TextView text_value_7; // 变速箱
    TextView text_value_8; // 销售类型
    TextView text_value_9; // 初次上牌日期
    TextView text_value_10; // 表显里程
    TextView text_value_11; // 年检到期
    TextView text_value_12; // 交强险
    TextView text_value_13;  //商业险
    TextView text_value_14; // 质保期限
    TextView text_value_15; // 其他配置

    /**
     * Created in updateData only when promotetime is positive. updateData, countDownPromote and
     * onDestroy all cancel it and set it to null, so at most one timer posts ticks at a time.
     */
    private Timer timer;
    /**
     * Seconds left in the promotion, decremented once per tick; for example, a promotetime of 90
     * leaves 89 after the first tick.
     */
    private int timeStamp = 0;

    /**
     * Message 1 sizes the banner to the smaller screen side at a 720:350 aspect ratio.
     */
    Handler m_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ViewGroup.LayoutParams p = banner.getLayoutParams();
                    p.width = getDisplayMetricsWidth();
                    // Example: a smaller side of 1080 gives a height of 1080 / 720 * 350 = 525.
                    p.height = (int) (p.width * 1.0 / 720 * 350);
                    banner.setLayoutParams(p);
                    break;
            }
        }
    };

    /**
     * Shared loader that fills the thumbnails of the linked cars in updateData.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a10_oldcar_info);
        oldcar_id = getIntent().getStringExtra("oldcar_id");
        type = getIntent().getStringExtra("type");
        // 二手车咨询传递过来的数据
        String req = getIntent().getStringExtra("request");
        // request1 is assigned before parsing, so a malformed string leaves it non-null but
        // without the fields fromJson would have set; the exception is only printed.
        if ((req != null) && req.length() > 0) {
            try {
                request1 = new oldcarQuestRequest();
                request1.fromJson(new JSONObject(req));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Views must exist before the model is created and queried, because the response callback
        // writes into them through updateData.
        initControls();
        dataModel = new OldcarInfoModel(this, oldcar_id);
        dataModel.addResponseListener(this);
        // The result arrives in OnMessageResponse under the "/oldcar/oldcar_info" URL.
        dataModel.getOldcarInfo();
    }


    /**
     * Finds and wires all views. Two header layouts are inflated and added to list_info: most
     * detail fields live in bannerView, and the two linked-car slots live in goodView.
     */
    private void initControls() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        button_home = findViewById(R.id.button_home);
        button_home.setOnClickListener(this);
        // 底部用于显示的布局
        text_request = findViewById(R.id.text_request);
        text_request.setOnClickListener(this);
        text_chat = findViewById(R.id.text_chat);
        text_chat.setOnClickListener(this);
        img_star = (ImageView) findViewById(R.id.img_star);
        layout_fav = findViewById(R.id.layout_fav);
        layout_fav.setOnClickListener(this);
        layout_calc = findViewById(R.id.layout_calc);
        layout_calc.setOnClickListener(this);
        list_info = (XListView) findViewById(R.id.list_info);
        // 轮播的view
        bannerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.a10_oldcar_info_header, null);
        banner = (A10_PictureCell) bannerView.findViewById(R.id.layout_banner);
        goodView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.a10_oldcar_info_header1, null);
        // The order of these calls puts the banner header above the linked-car header; updateData
        // removes goodView when there are no linked cars.
        list_info.addHeaderView(bannerView);
        list_info.addHeaderView(goodView);

        layout_hot_0 = goodView.findViewById(R.id.layout_hot_0);
        img_car_0 = (ImageView) goodView.findViewById(R.id.img_car_0);
        text_money_0 = (TextView) goodView.findViewById(R.id.text_money_0);
        text_type_0 = (TextView) goodView.findViewById(R.id.text_type_0);
        layout_hot_1 = goodView.findViewById(R.id.layout_hot_1);
        img_car_1 = (ImageView) goodView.findViewById(R.id.img_car_1);
        text_money_1 = (TextView) goodView.findViewById(R.id.text_money_1);
        text_type_1 = (TextView) goodView.findViewById(R.id.text_type_1);

        // 倒计时显示
        layout_lefttime = bannerView.findViewById(R.id.layout_lefttime);
        text_day = (TextView) bannerView.findViewById(R.id.text_day);
        text_hour = (TextView) bannerView.findViewById(R.id.text_hour);
        text_min = (TextView) bannerView.findViewById(R.id.text_min);
        text_sec = (TextView) bannerView.findViewById(R.id.text_sec);
        // 规则
        layout_rule_0 = bannerView.findViewById(R.id.layout_rule_0);
        layout_rule_0.setOnClickListener(this);
        layout_rule_1 = bannerView.findViewById(R.id.layout_rule_1);
        layout_rule_1.setOnClickListener(this);
        layout_rule_2 = bannerView.findViewById(R.id.layout_rule_2);
        layout_rule_2.setOnClickListener(this);
        layout_rule_3 = bannerView.findViewById(R.id.layout_rule_3);
        layout_rule_3.setOnClickListener(this);
        layout_rule_4 = bannerView.findViewById(R.id.layout_rule_4);
        layout_rule_4.setOnClickListener(this);

        // 检测员 文本显示框
        text_tester = (TextView) bannerView.findViewById(R.id.text_tester);
        text_tester_level = (TextView) bannerView.findViewById(R.id.text_tester_level);
        text_tester_time = (TextView) bannerView.findViewById(R.id.text_tester_time);
        // 车辆信息 文本输出框
        text_value_0 = (TextView) bannerView.findViewById(R.id.text_value_0);
        text_value_1 = (TextView) bannerView.findViewById(R.id.text_value_1);
        text_value_2 = (TextView) bannerView.findViewById(R.id.text_value_2);
        text_value_3 = (TextView) bannerView.findViewById(R.id.text_value_3);
        text_value_4 = (TextView) bannerView.findViewById(R.id.text_value_4);
        text_value_5 = (TextView) bannerView.findViewById(R.id.text_value_5);
        text_value_6 = (TextView) bannerView.findViewById(R.id.text_value_6);
        text_value_7 = (TextView) bannerView.findViewById(R.id.text_value_7);
        text_value_8 = (TextView) bannerView.findViewById(R.id.text_value_8);
        text_value_9 = (TextView) bannerView.findViewById(R.id.text_value_9);
        text_value_10 = (TextView) bannerView.findViewById(R.id.text_value_10);
        text_value_11 = (TextView) bannerView.findViewById(R.id.text_value_11);
        text_value_12 = (TextView) bannerView.findViewById(R.id.text_value_12);
        text_value_13 = (TextView) bannerView.findViewById(R.id.text_value_13);
        text_value_14 = (TextView) bannerView.findViewById(R.id.text_value_14);
        text_value_15 = (TextView) bannerView.findViewById(R.id.text_value_15);
        //测试报告详情显示框
        text_detail_test = (TextView) bannerView.findViewById(R.id.text_detail_test);
        // Only pull-to-refresh is enabled. With a null adapter, the two headers are the list's
        // only content.
        list_info.setPullLoadEnable(false);
        list_info.setPullRefreshEnable(true);
        list_info.setXListViewListener(this, 0);
        list_info.setRefreshTime();
        list_info.setAdapter(null);

        // Both delays post message 1, and each one applies the same banner size computed from the
        // screen.
        m_handler.sendEmptyMessageDelayed(1, 30);
        m_handler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * 获取屏幕宽高中的较小值
     *
     * @return int
     */
    public int getDisplayMetricsWidth() {
        // Returns the smaller screen side, so the banner keeps the narrow width even in landscape;
        // for example, 1920x1080 gives 1080.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(width, height);
    }

    /**
     * Repeats the fetch made in onCreate; the reply again goes through OnMessageResponse to
     * updateData.
     */
    private void requestData() {
        dataModel.getOldcarInfo();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.button_home:
                gotoHome();
                break;
            case R.id.layout_fav:
                clickFav();
                break;
            case R.id.text_chat: {    // 点击联系客服
                Intent intent = new Intent(getBaseContext(), B13_ChatActivity.class);
                intent.putExtra("chat_type", 7);   //7 为二手车问题表示
                intent.putExtra("title", "二手车销售咨询");
                startActivity(intent);
            }
            break;
            case R.id.text_request: {   //对某辆车感兴趣
                // Both branches use request code 100, so a result with data from either child
                // closes this screen in onActivityResult.
                if (type.equals("3")) {
                    Intent intent = new Intent(this, A11_OldAgencyListActivity.class);
                    try {
                        if (request1 != null) {
                            // The current car id is written into the forwarded request before it
                            // is serialised as the "request" extra.
                            request1.oldcar_id = oldcar_id;
                            intent.putExtra("request", request1.toJson().toString());
                        }
                        // The call sits inside the try, so if toJson throws, no activity is
                        // started.
                        startActivityForResult(intent, 100);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(this, A11_OldcarReqActivity.class);
                    intent.putExtra("oldcar_id", oldcar_id);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 100);
                }
            }
            break;
            case R.id.layout_calc: {   // 汽车分期计算器
                Intent intent = new Intent(this, B20_CalcActivity.class);
                startActivity(intent);
            }
            break;
            // Rules 0, 2, 3 and 4 show fixed text. Rule 1 opens the picture dialog, whose points
            // are driven by estimate.estimate2.
            case R.id.layout_rule_0:
                displayAlert("合法性", "我们确认该车通过以下检测项：\n" +
                        "- 该车当前未在抵押状态\n" +
                        "- 该车非盗抢车辆\n" +
                        "- 该车非走私车辆");
                break;
            case R.id.layout_rule_1:
                displayAlert1("车辆关键部位", "");
                break;
            case R.id.layout_rule_2:
                displayAlert("发动机", "我们确认该车通过以下检测项：\n" +
                        "- 原装发动机\n" +
                        "- 发动机运转正常\n" +
                        "- 发动机无异响");
                break;
            case R.id.layout_rule_3:
                displayAlert("无火烧事故", "我们确认该车通过以下检测项：\n" +
                        "- 检查部件是否存在过火燃烧痕迹\n" +
                        "- 检查部件是否存在烟熏痕迹\n" +
                        "- 检查内饰是否有烧焦气味\n" +
                        "- 检查线束和发动机舱塑料材质是否都进行了更换\n" +
                        "- 检查内饰是否存在大量更换部件");
                break;
            case R.id.layout_rule_4:
                displayAlert("无水浸事故", "我们确认该车通过以下检测项：\n" +
                        "- 检查发动机舱线束和接头是否存在泥沙\n" +
                        "- 检查保鲜盒、进气口、座椅划轨是否存在泥沙\n" +
                        "- 检查地毯是否有水浸僵化痕迹\n" +
                        "- 检查安全带内侧、B柱饰板是否有水浸痕迹\n" +
                        "- 检查仪表台出风口是否存在泥沙水泡痕迹\n" +
                        "- 检查车辆顶棚是否存在水浸痕迹\n" +
                        "- 检查后备箱工具槽是否存在水浸痕迹\n" +
                        "- 检查避震器和底盘是否存在大面积锈蚀痕迹");
                break;
        }
    }

    /**
     * A carbrand of one character or less is treated as "no car loaded" and reported to the user.
     * The user must also be logged in. The collected flag then chooses between adding and deleting
     * the favourite, and the model's answer returns under the req_collect or collect_del URL.
     */
    private void clickFav() {
        OLDCAR_INFO info = dataModel.data;
        if (info.carbrand.length() <= 1) {
            errorMsg("二手车信息无效~");
            return;
        }
        if (checkLogin() == false) {
            return;
        }
        if (info.collected == 0) {
            dataModel.addCollect();    // 加入收藏
        } else {
            dataModel.delCollect();    // 取消收藏
        }
    }

    // 检查是否是会员登陆，只要AppUtils.isLogin()返回true(会员) 就不会弹到登陆界面
    boolean checkLogin() {
        boolean isLogin = true;
        if (AppUtils.isLogin(this)) {
        } else {
            Intent intent = new Intent(this, B01_SigninActivity.class);
            startActivity(intent);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Does nothing until car data has loaded (carbrand longer than one character). Touching
     * outside does not close the dialog; the OK button dismisses it.
     */
    private void displayAlert(String title, String message) {
        OLDCAR_INFO info = dataModel.data;
        if (info.carbrand.length() <= 1) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.a10_test_help, null);
        final Dialog mDialog = new Dialog(this, R.style.dialog_full);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);

        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText(title);
        TextView text_message = (TextView) view.findViewById(R.id.text_message);
        text_message.setText(message);

        ImageButton button_ok = (ImageButton) view.findViewById(R.id.imgButton_ok);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Has the same loaded-data guard as displayAlert, but inflates a layout with thirteen marked
     * points.
     */
    private void displayAlert1(String title, String message) {
        OLDCAR_INFO info = dataModel.data;
        if (info.carbrand.length() <= 1) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.a10_test_help_pic, null);
        final Dialog mDialog = new Dialog(this, R.style.dialog_full);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);

        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText(title);
        TextView text_message = (TextView) view.findViewById(R.id.text_message);
        text_message.setText(message);
        View point_0 = view.findViewById(R.id.point_0);
        View point_1 = view.findViewById(R.id.point_1);
        View point_2 = view.findViewById(R.id.point_2);
        View point_3 = view.findViewById(R.id.point_3);
        View point_4 = view.findViewById(R.id.point_4);
        View point_5 = view.findViewById(R.id.point_5);
        View point_6 = view.findViewById(R.id.point_6);
        View point_7 = view.findViewById(R.id.point_7);
        View point_8 = view.findViewById(R.id.point_8);
        View point_9 = view.findViewById(R.id.point_9);
        View point_10 = view.findViewById(R.id.point_10);
        View point_11 = view.findViewById(R.id.point_11);
        View point_12 = view.findViewById(R.id.point_12);
        // One character per point. A '0' hides the point, a '2' shows it selected, and any other
        // character shows it unselected. Example: "210..." selects point_0, shows point_1
        // unselected and hides point_2. Strings of 12 characters or fewer leave every point at its
        // layout default.
        String est = info.estimate.estimate2;
        if (est.length() > 12) {
            point_0.setSelected(est.charAt(0) == '2');
            point_1.setSelected(est.charAt(1) == '2');
            point_2.setSelected(est.charAt(2) == '2');
            point_3.setSelected(est.charAt(3) == '2');
            point_4.setSelected(est.charAt(4) == '2');
            point_5.setSelected(est.charAt(5) == '2');
            point_6.setSelected(est.charAt(6) == '2');
            point_7.setSelected(est.charAt(7) == '2');
            point_8.setSelected(est.charAt(8) == '2');
            point_9.setSelected(est.charAt(9) == '2');
            point_10.setSelected(est.charAt(10) == '2');
            point_11.setSelected(est.charAt(11) == '2');
            point_12.setSelected(est.charAt(12) == '2');

            point_0.setVisibility(est.charAt(0) == '0' ? View.GONE : View.VISIBLE);
            point_1.setVisibility(est.charAt(1) == '0' ? View.GONE : View.VISIBLE);
            point_2.setVisibility(est.charAt(2) == '0' ? View.GONE : View.VISIBLE);
            point_3.setVisibility(est.charAt(3) == '0' ? View.GONE : View.VISIBLE);
            point_4.setVisibility(est.charAt(4) == '0' ? View.GONE : View.VISIBLE);
            point_5.setVisibility(est.charAt(5) == '0' ? View.GONE : View.VISIBLE);
            point_6.setVisibility(est.charAt(6) == '0' ? View.GONE : View.VISIBLE);
            point_7.setVisibility(est.charAt(7) == '0' ? View.GONE : View.VISIBLE);
            point_8.setVisibility(est.charAt(8) == '0' ? View.GONE : View.VISIBLE);
            point_9.setVisibility(est.charAt(9) == '0' ? View.GONE : View.VISIBLE);
            point_10.setVisibility(est.charAt(10) == '0' ? View.GONE : View.VISIBLE);
            point_11.setVisibility(est.charAt(11) == '0' ? View.GONE : View.VISIBLE);
            point_12.setVisibility(est.charAt(12) == '0' ? View.GONE : View.VISIBLE);
        }

        ImageButton button_ok = (ImageButton) view.findViewById(R.id.imgButton_ok);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 100 that carries an Intent, whatever its resultCode,
        // finishes this screen with success=true. Linked-car pages are also opened with code 100,
        // so a success passes back through each nested detail page.
        if (requestCode == 100 && data != null) {
            Intent intent = new Intent();
            intent.putExtra("success", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the timer and drops any queued tick so countDownPromote cannot touch views after
        // destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(5);
        super.onDestroy();
    }

    /**
     * Runs after every detail fetch and after each favourite change. It does nothing while
     * carbrand has one character or less, and otherwise rebuilds every view, including restarting
     * the countdown from promotetime.
     */
    private void updateData() {
        OLDCAR_INFO info = dataModel.data;
        if (info.carbrand.length() > 1) {
            text_value_0.setText(info.carbrand);
            text_value_1.setText(info.year + "款 ");
            text_value_2.setText(info.family);
            text_value_3.setText(info.price + "万");
            text_value_4.setText(info.oldcar_name);
            text_value_5.setText(info.color);
            // Engine text joins displace and distype with nothing between them.
            text_value_6.setText(info.displace + info.distype);
            text_value_7.setText(info.gearbox);
            text_value_8.setText(info.saletype);
            text_value_9.setText(info.opentime);
            text_value_10.setText(Utils.strWanMoney(info.mileage * 10000.0) + "公里");
            text_value_11.setText(info.MOT);
            text_value_12.setText(info.instime1);
            text_value_13.setText(info.instime2);
            text_value_14.setText(info.assperiod + "个月");
            text_value_15.setText(info.detail);

            String content = "检查报告：";
            // An empty result leaves only the fixed prefix shown.
            if (info.estimate.result.length() > 0) {
                content += info.estimate.result;
            }
            text_detail_test.setText(content);

            // An empty gallery leaves the banner bound to whatever it showed before.
            if (dataModel.data.gallery.size() > 0) {
                banner.bindData(dataModel.data.gallery);
            }
            // The previous timer is cancelled first, so repeated calls never leave two timers
            // ticking.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            text_tester.setText(info.estimate.name);
            text_tester_level.setText(info.estimate.level);
            text_tester_time.setText(info.estimate.time);

            timeStamp = info.promotetime;
            if (timeStamp > 0) {
                layout_lefttime.setVisibility(View.VISIBLE);
                timer = new Timer();
                // Starts now and repeats every 1000 ms. The task runs on the Timer's own thread,
                // so it only posts message 5 to handler, which updates views on the main thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                }, new Date(), 1000);// 每秒刷新一次倒计时
            } else {
                layout_lefttime.setVisibility(View.GONE);
            }

            // The star is selected only when collected is exactly 1.
            img_star.setSelected(info.collected == 1);

            // Up to two linked cars are shown. With one car, the second slot becomes INVISIBLE but
            // keeps its space; with none, the whole goodView header is removed.
            int size = info.link_oldcars.size();
            if (size > 0) {
                OLDCAR info0 = info.link_oldcars.get(0);

                text_type_0.setText(info0.oldcar_name);
                text_money_0.setText("￥ " + info0.oldcar_price + "万");
                imageLoader.displayImage(info0.oldcar_img.thumb, img_car_0, DazhongApp.options);
                layout_hot_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(A10_OldcarInfoActivity.this, A10_OldcarInfoActivity.class);
                        // The id is read from dataModel.data at click time, and a new instance of
                        // this screen opens with type "1".
                        intent.putExtra("oldcar_id", dataModel.data.link_oldcars.get(0).oldcar_id);
                        intent.putExtra("type", "1");
                        startActivityForResult(intent, 100);
                    }
                });
                layout_hot_0.setVisibility(View.VISIBLE);

                if (size > 1) {
                    OLDCAR info1 = info.link_oldcars.get(1);

                    text_type_1.setText(info1.oldcar_name);
                    text_money_1.setText("￥ " + info1.oldcar_price + "万");
                    imageLoader.displayImage(info1.oldcar_img.thumb, img_car_1, DazhongApp.options);
                    layout_hot_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(A10_OldcarInfoActivity.this, A10_OldcarInfoActivity.class);
                            intent.putExtra("oldcar_id", dataModel.data.link_oldcars.get(1).oldcar_id);
                            intent.putExtra("type", "1");
                            startActivityForResult(intent, 100);
                        }
                    });
                    layout_hot_1.setVisibility(View.VISIBLE);
                } else {
                    layout_hot_1.setVisibility(View.INVISIBLE);
                }
            } else {
                list_info.removeHeaderView(goodView);
            }
        }
    }

    /**
     * Created on the main thread with the activity, so message 5 from the timer thread is handled
     * where views may be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5) {
                countDownPromote();
            }
        }
    };

    /**
     * Decrements first, then hides the countdown once it reaches zero or below; the text fields
     * are still refreshed afterwards.
     */
    public void countDownPromote() {
        timeStamp--;
        if (timeStamp <= 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            layout_lefttime.setVisibility(View.GONE);
        }
        String timeString = TimeUtil.timeLeft(timeStamp);
        // The last eight characters of TimeUtil.timeLeft are split into four two-character fields.
        // For example, a result ending in 01021530 gives day 01, hour 02, minute 15 and second 30.
        // Shorter results leave the fields unchanged.
        if (!"".equals(timeString) && timeString.length() >= 8) {
            int len = timeString.length();
            text_day.setText(timeString.substring(len - 8, len - 6));
            text_hour.setText(timeString.substring(len - 6, len - 4));
            text_min.setText(timeString.substring(len - 4, len - 2));
            text_sec.setText(timeString.substring(len - 2, len));
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Matches on the URL's ending. The info reply ends the refresh indicator before redrawing.
        if (url.endsWith("/oldcar/oldcar_info")) {
            list_info.stopRefresh();
            list_info.setRefreshTime();
            updateData();
        } else if (url.endsWith("/oldcar/req_collect")) {
            // On success the collected flag is changed locally and the page redrawn without a
            // refetch. On failure the model's error_desc is shown.
            if (dataModel.lastStatus.succeed == 1) {
                errorMsg("关注成功~");
                dataModel.data.collected = 1;
                updateData();
            } else {
                errorMsg(dataModel.lastStatus.error_desc);
            }
        } else if (url.endsWith("/oldcar/collect_del")) {
            if (dataModel.lastStatus.succeed == 1) {
                errorMsg("取消成功~");
                dataModel.data.collected = 0;
                updateData();
            } else {
                errorMsg(dataModel.lastStatus.error_desc);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // The list id is ignored; every refresh refetches the same car.
        requestData();
    }

    @Override
    public void onLoadMore(int id) {
    }
}
