/*
 * Shows a three-page swipeable image guide whose kind is picked by the "type" intent extra.
 * onCreate rejects types above Registered_SHENGMING with a toast and leaves the screen without
 * content. Otherwise buildPages inflates three image pages into mListViews, and that list feeds
 * both the ViewPagerAdapter and the page listener. The "come" button and onclickBack move the
 * pager through a shared page counter, and the button hides itself on the last page.
 * getVersionName is a separate static helper that reads an installed package's version name.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.adapter.ViewPagerAdapter;

import java.util.LinkedList;

/**
 * 关于
 */
public class AboutActivity extends Activity implements View.OnClickListener{
    /**
     * Values for the "type" extra: onCreate accepts values up to 6, and only 4 changes the title.
     */
    public static final int Registered_XUZHI=0;//注册须知
    public static final int Registered_LIUCHENG=1;//注册流程
    public static final int Registered_FANGSHI=2;//注册方式
    public static final int Registered_JIESHAO=3;//介绍
    public static final int Registered_EZT=4;//医指通介绍
    public static final int Registered_TISHI=5;//小提示
    public static final int Registered_SHENGMING=6;//声明
    public int type;
    private ViewPager viewpager;
    private LayoutInflater inflater;
    private Button come;
    private View view1,view2,view3;
    private LinkedList<View> mListViews;
    private ImageView imageview1,imageview2,imageview3;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to Registered_XUZHI, so a plain launch goes down the normal
        // path.
        type=getIntent().getIntExtra("type",Registered_XUZHI);
        // Only values above 6 are rejected; on that path no layout is set, so viewpager, come and
        // mListViews stay null.
        if (type>Registered_SHENGMING) {
            Toast.makeText(this, "获取类型失败,请返回",Toast.LENGTH_SHORT ).show();
        }else{
            setContentView(R.layout.registered_konw_viewpage);
            TextView tv=(TextView)findViewById(R.id.tvItemTitle);
            inflater=LayoutInflater.from(this);
            // Only Registered_EZT sets its own title; every other accepted type keeps the layout's
            // title, and all types get the same three images.
            switch (type) {
            case Registered_EZT:
                tv.setText("医指通介绍");
                break;
            default:
                break;
            }
            // Must run after inflater is assigned and before the adapter is built, because
            // mListViews is created inside buildPages.
            buildPages(R.drawable.about_page1, R.drawable.about_page2, R.drawable.about_page3);
            come = (Button) findViewById(R.id.come);
            come.setOnClickListener(this);
            viewpager = (ViewPager) findViewById(R.id.about_viewpager);
            viewpager.setAdapter(new ViewPagerAdapter(mListViews));
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // hide the next button on the last page
                    if (position==mListViews.size()-1) {
                        come.setVisibility(View.GONE);
                    }else{
                        come.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Position 0 matches the initial value of page, so the counter and the shown page
            // agree at start.
            viewpager.setCurrentItem(0);
        }
    }
    /**
     * 获取当前版本
     */
    public static String getVersionName(Context context){
    	String verCode = "";
    	try {
			// Returns "" when that package is not installed, because the exception is caught and
			// ignored.
			verCode = context.getPackageManager().getPackageInfo("com.fenrarex.view", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
    	return verCode;
    }
    /**
     * Changed only by onClick and onclickBack; swiping moves the pager but leaves this counter as
     * it was.
     */
    private int page=0;
    public void onclickBack(View v){
          // Example: from page 0 one back press gives -1, which leaves the activity; from 2 it
          // gives 1 and shows the second page.
          page--;
          if (page == 0) {
              viewpager.setCurrentItem(0);
          }else if (page == 1) {
              viewpager.setCurrentItem(1);
          }else if (page == -1) {
            super.onBackPressed();
        }
    }
    public void buildPages(int image1,int image2,int image3){
        view1 = inflater.inflate(R.layout.registered_konw_content, null);
        imageview1=(ImageView)view1.findViewById(R.id.image);
        imageview1.setBackgroundResource(image1);
        view2 = inflater.inflate(R.layout.registered_konw_content, null);
        imageview2=(ImageView)view2.findViewById(R.id.image);
        imageview2.setBackgroundResource(image2);
        view3 = inflater.inflate(R.layout.registered_konw_content, null);
        imageview3=(ImageView)view3.findViewById(R.id.image);
        imageview3.setBackgroundResource(image3);
        // Insertion order sets page order, and the last entry is the one the listener treats as
        // the final page.
        mListViews = new LinkedList<View>();
        mListViews.add(view1);
        mListViews.add(view2);
        mListViews.add(view3);
    }
    public void onBackPressed() {
        super.onBackPressed();
    };
    @Override
    public void onClick(View v) {
        if (v==come) {
            // Caps page at 2, the last index of the three views, so further taps do nothing.
            if(page<2){
                page++;
                if (page == 0) {
                    viewpager.setCurrentItem(0);
                }else if (page == 1) {
                    viewpager.setCurrentItem(1);
                }else if (page == 2) {
                    viewpager.setCurrentItem(2);
                }
            }
        }
    }
}
