/*
 * Client helpers that ask a separate app's service (SERVER_PN / SERVER_SERVICE) to act for an
 * account, plus a few utilities. Every command method builds an explicit Intent to that service
 * and puts in it the ACTION_QQ account id, a CMD code and its arguments in the DEAL_* extras. It
 * then calls startService and returns nothing, so any result comes back only through broadcasts
 * carrying BroadcastReceiverAction, which registerReceiver subscribes to. getData instead binds to
 * the same service, checks that its version matches SDK_VERSION, fetches an AllQData snapshot
 * through ISmart, hands it to a callback and then unbinds.
 */
package welmetra.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import welmetra.api.entity.AllQData;
import welmetra.api.entity.AtMember;

public class SmartSDK {
	/**
	 * The service's getVersion must return exactly this string, otherwise getData reports failure
	 * without fetching any data.
	 */
	public static final String SDK_VERSION = "SMARTSDK_V3";
	public static final String SDK_SUB_VERSION = "1";

	/**
	 * registerReceiver filters on this action string, so a receiver sees only broadcasts sent with
	 * it.
	 */
	public static final String BroadcastReceiverAction = "WELMETRA_RECEIVER_ACTION_FIX";
	
	/**
	 * Only the int code travels under this key, so these values have to match the codes the
	 * service expects.
	 */
	public static final  String CMD = "Action_Cmd";

	public static final int CMD_REC_GROUP_TXTMSG = 1;// 收到群聊文本消息 广播
	public static final int CMD_REC_GROUP_XMLMSG = 769;// 收到群聊xml消息
	public static final int CMD_REC_FRIEND_TXTMSG = 2;// 收到好友文本消息 广播
	public static final int CMD_SEND_FRIEND_TXTMSG = 3;// 发送好友文本消息
	public static final int CMD_SEND_GROUP_TXTMSG = 4;// 发送群聊文本消息
	public static final int CMD_SEND_GROUP_XMLMSG = 5;// 发送群聊xml消息
	public static final int CMD_SEND_GROUP_IMGMSG = 6;//发送群聊图片
	public static final int CMD_SEND_FRIEND_IMGMSG = 7;//发送好友图片
	public static final int CMD_EXIT_GROUP = 8;//退出群聊
	public static final int CMD_DEL_FRIEND = 9;// 删除好友
	public static final int CMD_FLY_GROUP_MEMBER=10;//踢出群成员
	public static final int CMD_ZAN_PERSON=11;//点赞
	public static final int CMD_REFRESH_DATA=12;//刷新数据
	
	public static final int CMD_SHUTUP_GROUP = 13;//开启禁言
	public static final int CMD_CLOSE_SHUTUP_GROUP = 14;//关闭禁言
	public static final int CMD_SHUTUP_GROUP_MEMBER = 15;//单独设置某个群成员禁言
	public static final int CMD_CLOSE_SHUTUP_GROUP_MEMBER = 16;//关闭某个群成员的禁言
	public static final int CMD_MODIFY_CARD = 17;//修改群成员的名片
	public static final int CMD_GET_GROUP_MEMBERS = 18;//获取群成员列表
	public static final int CMD_SEND_GROUP_TXT_WITH_AT = 19;//发送群聊文本消息,可以包含@人

	/**
	 * Every command method puts the long account id under this key first, before the CMD code and
	 * its arguments.
	 */
	public static final String ACTION_QQ = "Action_QQ";
	public static final String ParcelObj = "ParcelObj";
	public static final String DEAL_UIN = "DEAL_UIN";	// long型参数
	public static final String DEAL_UIN2 = "DEAL_UIN2";	// long型参数
	public static final String DEAL_STR = "DEAL_STR";	// String型参数
	public static final String DEAL_INTEGER = "DEAL_INT";	//Integer型参数  可用于禁言等时间操作

	/**
	 * setClassName with these two strings makes each Intent explicit, so it reaches only this
	 * component.
	 */
	public static final String SERVER_PN = "com.wolf.qqts";
	public static final String SERVER_SERVICE = "com.wolf.qqts.SmartSDKService";

	public static final long DEFAULT_ACTION_QQ = 281474976710655L;

	static final String LOG_TAG = "qqts_plugin";
	/**
	 * Each getData call overwrites this field, but the connection unbinds itself through this, not
	 * through the field.
	 */
	static ServiceConnection serconn = null;
	
	/**
	 * getData does not assign this field; its local variable of the same name shadows it.
	 */
	public static AllQData allQData=null;
	
	/**
	 * Fire and forget: the friend number goes in DEAL_UIN and the text in DEAL_STR, and no
	 * confirmation comes back here.
	 */
	public static void sendFriendTxt(Context context,long actionqq,long uin,String msg){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_SEND_FRIEND_TXTMSG);
		intt.putExtra(SmartSDK.DEAL_UIN,uin);
		intt.putExtra(SmartSDK.DEAL_STR,msg);
		context.startService(intt);
	}
	
	/**
	 * On a failed check it only logs and sends nothing, so the caller gets no error. Only the path
	 * string travels in the intent, not the file bytes.
	 */
	public static void sendFriendImg(Context context,long actionqq,long uin,String imgpath){
		if (!checkImagePath(imgpath)) {
			log("文件校验失败");
			return;
		}
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_SEND_FRIEND_IMGMSG);
		intt.putExtra(SmartSDK.DEAL_UIN,uin);
		intt.putExtra(SmartSDK.DEAL_STR,imgpath);
		context.startService(intt);
	}
	
	/**
	 * Group senders reuse DEAL_UIN for the group number rather than for a person.
	 */
	public static void sendGroupTxt(Context context,long actionqq,long guin,String msg){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_SEND_GROUP_TXTMSG);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		intt.putExtra(SmartSDK.DEAL_STR,msg);
		context.startService(intt);
	}
	
	/**
	 * The XML text is passed unchanged in DEAL_STR, with no parsing or checking here.
	 */
	public static void sendGroupXml(Context context,long actionqq,long guin,String xmlmsg){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_SEND_GROUP_XMLMSG);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		intt.putExtra(SmartSDK.DEAL_STR,xmlmsg);
		context.startService(intt);
	}
	
	/**
	 * Unlike sendFriendImg, this path is passed on without calling checkImagePath.
	 */
	public static void sendGroupImg(Context context,long actionqq,long guin,String imgpath){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_SEND_GROUP_IMGMSG);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		intt.putExtra(SmartSDK.DEAL_STR,imgpath);
		context.startService(intt);
	}
	
	public static void exitGroup(Context context,long actionqq,long guin){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_EXIT_GROUP);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		context.startService(intt);
	}
	
	/**
	 * The group goes in DEAL_UIN and the member in DEAL_UIN2, so swapping the arguments swaps
	 * their roles.
	 */
	public static void flyGroupMember(Context context,long actionqq,long guin,long uin){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_FLY_GROUP_MEMBER);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		intt.putExtra(SmartSDK.DEAL_UIN2,uin);
		context.startService(intt);
	}
	
	public static void delFriend(Context context,long actionqq,long uin){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_DEL_FRIEND);
		intt.putExtra(SmartSDK.DEAL_UIN,uin);
		context.startService(intt);
	}
	
	public static void favoritePerson(Context context,long actionqq,long uin){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_ZAN_PERSON);
		intt.putExtra(SmartSDK.DEAL_UIN,uin);
		context.startService(intt);
	}
	
	public static void shutupGroup(Context context,long actionqq,long guin){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_SHUTUP_GROUP);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		context.startService(intt);
	}
	
	public static void closeShutupGroup(Context context,long actionqq,long guin){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_CLOSE_SHUTUP_GROUP);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		context.startService(intt);
	}
	
	/**
	 * The duration is sent as an int extra under DEAL_INTEGER.
	 */
	public static void shutupGroupMember(Context context,long actionqq,long guin,long memberuin,int seconds){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_SHUTUP_GROUP_MEMBER);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		intt.putExtra(SmartSDK.DEAL_UIN2,memberuin);
		intt.putExtra(SmartSDK.DEAL_INTEGER,seconds);
		context.startService(intt);
	}
	
	public static void closeShutupGroupMember(Context context,long actionqq,long guin,long memberuin){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_CLOSE_SHUTUP_GROUP_MEMBER);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		intt.putExtra(SmartSDK.DEAL_UIN2,memberuin);
		context.startService(intt);
	}
	
	public static void modifyGroupMemberMark(Context context,long actionqq,long guin,long memberuin,String newmark){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_MODIFY_CARD);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		intt.putExtra(SmartSDK.DEAL_UIN2,memberuin);
		intt.putExtra(SmartSDK.DEAL_STR,newmark);
		context.startService(intt);
	}
	
	/**
	 * This only sends the request; the member list is not returned by this method.
	 */
	public static void getGroupMembers(Context context,long actionqq,long guin){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_GET_GROUP_MEMBERS);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		context.startService(intt);
	}
	
	/**
	 * putParcelableArrayListExtra requires AtMember to be Parcelable; the list rides under
	 * ParcelObj next to the text.
	 */
	public static void sendGroupTxtWithAT(Context context, long actionqq, long guin, String msg, ArrayList<AtMember> atMembers){
		Intent intt = new Intent();
		intt.setClassName(SERVER_PN, SERVER_SERVICE);
		intt.putExtra(SmartSDK.ACTION_QQ,actionqq);
		intt.putExtra(SmartSDK.CMD,CMD_SEND_GROUP_TXT_WITH_AT);
		intt.putExtra(SmartSDK.DEAL_UIN,guin);
		intt.putExtra(SmartSDK.DEAL_STR,msg);
		intt.putParcelableArrayListExtra(ParcelObj,atMembers);
		context.startService(intt);
	}

	/**
	 * failed can also fire after success if success itself throws, because success is called
	 * inside the same try.
	 */
	public interface GetDataCallBack{
		public void success(AllQData allQData);
		public void failed(String msg);
	}
	/**
	 * Asynchronous: BIND_AUTO_CREATE starts the service if needed, and the callback runs only once
	 * onServiceConnected is delivered. If bindService cannot bind, neither callback is called.
	 */
	public static void getData(final Context context,final GetDataCallBack callBack){
		serconn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				log("Service 已连接");
				try {
					ISmart iSmart = ISmart.Stub.asInterface(service);
					// The default of "" turns a getVersion exception into the version-mismatch
					// path. For example, a throw leaves "" and "" is not equal to "SMARTSDK_V3",
					// so failed gets the update message.
					String version = "";
					try{
						version = iSmart.getVersion();
					}catch (Exception ex){}

					if(!SDK_VERSION.equals(version)){
						callBack.failed("版本检查出错!请将主程序和插件库更新到最新版本");
						return;
					}
					
					// A binder call; an exception here lands in the outer catch and becomes
					// failed("获取数据发生异常").
					AllQData allQData=iSmart.getAllData();
					
					log("成功获取到数据");
					
					callBack.success(allQData);
				} catch (Exception e) {
					e.printStackTrace();
					log("异常:" + e.toString());
					callBack.failed("获取数据发生异常");
				} finally {
					// Runs on success, on version mismatch and on exception alike, so the binding
					// is always released after the callback. It unbinds this call's own connection.
					try {
						context.unbindService(this);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only logs; a dropped connection triggers no callback and no rebind here.
				log("Service 已断开");
			}

		};
		Intent dIntent = new Intent();
		dIntent.setClassName(SERVER_PN, SERVER_SERVICE);
		context.bindService(dIntent, serconn, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * The caller owns the receiver and must unregister it on the same context.
	 */
	public static void registerReceiver(Context context,BroadcastReceiver receiver){
		IntentFilter mIntentFilter = new IntentFilter(SmartSDK.BroadcastReceiverAction);
		context.registerReceiver(receiver, mIntentFilter);
	}
	
	public static void log(String msg){
		Log.i(LOG_TAG, msg);
	}
	
	/**
	 * Takes seconds, not milliseconds: time*1000 converts them for Date, so a value of 5 becomes
	 * 5000 ms. A new SimpleDateFormat is built on every call because instances are not
	 * thread-safe, and the output uses the default time zone.
	 */
	public static String formatTime10(long time){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time*1000));
	}
	
	public static Bitmap textAsBitmap(String text, float textSize) {
		TextPaint textPaint = new TextPaint();

		textPaint.setColor(Color.BLACK);

		textPaint.setTextSize(textSize);

		// Lines wrap at 450 px, with a 1.3 line-spacing multiplier and font padding included.
		StaticLayout staticLayout = new StaticLayout(text, textPaint, 450, Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, true);

		// The extra 20 px in each dimension, with translate(10, 10), gives a 10 px margin on every
		// side. For example, a 450x100 layout yields a 470x120 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth() + 20, staticLayout.getHeight() + 20, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		canvas.translate(10, 10);

		// drawColor fills the whole clip regardless of the translation, so the margins are painted
		// white too.
		canvas.drawColor(Color.WHITE);// 底色

		staticLayout.draw(canvas);
		Log.d("textAsBitmap", String.format("1:%d %d", staticLayout.getWidth(), staticLayout.getHeight()));
		return bitmap;
	}

	/**
	 * Returns null for a missing path, a directory or any I/O error, and prints the stack trace
	 * for errors.
	 */
	public static byte[] readBytes(String file) {
		try {
			File imgfile = new File(file);
			if (!imgfile.exists() || !imgfile.isFile())
				return null;
			try (InputStream in = new FileInputStream(imgfile)) {
				// available() only sizes the starting buffer; the loop reads until -1, so the
				// result does not depend on that estimate.
				ByteArrayOutputStream outStream = new ByteArrayOutputStream(in.available());
				byte[] b = new byte[1024];
				int n = 0;
				while ((n = in.read(b)) != -1) {
					outStream.write(b, 0, n);
				}
				outStream.close();

				return outStream.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The check is case-insensitive and looks only at the name suffix and whether the file exists,
	 * never at the contents. "A.PNG" passes and "a.png.txt" fails. A null path throws inside the
	 * try and yields false.
	 */
	public static boolean checkImagePath(String imgpath){
		try{
			if((!imgpath.toLowerCase().endsWith(".jpg")) && (!imgpath.toLowerCase().endsWith(".png")) && (!imgpath.toLowerCase().endsWith(".jpeg")) && (!imgpath.toLowerCase().endsWith(".gif"))){
				return false;
			}
			File imgfile = new File(imgpath);
			if(!imgfile.exists() || !imgfile.isFile())
				return false;
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
}
