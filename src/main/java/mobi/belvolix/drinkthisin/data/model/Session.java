/*
 * Models one drinking session for a user, with start and end times, place, driver, maximum BAC and
 * drink count. A session comes from the two-argument constructor, a cursor row in COLUMNS order,
 * or a Parcel, and toContentValues writes it back under the same column names. Times are held as
 * Joda DateTime values but stored and parcelled as epoch milliseconds. getParams supplies a small
 * string map for the analytics interface it implements.
 */
package mobi.belvolix.drinkthisin.data.model;

import org.joda.time.DateTime;
import org.joda.time.Period;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import lib.analytics.ParamsProvider;

import java.util.HashMap;
import java.util.Map;

public class Session extends BaseEntity implements Parcelable, ParamsProvider {

    public static final String[] COLUMNS = {
            BaseColumns._ID,
            "user_id",
            "session_start_time",
            "session_end_time",
            "description",
            "latitude",
            "longitude",
            "driver",
            "max_bac",
            "logged_to_flurry",
            "count_drinks"
    };

    // Standard creator code
    public static final Creator CREATOR = new SessionCreator();

    long userId;
    /**
     * Every constructor replaces this value, so the current-time default is never kept.
     */
    public DateTime startTime = new DateTime();
    /**
     * Until an end time is read from storage or a Parcel, the end defaults to the largest
     * millisecond value; the two-argument constructor keeps this default.
     */
    public DateTime endTime = new DateTime(Long.MAX_VALUE);
    String description;
    float latitude;
    float longitude;
    String driver;
    public float maxBac;
    public int countDrinks;
    public boolean loggedToFlurry = false;


    // Class constructor
    public Session(long userId, DateTime startTime) {
        this.userId = userId;
        this.startTime = startTime;
    }


    public Session(Cursor cursor) {
        rowId = cursor.getLong(0);
        userId = cursor.getLong(1);
        startTime = new DateTime(cursor.getLong(2));
        endTime = new DateTime(cursor.getLong(3));
        description = cursor.getString(4);
        latitude = cursor.getFloat(5);
        longitude = cursor.getFloat(6);
        driver = cursor.getString(7);
        maxBac = cursor.getFloat(8);
        // The flag is stored as an int and only 1 counts as true, so any other stored value reads
        // as false.
        loggedToFlurry = cursor.getInt(9) == 1;
        countDrinks = cursor.getInt(10);
    }


    // simple constructor
    Session(Parcel source) {
        rowId = source.readLong();
        userId = source.readLong();
        startTime = new DateTime(source.readLong());
        endTime = new DateTime(source.readLong());
        description = source.readString();
        latitude = source.readFloat();
        longitude = source.readFloat();
        driver = source.readString();
        maxBac = source.readFloat();
        loggedToFlurry = source.readInt() == 1;
        countDrinks = source.readInt();
    }


    // Describe the kinds of special objects contained in this Parcelable object instance
    @Override
    public int describeContents() {
        // no special objects, just basic fields
        return 0;
    }


    // place the objects' data into the Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor's read order one for one.
        dest.writeLong(rowId);
        dest.writeLong(userId);
        // Times travel as a single long each and are rebuilt with the DateTime long constructor on
        // read.
        dest.writeLong(startTime.getMillis());
        dest.writeLong(endTime.getMillis());
        dest.writeString(description);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeString(driver);
        dest.writeFloat(maxBac);
        dest.writeInt(loggedToFlurry ? 1 : 0);
        dest.writeInt(countDrinks);
    }


    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // Includes the row id, so a session built by the two-argument constructor still carries -1
        // under the id column.
        values.put(COLUMNS[0], rowId);
        values.put(COLUMNS[1], userId);
        values.put(COLUMNS[2], startTime.getMillis());
        values.put(COLUMNS[3], endTime.getMillis());
        values.put(COLUMNS[4], description);
        values.put(COLUMNS[5], latitude);
        values.put(COLUMNS[6], longitude);
        values.put(COLUMNS[7], driver);
        values.put(COLUMNS[8], maxBac);
        values.put(COLUMNS[9], loggedToFlurry ? 1 : 0);
        values.put(COLUMNS[10], countDrinks);

        return values;
    }


    @Override
    public String toString() {
        // Shows the start with date and time but the end with time only, and prints maxBac through
        // Float.toString, so 0.05 shows as 0.05.
        return String.format("%s drinks from %s to %s " + "(Max BAC %sg/100ml)",
                             Integer.toString(countDrinks),
                             startTime.toString("dd/MM/YYYY HH:mm"),
                             endTime.toString("HH:mm"),
                             Float.toString(maxBac));
    }


    @Override
    public Map getParams() {
        // Only the hours and minutes fields of the period are read below, so whole days are not
        // counted; 1 hour 20 minutes reports 1.0.
        Period duration = new Period(startTime, endTime);

        Map params = new HashMap<String, String>();
        // Adds half an hour when getMinutes() is 30 or more, so 2 hours 45 minutes reports "2.5".
        params.put("duration (hrs)", Float.toString(duration.getHours() + (duration.getMinutes() >= 30 ? .5f : 0)));
        params.put("drinks", Integer.toString(countDrinks));
        params.put("max BAC", Float.toString(maxBac));

        return params;
    }
}
