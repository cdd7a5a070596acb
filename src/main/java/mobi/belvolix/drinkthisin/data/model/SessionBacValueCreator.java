package mobi.belvolix.drinkthisin.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds SessionBacValue objects back from a Parcel for the CREATOR field.
 */
class SessionBacValueCreator implements Parcelable.Creator {

    /**
     * The Parcel must hold the fields in the order SessionBacValue(Parcel) reads them.
     */
    @Override
    public SessionBacValue createFromParcel(Parcel source) {
        return new SessionBacValue(source);// create an instance of SessionBacValue from the Parcel
    }

    // create an array of SessionBacValue
    @Override
    public SessionBacValue[] newArray(int size) {
        // Entries start as null; the caller fills them.
        return new SessionBacValue[size];
    }
}
