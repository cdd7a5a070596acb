package mobi.belvolix.drinkthisin.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds DrinksTemplate objects back from a Parcel for the CREATOR field.
 */
class DrinksTemplateCreator implements Parcelable.Creator {

    @Override
    public DrinksTemplate createFromParcel(Parcel source) {
        // create an instance of DrinksTemplate from the Parcel
        return new DrinksTemplate(source);
    }

    // create an array of DrinksTemplate
    @Override
    public DrinksTemplate[] newArray(int size) {
        // Returns an array of nulls of the requested size; callers fill it.
        return new DrinksTemplate[size];
    }
}
