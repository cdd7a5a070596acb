package mobi.belvolix.drinkthisin.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

/**
 * Parcel layout is rowId, drinkTypeId, alcoholPct, volume, brand; reads and writes must stay in
 * this order.
 */
public class DrinksTemplate extends BaseEntity implements Parcelable {

    public static final String[] COLUMNS = {
            BaseColumns._ID,
            "drink_type_id",
            "alcohol_pct",
            "volume",
            "brand"};

    // Standard creator code
    public static final Creator CREATOR = new DrinksTemplateCreator();

    public long drinkTypeId;
    public float alcoholPct;
    public int volume;
    public String brand;


    // 1 simple constructor
    DrinksTemplate(Parcel source) {
        // load the object variables from the Parcel
        rowId = source.readLong();
        // Must mirror the write order in writeToParcel field for field.
        drinkTypeId = source.readLong();
        alcoholPct = source.readFloat();
        volume = source.readInt();
        brand = source.readString();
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
        dest.writeLong(drinkTypeId);
        dest.writeFloat(alcoholPct);
        dest.writeInt(volume);
        dest.writeString(brand);
    }


    @Override
    public String toString() {
        // Shows only the brand, so a null brand prints as "null" where this text is displayed.
        return brand;
    }
}
