package mobi.belvolix.drinkthisin.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds DrinksType objects back from a Parcel for the CREATOR field.
 */
class DrinksTypeCreator implements Parcelable.Creator {

    /**
     * The Parcel must hold the fields in the order DrinksType(Parcel) reads them.
     */
    @Override
    public DrinksType createFromParcel(Parcel source) {
        return new DrinksType(source);// create an instance of DrinksType from the Parcel
    }

    // create an array of DrinksType
    @Override
    public DrinksType[] newArray(int size) {
        // Entries start as null; the caller fills them.
        return new DrinksType[size];
    }
}
