package com.jalvovel.blackeyevideo;

import android.content.DialogInterface;

/** 充值结果对话框的"完成"：关闭充值界面 */
class RechargeDialogListener implements DialogInterface.OnClickListener {
	final ActiRecharge activity;

	RechargeDialogListener(ActiRecharge activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
