/*
 * Pairs a mark string with a uin number and carries the pair through an Android Parcel.
 */
package welmetra.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AtMember implements Parcelable {
    public String mark;
    public long uin;

    public AtMember(String mark, long uin) {
        this.mark = mark;
        this.uin = uin;
    }

    /**
     * Reads mark then uin, the same order writeToParcel writes them. Changing the order on only
     * one side would make every read take the wrong bytes.
     */
    protected AtMember(Parcel in) {
        mark = in.readString();
        uin = in.readLong();
    }

    public static final Creator<AtMember> CREATOR = new Creator<AtMember>() {
        @Override
        public AtMember createFromParcel(Parcel in) {
            return new AtMember(in);
        }

        @Override
        public AtMember[] newArray(int size) {
            return new AtMember[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mark);
        dest.writeLong(uin);
    }
}
