/*
 * Groups one account's nick and qq number with its Group and Friend lists and writes them to an
 * Android Parcel in the order nick, qq, groups, friends. Each list is decoded by its element
 * type's CREATOR into the list made by the field initializer, so nested group members are rebuilt
 * through GroupMember as well.
 */
package welmetra.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OneQData implements Parcelable{
    public String nick = "";
    public long qq = 0;
    public List<Group> group = new ArrayList<>();
    public List<Friend> friend = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(nick);
        parcel.writeLong(qq);
        parcel.writeTypedList(group);
        parcel.writeTypedList(friend);
    }

    public static final Parcelable.Creator<OneQData> CREATOR = new Parcelable.Creator<OneQData>() {
        @Override
        public OneQData createFromParcel(Parcel parcel) {
            OneQData oneq = new OneQData();
            oneq.nick = parcel.readString();
            oneq.qq = parcel.readLong();
            // The two lists must be read in the order they were written, because reading the
            // friend data with Group.CREATOR would misparse the parcel.
            parcel.readTypedList(oneq.group,Group.CREATOR);
            parcel.readTypedList(oneq.friend,Friend.CREATOR);

            return oneq;
        }

        @Override
        public OneQData[] newArray(int i) {
            return new OneQData[i];
        }
    };
}
