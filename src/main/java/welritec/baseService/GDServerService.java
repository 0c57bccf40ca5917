/*
 * Builds signed JSON requests from the static settings in GDAppInfo and posts them with
 * GDHttpClient to paths under GDAppInfo.serverIP: an init request, a charge request and a login
 * check. Each method joins key=value pairs, including publicKey, into one string and puts its
 * GDMD5 hash in the "sign" field. publicKey itself is never sent as a field. The server reply goes
 * to the caller's GDHttpCallBack.
 */
package welritec.baseService;

import android.app.Activity;
import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDHttpCallBack;
import welritec.base.tool.GDHttpClient;
import welritec.base.tool.GDMD5;
import welritec.base.tool.GDTool;

import org.json.JSONException;
import org.json.JSONObject;

public class GDServerService {
	/**
	 * 初始化
	 * @param act
	 * @param httpcb
	 * @throws JSONException
	 */
	public static void Init(Activity act, GDHttpCallBack httpcb) throws JSONException {
		JSONObject param = new JSONObject();
		// Returns before sending if publicKey, gameId, platformId or serverIP is null, so the
		// callback never fires. The partly filled param is thrown away.
		if(GDAppInfo.publicKey == null){
			Log.d(GDAppInfo.baseTag, "post init sdk 日志publicKey为空，不可以进行初始化，请求act为：" + "4002");
			return ;
		}
		if(GDAppInfo.gameId == null){
			Log.d(GDAppInfo.baseTag, "post init sdk 日志gameID为空，不可以进行初始化，请求act为：" + "4002");
			return ;
		}else{
			param.put("gameId", GDAppInfo.gameId);
		}
		if(GDAppInfo.platformId == null){
			Log.d(GDAppInfo.baseTag, "post init sdk 日志platformId为空，不可以进行初始化，请求act为：" + "4002");
			return;
		}

		if (GDAppInfo.serverIP == null) {
			Log.d(GDAppInfo.baseTag, "post init sdk 日志serverIP为空，不可以进行初始化，请求act为：" + "4002");
			return;
		}
		param.put("platformId", GDAppInfo.platformId);
		// The hash depends on the exact order and spelling of this string, here publicKey,
		// platformId, gameId, act. Reordering it changes sign.
		String sign = "publicKey=" + GDAppInfo.publicKey + "&platformId="
				+ GDAppInfo.platformId + "&gameId=" + GDAppInfo.gameId
				+ "&act=4002";
		// 日志中不输出publicKey
		Log.d(GDAppInfo.baseTag, "SDK 调试日志，初始化请求，act 4002，签名前数据"
				+ sign.replace("publicKey=" + GDAppInfo.publicKey, "publicKey=***"));
		param.put("act", "4002");
		param.put("sign", GDMD5.toMD5(sign));

		String serverUrl = GDAppInfo.serverIP.replace(" ", "") + "/usercenter/login.do";
		new GDHttpClient().Ok(param, serverUrl, act, httpcb);

	}
	
	public static void doPay(Activity act, String roleId, String roleName,
			String userId, String price, String productId, String gameServerParam, GDHttpCallBack httpcb) {
		JSONObject param = new JSONObject();
		// The signed string covers every sent field except money, so the price is not part of the
		// hash.
		String sign = "publicKey=" + GDAppInfo.publicKey + "&gameId=" + GDAppInfo.gameId + "&platformId=" + GDAppInfo.platformId +
				"&accountId=" + userId + "&chargeType=" + GDAppInfo.chargeType + "&payType=" + GDAppInfo.payType + 
				"&param=" + productId + "&gameServerParam=" + gameServerParam + "&act=1002" + 
				"&channel=" + GDAppInfo.channel + "&childChannel=" + GDAppInfo.childChannel;
		// Any exception, including a null serverIP, is only printed, and then no request is sent
		// and the callback is not called.
		try {
			param.put("act", "1002");
			param.put("sign", GDMD5.toMD5(sign));
			param.put("param", productId);
			param.put("accountId", userId);
			param.put("chargeType", GDAppInfo.chargeType);
			param.put("gameId", GDAppInfo.gameId);
			param.put("platformId", GDAppInfo.platformId);
			param.put("payType", GDAppInfo.payType);
			param.put("gameServerParam", gameServerParam);
			param.put("channel", GDAppInfo.channel);
			param.put("money", price);
			param.put("platformId", GDAppInfo.platformId);
			param.put("childChannel", GDAppInfo.childChannel);
			
			String serverUrl = GDAppInfo.serverIP.replace(" ", "")+"/usercenter/chargeManager.do";
			new GDHttpClient().Ok(param, serverUrl, act, httpcb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方登录
	 * @param act
	 * @param verifyInfo
	 * @param httpcb
	 */
	public static void thirdLogin(Activity act, JSONObject verifyInfo, GDHttpCallBack httpcb) {
		try {
			Log.d(GDAppInfo.baseTag, "sdk 开始提交登陆数据"+verifyInfo.toString());
			String os = GDTool.getMobileOS();
			JSONObject param = new JSONObject();
			param.put("act", "1001");
			param.put("username", "");
			// The fixed ip and client values and the empty username are signed here and sent
			// unchanged below, so the two must stay in step.
			String sign = "publicKey=" + GDAppInfo.publicKey + "&gameId=" + GDAppInfo.gameId + "&platformId=" + GDAppInfo.platformId + 
					"&act=1001&username=&verifyInfo=" + verifyInfo.toString() + "&ip=127.0.0.1&client=Andriod&os=" + os + 
					"&version=" + GDAppInfo.sdkVersion + "&channel=" + GDAppInfo.channel + "&childChannel=" + GDAppInfo.childChannel;
			// 日志中不输出publicKey
			Log.d("sdk调试日志 签名前数据:", sign.replace("publicKey=" + GDAppInfo.publicKey, "publicKey=***"));
			param.put("sign", GDMD5.toMD5(sign));
			param.put("ip", "127.0.0.1");
			param.put("client", "Andriod");
			param.put("os", os);
			param.put("platformId", GDAppInfo.platformId);
			param.put("gameId", GDAppInfo.gameId);
			param.put("version", GDAppInfo.sdkVersion);
			param.put("channel", GDAppInfo.channel);
			// verifyInfo is sent as its JSON text, the same text that was signed.
			param.put("verifyInfo", verifyInfo.toString());
			param.put("childChannel", GDAppInfo.childChannel);

			// post本地服务器验证
			String serverUrl = GDAppInfo.serverIP.replace(" ", "")+"/usercenter/login.do";
			new GDHttpClient().Ok(param, serverUrl, act, httpcb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
