// Stand-in for the WeChat SDK. WeChat is a host program this machine lacks, and WeChat Pay is
// billing: WeChat counts as installed only when the device's package list holds it, and every
// payment is answered unpaid unless a test's own call sets payAnswer. It plays WeChat's part of a
// payment: it starts the paying app's <package>.wxapi.WXPayEntryActivity with the answer in the
// intent, where handleIntent reads it back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /** What the stand-in answers to a payment; only a test sets it. */
    public static int payAnswer = BaseResp.ERR_USER_CANCEL;

    /** The intent extra that carries WeChat's answer. */
    static final String ERR_CODE = "wx_err_code";

    /** Every request WeChat took, oldest first. */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored, whereas the SDK uses it to verify WeChat's package signature
     * before talking to it.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Any non-null id counts as registered and nothing else is checked, unlike the
                // SDK, which hands the registration on to WeChat.
                return id != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) return false;
                // Requests other than payments, such as shares, are only recorded in sent and open
                // nothing; the SDK would open WeChat for them.
                sent.add(req);
                if (req instanceof PayReq) {
                    String app = context.getPackageName();
                    context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, payAnswer));
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only an intent carrying ERR_CODE is treated as an answer, so the ERR_USER_CANCEL
                // default below is never used.
                if (!intent.hasExtra(ERR_CODE)) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
