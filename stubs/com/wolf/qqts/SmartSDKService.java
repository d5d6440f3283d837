/*
 * Stand-in for the host app's service (com.wolf.qqts.SmartSDKService). The host app is not part of
 * this project: this plain stand-in only answers what SmartSDK's calls reach, for the tests and
 * the example under Robolectric.
 */
package com.wolf.qqts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import welmetra.api.ISmart;
import welmetra.api.SmartSDK;
import welmetra.api.entity.AllQData;
import welmetra.api.entity.AtMember;

public class SmartSDKService extends Service {
	static final String LOG_TAG = "qqts_host";

	/** The data getAllData answers; set by the caller. */
	public static AllQData allQData = null;

	@Override
	public IBinder onBind(Intent intent) {
		return new ISmart.Stub() {
			@Override
			public String getVersion() {
				return SmartSDK.SDK_VERSION;
			}

			@Override
			public AllQData getAllData() {
				return allQData;
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		StringBuilder sb = new StringBuilder("CMD:" + intent.getIntExtra(SmartSDK.CMD, 0));
		sb.append(" ACTION_QQ:").append(intent.getLongExtra(SmartSDK.ACTION_QQ, 0));
		for (String key : new String[]{SmartSDK.DEAL_UIN, SmartSDK.DEAL_UIN2, SmartSDK.DEAL_STR, SmartSDK.DEAL_INTEGER}) {
			if (intent.hasExtra(key))
				sb.append(' ').append(key).append(':').append(intent.getExtras().get(key));
		}
		if (intent.hasExtra(SmartSDK.ParcelObj)) {
			for (AtMember atMember : intent.<AtMember>getParcelableArrayListExtra(SmartSDK.ParcelObj))
				sb.append(" @").append(atMember.mark).append(':').append(atMember.uin);
		}
		Log.i(LOG_TAG, sb.toString());
		return START_NOT_STICKY;
	}
}
