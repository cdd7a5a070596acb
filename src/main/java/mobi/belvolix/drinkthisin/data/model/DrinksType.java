/*
 * Describes one kind of drink with the default, minimum, maximum and step values for its alcohol
 * percentage and volume, plus a sort value. An instance is filled either from a database row,
 * whose columns must follow the COLUMNS order, or from a Parcel written by writeToParcel in the
 * same field order. The static getIconRes methods map a numeric type id to a drawable resource
 * without needing an instance.
 */
package mobi.belvolix.drinkthisin.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import mobi.belvolix.drinkthisin.R;

public class DrinksType extends BaseEntity implements Parcelable {

    public static final String[] COLUMNS = {
            BaseColumns._ID,
            "drink_type_name",
            "alcohol_default",
            "alcohol_min",
            "alcohol_max",
            "alcohol_increment",
            "volume_default",
            "volume_min",
            "volume_max",
            "volume_increment",
            "sort"
    };

    // Standard creator code
    public static final Creator CREATOR = new DrinksTypeCreator();

    public String drinkTypeName;
    public float alcoholDefault;
    public int alcoholMin;
    public int alcoholMax;
    public float alcoholIncrement;
    public int volumeDefault;
    public int volumeMin;
    public int volumeMax;
    public int volumeIncrement;
    public int sort;


    // 1 simple constructor
    DrinksType(Parcel source) {
        // load the object variables from the Parcel
        rowId = source.readLong();
        // Reads must keep the exact order and types that writeToParcel uses, since a Parcel
        // carries no field names; adding a field means changing both methods together.
        drinkTypeName = source.readString();
        alcoholDefault = source.readFloat();
        alcoholMin = source.readInt();
        alcoholMax = source.readInt();
        alcoholIncrement = source.readFloat();
        volumeDefault = source.readInt();
        volumeMin = source.readInt();
        volumeMax = source.readInt();
        volumeIncrement = source.readInt();
        sort = source.readInt();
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
        dest.writeString(drinkTypeName);
        dest.writeFloat(alcoholDefault);
        dest.writeInt(alcoholMin);
        dest.writeInt(alcoholMax);
        dest.writeFloat(alcoholIncrement);
        dest.writeInt(volumeDefault);
        dest.writeInt(volumeMin);
        dest.writeInt(volumeMax);
        dest.writeInt(volumeIncrement);
        dest.writeInt(sort);
    }


    /**
     * Reads by column position, so the cursor must project COLUMNS in order; index 5 holds the
     * alcohol increment as a float while the alcohol bounds at 3 and 4 are ints.
     */
    public DrinksType(Cursor cursor) {
        rowId = cursor.getLong(0);
        drinkTypeName = cursor.getString(1);
        alcoholDefault = cursor.getFloat(2);
        alcoholMin = cursor.getInt(3);
        alcoholMax = cursor.getInt(4);
        alcoholIncrement = cursor.getFloat(5);
        volumeDefault = cursor.getInt(6);
        volumeMin = cursor.getInt(7);
        volumeMax = cursor.getInt(8);
        volumeIncrement = cursor.getInt(9);
        sort = cursor.getInt(10);
    }


    @Override
    public String toString() {
        return drinkTypeName;
    }


    /**
     * The cast keeps only the low 32 bits of the id, so an id outside the int range wraps before
     * the switch.
     */
    public static int getIconRes(long drinkTypeId) {
        return getIconRes((int) drinkTypeId);
    }


    public static int getIconRes(int drinkTypeId) {
        switch (drinkTypeId) {

            case 0:
                return R.drawable.wine;

            case 1:
                return R.drawable.beer;

            case 2:
                return R.drawable.whiskey;

            case 3:
                return R.drawable.shooter;

            case 4:
                return R.drawable.mixer;

            case 5:
                return R.drawable.cocktail_short;


            // Any id other than 0 to 5, including negative ones, falls through to this icon.
            default:
                return R.drawable.cocktail_long;
        }
    }
}
