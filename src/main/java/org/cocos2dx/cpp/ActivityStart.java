package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.cmgame.billing.api.GameOpenActivity;

import org.cocos2dx.sms.SmsInfo;

public class ActivityStart extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The switch below reads SmsInfo.simType after this call.
		SmsInfo.sms_checkSIM(this);
		
		switch (SmsInfo.simType) {
		case SmsInfo.simType_ydjd:  // 移动基地
			Intent intent=new Intent(this,GameOpenActivity.class);
			startActivity(intent);
			break;
		// simType_ydmm and simType_lt fall through to simType_dx, so all three open AppActivity
		// directly. Any other value opens nothing.
		case SmsInfo.simType_ydmm:  // 移动MM
			
		case SmsInfo.simType_lt:    // 联通
			
		case SmsInfo.simType_dx:    // 电信
			Intent intent2=new Intent(this,AppActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
		// This screen finishes in every case, so it never stays on the back stack.
		finish();
	}
}
