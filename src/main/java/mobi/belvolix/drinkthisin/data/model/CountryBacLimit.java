package mobi.belvolix.drinkthisin.data.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

/**
 * Parcel layout is rowId, countryName, bacLimit, alpha3Code; the constructor must read in exactly
 * the order writeToParcel writes.
 */
public class CountryBacLimit extends BaseEntity implements Parcelable {

    /**
     * Column order here is the order the row fields are stored in; reordering it changes which
     * index maps to which field.
     */
    public static final String[] COLUMNS = {BaseColumns._ID, "country_name", "bac_limit", "alpha_3_code"};

    // Standard creator code
    public static final Parcelable.Creator CREATOR = new CountryBacLimitCreator();

    public String countryName;
    public float bacLimit;
    public String alpha3Code;


    // 1 simple constructor
    CountryBacLimit(Parcel source) {
        // load the object variables from the Parcel
        rowId = source.readLong();
        // Reads must follow the write order in writeToParcel, or fields get values meant for their
        // neighbours.
        countryName = source.readString();
        bacLimit = source.readFloat();
        alpha3Code = source.readString();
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
        dest.writeString(countryName);
        dest.writeFloat(bacLimit);
        dest.writeString(alpha3Code);
    }


    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Prints the limit with three decimals, for example 0.05 shows as "0.050".
        return String.format("%s (%s) = %.3f", countryName, alpha3Code, bacLimit);
    }
}
