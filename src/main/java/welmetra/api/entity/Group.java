/*
 * Describes one group, with its name, number, owner, manager data and a list of GroupMember
 * entries, and serializes all of it to an Android Parcel. The flags travel as ints, the managers
 * as a length-prefixed long array, and the members as a typed list decoded by GroupMember.CREATOR.
 */
package welmetra.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Group implements Parcelable{
    public int managercount; //管理员数量
    public String name ;//群名
    public long gid = 0;//群号
    public long uin = 0;//我QQ群内成员QQ
    public boolean isManager;//是否是管理员
    public boolean isOwner;//是否是群主
    public long ownerUin = 0; //群主QQ
    public long[] managers = {}; //管理员列表
    public List<GroupMember> groupMembers = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt( managercount);
        dest.writeString( name);
        dest.writeLong(gid);
        dest.writeLong(uin);
        // Each flag is stored as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(isManager ? 1 : 0);
        dest.writeInt(isOwner ? 1 : 0);
        dest.writeLong(ownerUin);
        dest.writeLongArray(managers);
        // The members go last because createFromParcel reads them only after the manager array.
        dest.writeTypedList(groupMembers);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel parcel) {
            Group g = new Group();
            g.managercount = parcel.readInt();
            g.name = parcel.readString();
            g.gid = parcel.readLong();
            g.uin = parcel.readLong();
            g.isManager = parcel.readInt()!=0;
            g.isOwner = parcel.readInt()!=0;
            g.ownerUin = parcel.readLong();

            // The array takes the written length, whatever managercount says.
            g.managers = parcel.createLongArray();

            // Fills the list created by the field initializer, so a decoded Group still keeps a
            // list object even when no members were written.
            parcel.readTypedList(g.groupMembers,GroupMember.CREATOR);
            return g;
        }

        @Override
        public Group[] newArray(int i) {
            return new Group[i];
        }
    };
}
