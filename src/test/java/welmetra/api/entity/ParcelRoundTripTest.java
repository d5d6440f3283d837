/*
 * Writes entity objects to an Android Parcel and reads them back through their CREATOR. Each test
 * checks that the fields survive and that reading uses exactly the bytes written. A mismatch in
 * the order or count of written and read fields shows up either as a wrong value or as unread
 * bytes left in the parcel.
 */
package welmetra.api.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {
	/**
	 * Rewinding to 0 is needed because writing leaves the position at the end. The check that
	 * position equals size catches a reader that reads fewer fields than the writer wrote. The
	 * parcel is recycled in finally even when an assertion fails.
	 */
	private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		try {
			value.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			T back = creator.createFromParcel(parcel);
			assertEquals("unread bytes", parcel.dataSize(), parcel.dataPosition());
			return back;
		} finally {
			parcel.recycle();
		}
	}

	@Test
	public void allQDataKeepsAccountsGroupsAndFriends() {
		GroupMember member = new GroupMember();
		member.uin = 31L;
		member.nick = "成员";
		member.mark = "马甲";
		member.face = 32L;
		Group group = new Group();
		group.name = "群名";
		group.gid = 21L;
		group.uin = 22L;
		group.isManager = true;
		group.isOwner = false;
		group.ownerUin = 23L;
		group.managers = new long[]{24L, 25L};
		group.groupMembers.add(member);
		Friend friend = new Friend();
		friend.nick = "好友";
		friend.mark = "备注";
		friend.uin = 41L;
		OneQData one = new OneQData();
		one.nick = "我";
		one.qq = 11L;
		one.group.add(group);
		one.friend.add(friend);
		AllQData all = new AllQData();
		all.allqdata.add(one);
		all.actionqq = 11L;

		AllQData back = roundTrip(all, AllQData.CREATOR);

		assertEquals(11L, back.actionqq);
		assertEquals(1, back.allqdata.size());
		OneQData o = back.allqdata.get(0);
		assertEquals("我", o.nick);
		assertEquals(11L, o.qq);
		Group g = o.group.get(0);
		// managercount is never set above, so it is expected back as 0, while the managers array
		// keeps both of its entries.
		assertEquals(0, g.managercount);
		assertEquals("群名", g.name);
		assertEquals(21L, g.gid);
		assertEquals(22L, g.uin);
		assertTrue(g.isManager && !g.isOwner);
		assertEquals(23L, g.ownerUin);
		assertArrayEquals(new long[]{24L, 25L}, g.managers);
		// The member, and the whole messages below, are compared by toString, so only the fields
		// that toString prints are checked that way. myQQ and msgId are checked directly.
		assertEquals(member.toString(), g.groupMembers.get(0).toString());
		Friend f = o.friend.get(0);
		assertEquals("好友", f.nick);
		assertEquals("备注", f.mark);
		assertEquals(41L, f.uin);
	}

	@Test
	public void receivedMessagesKeepEveryField() {
		RecGroupMsg msg = new RecGroupMsg();
		msg.myQQ = 1L;
		msg.msgId = 2L;
		msg.guin = 3L;
		msg.groupName = "群";
		msg.senderUin = 4L;
		msg.senderNick = "甲";
		msg.txtmsg = "文本";
		msg.time = 1600000000L;
		msg.hasbeenAt = true;
		msg.atMembers.add(new AtMember("乙", 5L));
		msg.atMembers.add(new AtMember("丙", 6L));
		RecGroupMsg m = roundTrip(msg, RecGroupMsg.CREATOR);
		assertEquals(1L, m.myQQ);
		assertEquals(2L, m.msgId);
		assertEquals(msg.toString(), m.toString());

		RecFriendMsg friendMsg = new RecFriendMsg();
		friendMsg.myQQ = 1L;
		friendMsg.msgId = 2L;
		friendMsg.senderUin = 3L;
		friendMsg.txtmsg = "好友文本";
		friendMsg.time = 1600000000L;
		RecFriendMsg fm = roundTrip(friendMsg, RecFriendMsg.CREATOR);
		assertEquals(1L, fm.myQQ);
		assertEquals(2L, fm.msgId);
		assertEquals(friendMsg.toString(), fm.toString());

		RecGroupXml xml = new RecGroupXml();
		xml.myQQ = 1L;
		xml.msgId = 2L;
		xml.guin = 3L;
		xml.groupName = "群";
		xml.senderUin = 4L;
		xml.senderNick = "甲";
		xml.xmlmsg = "<msg/>";
		xml.time = 1600000000L;
		RecGroupXml x = roundTrip(xml, RecGroupXml.CREATOR);
		assertEquals(1L, x.myQQ);
		assertEquals(2L, x.msgId);
		assertEquals(xml.toString(), x.toString());
	}
}
