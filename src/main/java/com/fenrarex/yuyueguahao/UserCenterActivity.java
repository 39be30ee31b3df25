/*
 * Shows the current member's profile on the personal center screen and wires its menu buttons.
 * init rebuilds the whole screen on each onResume and onRestart: it reads the "userid" config item
 * through DBService, loads that user, and fills the fields, masking the id card. flag records
 * whether a stored id was loaded and is passed to the menu buttons. onclickReplace lists the
 * stored users in a dialog and writes the chosen one's id back to "userid".
 */
package com.fenrarex.yuyueguahao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarex.control.UserCenterButton;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.util.ExitUtil;

import java.util.List;

public class UserCenterActivity extends CommonActivity implements
        View.OnClickListener {

    private UserCenterButton ucbtn1, ucbtn2, ucbtn3, ucbtn4, ucbtn5;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private TextView  user;
    private  LinearLayout user_layout;
    private StringBuilder sb;
    private StringBuilder sb2;
    private String name, phone, idcard, date, brithday, userid;
    private UserRegisterDto uDto;
    /**
     * Becomes true only when a stored "userid" parses and is looked up; init resets it to false in
     * the guest path.
     */
    private boolean flag = false;
    private AlertDialog.Builder builder;
    private DBService db;
    private String medicalInsurance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ExitUtil.getInstance().addActivity(this);
        MainService.addActivity(this);
        super.onCreate(savedInstanceState);
        // 绑定布局
        setContentView(R.layout.user_center);
        MainService.addActivity(this);

    }

    @Override
    protected void onResume() {

        super.onResume();
        // init runs on every resume, so the profile is reread from the database whenever the
        // screen becomes visible. After a restart Android also calls onResume, so init runs twice
        // then.
        init();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        init();
    }

    private void init() {
        //数据库实例
        db = new DBService(this);


        TextView titleView = (TextView) findViewById(R.id.tvItemTitle);
        //显示切换用户布局
        user_layout = (LinearLayout) findViewById(R.id.title_user_layout);
        user_layout.setVisibility(LinearLayout.VISIBLE);
        user = (TextView) findViewById(R.id.title_user);
        user.setText("切换用户");
        //标题
        titleView.setText("个人中心");
        //修改个人信息
        ucbtn1 = (UserCenterButton) findViewById(R.id.ucbtn1);
        //收藏记录
        ucbtn2 = (UserCenterButton) findViewById(R.id.ucbtn2);
        //咨询记录
        ucbtn3 = (UserCenterButton) findViewById(R.id.ucbtn3);
        //退出会员账号
        ucbtn5 = (UserCenterButton) findViewById(R.id.ucbtn5);
        //预约提醒
        ucbtn4 = (UserCenterButton) findViewById(R.id.ucbtn4);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        medicalInsurance = null;
        // A missing id or the stored text "null" both lead to the guest view.
        if (db.getConfigItem("userid") != null && !"null".equals(db.getConfigItem("userid"))) {
            //获取当前用户ID
            String id_01 = db.getConfigItem("userid");
            if (id_01 != null && !id_01.equals(null)) {
                if (!id_01.equals("null")) {
                    // parseInt throws NumberFormatException if the stored id is not numeric.
                    int id = Integer.parseInt(id_01);
                    //通过ID查询用户数据
                    uDto = db.selectOneUserDto(id);
                    flag = true;
                }
            } else {
                flag = false;
            }
            //获取用户信息
            if (uDto != null) {
                name = uDto.getUsername();
                phone = uDto.getPhone();
                idcard = uDto.getIdCard();
                userid = uDto.getMNo();
                medicalInsurance = uDto.getMedicalInsurance();
                idcard.substring(0, 2);
                // 身份证号只显示前4位和后4位
                sb = new StringBuilder(idcard.substring(0, 4)).append("****")
                        .append(idcard.substring(idcard.length() - 4, idcard.length()));
                tv1.setText(name);
                tv2.setText(phone);
                tv3.setText(sb.toString());
                tv4.setText(userid);
            } else {
                tv1.setText("未填写");
                tv2.setText("未填写");
                tv3.setText("未填写");
                tv4.setText("未填写");
                tv5.setText("未填写");
            }
        } else {
            // Guest view: name shows "游客" and every other field shows "未填写".
            user.setText("切换用户");
            flag = false;
            tv1.setText("游客");
            tv2.setText("未填写");
            tv3.setText("未填写");
            tv4.setText("未填写");
            tv5.setText("未填写");
        }
        //设置监听事件
        user.setOnClickListener(this);
        ucbtn1.setBtn(R.drawable.user_center_geren, "修改个人信息");
        ucbtn2.setBtn(R.drawable.user_center_yuyue, "我的收藏记录");
        ucbtn3.setBtn(R.drawable.user_center_zixun, "我的咨询记录");
        ucbtn4.setBtn(R.drawable.user_center_shoucang, "我的预约提醒");
        ucbtn5.setBtn(R.drawable.user_center_out, "退出我的账号");
        // 设置监听器
        ucbtn1.setBtnTextOnTouchListener(this);
        ucbtn2.setBtnTextOnTouchListener(this);
        ucbtn3.setBtnTextOnTouchListener(this);
        ucbtn4.setBtnTextOnTouchListener(this);
        ucbtn5.setBtnTextOnTouchListener(this);
        // 设置点击事件的界面
        ucbtn1.setIntent(this, ConfigUserContentActivity.class, flag);// 修改个人信息
        ucbtn2.setIntent(this, RegisteredCollectionActivity.class, flag);// 收藏记录
        //退出我的账号
        ucbtn5.setBtnListener(this, UserPackageActivity.class);
        ucbtn5.setLogoutListener(this, flag);
        //我的咨询记录
        ucbtn3.setBuilder("系统建设中，敬请期待", this);
        //我的预约提醒
        ucbtn4.setBuilder("系统建设中，敬请期待", this);
        // medicalInsurance counts as unfilled when it is null, empty or the text "null". It is
        // cleared on each run and set only when a user is loaded.
        if (medicalInsurance != null && !medicalInsurance.equals("null") && !medicalInsurance.equals("")) {
            tv5.setText(medicalInsurance.toString());
        } else {
            tv5.setText("未填写");
        }
    }

    @Override
    public void onClick(View v) {
        // The title label opens the login screen; the account-switch dialog is reached only
        // through onclickReplace.
        if (v == user) {

            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 切换账号
     */
    public void onclickReplace(View view) {

        // Depends on db from init, which onResume has run before any click. Index 0 is preselected
        // whatever the current user is, and an empty list shows a dialog with no items.
        List<UserRegisterDto> list = db.selectUserDtoList();
        final List<UserRegisterDto> list2 = list;
        String[] info = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            info[i] = list.get(i).getUsername();
        }
        new AlertDialog.Builder(this).setTitle("切换账号").
                setSingleChoiceItems(info, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uDto = list2.get(which);
                        // Only the title label changes at once; the profile fields keep the old
                        // user until init runs again.
                        db.modifyConfigItem("userid", String.valueOf(uDto.getId()));
                        user.setText(uDto.getUsername());
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();

    }

    /**
     * Uses the default back behaviour, closing this screen.
     */
    public void onclickBack(View target) {
        super.onBackPressed();
    }

}
