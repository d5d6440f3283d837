/*
 * Holds a list of per-account data records plus one account number and carries both through an
 * Android Parcel. The list is written first and actionqq second, and createFromParcel reads them
 * back in that same order.
 */
package welmetra.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AllQData implements Parcelable {
    public List<OneQData> allqdata = new ArrayList<>();
    public long actionqq = 0;//执行操作的QQ

    /**
     * Scans the list in order and returns the first record whose qq equals the argument. It
     * returns null when the list is empty or nothing matches, so any later duplicates are never
     * reached.
     */
    public OneQData getActionData(long qq){
        for(int i = 0;i<allqdata.size();i++){
            OneQData one = allqdata.get(i);
            if(one. qq == qq){
                return one;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(allqdata);
        parcel.writeLong(actionqq);
    }

    public static final Parcelable.Creator<AllQData> CREATOR = new Parcelable.Creator<AllQData>() {
        @Override
        public AllQData createFromParcel(Parcel parcel) {
            AllQData allQData = new AllQData();
            parcel.readTypedList(allQData.allqdata,OneQData.CREATOR);
            allQData.actionqq = parcel.readLong();

            return allQData;
        }

        @Override
        public AllQData[] newArray(int i) {
            return new AllQData[i];
        }
    };
}
