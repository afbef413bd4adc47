// Stand-in for the WeChat SDK. WeChat is a host program this machine lacks, and WeChat Pay is
// billing: WeChat counts as installed only when the device's package list holds it, and every
// payment is answered unpaid unless a test's own call sets payAnswer.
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

    /** Every request WeChat took, oldest first. */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private BaseResp pending;

            @Override
            public boolean registerApp(String id) {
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
                sent.add(req);
                if (req instanceof PayReq) {
                    pending = new BaseResp();
                    pending.errCode = payAnswer;
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (pending == null) return false;
                BaseResp resp = pending;
                pending = null;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
