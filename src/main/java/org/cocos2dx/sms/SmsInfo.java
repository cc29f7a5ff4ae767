/*
 * Reads the SIM's operator code through TelephonyManager, maps it to one of four byte constants
 * kept in the shared static simType, and logs the choice. sms_checkSIM uses the Activity only to
 * reach the telephony service.
 */
package org.cocos2dx.sms;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SmsInfo {
	
	/**
	 * Written only by sms_checkSIM, and left at 0 until that method runs.
	 */
	public static byte simType;
	
	public static final byte simType_ydjd = 0x01;
	public static final byte simType_ydmm = 0x02;
	public static final byte simType_lt   = 0x03;
	public static final byte simType_dx = 0x04;
	
	public static SmsInfo instance;
	
	/**
	 * Each call builds a new object, which the constructor stores in the static instance field in
	 * place of any earlier one.
	 */
	public static SmsInfo getSmsInfo(Activity ac){
		return new SmsInfo(ac);
	}
	
	private SmsInfo(Activity ac){
		instance = this;
	}
	
	public static void sms_checkSIM(Activity ac) {
		TelephonyManager mTel = (TelephonyManager)ac.getSystemService( Context.TELEPHONY_SERVICE ); 
		String operator = mTel.getSimOperator();
		if(operator != null) {
			// Codes other than the three listed fall through to simType_ydmm.
			if(operator.equals("46000") || operator.equals("46002")) {
				simType = simType_ydmm;
			}else if(operator.equals("46001")) {
				simType = simType_lt;
			}else if(operator.equals("46003")){
				simType = simType_dx;
			}else
				simType = simType_ydmm;
			System.out.println("operator ===== " + operator);
		}else
			System.out.println("operator ===== null");
		// The detected operator is always overridden with the base-station channel
		simType = simType_ydjd;
		switch(simType) {
		case simType_ydjd:
			System.out.println("sim 为移动基地");
			break;
		case simType_ydmm:
			System.out.println("sim 为移动MM");
			break;
		case simType_lt:
			System.out.println("sim 为联通");
			break;
		case simType_dx:
			System.out.println("sim 为电信");
			break;
		}
	}
}
