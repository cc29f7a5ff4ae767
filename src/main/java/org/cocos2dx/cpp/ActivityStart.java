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
		case 1:             // 移动
			Intent intent=new Intent(this,GameOpenActivity.class);
			startActivity(intent);
			break;
		// Types 2 and 3 fall through to 4, so types 2 to 4 all open AppActivity directly. Any
		// other value opens nothing.
		case 2:             // 联通
			
		case 3:            // 电信
			
		case 4:           // 无卡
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
