/*
 * Holds one received group XML message: account, message id, group number and name, sender, the
 * XML body string and a seconds timestamp. It travels through an Android Parcel, where the
 * protected constructor decodes exactly what writeToParcel encodes. toString shows the fields,
 * with time passed through SmartSDK.formatTime10.
 */
package welmetra.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import welmetra.api.SmartSDK;

/**
 * 收到的群XML消息
 */
public class RecGroupXml implements Parcelable {
    public long myQQ = 0;
    public long msgId = 0;
    public long guin = 0;
    public String groupName = "";
    public long senderUin = 0;
    public String senderNick = "";
    public String xmlmsg = ""; //XML消息体内容
    public long time = 0;  //时间（10位秒级时间戳）


    public RecGroupXml() {
    }

    /**
     * The field order mirrors writeToParcel: three longs, then groupName, senderUin, senderNick,
     * xmlmsg and time. Because strings and longs alternate, a single reordering shifts every later
     * read.
     */
    protected RecGroupXml(Parcel in) {
        myQQ = in.readLong();
        msgId = in.readLong();
        guin = in.readLong();
        groupName = in.readString();
        senderUin = in.readLong();
        senderNick = in.readString();
        xmlmsg = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(myQQ);
        dest.writeLong(msgId);
        dest.writeLong(guin);
        dest.writeString(groupName);
        dest.writeLong(senderUin);
        dest.writeString(senderNick);
        dest.writeString(xmlmsg);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecGroupXml> CREATOR = new Creator<RecGroupXml>() {
        @Override
        public RecGroupXml createFromParcel(Parcel in) {
            return new RecGroupXml(in);
        }

        @Override
        public RecGroupXml[] newArray(int size) {
            return new RecGroupXml[size];
        }
    };

    @Override
    public String toString(){
        // The XML body is appended last and unchanged, so any line breaks in the payload carry
        // into the output.
        return "群XML消息 群名:"+groupName+" 群号:"+guin+" 发送者马甲:"+senderNick+" 发送者QQ:"+senderUin+" 时间:"+
                SmartSDK.formatTime10(time)+" 内容:"+xmlmsg;
    }
}
