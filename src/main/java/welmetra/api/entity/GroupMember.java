/*
 * Carries one group member's uin, nick, mark and face values through an Android Parcel, and
 * toString renders them as a single labelled line.
 */
package welmetra.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMember implements Parcelable {
    public long uin = 0;
    public String nick = "";
    public String mark = "";
    public long face = 0;

    public GroupMember() {
    }

    /**
     * Reads in the same order writeToParcel writes: uin, nick, mark, face. The string fields start
     * out empty, but the values read here replace them, so a null written on the other side comes
     * back as null.
     */
    protected GroupMember(Parcel in) {
        uin = in.readLong();
        nick = in.readString();
        mark = in.readString();
        face = in.readLong();
    }

    public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel in) {
            return new GroupMember(in);
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uin);
        dest.writeString(nick);
        dest.writeString(mark);
        dest.writeLong(face);
    }

    @Override
    public String toString() {
        return "群成员 QQ:"+uin+" 昵称:"+nick+" 马甲:"+mark+" face:"+face;
    }
}
