package mobi.belvolix.drinkthisin.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds SessionDrink objects back from a Parcel for the CREATOR field.
 */
class SessionDrinkCreator implements Parcelable.Creator {

    /**
     * The Parcel must hold the fields in the order SessionDrink(Parcel) reads them.
     */
    @Override
    public SessionDrink createFromParcel(Parcel source) {
        return new SessionDrink(source);// create an instance of SessionDrink from the Parcel
    }

    // create an array of SessionDrink
    @Override
    public SessionDrink[] newArray(int size) {
        // Entries start as null; the caller fills them.
        return new SessionDrink[size];
    }
}
