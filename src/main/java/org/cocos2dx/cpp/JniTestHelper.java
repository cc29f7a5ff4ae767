/*
 * Bridges the native game code to Android services. Native code calls the static jni* methods,
 * which store their argument in a static field and post a message code to myHandler, and
 * handleMessage then runs the matching action on the handler's looper thread. For purchases,
 * jniSendSms stores the index, interSms maps it to a billing code string and a repeat flag,
 * checkSms_SIM picks a path by SmsInfo.simType, and sendSmsJD starts GameInterface.doBilling. The
 * billing callback reports back to native code through setSmsSuccess or setSmsFail, queued onto
 * the Cocos2dx GL thread. The other jni* methods open an update URL, the dialer, the more-games
 * view or the exit prompt in the same way.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.sms.SmsInfo;

/**native*/
public class JniTestHelper {
	/**
	 * These are implemented in native code. Of them, this class calls only setSmsSuccess and
	 * setSmsFail, and always through queueEvent, so they run on the GL thread.
	 */
	public static native void setSendSms(String str);
	public static native void setSimType(String str);
	public static native void setPhoneType(String str);
	public static native void setIMEI(String str);
	public static native void setPackageName(String str);
	public static native void setGameVerson(String str);
	public static native void setChannel(String channel);
	public static native void setGameID(String gameID);
	public static native void setGameMusic(String musicOpen);
	public static native void setShowUI(String showUI);
    public static native void setSmsSuccess(int sucess);
    public static native void setSmsFail(int failIndex);
	/************************************/
    
	public static final int MessageInit=1;
	/**
	 * These codes are placed in Message.what by the jni* methods. handleMessage acts on
	 * MessageSend through MessageExit and leaves any other code to the base Handler.
	 */
	public static final int MessageSend=2;
	public static final int MessageUpdata=3;
	public static final int MessageCall=4;
	public static final int MessageMore=5;
	public static final int MessageExit=6;
	public static final int MessageJihuo=7;
	public static final int MessagePhone=8;
	
	/**
	 * jniSendSms writes this value. interSms reads it on the handler thread, and smsSuccess or
	 * smsFail read it on the GL thread, so the index reported back is whatever this holds when
	 * that runnable runs.
	 */
	public static int smsIndex;						//短信计费点Index
	
	/**
	 * These two fields are the output of interSms and are passed on to checkSms_SIM. Every known
	 * index sets isRepeatJD to true. An index outside 1 to 44 leaves both fields at their values
	 * from the previous purchase, or at false and null before the first purchase.
	 */
	public static boolean isRepeatJD;
	public static String billingIndexJD;
	/**
	 * jniUpdataGame sets this, and updataGame reads it when MessageUpdata is handled.
	 */
	public static String stringURl;
	
	/*~~~短信计费点index~~~~~~*/
	public static final int smsIndex_shop_200Ges_shop=1;             			//200金币商店计费点
	/**
	 * In interSms, indices 1 to 5 all map to billing code 001. Several indices share one code.
	 */
	public static final int smsIndex_shop_200Ges_pause=2;         			    //200金币暂停计费点  
	public static final int smsIndex_shop_200Ges_exit=3;         			    //200金币退出计费点 
	public static final int smsIndex_shop_200Ges_stagePre=4;         			//200金币关卡预览计费点 
	public static final int smsIndex_shop_200Ges_loginFirst=5;         			//200金币第一次计费点 
	
	public static final int smsIndex_shop_600Ges=6;         			        //600金币计费点
	public static final int smsIndex_shop_1200Ges=7;         			        //1200金币计费点
	public static final int smsIndex_shop_1800Ges=8;         			        //1800金币计费点
	public static final int smsIndex_foreverAim=9;         			            //永久目标计费点
	public static final int smsIndex_openAllStage_choiceStage=10;               //通关器计费点-闯关页面
	public static final int smsIndex_openAllStage_gameFail=11;         			//通关器计费点-失败弹窗
	public static final int smsIndex_energyFive=12;         			        //点击不足体力，弹出的5点体力计费点
	public static final int smsIndex_energyTen_gameStartScene=13;               //点击游戏右上角，弹出的10点体力计费点
	public static final int smsIndex_energyTen_gameFailScene=14;                //点击游戏失败页面，弹出的10点体力计费点
	public static final int smsIndex_energyTen_choiceStage=15;                  //点击选择页面，弹出的10点体力计费点
	public static final int smsIndex_allPropAdd5_choiceStage_youhui=16;         //选关页,点击获得优惠,双击弹窗:双倍提醒!
	public static final int smsIndex_allPropAdd5_gameFail_tip0=17;              //游戏失败页面,提示信息的宾果计费点_tip0
	public static final int smsIndex_allPropAdd5_gameFail_tip5=18;              //游戏失败页面,提示信息的宾果计费点_tip5
	public static final int smsIndex_allPropAdd5_gameStartScene_equipAll=19;    //进入游戏页面点击装备:直接得道具包的计费点
	public static final int smsIndex_allPropAdd5_gameStartScene_equipMiaozhun=20;//进入游戏页面点击装备:单购秒准道具的计费点
	public static final int smsIndex_allPropAdd5_gameStartScene_equipAdd5paopao=21;//进入游戏页面点击装备:单购15个球道具的计费点
	public static final int smsIndex_allPropAdd5_gameStartScene_equipZhuizi=22;  //进入游戏页面点击装备:单购链子锤道具的计费点
    public static final int smsIndex_allPropAdd5_gameStartScene_equipMobang=23;  //进入游戏页面点击装备:单购魔棒道具的计费点
    public static final int smsIndex_allPropAdd5_gameStartScene_equipCaihong=24;  //进入游戏页面点击装备:单购彩虹球道具的计费点
    public static final int smsIndex_allPropAdd5_gameStartScene_equipYinbaoqi=25;  //进入游戏页面点击装备:单购银币器道具的计费点
    public static final int smsIndex_allPropAdd5_gameStartScene_equipHuoyan=26; //进入游戏页面点击装备:单购火焰风箱道具的计费点  
    public static final int smsIndex_allPropAdd5_gameScene_Miaozhun=27;         //直接得道具包弹窗左右两个计费点 ----秒准
    public static final int smsIndex_allPropAdd5_gameScene_chuizi=28;           //直接得道具包弹窗左右两个计费点 ----炸球锤
    public static final int smsIndex_allPropAdd5_gameScene_mobang=29;           //直接得道具包弹窗左右两个计费点 ----转换魔棒
    public static final int smsIndex_allPropAdd5_gameScene_caihong=30;           //直接得道具包弹窗左右两个计费点 ----彩虹球
    public static final int smsIndex_allPropAdd5_gameScene_yinbao=31;            //直接得道具包弹窗左右两个计费点 ----银币口袋
    public static final int smsIndex_allPropAdd5_gameScene_huoyan=32;            //直接得道具包弹窗左右两个计费点 ----火焰风箱
    public static final int smsIndex_allPropAdd5_gameScene_add5paopao=33;        //直接得道具包弹窗左右两个计费点 ----15个球
    public static final int smsIndex_allPropAdd5_caidanScene_1bei=34;           //点击弹出菜单页面左下角的包里获得的弹窗上的图标,双击拿1倍的东西
    public static final int smsIndex_allPropAdd5_caidanScene_5bei=35;           //点击弹出菜单页面左下角的包里获得的弹窗上的按钮,双击拿5倍的东西
    public static final int smsIndex_allPropAdd5_choujiangScene=36;             //抽奖页面~好的
    public static final int smsIndex_allPropAdd5_gamePause=37;                    //暂停页面的双击
    public static final int smsIndex_allPropAdd5_gameExit=38;                     //退出的双击
    public static final int smsIndex_allPropAdd5_libaoTuisong=39;
    public static final int smsIndex_allPropAdd5_loginFirst=40;
    public static final int smsIndex_allPropAdd5_gameNotice=41;                   //开始游戏弹窗，点击不再提醒
    public static final int smsIndex_allPropAdd5_gameFail=42;        //游戏失败页面,点击不随机补充道具计费点 
    public static final int smsIndex_allPropAdd5_duihuan=43;                 //点击兑换界面 ~ 2500个金币
    
    public static final int smsIndex_2500Ges=44;                                 //点击通用按钮,兑换2500个金币商店计费点
    
    /**
     * Only jniCheckIsNetwork writes this, so it stays false until native code calls that method at
     * least once. interSms reads it to choose between paired billing codes.
     */
    public static boolean isNetwork=false;
    
  //检测网络是否通畅
	public static int jniCheckIsNetwork() {
		// This needs AppActivity.instance to be set. It returns 1 if any network is connected,
		// else 0, and caches the result as a boolean for interSms.
		int network = checkNetwork(AppActivity.instance);
		if(network == 1){
			isNetwork=true;
		}else {
			isNetwork=false;
		}
		
		System.out.println("jniCheckIsNetwork isNetwork = "+isNetwork);
		
		return network;
	}
    /**检测网络是否可用*/
	public static int checkNetwork(Context context) {
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service, the device is reported offline.
		if (connectivityManager == null) {
			return 0;
		} else {
			// 获取所有网络连接的信息
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			// A single connection in CONNECTED state is enough. For example, mobile data down with
			// wi-fi connected still returns 1. An empty array returns 0.
			for (int i = 0; i < networkInfo.length; i++) {
				// 判断当前网络状态是否为连接状态
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return 1;
				}
			}
		}
		return 0;
	}
    
	/*~~~~~~~~~~~~~~~~~~~~~~~~~发送短信~~~~~~~~~~~~~~~~~~~~~~~~*/
	public static int jniSendSms(int n){
    	System.out.println("jniSendSms("+n+");");
    	// The index is stored before posting because the message carries only the code.
    	// handleMessage reads smsIndex back when it runs.
    	smsIndex=n;
    	Message msg = Message.obtain();
        msg.what = MessageSend;
        myHandler.sendMessage(msg);
        
    	// The return value is always 0. Billing runs asynchronously, and the outcome reaches
    	// native code only through setSmsSuccess or setSmsFail.
    	return 0;
    }
    
    public static void interSms(int n) {         //根据不同的计费点设置不同的billingIndex
    	// Worked examples: n = 13 gives billing code 009 when isNetwork is true and 008 when it is
    	// false. n = 10 and n = 11 both give 006. n = 44 gives 012. Indices 16 to 43 all share the
    	// pair 011 online and 010 offline.
    	switch (n) {
           	case smsIndex_shop_200Ges_shop:             	        isRepeatJD=true;    billingIndexJD="001"; break;
    		case smsIndex_shop_200Ges_pause:         			    isRepeatJD=true;    billingIndexJD="001"; break;
    		case smsIndex_shop_200Ges_exit:         			    isRepeatJD=true;    billingIndexJD="001"; break;
    		case smsIndex_shop_200Ges_stagePre:         			isRepeatJD=true;    billingIndexJD="001"; break;
    		case smsIndex_shop_200Ges_loginFirst:         			isRepeatJD=true;    billingIndexJD="001"; break;
    		case smsIndex_shop_600Ges:         			            isRepeatJD=true;    billingIndexJD="002"; break;
    		case smsIndex_shop_1200Ges:         			        isRepeatJD=true;    billingIndexJD="003"; break;
    		case smsIndex_shop_1800Ges:         			        isRepeatJD=true;    billingIndexJD="004"; break;
    		case smsIndex_foreverAim:         			            isRepeatJD=true;    billingIndexJD="005"; break;
    		case smsIndex_openAllStage_choiceStage:         			isRepeatJD=true;    billingIndexJD="006"; break; //通关器分两个计费点,选关点击与失败弹窗
    		case smsIndex_openAllStage_gameFail:         			isRepeatJD=true;    billingIndexJD="006"; break;
    		case smsIndex_energyFive:         			             isRepeatJD=true;    billingIndexJD="007"; break;
    		// The online or offline choice depends on the cached isNetwork value, not on a fresh
    		// check made here.
    		case smsIndex_energyTen_gameStartScene:  isRepeatJD=true;  if(isNetwork){ billingIndexJD="009";	} else {billingIndexJD="008";}; break;
    		case smsIndex_energyTen_choiceStage:     isRepeatJD=true;  if(isNetwork){ billingIndexJD="009";	} else {billingIndexJD="008";}; break;
    		case smsIndex_energyTen_gameFailScene:   isRepeatJD=true;  if(isNetwork){ billingIndexJD="009";	} else {billingIndexJD="008";}; break;
    		case smsIndex_allPropAdd5_gameStartScene_equipAll:  isRepeatJD=true;   if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_choiceStage_youhui:  isRepeatJD=true;  if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameFail_tip0:       isRepeatJD=true;  if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameFail_tip5:       isRepeatJD=true;  if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameStartScene_equipMiaozhun:  isRepeatJD=true;  if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameStartScene_equipAdd5paopao: isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameStartScene_equipZhuizi:     isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameStartScene_equipMobang:     isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameStartScene_equipCaihong:    isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameStartScene_equipYinbaoqi:   isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameStartScene_equipHuoyan:     isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameScene_Miaozhun:             isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameScene_chuizi:               isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameScene_mobang:               isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameScene_caihong:              isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameScene_yinbao:               isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameScene_huoyan:               isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameScene_add5paopao:           isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_caidanScene_1bei:               isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_caidanScene_5bei:               isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_choujiangScene:                 isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gamePause:                      isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameExit:                       isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_libaoTuisong:                   isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_loginFirst:                     isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameNotice:                     isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_gameFail:                       isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
   		case smsIndex_allPropAdd5_duihuan:                        isRepeatJD=true;if(isNetwork){ billingIndexJD="011";	} else {billingIndexJD="010";}; break;
    		case smsIndex_2500Ges:                                    isRepeatJD=true;billingIndexJD="012"; break;
            default: break;
            }
    	System.out.println("android interSms(44)  billingIndexJD = "+billingIndexJD);
    	// The static results are handed on as arguments, so the SIM dispatch does not read the
    	// fields itself.
    	checkSms_SIM(isRepeatJD, billingIndexJD);
    }
    
    public static void checkSms_SIM(boolean isRepeatJD2, String billingIndexJD2){
    	// Only simType 1 starts billing. The values 2, 3, 4 and any other value fall through to
    	// default and return without a call.
    	switch (SmsInfo.simType) {
    	case 1:             // 移动
    		sendSmsJD(isRepeatJD2, billingIndexJD2, null);
    		break;
    	case 2:             //联通
    		
    	case 3:             //电信
    		
    	case 4:             //无卡
    		

    	default:
    		break;
    	}
    }
    
    //移动短信
    public static void sendSmsJD(boolean isRepeatJD2, String billingIndexJD2, String chargeCode) {
		// The callback receives a result code. 1 counts as success, 2 as failure, and any other
		// value as cancellation, which is also reported to native code through smsFail.
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				StringBuilder sb = new StringBuilder();
				switch (resultCode) {
				case 1:
					sb.append("购买道具：[" + billingIndex + "] 成功！");
					smsSuccess();
					break;
				case 2:
					sb.append("购买道具：[" + billingIndex + "] 失败！");
					smsFail();
					break;

				default:
					sb.append("购买道具：[" + billingIndex + "] 取消！");
					smsFail();
					break;
				}
				System.out.println(sb.toString());
				
			}
		};

		// From checkSms_SIM, chargeCode is always null. The flag and billing index are passed
		// straight to the billing API along with the activity and the callback.
		GameInterface.doBilling(AppActivity.instance, true, isRepeatJD2,
				billingIndexJD2, chargeCode, payCallback);
	}
    
    /**
     * The native callback is queued onto the Cocos2dx GL thread, so native code is entered there
     * rather than on the thread that delivered the billing result.
     */
    public static void smsSuccess(){
		//绘图主线程
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new  Runnable() { 
		    public  void  run() {
		    	setSmsSuccess(smsIndex);
		    }
		});
    }
    
    /**
     * The queuing works the same way as in smsSuccess. This path serves both failure and
     * cancellation, so native code cannot tell the two apart.
     */
    public static void smsFail(){
		//绘图主线程
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new  Runnable() { 
		    public  void  run() {
		    	setSmsFail(smsIndex);
		    }
		});
    }
    
    /*~~~~~~~~~~~~~~~~~~~~~~~~~升级游戏~~~~~~~~~~~~~~~~~~~~~~~~*/
    public static void jniUpdataGame(String strURL){
    	System.out.println("updataGame-URL  =  "+strURL);
    	// The URL is stored statically because the posted message carries only the code.
    	stringURl=strURL;
    	Message msg = Message.obtain();
        msg.what = MessageUpdata;
        myHandler.sendMessage(msg);
    }
    
    public static void updataGame(String strURL) {
		// Opens the URL with whatever activity handles ACTION_VIEW for it, started from
		// AppActivity.instance.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(strURL));
		AppActivity.instance.startActivity(i);
	}
    
    /*~~~~~~~~~~~~~~~~~~~~~拨打电话~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
    public static void jniCallPhone() {
    	System.out.println("jniCallPhone");
		Message msg = Message.obtain();
        msg.what = MessageCall;
        myHandler.sendMessage(msg);
	}
    
    public static void callPhone(){
    	System.out.println("拨打电话");
    	// ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
    	// the call.
    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "01012345678"));
		AppActivity.instance.startActivity(intent);
    }
    
    /*~~~~~~~~~~~~~~~~~~~更多精彩游戏~~~~~~~~~~~~~~~~~~~~~~~~~~*/
    public static void jniGameMore() {
    	Message msg = Message.obtain();
		msg.what = MessageMore;
		myHandler.sendMessage(msg);
	}
    
    public static void moreGame() {
		// This runs on the handler thread after jniGameMore posts MessageMore.
		GameInterface.viewMoreGames(AppActivity.instance);
	}
    
    /*~~~~~~~~~~~~~~~~~~~~~~~退出游戏~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
    public static void jniGameExit() {
		Message msg = Message.obtain();
		msg.what = MessageExit;
		myHandler.sendMessage(msg);
	}
    
    public static void exitGame() {
		// The billing API shows its own exit prompt and calls back with the user's choice.
		GameInterface.exit(AppActivity.instance, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				// finish() closes the activity, then System.exit(0) ends the whole process,
				// including the native code. Cancelling leaves the game running as it was.
				AppActivity.instance.finish();
				System.exit(0);
			}
			@Override
			public void onCancelExit() {

			}
		});
	}
    
    /*~~~~~~~~~~~~~~~~~~~~~~处理各种消息队列~~~~~~~~~~~~~~~~~~~~*/
    private static Handler myHandler = new Handler() {  
        // myHandler is created with the no-argument Handler constructor, so it binds to the looper
        // of the thread that initialises this class. All the actions below run there, whichever
        // thread called the jni* method.
        public void handleMessage(Message msg) {   
             switch (msg.what) {   
	             case MessageSend:  
	            	 interSms(smsIndex);  	//发送短信
	                  break;
	             case MessageUpdata:  
	                  updataGame(stringURl);  	//跳转到升级地址
	                  break;
	             case MessageCall:  
	            	 callPhone();  	//拨打电话
	                  break;	
	             case MessageMore:  
	                  moreGame();  	//打开更多精彩游戏
	                  break;	
	             case MessageExit:  
	                  exitGame();  	//退出游戏
	                  break;	      
             }   
             // Every message is passed on to the base Handler after the switch, including the ones
             // already handled.
             super.handleMessage(msg);   
        }   
   };   
}
