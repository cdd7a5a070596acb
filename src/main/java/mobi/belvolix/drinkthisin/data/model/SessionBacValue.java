package mobi.belvolix.drinkthisin.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class SessionBacValue extends BaseEntity implements Parcelable {

    /**
     * Cursor constructor reads positions 0 to 3, so queries must project these columns in this
     * order.
     */
    public static final String[] COLUMNS = {"_id", "user_id", "elapsed_time", "bac"};

    // Standard creator code
    public static final Creator CREATOR = new SessionBacValueCreator();

    public long userId;
    public long elapsedTime;
    public float bac;


    // simple constructor
    SessionBacValue(Parcel source) {
        // load the object variables from the Parcel
        rowId = source.readLong();
        userId = source.readLong();
        elapsedTime = source.readLong();
        bac = source.readFloat();
    }


    // Class constructor
    public SessionBacValue(long userId, long elapsedTime, float bac) {
        this.userId = userId;
        this.elapsedTime = elapsedTime;
        this.bac = bac;
    }


    public SessionBacValue(Cursor cursor) {
        rowId = cursor.getLong(0);
        userId = cursor.getLong(1);
        elapsedTime = cursor.getLong(2);
        bac = cursor.getFloat(3);
    }


    // 2 Describe the kinds of special objects contained in this Parcelable object instance
    @Override
    public int describeContents() {
        // no special objects, just basic fields
        return 0;
    }


    // 3 place the objects' data into the Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // write all object variables to the Parcel
        dest.writeLong(rowId);
        // Any field added here must also be read at the same position in the Parcel constructor.
        dest.writeLong(userId);
        dest.writeLong(elapsedTime);
        dest.writeFloat(bac);
    }


    @Override
    public String toString() {
        return Float.toString(bac);
    }
}
