/*
 * Starts the JPush SDK and sets the device's push tags from a colon-separated string, logging each
 * result through one shared callback. Call init first, because pushToDevice hands setTags the
 * stored activity rather than its own argument.
 */
package welritec.service.common;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import welritec.base.model.GDAppInfo;

import java.util.LinkedHashSet;
import java.util.Set;

public class GDJpush {

    private Activity mActivity;

    public void init(Activity activity) {
        mActivity = activity;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(activity);
        Log.i(GDAppInfo.baseTag, "init");
    }

    public void pushToDevice(Activity activity, String tags) {
        // 集合
        Set<String> tagSet = new LinkedHashSet<String>();
        // For example "news:vip" gives the tags {news, vip} in order. An empty segment, as in
        // "a::b" or an empty string, aborts the whole call before any tags are sent; a null string
        // throws.
        for (String tag : tags.split(":")) {
            if (TextUtils.isEmpty(tag)) {
                Log.i(GDAppInfo.baseTag, "推送对象为空");
                return;
            } else {
                Log.i(GDAppInfo.baseTag, "string = " + tag);
                tagSet.add(tag);
            }
        }

        Log.i(GDAppInfo.baseTag, "string = " + tagSet);
        // mActivity is null here unless init ran earlier.
        JPushInterface.setTags(mActivity, tagSet, tagsCallBack);
    }

    /**
     * 这里是执行结果。
     */
    private TagAliasCallback tagsCallBack = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Only code 0 counts as success; 6002 is logged as a timeout and any other code as an
            // error.
            switch (code) {
                case 0:
                    // 这里是实际处理结果代码
                    Log.i(GDAppInfo.baseTag, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(GDAppInfo.baseTag, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
                default:
                    Log.e(GDAppInfo.baseTag, "Failed with errorCode = " + code);
            }
        }

    };
}
