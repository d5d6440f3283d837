/*
 * Runs a plug-in and a host service together in one Robolectric test, so the output of both
 * appears on the console. The host's binder is registered for binds to the SDK's component before
 * the plug-in calls getData, and the host's static allQData is what the success callback prints. A
 * group message is then broadcast to the plug-in's receiver, whose reply is only a queued service
 * start. Nothing is delivered until the main looper is idled, and the queued starts are then
 * passed by hand to the host's onStartCommand, which logs them.
 */
package welmetra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.wolf.qqts.SmartSDKService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import welmetra.api.SmartSDK;
import welmetra.api.entity.AllQData;
import welmetra.api.entity.Friend;
import welmetra.api.entity.Group;
import welmetra.api.entity.OneQData;
import welmetra.api.entity.RecGroupMsg;

/**
 * A plug-in using SmartSDK, run under Robolectric with the stand-in of the host app's service
 * (stubs/): mvn -B test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
	@Test
	public void run() {
		// Sends Log output, including the host's Log.i lines, to the console.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();

		// The host's part: its service answers binds and started commands, and it broadcasts messages.
		SmartSDKService host = Robolectric.setupService(SmartSDKService.class);
		// Must be set before the looper runs, because getAllData returns this static field when
		// the bind made by getData is answered.
		SmartSDKService.allQData = hostData();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(SmartSDK.SERVER_PN, SmartSDK.SERVER_SERVICE), host.onBind(null));

		// The plug-in's part: answer each group message, and fetch all data once.
		SmartSDK.registerReceiver(app, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any other command is ignored, and so is an intent with no CMD, which is read as
				// 0.
				if (intent.getIntExtra(SmartSDK.CMD, 0) != SmartSDK.CMD_REC_GROUP_TXTMSG)
					return;
				RecGroupMsg msg = intent.getParcelableExtra(SmartSDK.ParcelObj);
				System.out.println("收到: " + msg);
				// Replies to the same group from the same account. This only queues a service
				// start, which reaches the host in the loop at the end.
				SmartSDK.sendGroupTxt(context, msg.myQQ, msg.guin, "收到:" + msg.txtmsg);
			}
		});
		SmartSDK.getData(app, new SmartSDK.GetDataCallBack() {
			@Override
			public void success(AllQData allQData) {
				for (OneQData one : allQData.allqdata) {
					System.out.println("账号 " + one.nick + " QQ:" + one.qq);
					for (Group group : one.group)
						System.out.println("  群 " + group.name + " 群号:" + group.gid + " 成员:" + group.groupMembers.size());
					for (Friend friend : one.friend)
						System.out.println("  好友 " + friend.nick + " QQ:" + friend.uin);
				}
			}

			@Override
			public void failed(String msg) {
				System.out.println("获取数据失败: " + msg);
			}
		});

		RecGroupMsg msg = new RecGroupMsg();
		msg.myQQ = 10000L;
		msg.guin = 20000L;
		msg.groupName = "测试群";
		msg.senderUin = 30000L;
		msg.senderNick = "小明";
		msg.txtmsg = "你好";
		// Seconds since the epoch, the unit the time field is read in.
		msg.time = System.currentTimeMillis() / 1000;
		app.sendBroadcast(new Intent(SmartSDK.BroadcastReceiverAction)
				.putExtra(SmartSDK.CMD, SmartSDK.CMD_REC_GROUP_TXTMSG).putExtra(SmartSDK.ParcelObj, msg));
		// Delivers the broadcast and the queued bind callback. Without this, neither onReceive nor
		// success would run before the replay below.
		shadowOf(Looper.getMainLooper()).idle();

		// Robolectric lists the bind's intent among the started ones: only commands carry a CMD.
		for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; )
			if (command.hasExtra(SmartSDK.CMD))
				host.onStartCommand(command, 0, 1);
	}

	/**
	 * Builds one account, 10000, with one group, 20000, and one friend. These numbers match
	 * msg.myQQ and msg.guin in run, so the reply is addressed to data the host knows. actionqq is
	 * set to the account's own number.
	 */
	private static AllQData hostData() {
		Group group = new Group();
		group.name = "测试群";
		group.gid = 20000L;
		Friend friend = new Friend();
		friend.nick = "小红";
		friend.uin = 40000L;
		OneQData one = new OneQData();
		one.nick = "机器人";
		one.qq = 10000L;
		one.group.add(group);
		one.friend.add(friend);
		AllQData all = new AllQData();
		all.allqdata.add(one);
		all.actionqq = one.qq;
		return all;
	}
}
