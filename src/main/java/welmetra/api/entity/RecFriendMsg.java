/*
 * Holds one received friend message: the receiving account, a message id, the sender, the text and
 * a seconds timestamp. It moves through an Android Parcel, and toString labels each field and
 * passes time to SmartSDK.formatTime10 for display.
 */
package welmetra.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import welmetra.api.SmartSDK;

/**
 * 收到的好友文本消息
 */
public class RecFriendMsg implements Parcelable {
    public long myQQ = 0;
    public long msgId = 0;
    public long senderUin = 0;
    public String txtmsg = "";
    public long time = 0; //时间（10位秒级时间戳）

    @Override
    public String toString(){
        return "好友文本消息 好友QQ:"+senderUin+" 时间:"+ SmartSDK.formatTime10(time)+" 内容:"+
                txtmsg;
    }

    public RecFriendMsg() {
    }

    /**
     * Must follow writeToParcel's sequence. A mismatch shifts every later read; for example,
     * swapping senderUin and txtmsg would read string data as a long.
     */
    protected RecFriendMsg(Parcel in) {
        myQQ = in.readLong();
        msgId = in.readLong();
        senderUin = in.readLong();
        txtmsg = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(myQQ);
        dest.writeLong(msgId);
        dest.writeLong(senderUin);
        dest.writeString(txtmsg);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecFriendMsg> CREATOR = new Creator<RecFriendMsg>() {
        @Override
        public RecFriendMsg createFromParcel(Parcel in) {
            return new RecFriendMsg(in);
        }

        @Override
        public RecFriendMsg[] newArray(int size) {
            return new RecFriendMsg[size];
        }
    };
}
