// Stand-in for the billing SDK's opening screen: it starts the game's main activity, which the
// manifest finds through the START_GAME intent filter, and finishes.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent("cn.cmgame.billing.api.action.START_GAME");
		intent.setPackage(getPackageName());
		startActivity(intent);
		finish();
	}
}
