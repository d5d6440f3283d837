/*
 * Holds one received group text message: account, message id, group number and name, sender, text,
 * seconds timestamp, an at-flag and the AtMember list. All of it moves through an Android Parcel.
 * toString builds the at-member text first, then appends it after the main fields.
 */
package welmetra.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import welmetra.api.SmartSDK;

/**
 * 收到的群聊天消息
 */
public class RecGroupMsg implements Parcelable{
    public long myQQ = 0;
    public long msgId = 0;
    public long guin = 0;
    public String groupName = "";
    public long senderUin = 0;
    public String senderNick = "";
    public String txtmsg = "";
    public long time = 0; //时间（10位秒级时间戳）
    public boolean hasbeenAt = false;
    public List<AtMember> atMembers = new ArrayList<>();

    @Override
    public String toString() {
        // Adds one mark-and-QQ segment per AtMember, each ending in two spaces. With no members
        // the buffer stays empty and adds nothing to the result.
        StringBuffer sb = new StringBuffer();
        for(AtMember atMember:atMembers){
            sb.append("艾特mark:"+atMember.mark+" QQ:"+atMember.uin+"  ");
        }

        return "群文本消息 群名:"+groupName+" 群号:"+guin+" 发送者马甲:"+senderNick+" 发送者QQ:"+senderUin+" 时间:"+
                SmartSDK.formatTime10(time)+" 内容:"+txtmsg+(hasbeenAt?" 被艾特":"")+ sb.toString();
    }

    public RecGroupMsg() {
    }

    protected RecGroupMsg(Parcel in) {
        myQQ = in.readLong();
        msgId = in.readLong();
        guin = in.readLong();
        groupName = in.readString();
        senderUin = in.readLong();
        senderNick = in.readString();
        txtmsg = in.readString();
        time = in.readLong();
        // The flag was written as 1 or 0, and any nonzero int reads as true.
        hasbeenAt = in.readInt()!=0;
        // Reads the AtMember list last, matching the write order, into the list created by the
        // field initializer.
        in.readTypedList(atMembers,AtMember.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(myQQ);
        dest.writeLong(msgId);
        dest.writeLong(guin);
        dest.writeString(groupName);
        dest.writeLong(senderUin);
        dest.writeString(senderNick);
        dest.writeString(txtmsg);
        dest.writeLong(time);
        dest.writeInt(hasbeenAt?1:0);
        dest.writeTypedList(atMembers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecGroupMsg> CREATOR = new Creator<RecGroupMsg>() {
        @Override
        public RecGroupMsg createFromParcel(Parcel in) {
            return new RecGroupMsg(in);
        }

        @Override
        public RecGroupMsg[] newArray(int size) {
            return new RecGroupMsg[size];
        }
    };
}
