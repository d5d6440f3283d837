/*
 * Checks SmartSDK's client side under Robolectric. Each send method must start HOST with the
 * expected CMD and extras. getData must bind, check the version and always unbind. The receiver,
 * text-rendering, image-path and file-reading helpers must behave on normal input and on edge
 * input. Started services are read back from the shadow application, and binds are answered by a
 * binder registered for HOST. Binding and broadcast delivery complete only when the main looper is
 * idled, so the tests that need them idle it before asserting.
 */
package welmetra.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;

import com.wolf.qqts.SmartSDKService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import welmetra.api.entity.AllQData;
import welmetra.api.entity.AtMember;
import welmetra.api.entity.OneQData;
import welmetra.api.entity.RecGroupMsg;

@RunWith(RobolectricTestRunner.class)
public class SmartSDKTest {
	/**
	 * The component that every send and bind is expected to target.
	 */
	private static final ComponentName HOST = new ComponentName(SmartSDK.SERVER_PN, SmartSDK.SERVER_SERVICE);

	/**
	 * Gives each test a fresh folder for its files, removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	@Test
	public void sendGroupTxtWithATStartsHostServiceWithAllFields() {
		ArrayList<AtMember> at = new ArrayList<>(Arrays.asList(new AtMember("小明", 10001L)));
		SmartSDK.sendGroupTxtWithAT(app, 111L, 222L, "你好", at);

		// getNextStartedService returns null when nothing was started, so the next line would
		// throw if the send started no service.
		Intent sent = shadowApp.getNextStartedService();
		assertEquals(HOST, sent.getComponent());
		assertEquals(19, sent.getIntExtra(SmartSDK.CMD, 0));
		assertEquals(111L, sent.getLongExtra(SmartSDK.ACTION_QQ, 0));
		assertEquals(222L, sent.getLongExtra(SmartSDK.DEAL_UIN, 0));
		assertEquals("你好", sent.getStringExtra(SmartSDK.DEAL_STR));
		ArrayList<AtMember> got = sent.getParcelableArrayListExtra(SmartSDK.ParcelObj);
		assertEquals(1, got.size());
		assertEquals("小明", got.get(0).mark);
		assertEquals(10001L, got.get(0).uin);
	}

	@Test
	public void sendFriendImgSendsOnlyAnExistingImage() throws Exception {
		// The first path names no file, so no service may be started. The second is created empty:
		// only its existence and .png extension matter for the send.
		SmartSDK.sendFriendImg(app, 1L, 2L, new File(tmp.getRoot(), "none.png").getPath());
		assertNull(shadowApp.getNextStartedService());

		String img = tmp.newFile("a.png").getPath();
		SmartSDK.sendFriendImg(app, 1L, 2L, img);
		Intent sent = shadowApp.getNextStartedService();
		assertEquals(HOST, sent.getComponent());
		assertEquals(7, sent.getIntExtra(SmartSDK.CMD, 0));
		assertEquals(2L, sent.getLongExtra(SmartSDK.DEAL_UIN, 0));
		assertEquals(img, sent.getStringExtra(SmartSDK.DEAL_STR));
	}

	@Test
	public void shutupGroupMemberCarriesGroupMemberAndSeconds() {
		// Expects the group in DEAL_UIN, the member in DEAL_UIN2, and 600 under the literal key
		// "DEAL_INT".
		SmartSDK.shutupGroupMember(app, 1L, 333L, 444L, 600);

		Intent sent = shadowApp.getNextStartedService();
		assertEquals(HOST, sent.getComponent());
		assertEquals(15, sent.getIntExtra(SmartSDK.CMD, 0));
		assertEquals(1L, sent.getLongExtra(SmartSDK.ACTION_QQ, 0));
		assertEquals(333L, sent.getLongExtra(SmartSDK.DEAL_UIN, 0));
		assertEquals(444L, sent.getLongExtra(SmartSDK.DEAL_UIN2, 0));
		assertEquals(600, sent.getIntExtra("DEAL_INT", 0));
	}

	/** Records what getData hands to its callback. */
	private static class Result implements SmartSDK.GetDataCallBack {
		final List<AllQData> data = new ArrayList<>();
		final List<String> failures = new ArrayList<>();

		@Override
		public void success(AllQData allQData) {
			data.add(allQData);
		}

		@Override
		public void failed(String msg) {
			failures.add(msg);
		}
	}

	/**
	 * Registers the binder for HOST before any call, because the bind made by getData is answered
	 * from that registration; a null binder is registered as it is. Calls getData the given number
	 * of times with one shared Result, then idles the main looper so that the connections and
	 * callbacks run.
	 */
	private Result getData(IBinder binder, int calls) {
		shadowApp.setComponentNameAndServiceForBindService(HOST, binder);
		Result result = new Result();
		for (int i = 0; i < calls; i++)
			SmartSDK.getData(app, result);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	@Test
	public void getDataHandsOverTheHostDataAndReleasesEveryBinding() {
		AllQData all = new AllQData();
		OneQData one = new OneQData();
		one.qq = 5555L;
		all.allqdata.add(one);
		SmartSDKService.allQData = all;

		// Two calls on one binder. Both must succeed with the very object the service returns, and
		// each bind must be released: two unbound connections and none left bound.
		Result result = getData(new SmartSDKService().onBind(null), 2);

		assertTrue(result.failures.isEmpty());
		assertEquals(2, result.data.size());
		assertSame(all, result.data.get(0));
		// getActionData finds the account by its qq, 5555, and gives null for an unknown one,
		// 6666.
		assertSame(one, result.data.get(1).getActionData(5555L));
		assertNull(result.data.get(1).getActionData(6666L));
		assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
		assertEquals(2, shadowApp.getUnboundServiceConnections().size());
	}

	@Test
	public void getDataFailsOnAnotherVersionOrNoBinder() {
		// Answers a version string other than the SDK's own, so getData must reject this binder
		// before using its data.
		IBinder old = new ISmart.Stub() {
			@Override
			public String getVersion() {
				return "SMARTSDK_V2";
			}

			@Override
			public AllQData getAllData() {
				return new AllQData();
			}
		};
		// Both cases must report the same message and still release their binding. The unbound
		// list grows across the loop, hence 2 after it.
		for (IBinder binder : new IBinder[]{old, null}) {
			Result result = getData(binder, 1);
			assertTrue(result.data.isEmpty());
			assertEquals(Arrays.asList("版本检查出错!请将主程序和插件库更新到最新版本"), result.failures);
			assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
		}
		assertEquals(2, shadowApp.getUnboundServiceConnections().size());
	}

	@Test
	public void registeredReceiverGetsOnlyTheSdkBroadcast() {
		List<RecGroupMsg> received = new ArrayList<>();
		SmartSDK.registerReceiver(app, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getParcelableExtra(SmartSDK.ParcelObj));
			}
		});
		RecGroupMsg msg = new RecGroupMsg();
		msg.txtmsg = "hi";
		// This intent has another action, so the receiver, filtered on BroadcastReceiverAction,
		// must not see it.
		app.sendBroadcast(new Intent("OTHER_ACTION").putExtra(SmartSDK.ParcelObj, msg));
		app.sendBroadcast(new Intent(SmartSDK.BroadcastReceiverAction)
				.putExtra(SmartSDK.CMD, SmartSDK.CMD_REC_GROUP_TXTMSG).putExtra(SmartSDK.ParcelObj, msg));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, received.size());
		assertEquals("hi", received.get(0).txtmsg);
	}

	@Test
	public void recGroupMsgTextShowsAtMembersMarkerAndSecondsTime() {
		TimeZone zone = TimeZone.getDefault();
		// toString formats time in the default zone, so the zone is pinned here and restored in
		// finally for later tests. Example: time 1500 s is 00:25:00 UTC, shown as 08:25:00 in
		// GMT+8.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		try {
			RecGroupMsg msg = new RecGroupMsg();
			msg.groupName = "群";
			msg.guin = 9L;
			msg.senderNick = "甲";
			msg.senderUin = 8L;
			msg.time = 1500L;
			msg.txtmsg = "内容";
			msg.hasbeenAt = true;
			msg.atMembers.add(new AtMember("乙", 7L));
			assertEquals("群文本消息 群名:群 群号:9 发送者马甲:甲 发送者QQ:8 时间:1970-01-01 08:25:00 内容:内容 被艾特艾特mark:乙 QQ:7  ",
					msg.toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void textAsBitmapIs470WideAndGrowsDownward() {
		// Both images must be 470 wide; only the height grows with the number of lines, so three
		// lines must be taller than one.
		Bitmap shortText = SmartSDK.textAsBitmap("一行", 30f);
		Bitmap tall = SmartSDK.textAsBitmap("第一行\n第二行\n第三行", 30f);

		assertEquals(470, shortText.getWidth());
		assertEquals(470, tall.getWidth());
		assertTrue(tall.getHeight() > shortText.getHeight());
	}

	@Test
	public void checkImagePathWantsAnImageExtensionOnAnExistingFile() throws Exception {
		// The extension's case does not matter, and jpg, jpeg, png and gif are accepted. A txt
		// file, a missing path, a folder named like an image and null are rejected.
		for (String name : new String[]{"a.jpg", "b.JPEG", "c.Png", "d.gif"})
			assertTrue(name, SmartSDK.checkImagePath(tmp.newFile(name).getPath()));
		assertFalse(SmartSDK.checkImagePath(tmp.newFile("e.txt").getPath()));
		assertFalse(SmartSDK.checkImagePath(new File(tmp.getRoot(), "missing.png").getPath()));
		assertFalse(SmartSDK.checkImagePath(tmp.newFolder("dir.png").getPath()));
		assertFalse(SmartSDK.checkImagePath(null));
	}

	@Test
	public void readBytesGivesFileContentOrNull() throws Exception {
		// The cast repeats every 256 bytes, and values 128 to 255 become negative, so a read that
		// drops, reorders or truncates bytes would not match.
		byte[] content = new byte[3000];
		for (int i = 0; i < content.length; i++)
			content[i] = (byte) i;
		File file = tmp.newFile("img.png");
		Files.write(file.toPath(), content);

		assertArrayEquals(content, SmartSDK.readBytes(file.getPath()));
		assertNull(SmartSDK.readBytes(new File(tmp.getRoot(), "missing.png").getPath()));
	}
}
