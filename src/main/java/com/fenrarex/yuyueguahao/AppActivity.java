/*
 * Lists downloadable apps and offers each one through a confirm dialog. The adapter's row count
 * comes from title, and each row reads title, item and apk at the same position. Those three
 * arrays are therefore parallel, and item, read from resources in onCreate, must have at least as
 * many entries as title. Tapping a row calls showDownloadDialog, which refills the single shared
 * builder and, on confirm, hands the link to the system. The back button returns to MainActivity.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.control.PullDownView;
import com.fenrarex.dto.AppInfoDTO;
import com.fenrarex.service.DBService;

import java.util.List;

/**
 * 应用中心
 */
public class AppActivity extends Activity implements View.OnClickListener{
    private TextView tv;
    private AlertDialog.Builder builder;
    private PullDownView pullDownView;
    private Button back;
    private ListView listview;
    private AppAdapter adapter;
    public List<AppInfoDTO> list;
    /**
     * Row titles; the length of this array fixes the list size, and each position matches the same
     * index in item and apk.
     */
    private String[] title=new String[]{"点心桌面","微信","新浪微博","全国违章查询 ","去哪旅行","暴风影音","戏曲迷","聊天机器人","搞怪照片","陌陌"};
    private String[] item;
    /**
     * Download links, one for each title entry at the same index.
     */
    private String[] apk=new String[]{"https://app.shouji.360safe.com/360sjop/auto/20121228/com.dianxinos.dxhome_1766.apk",
            "https://shouji.360safe.com/360sj/adm/apk/20130106/com.tencent.mm_225_172850.apk",
            "https://shouji.360safe.com/360sj/dev/20130117/com.sina.weibo_288_202748.apk",
            "https://shouji.360safe.com/360sj/dev/20121228/cn.mucang.xiaomi.android.wz_30306_160740.apk",
            "https://shouji.360safe.com/360sj/dev/20121231/com.Qunar_38_142328.apk",
            "https://shouji.360safe.com/360sj/dev/20130121/com.storm.smart_53_162522.apk",
            "https://static.nduoa.com/apk/86/86517/com.woaizp.xiqumi.apk",
            "https://shouji.360safe.com/360sj/adm/apk/20130117/com.ismaker.android.simsimi_91_114343.apk",
            "https://shouji.360safe.com/360sj/adm/apk/20121227/hu.tonuzaba.android_23_114611.apk",
            "https://shouji.360safe.com/360sj/dev/20130107/com.immomo.momo_59_152443.apk"};
    private DBService db;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_doctor);
        // The layout holds both a pull-down view and a plain list; this screen hides the first and
        // shows the second.
        pullDownView = (PullDownView)findViewById(R.id.pull_down_view);
        pullDownView.setVisibility(View.GONE);
        listview=(ListView)findViewById(R.id.listView);
        listview.setVisibility(View.VISIBLE);
        tv=(TextView)findViewById(R.id.tvItemTitle);
        // Descriptions shown under each title and in the dialog body; they must be loaded before
        // the adapter is attached below.
        item=getResources().getStringArray(R.array.app_item);
        // One builder serves the whole activity; showDownloadDialog overwrites its title, view and
        // both buttons on each call.
        builder = new AlertDialog.Builder(this);
        tv.setText("应用中心");
        db=new DBService(this);
        back=(Button)findViewById(R.id.back_btn);
        ImageView titleImage=(ImageView)findViewById(R.id.title_image).findViewById(R.id.image);
        titleImage.setBackgroundResource(R.drawable.registered_jiankang_img);
        View v=findViewById(R.id.title_guide);
        v.setVisibility(View.GONE);
        back.setOnClickListener(this);
        adapter=new AppAdapter(this);
        listview.setAdapter(adapter);
    }
    /**
     * 返回事件
     */
    public void onclickBack(View v){
        super.onBackPressed();
    }
    public void onclickReplace(View v){
    }
    
    @Override
    public void onClick(View v) {
        // CLEAR_TOP brings an existing MainActivity to the front and closes the activities above
        // it; finish then ends this one as well.
        Intent intent=new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    public void showDownloadDialog(String title,String item,final String apk){
        builder.setTitle(title);
        // Each call inflates a fresh content view, so the builder never gets a view that an
        // earlier dialog already used.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.registered_hospital_content, null);
        TextView tv=(TextView) layout.findViewById(R.id.tv1);
        // Lets a long description scroll inside the dialog's text view.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());   
        builder.setView(layout);
        tv.setText(item);
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener(){ 
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW with the parsed link lets the system pick which installed app opens
                // it.
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(apk));
                startActivity(intent);
            } 
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){ 
            public void onClick(DialogInterface dialog, int which) {
            } 
        }); 
        builder.create().show();
    }
    class AppAdapter extends BaseAdapter{
        private LayoutInflater listContainer;
        private Context context;
        public AppAdapter(Context context) {
            this.context=context; 
            listContainer = LayoutInflater.from(context); 
        }
        @Override
        public int getCount() {
            // Fixed at the length of title; item and apk are read at the same positions, so they
            // must be at least this long.
            return title.length;
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself; rows take their data straight from the arrays, not from
            // this value.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and does not reuse convertView.
            final View v=listContainer.inflate(R.layout.app_listview_item, null);;
            LinearLayout layout1=(LinearLayout)v.findViewById(R.id.layout1);
            TextView tv=(TextView)v.findViewById(R.id.tv1);
            TextView tv2=(TextView)v.findViewById(R.id.tv2);
            tv2.setText(item[position]);
            tv.setText(title[position]);
            // The click listener is set on layout1 inside the row and uses the final position to
            // pick the dialog's title, text and link.
            layout1.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDownloadDialog(title[position],item[position],apk[position]);
                }
            });
            return v;
        }
        public final class GirdItemView { 
            public Button btn; 
            public TextView name; 
        }
    }
}
