// Stand-in for the billing SDK. No payment is made: doBilling answers unpaid unless a test sets
// another result code; viewMoreGames opens nothing; exit asks with a plain dialog.
package cn.cmgame.billing.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
	
	private static final String TAG = "GameInterface";
	
	private static int billingResult = 2;
	
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}
	
	public interface GameExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}
	
	/** For tests only: the result code that doBilling answers from now on. */
	public static void setBillingResult(int resultCode) {
		billingResult = resultCode;
	}
	
	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			String billingIndex, String chargeCode, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex);
		callback.onResult(billingResult, billingIndex, null);
	}
	
	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames " + context);
	}
	
	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				})
				.show();
	}
}
