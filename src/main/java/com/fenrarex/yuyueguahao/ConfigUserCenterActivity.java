/*
 * Lists the account records stored through DBService and lets the user delete or edit one.
 * onCreate loads the records into the list field and binds the inner adapter, which reads that
 * field directly. onStart reloads the field and notifies the adapter, so the screen shows fresh
 * data each time it becomes visible. Tapping a row opens a dialog: delete asks for confirmation
 * and refuses the record with id 1, while edit passes the row's fields to
 * ConfigUserContentActivity. The header text opens UserLoginActivity, and the back key asks before
 * finishing every activity held in MainService.allActivity and killing the process.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;

import java.util.List;

public class ConfigUserCenterActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private Button register;
	private TextView user 	,title;		//头部的两个控件：添加按钮和标题
	private LinearLayout user_layout;	//隐藏或释放控件 之 布局
	private AlertDialog.Builder builder ;	//对话框
	/**
	 * Shared by the adapter and every click handler; a row position is an index into this list, so
	 * it must match what the adapter last showed.
	 */
	private List<UserRegisterDto> list ;	//数据集合
    private DBService db;
    private ListView listview ;				//列表控件
    private ConfigUserCenterAdapter adapter;//适配器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_user_center);
	    user_layout 	= 	(LinearLayout) findViewById(R.id.title_user_layout);
	    user_layout.setVisibility(View.VISIBLE);
        user   	=   (TextView)findViewById(R.id.title_user);
	    user.setText("添加");
	    db	=	new DBService(this);
	    title	=	(TextView) findViewById(R.id.tvItemTitle);
	    title.setText("账号管理");
	    
	    Button back = (Button)findViewById(R.id.back);
 	    back.setVisibility(View.GONE);
		user.setOnClickListener(this);
		builder = new AlertDialog.Builder(this);
		listview = (ListView)findViewById(R.id.center_list);
		listview.setOnItemClickListener(this);
		// The list has to be loaded before the adapter is set, because getCount reads list.size()
		// as soon as the ListView asks for rows.
		list = db.selectUserDtoList();
		adapter = new ConfigUserCenterAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
	}
	
	//就诊人列表适配器
	public class ConfigUserCenterAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
	    public ConfigUserCenterAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// The adapter keeps no copy of its own, so when onStart assigns a new list the change
			// shows once notifyDataSetChanged runs.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer, not the record; handlers read the record
			// with list.get(position) instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and the passed-in convertView is not
			// reused.
			convertView = mInflater.inflate(R.layout.config_centerlist, null);
			TextView name = (TextView)convertView.findViewById(R.id.center_name);
			TextView phone = (TextView)convertView.findViewById(R.id.center_phone);
			TextView idcard = (TextView)convertView.findViewById(R.id.center_idcard);
			// Id 1 marks the main account, so its name is drawn in red with a suffix, e.g. "张三"
			// becomes "张三(主)".
			if(list.get(position).getId() == 1){//如果是主账号，添加“（主）”标识
				String str = list.get(position).getUsername()+"(主)";
				name.setText(Html.fromHtml("<font color=#FF0000>"+str+"</font>"));
			}else{
				name.setText(list.get(position).getUsername());
			}
			idcard.setText(list.get(position).getIdCard());
			phone.setText(list.get(position).getPhone());
			return convertView;
		}
	}

	@Override
	protected void onStart() {
		// The list is reloaded from the database whenever the screen becomes visible, so edits
		// made in ConfigUserContentActivity appear on return. delete also calls this directly after
		// deleting a row.
		list = db.selectUserDtoList();
		adapter.notifyDataSetChanged();
		super.onStart();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// One builder is reused for every tap, so the title, message and both buttons are set
		// again each time to capture the position of the current row.
		builder.setTitle("提示");
		builder.setMessage("请您选择删除或是修改账号");
		//删除就诊人信息
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				delete(position);
			}
		});
		//修改就诊人信息
		builder.setNegativeButton("修改", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				intentXiu(position);
			}
		});
		builder.create().show();
		
	}
	@Override
	public void onClick(View view) {
		// In onCreate only the header text view gets this listener, and both branches open the
		// same login screen for adding an account.
		if(view == register){
			Intent intent = new Intent(ConfigUserCenterActivity.this,UserLoginActivity.class);
			startActivity(intent);
		}else if(view == user){
			Intent intent = new Intent(ConfigUserCenterActivity.this,UserLoginActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Goes straight to the platform back behaviour and skips the exit confirmation that
	 * onBackPressed below shows.
	 */
	public void onclickBack(View target)
	{
		super.onBackPressed();
	}
	//后退键
	@Override
	 public void onBackPressed() {
	  AlertDialog.Builder b = new AlertDialog.Builder(this)
	    .setTitle("您是否要退出?")
	    .setIcon(R.drawable.icon2)
	    .setMessage("您确定要退出,不再看看了吗?")
	    .setPositiveButton("退出",
	      new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog,
	             int which) {
	    // Finishes each registered activity in list order, then this one, then kills the process
	    // so that nothing keeps running afterwards.
	    for (int i = 0; i < MainService.allActivity.size(); i++) {
			Activity activity = MainService.allActivity.get(i);
			activity.finish();
		}
	    ConfigUserCenterActivity.super.onBackPressed();
	    android.os.Process.killProcess(android.os.Process.myPid());//杀掉进程
	   }
	   }).setNegativeButton(
	      "取消", new DialogInterface.OnClickListener() {
	             public void onClick(
	               DialogInterface dialog, int which) {
	              dialog.cancel();
	          }
	       });

	  b.show();
	 }
	 
	 /**
	  * The extra keys must match the ones ConfigUserContentActivity reads in its onCreate;
	  * renaming one on only one side leaves that field null there.
	  */
	 private void intentXiu(int position){
		Intent intent = new Intent(ConfigUserCenterActivity.this, ConfigUserContentActivity.class);
		Bundle bundle = new Bundle();
		// Passes the selected row's id as an int, and its member id and other fields as string
		// extras.
		bundle.putInt("id", list.get(position).getId());
		bundle.putString("userid", list.get(position).getUserid());
		bundle.putString("name", list.get(position).getUsername());
		bundle.putString("idCard", list.get(position).getIdCard());
		bundle.putString("phone", list.get(position).getPhone());
		bundle.putString("email", list.get(position).getEmail());
		bundle.putString("sex", list.get(position).getSex());
		bundle.putString("medicalInsurance", list.get(position).getMedicalInsurance());
		bundle.putString("birthday", list.get(position).getBirthday());
		bundle.putString("address", list.get(position).getAddress());
		intent.putExtras(bundle);
		startActivity(intent);
	 }
	 
	 private void delete(final int position){
		// Only the record with id 1 is refused, and the dialog shown here has just a return
		// button.
		if(list.get(position).getId() == 1){
			//就诊人id为1时为主账号
			new AlertDialog.Builder(this)  
			.setTitle("提示")
			.setIcon(android.R.drawable.ic_dialog_info)  
			.setMessage("主账号不能删除")   
			.setNegativeButton("返回",new DialogInterface.OnClickListener() {   
			@Override   
			public void onClick(DialogInterface dialog, int which) {   
				dialog.dismiss();
			}
			}).show();
		}else{
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确定删除")
			.setNegativeButton("取消", 
			new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
			} 
			}).setNeutralButton("确定",  
			new DialogInterface.OnClickListener() {  
				@Override
				 public void onClick(DialogInterface dialog, int which) {                                                
					//删除                                                                                                  
					db.DeleteUserDto(list.get(position).getId());
					onStart();
			}
			}).show();
		}
	 }
}
