/*
 * Represents one drink logged in a session, with its type, alcohol percentage, volume in
 * millilitres, brand, time and type name. It is built from explicit values, from a cursor whose
 * columns follow COLUMNS, or from a Parcel, and toContentValues maps it back under the same names.
 * getParams turns it into a string map for the analytics interface, and columnList gives the
 * column names joined as text.
 */
package mobi.belvolix.drinkthisin.data.model;

import org.joda.time.DateTime;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import lib.analytics.ParamsProvider;

import java.util.HashMap;
import java.util.Map;

public class SessionDrink extends BaseEntity implements Parcelable, ParamsProvider {

    public static final String[] COLUMNS = {
            BaseColumns._ID,
            "session_id",
            "drink_type_id",
            "alcohol_pct",
            "volume",
            "brand",
            "timestamp",
            "drink_type_name"};

    /**
     * Set once in the static block at the end of the class; every name is followed by a comma, so
     * the text ends with one, as in _id,session_id, through drink_type_name, with the final comma
     * kept.
     */
    public static final String columnList;

    // Standard creator code
    public static final Creator CREATOR = new SessionDrinkCreator();

    public long sessionId;
    public long drinkTypeId;
    public float alcoholPct;
    public int volume;
    public String brand;
    public DateTime timestamp;
    public String drinkTypeName;


    //// 1 simple constructor
    SessionDrink(Parcel source) {
        // load the object variables from the Parcel
        rowId = source.readLong();
        sessionId = source.readLong();
        drinkTypeId = source.readLong();
        alcoholPct = source.readFloat();
        volume = source.readInt();
        brand = source.readString();
        // The timestamp arrives as epoch milliseconds and is rebuilt as a DateTime; read order
        // must match writeToParcel.
        timestamp = new DateTime(source.readLong());
        drinkTypeName = source.readString();
    }


    public SessionDrink(Cursor cursor) {
        rowId = cursor.getLong(0);
        sessionId = cursor.getLong(1);
        drinkTypeId = cursor.getLong(2);
        alcoholPct = cursor.getFloat(3);
        volume = cursor.getInt(4);
        brand = cursor.getString(5);
        timestamp = new DateTime(cursor.getLong(6));
        drinkTypeName = cursor.getString(7);
    }


    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // Puts the row id too, which is -1 for a drink made by the value constructor.
        values.put(COLUMNS[0], rowId);
        values.put(COLUMNS[1], sessionId);
        values.put(COLUMNS[2], drinkTypeId);
        values.put(COLUMNS[3], alcoholPct);
        values.put(COLUMNS[4], volume);
        values.put(COLUMNS[5], brand);
        values.put(COLUMNS[6], timestamp.getMillis());
        values.put(COLUMNS[7], drinkTypeName);

        return values;
    }


    /**
     * Leaves rowId at the base default of -1.
     */
    public SessionDrink(long sessionId,
                        long drinkTypeId,
                        float alcoholPct,
                        int volume,
                        String brand,
                        DateTime timestamp,
                        String drinkTypeName) {
        this.sessionId = sessionId;
        this.drinkTypeId = drinkTypeId;
        this.alcoholPct = alcoholPct;
        this.volume = volume;
        this.brand = brand;
        this.timestamp = timestamp;
        this.drinkTypeName = drinkTypeName;
    }


    // Describe the kinds of special objects contained in this Parcelable object instance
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
        dest.writeLong(sessionId);
        dest.writeLong(drinkTypeId);
        dest.writeFloat(alcoholPct);
        dest.writeInt(volume);
        dest.writeString(brand);
        dest.writeLong(timestamp.getMillis());
        dest.writeString(drinkTypeName);
    }


    @Override
    public Map getParams() {
        Map params = new HashMap<String, String>();
        params.put("type", drinkTypeName);
        // A null or empty brand is reported as unspecified.
        params.put("brand", TextUtils.isEmpty(brand) ? "unspecified" : brand);
        // One decimal in the default locale, so 4.75 gives 4.8, and the decimal separator follows
        // the device locale.
        params.put("alcohol %", String.format("%.1f", alcoholPct));
        params.put("volume (ml)", String.valueOf(volume));

        return params;
    }


    @Override
    public String toString() {
        // Begins with a space, and a null brand prints as the word null.
        return String.format(" %s %s (%s)", drinkTypeName, brand, timestamp.toString("HH:mm"));
    }


    static {
        // Static initializers run in source order, so COLUMNS is already set when this loop runs.
        StringBuilder sb = new StringBuilder();
        for (String column : COLUMNS) sb.append(column).append(",");
        columnList = sb.toString();
    }
}
