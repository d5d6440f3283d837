/*
 * Carries a nick, a mark and a uin through an Android Parcel; the creator builds an empty Friend
 * and fills it field by field.
 */
package welmetra.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Friend implements Parcelable {
    public String nick;
    public String mark;
    public long uin = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(nick);
        dest.writeString(mark);
        dest.writeLong(uin);
    }

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel parcel) {
            Friend f = new Friend();
            f.nick = parcel.readString();
            f.mark = parcel.readString();
            f.uin = parcel.readLong();
            return f;
        }

        @Override
        public Friend[] newArray(int i) {
            return new Friend[i];
        }
    };
}
