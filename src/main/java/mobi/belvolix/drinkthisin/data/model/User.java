/*
 * Holds a user profile: name, age, weight, height, gender, country, BAC warning level and the id
 * of the current session. It is filled from a cursor whose columns follow COLUMNS, from a Parcel
 * in writeToParcel order, or from the profile constructor, and toContentValues writes it back
 * under the same names. copy makes a near duplicate with a shifted row id, and getParams gives a
 * string map for the analytics interface.
 */
package mobi.belvolix.drinkthisin.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import lib.analytics.ParamsProvider;

import java.util.HashMap;
import java.util.Map;

public class User extends BaseEntity implements Parcelable, ParamsProvider {

    public static final String[] COLUMNS = {
            BaseColumns._ID,
            "username",
            "age",
            "weight",
            "gender",
            "current_session_id",
            "country_id",
            "height",
            "country_name",
            "bac_warning_level"
    };

    /**
     * A one-column projection holding only the username column name.
     */
    public static final String[] USERNAME_COLUMNS = {COLUMNS[1]};

    // Standard creator code
    public static final Creator CREATOR = new UserCreator();

    public String username;
    public int age;
    public int weight;
    public int gender;
    public long currentSessionId;
    public long countryId;
    public float height;
    public String countryName;
    public float bacWarningLevel;


    // 1 simple constructor
    User(Parcel source) {
        // load the object variables from the Parcel
        rowId = source.readLong();
        username = source.readString();
        age = source.readInt();
        weight = source.readInt();
        gender = source.readInt();
        // Read order must match writeToParcel exactly, since the Parcel holds values without
        // names.
        currentSessionId = source.readLong();
        countryId = source.readLong();
        height = source.readFloat();
        countryName = source.readString();
        bacWarningLevel = source.readFloat();
    }


    public User(Cursor cursor) {
        rowId = cursor.getLong(0);
        username = cursor.getString(1);
        age = cursor.getInt(2);
        weight = cursor.getInt(3);
        gender = cursor.getInt(4);
        currentSessionId = cursor.getLong(5);
        countryId = cursor.getLong(6);
        height = cursor.getFloat(7);
        countryName = cursor.getString(8);
        bacWarningLevel = cursor.getFloat(9);
    }


    // Class constructor
    public User(String username,
                int age,
                int weight,
                float height,
                int gender,
                long countryId,
                String countryName,
                float bacWarningLevel) {
        // The session id is not set here, so it stays 0 and the row id stays -1.
        this.username = username;
        this.age = age;
        this.weight = weight;
        this.gender = gender;
        this.height = height;
        this.countryId = countryId;
        this.countryName = countryName;
        this.bacWarningLevel = bacWarningLevel;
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
        // write all object variables to the Parcel
        dest.writeLong(rowId);
        dest.writeString(username);
        dest.writeInt(age);
        dest.writeInt(weight);
        dest.writeInt(gender);
        dest.writeLong(currentSessionId);
        dest.writeLong(countryId);
        dest.writeFloat(height);
        dest.writeString(countryName);
        dest.writeFloat(bacWarningLevel);
    }


    public User copy() {
        // The profile constructor has no session parameter, so the copy's currentSessionId is 0
        // whatever the source holds.
        User copy = new User(username, age, weight, height, gender, countryId, countryName, bacWarningLevel);
        // The copy's id is the source id plus 1000, so row 5 gives 1005 and an unchanged -1 gives
        // 999.
        copy.rowId = rowId + 1000;

        return copy;
    }


    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // Includes the row id, which is -1 for a user built by the profile constructor and not
        // changed since.
        values.put(COLUMNS[0], rowId);
        values.put(COLUMNS[1], username);
        values.put(COLUMNS[2], age);
        values.put(COLUMNS[3], weight);
        values.put(COLUMNS[4], gender);
        values.put(COLUMNS[5], currentSessionId);
        values.put(COLUMNS[6], countryId);
        values.put(COLUMNS[7], height);
        values.put(COLUMNS[8], countryName);
        values.put(COLUMNS[9], bacWarningLevel);

        return values;
    }


    @Override
    public String toString() {
        // Gender 0 gives Mr and any other value gives Ms; height prints through string
        // concatenation, so 1.8 shows as 1.8m.
        return (gender == 0 ? "Mr" : "Ms") + " " + username + " (" + age + "yrs, " + weight + "kg, " + height + "m)";
    }


    @Override
    public Map getParams() {
        Map params = new HashMap<String, String>();
        // Username and country go in as they are, so either may be null.
        params.put("username", username);
        params.put("age", String.valueOf(age));
        params.put("weight", String.valueOf(weight));
        // Gender 0 maps to male and every other value to female.
        params.put("gender", gender == 0 ? "male" : "female");
        params.put("height", String.valueOf(height));
        params.put("country", countryName);

        return params;
    }
}
