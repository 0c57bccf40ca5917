/*
 * Plugs Google Play in-app billing, Play Games achievements and Unity Ads video into the
 * GDThirdPlatService lifecycle and message hooks. activity_onCreate sets up the billing helper,
 * the ads SDK and a GoogleApiClient and starts connecting. Asynchronous callbacks then set the
 * iap_is_ok and api_client_ok flags that the later actions check. The game drives it through
 * doSpecialMsg, where the act code picks a purchase, a video, an achievement unlock or the
 * achievements screen. Results go back to the game through GDSDKMsg.sendMsgToGame as JSON with act
 * 10 for a finished purchase and act 11 for a finished video, while sign-in and billing results
 * come in through activity_onActivityResult.
 */
package welritec.service.ThirdPlat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.gdmainlib.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import welritec.baseService.GDSDKMsg;
import welritec.baseService.GDThirdPlatService;

import org.json.JSONException;
import org.json.JSONObject;

public class WthirdGP extends GDThirdPlatService {

    final static String TAG = "Wthird";

    /**
     * Created in activity_onCreate, then disposed and nulled in activity_onDestroy; the billing
     * listeners and activity_onActivityResult use it.
     */
    IabHelper mHelper;
    /**
     * Only mServiceConn sets it; activity_onDestroy unbinds while it is non-null.
     */
    private IInAppBillingService mService;

    /**
     * True only after billing setup reports success; googlePay and query check it before touching
     * mHelper.
     */
    private boolean iap_is_ok = false;
    /**
     * Set by onConnected and cleared on suspension and in activity_onStop; both achievement
     * actions require it.
     */
    private boolean api_client_ok = false;

    /**
     * Request code for the sign-in resolution; activity_onActivityResult matches it to reset the
     * flags and reconnect.
     */
    private static int RC_SIGN_IN = 9001;
    /**
     * Request code given to launchPurchaseFlow, so mHelper.handleActivityResult can recognise the
     * purchase result.
     */
    static final int RC_REQUEST = 10001;
    private boolean mResolvingConnectionFailure = false;
    /**
     * With mSignInClicked, this lets the first connection failure start a resolution; both are
     * cleared at that point, so later failures are only logged.
     */
    private boolean mAutoStartSignInflow = true;
    private boolean mSignInClicked = false;
    private Context mContext;
    private Activity mActivity;

    boolean mExplicitSignOut = false;
    boolean mInSignInFlow = false;

    /**
     * Static, so every instance shares it, and each activity_onCreate replaces it.
     */
    static GoogleApiClient mGoogleApiClient;

    /**
     * Set from the pay request in googlePay and echoed to the game when a purchase finishes; a
     * second purchase started before the first completes overwrites it.
     */
    String orderID;
    /**
     * No branch in activity_onActivityResult matches this code, so its result goes to the billing
     * helper and then possibly to the parent.
     */
    int REQUEST_ACHIEVEMENTS = 233;
    int mTank;

    /// google play 支付回调
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.i(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // A failed purchase sends nothing to the game; on success act 10 with the saved
            // orderID is sent at once, without waiting for consumption to finish.
            if (result.isFailure()) {
            } else
                {
                // 此处只是处理了consumable 类型商品
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                JSONObject settle_obj = new JSONObject();
                try {
                    settle_obj.putOpt("act", "10");
                    settle_obj.putOpt("orderID", orderID);
                    GDSDKMsg.sendMsgToGame(settle_obj);
                    Log.d(TAG, "视频观看完毕" + purchase);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    };

    /// google play 消耗回调
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            // Only logs; the game is not told either way.
            if (result.isSuccess()) {
                Log.i(TAG, "商品已消耗");
            } else {
                Log.i(TAG, "消耗失败");
            }
        }
    };

    /// google play 查询回调
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
            } else {
                Log.d(TAG, "Query inventory was successful.");
                // consume any purchases still owned
                if (inventory.getAllPurchases() != null && inventory.getAllPurchases().size() > 0) {
                    for (Purchase purchase : inventory.getAllPurchases()) {
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        Log.d(TAG, "inventory.getAllPurchases().size()--->" + inventory.getAllPurchases().size());
                    }
                }
            }
        }
    };

    /**
     * Binder callbacks keep mService in step with the billing service connection.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(@Nullable Bundle bundle) {

            Log.i(TAG, "onConnected~~~~~~");
            api_client_ok = true;
        }

        @Override
        public void onConnectionSuspended(int cause) {

            Log.i(TAG, "onConnectionSuspended");
            api_client_ok = false;

        }
    };
    GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            Log.e(TAG, "connection Failed!!!!!" + connectionResult);
            // Only a failure while auto sign-in is still on, or after activity_onCreate set
            // mSignInClicked, tries a resolution; both flags are cleared first.
            if (mSignInClicked || mAutoStartSignInflow) {
                // auto sign in failed, so reset state for next time
                mAutoStartSignInflow = false;
                mSignInClicked = false;
                // resolve the connection failure
                mResolvingConnectionFailure = true;
                // The helper may start a resolution activity with RC_SIGN_IN; a false return means
                // none is running, so the flag is reset.
                if (!BaseGameUtils.resolveConnectionFailure(mActivity,
                        mGoogleApiClient, connectionResult,
                        RC_SIGN_IN, "Unknown error.")) {
                    mResolvingConnectionFailure = false;
                }
            }
        }
    };

    IUnityAdsListener mIUnityAdsListener = new IUnityAdsListener() {
        @Override
        public void onFetchCompleted() {
            Log.i(TAG, "视频onFetchCompleted");

        }

        @Override
        public void onFetchFailed() {
            Log.i(TAG, "视频onFetchFailed");
            // The toast uses the activity stored in activity_onCreate.
            Toast.makeText(mActivity, "Video fetch failed.Please check your network.", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onShow() {
            Log.i(TAG, "视频onShow");

        }

        @Override
        public void onHide() {
            Log.i(TAG, "视频onHide");
        }

        // Sends act 11 with the item key and the skipped flag, even for skipped videos, so the
        // game decides whether to reward.
        @Override
        public void onVideoCompleted(String itemKey, boolean skipped) {
            JSONObject settle_obj = new JSONObject();
            try {
                settle_obj.putOpt("act", "11");
                settle_obj.putOpt("itemKey", itemKey);
                settle_obj.putOpt("skipped", skipped);
                GDSDKMsg.sendMsgToGame(settle_obj);
                Log.d(TAG, "视频播放完毕，发送给游戏"+itemKey+skipped);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onVideoStarted() {
            Log.i(TAG, "视频onVideoStarted");
        }
    };

    /**
     * Rounds to the nearest pixel: 10.4 dp at density 1.5 gives 15.6 + 0.5 = 16.1, which the cast
     * truncates to 16.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void beginThirdLogin(Activity activity, JSONObject initData, JSONObject g_sdk_message) {
        super.beginThirdLogin(activity, initData, g_sdk_message);


    }

    private void GoogleLogin() {


    }



    /**
     * Modal dialog on mActivity whose single button only closes it.
     */
    private void showMessage(String top, String msg) {
        new AlertDialog.Builder(mActivity)
                .setTitle(top)
                .setMessage(msg)
                .setPositiveButton("确定", null).show();
    }

    @Override
    public void gameLogout(Activity activity, JSONObject g_sdk_message) {
        super.gameLogout(activity, g_sdk_message);
    }

    @Override
    public void openUserCenter(Activity activity, JSONObject g_sdk_message) {
        super.openUserCenter(activity, g_sdk_message);
    }

    @Override
    public void beginPay(Activity activity, JSONObject g_sdk_message, JSONObject orderData) {
    }

    /**
     * Reads money, productID and orderID in that order; if any is missing, a JSONException is
     * printed and no purchase starts.
     */
    private void googlePay(Activity activity, JSONObject jsonObject) {
        try {
            String money = jsonObject.getString("money");
            String pay_id = jsonObject.getString("productID");
            orderID = jsonObject.getString("orderID");
            if (iap_is_ok) {
                Log.d(TAG, "begin GooGleBilling" + pay_id);
                // Launches on mActivity, not the passed activity; the result returns through
                // activity_onActivityResult with RC_REQUEST and then reaches
                // mPurchaseFinishedListener.
                mHelper.launchPurchaseFlow(mActivity, pay_id, RC_REQUEST, mPurchaseFinishedListener);
            } else {
                // While billing setup is pending or has failed, the player sees a dialog and
                // nothing is bought.
                showMessage("提示", "Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试！");
                Log.d(TAG, "Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void query() {
        if (iap_is_ok) {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        }
    }

    private void startVideo(Activity activity, JSONObject jsonObject){
        // Shows only when the ads SDK reports a video is ready; otherwise the request is dropped
        // and no act 11 follows.
        if (UnityAds.canShow()) {
            UnityAds.show();
        }
    }

    /**
     * Needs a connected client and an achievementId string; without a connection only a toast
     * appears, and a missing id only prints the stack trace.
     */
    private void unlockingAchievements(Activity activity, JSONObject jsonObject) {
        if (api_client_ok) {
            String achievementId = null;
            try {
                achievementId = jsonObject.getString("achievementId");
                // The unlock result is not reported to the game.
                Games.Achievements.unlock(mGoogleApiClient, achievementId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(mActivity, "you must sign-in Googleplay.",
                    Toast.LENGTH_LONG).show();

        }

    }
    private void showAchievements(Activity activity, JSONObject jsonObject){
        if (api_client_ok)
        {
            // Started from mActivity with REQUEST_ACHIEVEMENTS.
            mActivity.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                    REQUEST_ACHIEVEMENTS);
        }
        else
        {
            Toast.makeText(mActivity, "please wait for GoogleApiClient init.",
                    Toast.LENGTH_LONG).show();
        }

    }
    @Override
    public void activity_onActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        Log.d(TAG, "onActivityResult(" +requestCode + ","+ resultCode+"," + data);
        // For the sign-in resolution result, the flags are reset and the client reconnects
        // whatever the result; a non-OK result is also logged with the failure string's resource
        // id rather than its text.
        if (requestCode == RC_SIGN_IN) {

            // Attempt to reconnect

            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            mGoogleApiClient.connect();

            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                // sign-in failed, log it with the failure string resource id
                Log.e(TAG, "onActivityResult" +requestCode+ ","+ resultCode+"," + data+R.string.sign_in_failed);
            }
        }

        // The billing helper gets the result first, and the parent only gets results the helper
        // does not claim; after activity_onDestroy nulls mHelper, neither gets them.
        if (mHelper != null) {
            if (!mHelper.handleActivityResult(requestCode, resultCode,
                    data)) {
                // not handled by in-app billing, pass to the parent
                super.activity_onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }


    @Override
    public void activity_onBackPressed() {
        super.activity_onBackPressed();
    }

    @Override
    public void activity_onCreate(Context context, Bundle savedInstanceState) {
        // mActivity is stored before billing, ads and the API client start because their callbacks
        // use it.
        super.activity_onCreate(context, savedInstanceState);
        mContext = context;
        mActivity = (Activity) context;
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        Log.d(TAG, "Starting setup.");
        // Setup is asynchronous: on success iap_is_ok is set and owned purchases are consumed
        // through mGotInventoryListener; on failure a toast shows the result and iap_is_ok stays
        // false.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    Log.d(TAG, "初始化Google支付失败: " + result);
                    Toast.makeText(mActivity, "GoogleBilling init failed: " + result,
                            Toast.LENGTH_LONG).show();
                } else {
                    iap_is_ok = true;
                    Log.d(TAG, "初始化google支付成功。");
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }

            }
        });
        // Registers mIUnityAdsListener so a finished video reaches the game as act 11; debug and
        // test modes are then both turned off.
        UnityAds.init(mActivity, "YOUR_UNITY_ADS_GAME_ID", mIUnityAdsListener);
        UnityAds.setDebugMode(false);
        UnityAds.setTestMode(false);
        // Requests the Plus and Games APIs with their scopes; the callbacks keep api_client_ok up
        // to date.
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mConnectionFailedListener)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
        // Counts this connection as a requested sign-in, so its first failure starts a resolution.
        mSignInClicked = true;
        mGoogleApiClient.connect();

        // Only logs the index of each non-null Google account on the device.
        AccountManager am = AccountManager.get(mContext);

        if (am != null) {
            Account[] accounts = am.getAccountsByType("com.google");
            for (int j = 0; j < accounts.length; j++) {
                Account ac = accounts[j];
                if (ac != null) {
                    Log.e(TAG, "google account " + j);
                }
            }
        }
    }

    @Override
    public void activity_onDestroy() {
        super.activity_onDestroy();
        // Unbinds only while the billing service is reported connected.
        if (mService != null) {
            mContext.unbindService(mServiceConn);
        }

        if (mHelper != null) {
            // Nulled after dispose, so activity_onActivityResult stops passing results to it.
            mHelper.dispose();
            mHelper = null;
        }

    }

    @Override
    public void activity_onLowMemory() {
        super.activity_onLowMemory();
    }

    @Override
    public void activity_onPause() {
        super.activity_onPause();
    }

    @Override
    public void activity_onRestart() {
        super.activity_onRestart();
        // Reconnects because activity_onStop disconnected the client.
        mGoogleApiClient.connect();
    }

    @Override
    public void activity_onResume() {
        super.activity_onResume();

        // Points the ads SDK at the activity again on each resume.
        UnityAds.changeActivity(mActivity);
    }

    @Override
    public void activity_onStart() {
        super.activity_onStart();


    }

    @Override
    public void activity_onStop() {
        super.activity_onStop();
        // Clearing the flag makes achievement actions show a toast until the client reconnects and
        // onConnected fires.
        mGoogleApiClient.disconnect();
        api_client_ok = false;
    }


    @Override
    public void doSpecialMsg(Activity activity, JSONObject jsonObj) {
        super.doSpecialMsg(activity, jsonObj);

        try {
//            10:google play支付
//            11:观看视频action;
//            12:解锁成就
//            13:展示成就界面
            switch (jsonObj.getInt("act")) {
                case 10:
                    googlePay(activity, jsonObj);
                    break;
                case 11:

                    startVideo(activity,jsonObj);
                    break;
                case 12:
                    unlockingAchievements(activity,jsonObj);
                    break;
                case 13:
                    showAchievements(activity,jsonObj);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getPayType() {
        return super.getPayType();

    }

    @Override
    public String getChargeType() {
        return super.getChargeType();
    }
}
