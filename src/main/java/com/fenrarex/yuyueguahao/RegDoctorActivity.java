/*
 * Shows the doctors of one department and starts booking an appointment with one of them. init
 * takes the booking record rDto from the intent and loads the department's doctors from the local
 * DBService into list, all marked without slots. It then sends a department query to MainService.
 * Results come back through refresh as a type code and a payload: the doctor result marks matching
 * local doctors as having slots, and the date result opens RegTimeActivity with the dates and
 * times. Tapping a doctor who has slots copies that doctor into rDto, shows the loading overlay,
 * and requests dates when a one-second animation ends. onStart asks AdvertService for an image,
 * which refresh passes through handler into the title image view.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.control.PullDownView;
import com.fenrarex.dto.DoctorDto;
import com.fenrarex.dto.RegisteredDto;
import com.fenrarex.dto.TimeDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.image.AsyncImageLoader;
import com.fenrarex.service.AdvertService;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择医生页面
 */
public class RegDoctorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, IBaseActivity, PullDownView.OnPullDownListener {

    // 标题
    private TextView titleView;
    private Button back;
    private TextView user;
    private ImageView image;
    private LinearLayout user_layout;
    private PullDownView pullDownView;
    private ListView listview;

    /**
     * The adapter reads the outer list and rDto directly, so any change to list shows only after
     * notifyDataSetChanged.
     */
    private DoctorListViewAdapter adapter;
    /**
     * Created on first use by startProgressDialog and set back to null by stopProgressDialog, so
     * at most one dialog instance exists at a time.
     */
    private CustomProgressDialog progressDialog = null;
    int count1 = 1;
    private DBService db;
    /**
     * User record loaded from the database by the stored "userid" config item; its username fills
     * the title label.
     */
    private UserRegisterDto uDto;
    /**
     * Booking record taken from the "rDto" intent extra, or an empty one if absent; doctor fields
     * are filled in on click and the whole record is passed to RegTimeActivity.
     */
    private RegisteredDto rDto;
    /**
     * builder is reused for the "no slot" notice; builder2 is prepared once in init as the
     * non-cancelable "department full" dialog.
     */
    private AlertDialog.Builder builder, builder2;
    /**
     * list holds the doctors shown in the list view, each tagged "true" or "false" in isHasLeave
     * for whether it has bookable slots.
     */
    private ArrayList<DoctorDto> list, alllist;
    /**
     * flag comes from the intent, and "0" makes a click copy hospital and department names from
     * the doctor; hdid is sent as conditionValue in the advert request.
     */
    private String userid, flag, hdid;
    private ImageView img;
    private Thread t;
    /**
     * Loading overlay shown while dates are being requested and hidden when a result or dialog
     * ends that wait.
     */
    private LinearLayout layout;
    private volatile boolean bit = false;
    /**
     * Refreshed on every refresh call and used to decide whether the "network unstable" dialog
     * appears when dates come back empty.
     */
    private boolean isOnline = false;
    /**
     * Type codes read from param[0] in refresh; GET_GUANGGAO and GET_GUODU both end in the handler
     * setting the title image.
     */
    public static final int GET_DATE = 0;
    public static final int GET_GUANGGAO = 1;
    public static final int GET_GUODU = 2;
    public static final int GET_DOCTOR = 3;
    public static final int GET_DOCTORBYDEP = 4;

    /**
     * The activity is added to ExitUtil, MainService and AdvertService before super.onCreate; init
     * then builds the views and sends the first doctor request.
     */
    protected void onCreate(Bundle arg0) {
        ExitUtil.getInstance().addActivity(this);
        MainService.addActivity(this);
        AdvertService.addActivity(this);
        super.onCreate(arg0);
        db = new DBService(this);
        init();
    }

    /**
     * Runs on each return to the foreground, so the overlay left visible by a date request is
     * hidden again, and a fresh advert is requested when a connection is present.
     */
    protected void onStart() {

        layout.setVisibility(View.GONE);

        // 获取广告
        if (NetUtil.isConnectionType(this)) {
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("conditionValue", hdid);
            params1.put("adSign", "K");
            Task t = new Task(Task.GET_GUANGGAO_03, params1);
            AdvertService.newTask(t);
        }
        super.onStart();
    }

    // 根据科室id获取此科室下的所有医生
    private void getDoctorByDepId() {
        startProgressDialog();
        Map map = new HashMap();
        map.put("deptId", rDto.getDep_id());
        map.put("page", "1");
        map.put("rows", "100");
        Task task = new Task(Task.GET_DOCTORBYDEPTID, map);
        MainService.newTask(task);

    }

    /**
     * Every doctor is reset to "false" before the request, so after coming back from the time
     * screen the slots reflect only the new server answer.
     */
    @Override
    protected void onRestart() {

        for (int i = 0; i < list.size(); i++) {

            list.get(i).setIsHasLeave("false");
        }

        getDoctorByDepId();
        String id = db.getConfigItem("userid");
        uDto = new UserRegisterDto();
        // If no user id is stored, the label shows the guest text, as in init.
        if (id != null && !id.equals("null")) {
            uDto = db.selectOneUserDto(Integer.parseInt(id));
            if (uDto != null) {
                user.setText(uDto.getUsername());
            } else {
                user.setText("游客");
            }
        } else {
            user.setText("游客");
        }
        super.onRestart();
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // For hospital ids 227, 267 or 327, no booking is made; a dialog with dialable phone
        // numbers is shown instead, and refresh also skips the "full" dialog for these ids.
        if ("227".equals(rDto.getHos_id()) || "267".equals(rDto.getHos_id()) || "327".equals(rDto.getHos_id())) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setText("预约挂号请拨打以下电话：" + "\n天津患者 拨打：4000000000" + "\n非天津患者 拨打：022-00000000"
                    + "\n点击号码呼叫");
            tv.setTextSize(17);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(30, 10, 30, 10);
            tv.setLineSpacing(3, 1.5f);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Linkify.PHONE_NUMBERS turns the numbers in the text into tappable dial
            // links.
            Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
            new AlertDialog.Builder(this).setTitle("提示").setView(tv)
                    .setPositiveButton("取消", null).create().show();
        } else {
            // A doctor still tagged "false", as set by getDoctor or onRestart and not flipped by
            // the server result, cannot be booked.
            if (list.get(position).getIsHasLeave().equals("false")) {
                builder.setTitle("提示");
                builder.setMessage("此医生无号，请选择有号的医生");
                builder.setPositiveButton("确定", null);
                builder.create().show();
            } else {

                // When flag is "0", the hospital and department names come from the chosen doctor
                // instead of from the values already in rDto.
                if (flag.equals("0")) {
                    rDto.setHospital(list.get(position).getHosName());
                    rDto.setDepartment(list.get(position).getDptName());

                }
                rDto.setDoctor(list.get(position).getName());
                rDto.setDoc_id(list.get(position).getId());
                // The doctor id must be stored in rDto first, because requestDatesAfterLoading
                // reads it from rDto rather than from the position.
                requestDatesAfterLoading(position);

            }
        }
    }

    public void onclickReplace(View v) {

    }

    /**
     * The overlay is hidden after the back press so it is not left showing if the activity stays
     * on screen.
     */
    public void onclickBack(View v) {

        super.onBackPressed();
        layout.setVisibility(View.GONE);
    }

    /**
     * rDto is made non-null and list is created before getDoctor and getDoctorByDepId run, because
     * both read rDto's department id and getDoctor clears list.
     */
    public void init() {
        setContentView(R.layout.registered_doctor);
        Intent intent = getIntent();
        rDto = (RegisteredDto) intent.getSerializableExtra("rDto");
        hdid = intent.getStringExtra("hdname");
        if (rDto == null) {
            rDto = new RegisteredDto();
        }

        builder = new AlertDialog.Builder(this);
        list = new ArrayList<DoctorDto>();
        alllist = new ArrayList<DoctorDto>();
        bit = false;
        getDoctor();
        getDoctorByDepId();
        flag = intent.getStringExtra("flag");

        titleView = (TextView) findViewById(R.id.tvItemTitle);
        titleView.setText("选择医生");
        user_layout = (LinearLayout) findViewById(R.id.title_user_layout);
        user_layout.setVisibility(View.VISIBLE);
        user = (TextView) findViewById(R.id.title_user);
        String id = db.getConfigItem("userid");
        if (id != null && !id.equals("null")) {
            uDto = db.selectOneUserDto(Integer.parseInt(id));
            if (uDto != null) {
                user.setText(uDto.getUsername());
            }
        } else {
            user.setText("游客");
        }
        // Target view for advert images set by handler.
        img = (ImageView) findViewById(R.id.title_image).findViewById(
                R.id.image);
        image = (ImageView) findViewById(R.id.load_imageview);
        layout = (LinearLayout) findViewById(R.id.include_loading);
        back = (Button) findViewById(R.id.back_btn);
        TextView tv1 = (TextView) findViewById(R.id.guide_tv1);
        tv1.setText(rDto.getHospital());
        TextView tv2 = (TextView) findViewById(R.id.guide_tv2);
        tv2.setText(rDto.getDepartment());
        pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);
        listview = pullDownView.getListView();
        adapter = new DoctorListViewAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        back.setOnClickListener(this);
        // Only one page is ever loaded, so the footer is hidden and onMore does nothing.
        pullDownView.setHideFooter();

        // Cannot be dismissed by back or an outside tap; pressing OK hides the loading overlay.
        builder2 = new AlertDialog.Builder(this);
        builder2.setTitle("提示")
                .setMessage(
                        "此科室专家号已满，请稍后再尝试挂号 ！\n挂号来源：  \n 1.其他会员退号   \n 2.医生排班有更新")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        layout.setVisibility(View.GONE);
                    }
                }).setCancelable(false);
    }

    /**
     * Every result first closes the progress dialog, updates isOnline and lets NetUtil alert if
     * offline, then branches on the type. A wrong payload type or an empty date list throws, and
     * the exception is caught and only printed.
     */
    @Override
    public void refresh(Object... param) {
        stopProgressDialog();
        try {
            // param[0] must be an Integer type code and param[1] the payload, which may be null.
            int type = (Integer) param[0];
            Object obj = param[1];
            this.isOnline = NetUtil.isOnline(this);
            NetUtil.alertIfOffline(this);

            switch (type) {

                case GET_DOCTOR:
                    if (obj != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map = (Map<String, Object>) obj;
                    }
                    break;

                // The payload is a two-element list: element 0 maps "1" to the date list, and
                // element 1 maps "0", "1", … to TimeDto lists.
                case GET_DATE:
                    if (obj != null) {
                        bit = false;
                        count1 = 1;
                        List<Map<String, List>> daylist = new ArrayList<Map<String, List>>();
                        daylist = (List<Map<String, List>>) obj;
                        // A date list present under "1" means dates exist; otherwise the user sees
                        // a network message only when NetUtil reports online.
                        if (daylist.get(0).get("1") != null) {
                            // 获取时间对象
                            Intent intent = new Intent(RegDoctorActivity.this,
                                    RegTimeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("list1",
                                    (Serializable) daylist.get(0).get("1"));
                            Map<String, List> timemap = daylist.get(1);
                            // Keys are read as "0" to size−1, each put under the same extra name;
                            // for example, a map with three entries yields extras "0", "1" and
                            // "2", so keys must run consecutively from "0".
                            for (int i = 0; i < timemap.size(); i++) {
                                List<TimeDto> list = timemap.get(String
                                        .valueOf(i));
                                intent.putExtra(String.valueOf(i),
                                        (Serializable) list);

                            }
                            intent.putExtra("rDto", rDto);
                            // An empty "flag_01" extra is passed along with the record.
                            intent.putExtra("flag_01", "");
                            startActivity(intent);
                        } else {

                            if (isOnline) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        RegDoctorActivity.this);
                                builder.setTitle("提示")
                                        .setMessage("网络状况不稳定，无法获取数据，请稍后再试")
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface arg0,
                                                            int arg1) {
                                                        layout.setVisibility(View.GONE);
                                                    }
                                                }).setCancelable(false)
                                        .create().show();
                                layout.setVisibility(View.GONE);
                            }

                        }
                    } else {

                        if (!"227".equals(rDto.getHos_id())
                                && !"267".equals(rDto.getHos_id())
                                && !"327".equals(rDto.getHos_id())) {
                            builder2.create().show();
                        }

                        layout.setVisibility(View.GONE);

                    }

                    break;
                // The image address string is posted to handler with what = 1 rather than applied
                // here.
                case GET_GUANGGAO:
                    if (obj != null) {

                        String s = (String) obj;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = obj;
                        handler.sendMessage(msg);

                    }
                    break;
                case GET_GUODU:
                    if (obj != null) {

                        String s = (String) obj;
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = obj;
                        handler.sendMessage(msg);

                    }

                    break;

                // For each returned doctor tagged "true", any local doctor with the same id is
                // flipped to "true", and status records that at least one flip happened. Example:
                // local [A, B], and the server returns B and C as "true"; B is flipped and status
                // is true. If only C had been returned, status stays false and the "full" dialog
                // appears.
                case GET_DOCTORBYDEP:
                    if (obj != null) {
                        ArrayList<DoctorDto> doclist = new ArrayList<DoctorDto>();
                        doclist = (ArrayList<DoctorDto>) obj;
                        bit = false;
                        count1 = 1;
                        boolean status = false;
                        for (int i = 0; i < doclist.size(); i++) {
                            if (doclist.get(i).getIsHasLeave().equals("true")) {
                                for (int j = 0; j < list.size(); j++) {

                                    if (list.get(j).getId()
                                            .equals(doclist.get(i).getId())) {
                                        list.get(j).setIsHasLeave("true");
                                        status = true;
                                    }
                                }

                            }
                        }

                        if (!status) {
                            if (!"227".equals(rDto.getHos_id())
                                    && !"267".equals(rDto.getHos_id())
                                    && !"327".equals(rDto.getHos_id())) {
                                builder2.create().show();
                            }

                            layout.setVisibility(View.GONE);
                        }
                        // Redraws rows so the new slot icons and focus states appear.
                        adapter.notifyDataSetChanged();
                        stopProgressDialog();
                    } else {
                        stopProgressDialog();
                        if (!"227".equals(rDto.getHos_id())
                                && !"267".equals(rDto.getHos_id())
                                && !"327".equals(rDto.getHos_id())) {
                            builder2.create().show();
                        }
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An AlphaAnimation from 1 to 1 changes nothing visible and serves as a 1000 ms delay with the
     * overlay shown before the date request is sent.
     */
    private void requestDatesAfterLoading(int i) {
        layout.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration(1000);
        image.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Map map = new HashMap();
                map.put("doctorId", rDto.getDoc_id());
                map.put("page", "1");
                map.put("rows", "100");
                Task task = new Task(Task.GET_DATE, map);
                MainService.newTask(task);
            }
        });

    }

    @Override
    public void onMore() {

    }

    /**
     * Only the back button uses this listener; it returns to MainActivity, clearing activities
     * above it, and finishes this one.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /*
     * 停止进度对话框
     */
    private void stopProgressDialog() {

        // Resetting to null makes the next startProgressDialog build a new dialog instead of
        // reshowing a dismissed one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /*
     * 显示进度对话框
     */
    private void startProgressDialog() {
        // Repeated calls while a dialog exists reuse it, so overlapping requests share one dialog.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog
                    .createDialog(RegDoctorActivity.this);

        }
        progressDialog.show();
    }

    /**
     * The row count and contents come straight from the outer list and rDto.
     */
    public class DoctorListViewAdapter extends BaseAdapter {
        private Context context; // 运行上下文
        private LayoutInflater listContainer; // 视图容器
        private AsyncImageLoader loder = null;

        public DoctorListViewAdapter(Context context) {
            this.context = context;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
            loder = new AsyncImageLoader();
        }

        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position itself, not the DoctorDto; callers use list.get(position) instead.
         */
        public Object getItem(int arg0) {
            return arg0;
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * ListView Item设置
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = listContainer.inflate(
                    R.layout.registered_doctor_listview, null); // 获取list_item布局文件的视图

            RelativeLayout layout = (RelativeLayout) view
                    .findViewById(R.id.layout);
            ImageView img, img2;
            img = (ImageView) view.findViewById(R.id.img1);
            img2 = (ImageView) view.findViewById(R.id.vw_ItemPortrait1);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView tv1 = (TextView) view.findViewById(R.id.tv1);
            TextView tv2 = (TextView) view.findViewById(R.id.tv2);
            TextView tv3 = (TextView) view.findViewById(R.id.tv3);
            TextView tv7 = (TextView) view.findViewById(R.id.tv7);
            img2.setFocusable(false);
            img2.setPadding(2, 2, 0, -2);
            img2.setBackgroundResource(R.drawable.registered_default);

            name.setText(list.get(position).getName());
            // level is parsed as an integer, so a non-numeric value throws NumberFormatException;
            // values outside 1 to 9 leave tv1 with its layout text.
            int level = Integer.parseInt(list.get(position).getLevel());
            switch (level) {
                case 1:
                    tv1.setText("主任医师");
                    break;
                case 2:
                    tv1.setText("副主任医师");
                    break;
                case 3:
                    tv1.setText("主治医师");
                    break;
                case 4:
                    tv1.setText("国家二级心理咨询师");
                    break;
                case 5:
                    tv1.setText("副主任药师");
                    break;
                case 6:
                    tv1.setText("主管药师");
                    break;
                case 7:
                    tv1.setText("主任营养师");
                    break;
                case 8:
                    tv1.setText(" 副主任营养师");
                    break;
                case 9:
                    tv1.setText("主管营养师");
                    break;
            }
            // Hospital and department come from rDto, so every row shows the same two names.
            tv2.setText(rDto.getHospital());
            tv3.setText(rDto.getDepartment());

            // A null value, an empty string or the literal text "null" all blank the specialty
            // line.
            if (list.get(position).getGoodAt() != null
                    && !list.get(position).getGoodAt().equals("")
                    && !list.get(position).getGoodAt().equals("null")) {
                tv7.setText(list.get(position).getGoodAt());
            } else {
                tv7.setText("");
            }
            // Rows without slots get the no-slot icon and an unfocusable layout; rows with slots
            // get the slot icon.
            if (list.get(position).getIsHasLeave().equals("false")) {
                img.setBackgroundResource(R.drawable.reghospital_wuhao);
                layout.setFocusable(false);
            } else {
                img.setBackgroundResource(R.drawable.reghospital_hao);
                layout.setFocusable(true);
            }

            return view;
        }


    }

    /**
     * list is replaced by the database result for rDto's department, and every doctor starts as
     * "false" until the server answer flips them.
     */
    private void getDoctor() {
        list.clear();
        list = (ArrayList<DoctorDto>) db.selectDoctorId(rDto.getDep_id());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsHasLeave("false");
        }
    }

    @Override
    protected void onDestroy() {

        // Any open progress dialog is dismissed so it is not left attached to the destroyed
        // activity's window.
        super.onDestroy();
        stopProgressDialog();
        list.clear();
        alllist.clear();

    }

    /**
     * Created with the default constructor on the main thread, so messages are handled on its
     * looper; what 1 and 2 both load the image at msg.obj's string into img.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                NetUtil.setBitmap(img, msg.obj.toString(), RegDoctorActivity.this);
            } else if (msg.what == 2) {
                NetUtil.setBitmap(img, msg.obj.toString(), RegDoctorActivity.this);
            }
        }
    };
}
