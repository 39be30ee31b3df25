/*
 * Contract for screens that set themselves up and receive refreshed data.
 */
package com.fenrarex.yuyueguahao;

public interface IBaseActivity {
	/**
	 * 初始化
	 */
	public void init();
	/**
	 * 刷新页面数据
	 */
	public void refresh(Object...param); 
}
