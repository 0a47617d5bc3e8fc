package app.util;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat API the screens share to and authorize through, registered under the app's id.
 */
public class WxApiFactory {
    /** The app's WeChat Open Platform id (a placeholder: the code names none). */
    public static final String APP_ID = "wx0000000000000000";

    public static IWXAPI create(Context context) {
        // true turns on the signature check of the WeChat app.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // Each call makes and registers a new instance under APP_ID.
        api.registerApp(APP_ID);
        return api;
    }
}
