/*
 * Shows a line chart of one user's recent health readings of a single kind (blood pressure, ECG,
 * body fat, blood oxygen, glucose or temperature), chosen by the int extra "health_type". init
 * reads the logged-in user from the "loginDto" extra, builds a request map for records 1 to 7,
 * hands a Task of the matching type to MainService and shows a progress dialog. refresh takes a
 * result map, hides the dialog, sorts the records newest first and passes them to onDraw. onDraw
 * parses numbers out of the record fields, builds an AChartEngine dataset and renderer with
 * buildDataset, buildRenderer and setChartSettings, and adds the line chart view to frameChart.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.dto.HealthElementDto;
import com.fenrarex.dto.UserLoginDto;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.Des;
import com.fenrarex.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;

/**
 * 图表显示界面
 */
public class HealthPictureActivity extends Activity implements IBaseActivity {
    /**
     * These codes equal the health_type values that init and onDraw switch on, though both
     * switches use the bare literals.
     */
    public static final int SHOW_BP_DATA=1;//血压绘图
    public static final int SHOW_ECG_DATA=2;//心电绘图
    public static final int SHOW_FAT_DATA=3;//脂肪绘图
    public static final int SHOW_SPO_DATA=4;//血氧绘图
    public static final int SHOW_GLU_DATA=5;//血糖绘图
    public static final int SHOW_TEMP_DATA=6;//体温绘图
    /**
     * Receives the chart view from onDraw; each call adds one more child view without removing
     * earlier ones.
     */
    private FrameLayout frameChart;//容纳图表的层
    private TextView textView1;


    private JSONArray jsonData;//获得的对象
    private TextView tvItemTitle;//设置的标题



    /**
     * Kept from init so refresh can read health_type again when it draws.
     */
    private Intent intent;
    /**
     * Supplies the name shown in the title bar and the credentials sent with the request.
     */
    private UserLoginDto loginDto;
    private TextView title_user;

    private LinearLayout title_user_layout;
    /**
     * Null whenever no dialog is showing; startProgressDialog and stopProgressDialog keep that
     * state.
     */
    private CustomProgressDialog progressDialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_picture);
        MainService.addActivity(this);
        // Runs after setContentView because init looks up views by id.
        init();
    }
    /**
     * Created in init and used only to decrypt the stored password for the request.
     */
    private Des des;
    @Override
    public void init() {
        intent=getIntent();

        //设置标题
        tvItemTitle= (TextView) findViewById(R.id.tvItemTitle);
        textView1=(TextView) findViewById(R.id.textView_promot1);
        frameChart=(FrameLayout) findViewById(R.id.chart_pnl_chart);

        //取得前面传过来的数据
        title_user_layout = (LinearLayout) findViewById(R.id.title_user_layout);
        // Shows the user's name in the title bar but makes it non-clickable on this screen.
        title_user_layout.setVisibility(View.VISIBLE);
        title_user = (TextView) findViewById(R.id.title_user);
        loginDto=new UserLoginDto();
        // The "loginDto" extra is required: its name is read on the next line, so a missing extra
        // throws in onCreate.
        loginDto= (UserLoginDto) intent.getSerializableExtra("loginDto");
        title_user.setText(loginDto.getName());
        title_user_layout.setClickable(false);
        // Request parameters are the user number, the decrypted password and the record range 1 to
        // 7, which matches the x axis span 0 to 7 set in onDraw.
        Map<String, String> map = new HashMap<String, String>();
        Task task=null;
        map.put("username", loginDto.getMno());
        try {
            des=new Des();
            // If decryption throws, the stack trace is printed and the map goes out with no
            // "password" entry.
            map.put("password", des.decrypt(loginDto.getPassword()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("fromCount", "1");
        map.put("toCount", "7");
        // health_type picks both the heading and the Task type; values outside 1 to 6 set no
        // heading and create no Task.
        switch (intent.getIntExtra("health_type",0)){
            case 1://血压
                tvItemTitle.setText("血压折线图");
                task = new Task(Task.SHOW_BP_DATA_PIC, map);
                break;
            case 2://心电
                tvItemTitle.setText("心电绘图");
                task = new Task(Task.SHOW_ECG_DATA_PIC, map);
                break;
            case 3://体脂
                tvItemTitle.setText("体脂绘图");
                task = new Task(Task.SHOW_FAT_DATA_PIC, map);
                break;
            case 4://血氧
                tvItemTitle.setText("血氧绘图");
                task = new Task(Task.SHOW_SPO_DATA_PIC, map);
                break;
            case 5://血糖
                tvItemTitle.setText("血糖绘图");
                task = new Task(Task.SHOW_GLU_DATA_PIC, map);
                break;
            case 6://体温
                tvItemTitle.setText("体温绘图");
                task = new Task(Task.SHOW_TEMP_DATA_PIC, map);
                break;
            default:
               break;
        }
        // The dialog is shown after the task is handed over and is dismissed in refresh or
        // onDestroy.
        MainService.newTask(task);
        startProgressDialog();
    }

    /**
     * 绘制图表
     * @param list
     * @param health_type
     */
    private void onDraw(List<HealthElementDto> list,int health_type){
        // dataset and renderer are rebuilt in every branch; the defaults here (one green series)
        // are the colors and styles that cases 0, 2, 5 and 6 reuse.
        XYMultipleSeriesDataset dataset = null;//数据集容器
        String[] titles=new String[]{""};
        List<double[]> x = new ArrayList<>();//X轴数据集
        List<double[]> y = new ArrayList<>();//Y轴数据集
        int[] colors = new int[] { Color.GREEN };
        PointStyle[] styles = new PointStyle[] { PointStyle.POINT};//样式
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles,true);

        // A null list always takes case 0, an empty chart with x 0 to 7 and y 0 to 3, whatever
        // health_type is. Otherwise health_type selects the series. In every case record i gets x
        // = list.size() - i, so with the newest-first order from refresh and 7 records the newest
        // sits at x = 7 and the oldest at x = 1.
        switch (list ==null?0:health_type){
            case 0://无数据时显示空图表
                titles=new String[]{""};
                renderer = buildRenderer(colors, styles,true);
                x.add(new double[0]);
                y.add(new double[0]);
                setChartSettings(renderer, "", "", "", 0, 7, 0, 3, Color.WHITE, Color.WHITE);
                dataset =  buildDataset(titles, x, y);
                break;
            case 1://血压绘图
                titles=new String[]{"高压",  "低压"};
                colors = new int[] { Color.RED, Color.GREEN };
                styles = new PointStyle[] { PointStyle.POINT, PointStyle.POINT  };//样式
                renderer = buildRenderer(colors, styles,true);
                double[] d_gy=new double[list.size()];
                double[] d_dy=new double[list.size()];
                double[] dx_xy=new double[list.size()];
                double temp_gy=0;
                double temp_dy=0;
                for (int i=0;i<list.size();i++){
                    // Each field is split on the full-width colon and the part after the first
                    // colon is parsed, so a field such as "高压：120" gives 120.0; a field with no
                    // colon passes null to NetUtil.isNull. A string that does not parse throws
                    // NumberFormatException, which leaves onDraw before any view is added.
                    d_gy[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null));
                    d_dy[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem3().split("：").length > 1 ? list.get(i).getElem3().split("：")[1] : null));
                    dx_xy[i]=list.size()-i;
                    // 获得最大值
                    if(Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null))>temp_gy) temp_gy=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null));
                    if(Double.valueOf((String) NetUtil.isNull(list.get(i).getElem3().split("：").length > 1 ? list.get(i).getElem3().split("：")[1] : null))>temp_dy) temp_dy=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem3().split("：").length > 1 ? list.get(i).getElem3().split("：")[1] : null));
                }
                // Both series share dx_xy, so the high and low readings of one record sit at the
                // same x.
                y.add(d_gy);
                y.add(d_dy);
                x.add(dx_xy);
                x.add(dx_xy);
                // The Y axis starts at 30 and tops out at the larger of the two maxima, but never
                // below 200: maxima 150 and 90 give 200, while 215 and 90 give 215.
                setChartSettings(renderer,"血压","次","mmHg",0,7,30,temp_gy>temp_dy?(temp_gy>200?temp_gy:200):(temp_dy>200?temp_dy:200),Color.WHITE, Color.WHITE);
                dataset=buildDataset(titles,x,y);
                break;
            case 2://心电
                titles=new String[]{"心电"};
                renderer = buildRenderer(colors, styles,true);
                double[] d_xind=new double[list.size()];
                double[] dx_xd=new double[list.size()];
                double temp_xd=0;
                for (int i=0;i<list.size();i++){
                    d_xind[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null));
                    dx_xd[i]=list.size()-i;
                    if(Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null))>temp_xd)temp_xd=Double.valueOf((String) NetUtil.isNull( list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null));
                }
                y.add(d_xind);
                x.add(dx_xd);
                // The Y top is the highest reading or 160, whichever is larger; a maximum of 172
                // gives 172, one of 95 gives 160.
                setChartSettings(renderer,"心率","次","次/分",0,7,0,temp_xd>160?temp_xd:160,Color.WHITE, Color.WHITE);
                dataset=buildDataset(titles,x,y);
                break;
            case 3://体脂
                // Seven series share one x array; titles, colors, styles and the y arrays must
                // keep the same order and length because buildDataset pairs them by index.
                titles=new String[]{"身体年龄","体重","BMI","基础代谢","身体脂肪率","肌肉率","内脏脂肪率"};
                colors = new int[] { Color.RED, Color.GREEN ,Color.BLUE ,Color.LTGRAY ,Color.YELLOW ,Color.CYAN ,Color.DKGRAY};
                styles = new PointStyle[] { PointStyle.POINT, PointStyle.POINT,PointStyle.POINT, PointStyle.POINT,PointStyle.POINT, PointStyle.POINT, PointStyle.POINT  };//样式
                renderer = buildRenderer(colors, styles,true);
                double[] d_stnl=new double[list.size()];
                double[] d_tizhong=new double[list.size()];
                double[] d_BMI=new double[list.size()];
                double[] d_jcdx=new double[list.size()];
                double[] d_stzfl=new double[list.size()];
                double[] d_jrl=new double[list.size()];
                double[] d_nczfl=new double[list.size()];
                double[] dx_tz=new double[list.size()];
                double temp_tz=0;
                for (int i=0;i<list.size();i++){
                    d_stnl[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem3().split("：").length > 1 ? list.get(i).getElem3().split("：")[1] : null));
                    d_tizhong[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem6().split("：").length > 1 ? list.get(i).getElem6().split("：")[1] : null));
                    d_BMI[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem7().split("：").length > 1 ? list.get(i).getElem7().split("：")[1] : null));
                    d_jcdx[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem8().split("：").length > 1 ? list.get(i).getElem8().split("：")[1] : null));
                    d_stzfl[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem9().split("：").length > 1 ? list.get(i).getElem9().split("：")[1] : null));
                    d_jrl[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem10().split("：").length > 1 ? list.get(i).getElem10().split("：")[1] : null));
                    d_nczfl[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem11().split("：").length > 1 ? list.get(i).getElem11().split("：")[1] : null));
                    // 获得最大值
                    if(temp_tz<(NetUtil.judgeElem(new double[]{d_stnl[i],d_tizhong[i],d_BMI[i],d_jcdx[i],d_stzfl[i],d_jrl[i],d_nczfl[i]}))) temp_tz=NetUtil.judgeElem(new double[]{d_stnl[i],d_tizhong[i],d_BMI[i],d_jcdx[i],d_stzfl[i],d_jrl[i],d_nczfl[i]});
                    dx_tz[i]=list.size()-i;
                }
                y.add(d_stnl);
                y.add(d_tizhong);
                y.add(d_BMI);
                y.add(d_jcdx);
                y.add(d_stzfl);
                y.add(d_jrl);
                y.add(d_nczfl);
                x.add(dx_tz);
                x.add(dx_tz);
                x.add(dx_tz);
                x.add(dx_tz);
                x.add(dx_tz);
                x.add(dx_tz);
                x.add(dx_tz);
                // Above 150 the axis gets 50 of headroom, so temp_tz 1400 gives 1450; 150 or less
                // gives a fixed top of 150.
                setChartSettings(renderer,"体质","次","",0,7,0,temp_tz>150?temp_tz+50:150,Color.WHITE, Color.WHITE);
                dataset=buildDataset(titles,x,y);
                break;
            case 4://血氧
                titles=new String[]{"血氧","脉搏"};
                colors = new int[] { Color.RED, Color.GREEN };
                styles = new PointStyle[] { PointStyle.POINT, PointStyle.POINT  };//样式
                renderer = buildRenderer(colors, styles,true);
                double[] d_xuey=new double[list.size()];
                double[] d_maibo2=new double[list.size()];
                double[] dx_xueyang=new double[list.size()];
                double temp_xy=0;
                double temp_mb=0;
                for (int i=0;i<list.size();i++){
                    d_xuey[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null));
                    d_maibo2[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem3().split("：").length > 1 ? list.get(i).getElem3().split("：")[1] : null));
                    dx_xueyang[i]=list.size()-i;
                    // 获得最大值
                    if(Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null))>temp_xy) temp_xy=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null));
                    if(Double.valueOf((String) NetUtil.isNull(list.get(i).getElem3().split("：").length > 1 ? list.get(i).getElem3().split("：")[1] : null))>temp_mb) temp_mb=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem3().split("：").length > 1 ? list.get(i).getElem3().split("：")[1] : null));
                }
                y.add(d_xuey);
                y.add(d_maibo2);
                x.add(dx_xueyang);
                x.add(dx_xueyang);
                // Both series share one axis whose top is the larger maximum but at least 160:
                // blood oxygen 98 and pulse 75 give 160.
                setChartSettings(renderer,"","次","",0,7,0,temp_xy>temp_mb?(temp_xy>160?temp_xy:160):(temp_mb>160?temp_mb:160),Color.WHITE, Color.WHITE);
                dataset=buildDataset(titles,x,y);
                break;
            case 5://血糖
                titles=new String[]{"血糖"};
                renderer = buildRenderer(colors, styles,true);
                double[] d_xuet=new double[list.size()];
                double[] dx_xt=new double[list.size()];
                double temp_xt=0;
                for (int i=0;i<list.size();i++){
                    d_xuet[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null));
                    dx_xt[i]=list.size()-i;
                    if(Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null))>temp_xt)temp_xt=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null));
                }
                y.add(d_xuet);
                x.add(dx_xt);
                // The Y top is the highest glucose reading or 120, whichever is larger.
                setChartSettings(renderer,"血糖","次","mmol/L",0,7,0,temp_xt>120?temp_xt:120,Color.WHITE, Color.WHITE);
                dataset=buildDataset(titles,x,y);
                break;
            case 6://体温
                titles=new String[]{"体温"};
                renderer = buildRenderer(colors, styles,true);
                double[] d_tiwen=new double[list.size()];
                double[] dx_tw=new double[list.size()];
                for (int i=0;i<list.size();i++){
                    d_tiwen[i]=Double.valueOf((String) NetUtil.isNull(list.get(i).getElem2().split("：").length > 1 ? list.get(i).getElem2().split("：")[1] : null));
                    dx_tw[i]=list.size()-i;
                }
                y.add(d_tiwen);
                x.add(dx_tw);
                // No maximum is computed in this case; the Y range is the fixed 25 to 44.
                setChartSettings(renderer,"体温","次","℃",0,7,25,44,Color.WHITE, Color.WHITE);
                dataset=buildDataset(titles,x,y);
                break;
            default:
                break;
        }
        View chart=null;
        // Builds the view from whatever dataset and renderer the branch left and stacks it on top
        // of any chart already in frameChart.
        chart=ChartFactory.getLineChartView(this, dataset, renderer);
        frameChart.addView(chart);
    }
    /**
     * 构建数据集
     * @param titles
     * @param x
     * @param y
     */
    private XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> x, List<double[]> y){
        // Pairs titles[i] with x.get(i) and y.get(i); x and y must hold at least titles.length
        // arrays, and each y array at least as many entries as its x array. An empty pair, as in
        // the empty chart, gives a series with no points.
        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] xValues = x.get(i);
            double[] yValues = y.get(i);
            int seriesLength = xValues.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(xValues[k], yValues[k]);
            }
            dataSet.addSeries(series);
        }
        return dataSet;

    }
    /**
     * 构建渲染器
     * @param colors 颜色
     * @param styles 点集样式
     * @param fill 未使用
     * @return
     */
    private XYMultipleSeriesRenderer buildRenderer(int[] colors,PointStyle[] styles, boolean fill){
        // Makes one series renderer per color, so colors.length must equal the dataset's series
        // count, which holds for every branch of onDraw.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer sRender = new XYSeriesRenderer();
            sRender.setColor(colors[i]);
            sRender.setFillBelowLine(false);
            sRender.setFillPoints(true);//填充点的颜色
            sRender.setPointStyle(PointStyle.POINT);
            sRender.setLineWidth(3f);
            // Only the length of styles is read: any index it covers gets CIRCLE points, others
            // keep POINT. The fill argument is not read either.
            if (styles.length>i) {
                sRender.setPointStyle(PointStyle.CIRCLE);
            }
            renderer.addSeriesRenderer(sRender);
        }
        return renderer;
    }

    /**
     * 设置图表的属性
     * @param renderer 渲染器
     * @param title	标题
     * @param xTitle	X标题
     * @param yTitle	Y标题
     * @param xMin	X轴最小值
     * @param xMax	X轴最大值
     * @param yMin	Y轴最小值
     * @param yMax	Y轴最大值
     * @param axesColor	 X\Y轴颜色
     * @param labelsColor	轴标题的颜色
     */
    private void setChartSettings(XYMultipleSeriesRenderer renderer,String title,String xTitle,String yTitle,double xMin,
                                  double xMax,double yMin,double yMax,int axesColor,int labelsColor){
        // The axis ranges come straight from the arguments; with panning disabled at the end and
        // zoom buttons hidden, the user cannot move the view beyond them.
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setYLabels(12);
        renderer.setXLabels(8);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setZoomButtonsVisible(false);
        renderer.setFitLegend(true);
        renderer.setClickEnabled(false);
        renderer.setLegendHeight(200);
        // The later setLegendTextSize(20) call below replaces this value, since the last setter
        // call wins.
        renderer.setLegendTextSize(500);
        // The setBackgroundColor call below only takes effect because applying the background is
        // switched on here.
        renderer.setApplyBackgroundColor(true);
        renderer.setMarginsColor(Color.TRANSPARENT);
        renderer.setAxisTitleTextSize(20);  //设置坐标轴标题文字大小
        renderer.setChartTitleTextSize(20);//设置图表标题文字大小
        renderer.setLabelsTextSize(20);//设置坐标轴刻度文字大小
        renderer.setLegendTextSize(20);//设置图例文字大小
        // AChartEngine reads margins as top, left, bottom, right; the wider left margin leaves
        // room for the right-aligned Y labels.
        renderer.setMargins(new int[] { 30, 60, 20, 30 });
        renderer.setBackgroundColor(Color.WHITE);
        //显示格栅
        renderer.setShowGrid(true);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        //禁止滚动
        renderer.setPanEnabled(false,false);

    }

    /**
     * 返回事件
     * @param target
     */
    public void onclickBack(View target){
        // Runs the activity's default back handling, which finishes this screen since
        // onBackPressed is not overridden here.
        super.onBackPressed();
    }
    @Override
    public void refresh(Object... param) {
        try {
            // param[0] is the operation code and param[1] the result map. The dialog is dismissed
            // right after the code is read, so any later failure, which is only printed, still
            // hides it.
            int operType = (Integer) param[0];
            stopProgressDialog();
            Object obj = param[1];
            Map<String, Object> map_reflist = new HashMap<String, Object>();
            map_reflist = (Map<String, Object>) obj;
            List<HealthElementDto> healthElementDtos_reflist = new ArrayList<>();

            // A "result" of "0" means failure and its "message" is shown; any other value is read
            // as success with records under "list". A missing "result" key throws and is only
            // printed.
            if (!"0".equals(map_reflist.get("result").toString())) {
                healthElementDtos_reflist = (List<HealthElementDto>) map_reflist.get("list");
                // An empty list shows a short notice and draws nothing, so the frame keeps no
                // chart.
                if (healthElementDtos_reflist.size() > 0) {
                    // 按时间倒序排序
                    Comparator<HealthElementDto> comparator=new Comparator<HealthElementDto>(){

                        @Override
                        public int compare(HealthElementDto o1, HealthElementDto o2) {
                            // Newest first, which onDraw relies on to put the newest record at the
                            // largest x. A record without a receive time sorts last.
                            return (o2.getReceiveTime() == null ? "" : o2.getReceiveTime()).compareTo(o1.getReceiveTime() == null ? "" : o1.getReceiveTime());
                        }

                    };
                    // The comparator compares receive times as strings, so the order is
                    // chronological only when all times share one fixed-width format.
                    Collections.sort(healthElementDtos_reflist, comparator);
                    // The chart type comes from the launching intent's health_type, not from
                    // operType.
                    onDraw(healthElementDtos_reflist,intent.getIntExtra("health_type",0));//绘制图形
                    switch (operType){
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "未查到数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        map_reflist.get("message").toString(),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is showing; nulling the field makes the next start create a
     * fresh dialog.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Creates the dialog only when none is held and reuses it while the field stays set.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still open so it is not left on the window of a destroyed activity.
        stopProgressDialog();
        super.onDestroy();
    }
}
