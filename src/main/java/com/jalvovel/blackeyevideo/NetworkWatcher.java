package com.jalvovel.blackeyevideo;

import com.jalvovel.net.NetworkUtils;

import de.greenrobot.event.EventBus;

/** 等待网络恢复，恢复后通知并停止服务 */
class NetworkWatcher implements Runnable {
	final CheckNewWorkService service;

	NetworkWatcher(CheckNewWorkService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (service.running) {
			if (NetworkUtils.isConnected()) {
				service.running = false;
				EventBus.getDefault().post("network_restore");
				service.stopSelf();
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
