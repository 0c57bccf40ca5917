package welritec.base.model;

/**
 * SDK settings: read from assets/gdsdk.json and from the channel at start (GDGameService.activity_onCreate).
 */
public class GDAppInfo {
	public static String baseTag = "GDSDK";
	/**
	 * Set by GDGameService.activity_onCreate; a key missing from gdsdk.json leaves its field null.
	 */
	public static String publicKey;
	public static String gameId;
	public static String platformId;
	public static String serverIP;
	public static String chargeType;
	public static String payType;
	public static String channel;
	public static String childChannel;
	public static String sdkVersion;
}
