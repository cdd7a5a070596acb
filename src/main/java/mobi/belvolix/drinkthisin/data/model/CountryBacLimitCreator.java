package mobi.belvolix.drinkthisin.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds CountryBacLimit objects back from a Parcel for the CREATOR field.
 */
class CountryBacLimitCreator implements Parcelable.Creator {

    @Override
    public CountryBacLimit createFromParcel(Parcel source) {
        return new CountryBacLimit(source);// create an instance of CountryBacLimit from the Parcel
    }

    // create an array of CountryBacLimit
    @Override
    public CountryBacLimit[] newArray(int size) {
        // Returns an array of nulls of the requested size; callers fill it.
        return new CountryBacLimit[size];
    }
}
