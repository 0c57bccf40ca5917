/*
 * Serves as the base class for channel adapters and routes game messages by their "act" code.
 * Login first fetches server init data once, caches it in the static init, then calls the
 * beginThirdLogin override. A subclass then calls postClientLoginParame, which checks the login
 * with the server, stores userId and sends the result to the game. Pay checks the message fields,
 * asks the server for an order through doPay, and passes the reply to beginPay. activity_onCreate
 * must run before any push message, because it creates the push helper.
 */
package welritec.baseService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDHttpCallBack;
import welritec.service.common.GDJpush;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GDThirdPlatService{
	/**
	 * 初始化的时候，必须要先获取服务器的数据
	 */
	public static JSONObject init;
	/**
	 * Null until a login succeeds in postClientLoginParame. doBasePay uses it when the message has
	 * no userId.
	 */
	static String userId = null;
	private GDJpush push;
	/**
	 * 请求渠道得到请求信息
	 * @param activity
	 * @param initData
	 */
	public void beginThirdLogin(Activity activity, JSONObject initData,final JSONObject msg ) {
	}

	/**
	 * 请求渠道得到请求支付信息
	 * @param msg
	 */
	public void beginPay(Activity activity, JSONObject msg,JSONObject orderData) {
		Log.d(GDAppInfo.baseTag, "sdk 调试日志，没有重写充值方法"+msg.toString());
	}
	
	/**
	 * 获取平台id
	 * @return
	 */
	public String platID(){
		// Overridable default. Nothing in this class reads it.
		return "35";
	}
	
	/**
	 * 获取渠道充值方式
	 * @return
	 */
	public String getChargeType(){
		return "38";
	}
	
	/**
	 * 游戏发送消息给sdk
	 * @param act 处理方式
	 */
	public final void gameSendMsgToSdk(final Activity act, final JSONObject msg) throws JSONException{
		try {
			// If "act" is missing or not numeric, getInt throws, the error is printed and nothing
			// runs. Codes other than 1, 2, 3, 4 and 7 go to doSpecialMsg. For example, act 2 runs
			// doBasePay.
			int protype = msg.getInt("act");
			switch (protype){
			case 1://登陆
				doBaseLogin(act, msg);
				break;
			case 2://支付
				doBasePay(act, msg);
				break;
			case 3://注销
				gameLogout(act, msg);
				break;
			case 4://用户中心
				openUserCenter(act, msg);
				break;
			case 7://推送
				doPush(msg, act);
				break;
			default://特殊消息
				doSpecialMsg(act, msg);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理特殊消息
	 * @param act
	 * @param msg
	 */
	public void doSpecialMsg(Activity act, JSONObject msg){
		
	}
	
	/**
	 * sdk真正去处理登陆的地方，分两种情况对渠道登陆进行处理
	 * @param act
	 * @param msg
	 */
	final void doBaseLogin(final Activity act, final JSONObject msg) throws JSONException{
		if (!msg.has("loginChannel"))//如果没有传loginChannel过来，使用默认的
			doBaseThirdLogin(act, msg);
		else {
			// 根据需要处理多渠道登陆
			String loginChannel = msg.getString("loginChannel");
			// Every branch currently goes to doBaseThirdLogin. A non-numeric loginChannel throws
			// NumberFormatException, which the JSONException catch above does not handle.
			switch (Integer.parseInt(loginChannel)) {
			case 1:
				doBaseThirdLogin(act, msg);
				break;
			default:
				doBaseThirdLogin(act, msg);
				break;
			}
		}
	}
	
	void doBaseThirdLogin(final Activity act, final JSONObject msg) throws JSONException{
		// If Init returns early because settings are missing, onSuccess never runs, so
		// beginThirdLogin is not called and init stays null.
		if (init == null){//初始化信息为空，就先去获取服务器的信息，在进行转发数据
			GDServerService.Init(act, new GDHttpCallBack() {
				@Override
				public void onSuccess(JSONObject data) {
					init = data;
					beginThirdLogin(act, data, msg);
				}
			});
		}else{
			beginThirdLogin(act, init, msg);
		}
	}
	/**
	 * 处理正常的充值数据
	 * @param msg
	 */
	void doBasePay(final Activity act, final JSONObject msg){
		try {
			String uid;
			if (!msg.has("userId")){
				Log.d(GDAppInfo.baseTag, "sdk调试日志，userid找不到，将采用sdk的userid" + msg.toString());
				uid = userId;
			}else{
				uid = msg.getString("userId");
			}
		
			String roleName = msg.has("roleName") ? msg.getString("roleName") : "";
			String gameName = msg.has("gameName") ? msg.getString("gameName") : "";
			//充值数据，必须有的是产品id和价格，没有了不可以支付
			if (!msg.has("productID")){
				Log.d(GDAppInfo.baseTag, "sdk调试日志，productID找不到，不可以进行充值" + msg.toString());
				return;
			}else{
				String gameProductID = msg.getString("productID");
				if (!msg.has("money")){
					Log.d(GDAppInfo.baseTag, "sdk调试日志，money找不到，不可以进行充值" + msg.toString());
					return;
				}else{
					String money = msg.getString("money");
					if (!msg.has("gameServerParame")){
						Log.d(GDAppInfo.baseTag, "sdk调试日志，gameServerParam找不到，不可以进行充值" + msg.toString());
						return;
					}else{
						String gameServerParam = msg.getString("gameServerParame");
						GDServerService.doPay(act, roleName, gameName, uid, money, gameProductID, gameServerParam,
								new GDHttpCallBack() {
							// msg is captured so that beginPay gets both the game's request and
							// the server's order reply.
							@Override
							public void onSuccess(JSONObject returnData) {
								//在这个地方进行转发
								beginPay(act, msg, returnData);
							}
						});
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否为旧版本
	 * @return
	 */
	public boolean isOldVersion(){
		return false;
	}
	
	/**
	 * 是否需要初始化，默认为需要初始化，如果第三方渠道不需要初始化，重写此方法
	 * @return
	 */
	public boolean needInit(){
		return true;
	}
	
	void doOldInit(){
		try {
			JSONObject ret = new JSONObject();
			// Sends "0" as OnSdkInit to the "Main" target. Any exception is ignored.
			ret.put("OnSdkInit", "0");
			GDSDKMsg.sendMsgToGame("Main", "OnSdkInit", ret);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 处理推送相关的内容
	 * @param msg
	 * @param act
	 */
	void doPush(JSONObject msg, Activity act){
		try {
			// For type 1, push needs activity_onCreate to have run first. Type 2 only logs, and
			// other types do nothing. getString throws on a missing key, and the catch below
			// handles that.
			switch (msg.getInt("pushType")) {
			case 1:
				//单独推送
				if (msg.getString("tags") == null) {
					Log.d(GDAppInfo.baseTag, "推送标志 deviceid 为空，不可以进行推送");
				}else{
					push.pushToDevice(act, msg.getString("tags"));
				}
				break;
			case 2:
				//分组推送
				if (msg.getString("group") == null) {
					Log.d(GDAppInfo.baseTag, "推送标志 group 为空，不可以进行推送");
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 基类开放用于注销的地方，转给gameLogout处理
	 * @param act
	 * @param msg
	 */
	void baseGameLogOut(final Activity act, JSONObject msg){
		gameLogout(act, msg);
	}
	
	/**
	 * 重写注销的实现
	 * @param act
	 */
	public void gameLogout(Activity act, JSONObject msg){
		
	}
	
	/**
	 *  调用用户中心
	 * @param act
	 * @param msg
	 */
	public void openUserCenter(Activity act, JSONObject msg){
		
	}
	
	/**
	 * 将渠道登陆数据提交给服务器验证，成功后把登陆结果发给game
	 * @param verifyInfo
	 * @param act
	 */
	public final void postClientLoginParame(JSONObject verifyInfo, Activity act){
		GDServerService.thirdLogin(act, verifyInfo, new GDHttpCallBack() {
			@Override
			public void onSuccess(JSONObject data) {
				try {
					// "message" holds JSON as a string, so it is parsed again. For example,
					// {"token":"t","message":"{\"userId\":\"9\"}"} gives ret
					// {"act":"1","token":"t","userId":"9"}.
					String token = data.getString("token");
					JSONObject ret = new JSONObject();
					ret.put("act", "1");
					ret.put("token", token);
					GDThirdPlatService.userId = new JSONObject(data.getString("message")).getString("userId");
					ret.put("userId", GDThirdPlatService.userId);
					sendLoginResultToGame(ret);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 *  渠道sdk发送消息给game
	 * @param msg
	 */
	void sendLoginResultToGame(JSONObject msg){
		try {
			HashMap<String, String> developLoginMsg = setDevlopLoginMsg();
			// Keys from setDevlopLoginMsg overwrite any same-named key already in msg, including
			// act, token or userId.
			for (String key : developLoginMsg.keySet()) {
				msg.put(key, developLoginMsg.get(key));
			}
			GDSDKMsg.sendMsgToGame(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * game中调用渠道注销的方法
	 */
	public final void sdkLogout(){
		JSONObject msg = new JSONObject();
		try {
			// act is put as the integer 3, while the login result puts act as the string "1".
			msg.put("act", 3);
			GDSDKMsg.sendMsgToGame(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getClientLanguage(){
		return "1";
	}
	
	public String getServerLanguage(){
		return "1";
	}
	
	public String getPayType(){
		return "39";
	}
	
	public String sdkVersion(){
		return "10001";
	}
	
	/*********activity 生命周期回调*********/
	
	/**
	 * application创建时的回调，一般是重写application的时候
	 */
	public void application_OnCreate(){
		
	}
	
	/**
	 * 这个一般也是重写appliaction的时候
	 * @param level
	 */
	public void application_onTrimMemory(int level){
		
	}
	
	public void application_onLowMemory(){
		
	}
	
	public void activity_onCreate(final Context con, Bundle savedInstanceState){
		//在activity中进行初始化
		push = new GDJpush();
		// con must be an Activity, or the cast throws ClassCastException.
		push.init((Activity) con);
	}
	
	public void activity_onStart(){
		
	}
	
	public void activity_onResume(){
		
	}
	
	public void activity_onPause(){
		
	}
	
	public void activity_onStop(){
		
	}
	
	public void activity_onDestroy(){
		
	}
	
	public void activity_onRestart(){
		
	}
	
	public void activity_onLowMemory(){
		
	}
	
	public void activity_onBackPressed(){
		
	}
	
	public void activity_onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	/**
	 * Returns an empty map by default. Override it to add string pairs to every login result sent
	 * to the game.
	 */
	public HashMap<String, String> setDevlopLoginMsg(){
		HashMap<String, String> deMsg = new HashMap<String, String>();
		return deMsg;
	}
	
}
