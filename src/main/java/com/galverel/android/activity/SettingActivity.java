/*
 * Shows one switch that mirrors the boolean preference play_receive_message_mp3. init reads the
 * preference, defaulting to true, and sets the switch from it; each later toggle writes the new
 * state back.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;

import butterknife.Bind;

import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.framework.widget.SwitchButton;
import com.galverel.android.full.expert.R;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;

	
	@Bind(R.id.switchButton1)
	SwitchButton switchButton;
	
	/**
	 * 本地存储工具类
	 */
	private SharedPreferencesUtil sUtil;
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.acitivty_setting;
	}

	@Override
	protected void init() {
		addActionBar(toolbar, "系统设置");
		
		switchButton.setOnCheckedChangeListener(this);
		
		//初始化信息存储工具类
		sUtil = new SharedPreferencesUtil(getApplicationContext());
		
		// setChecked below may trigger onCheckedChanged, which writes through sUtil, so sUtil has
		// to exist before the switch is set.
		boolean flag = sUtil.getValue("play_receive_message_mp3", true);
		if(flag){
			switchButton.setChecked(true);
		}else{
			switchButton.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			sUtil.setValue("play_receive_message_mp3", true);
		}else{
			sUtil.setValue("play_receive_message_mp3", false);
		}
	}
}
