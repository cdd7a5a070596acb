package mobi.belvolix.drinkthisin.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Session objects back from a Parcel for the CREATOR field.
 */
class SessionCreator implements Parcelable.Creator {

    /**
     * The Parcel must hold the fields in the order Session(Parcel) reads them.
     */
    @Override
    public Session createFromParcel(Parcel source) {
        return new Session(source);// create an instance of Session from the Parcel
    }

    // create an array of Session
    @Override
    public Session[] newArray(int size) {
        // Entries start as null; the caller fills them.
        return new Session[size];
    }
}
