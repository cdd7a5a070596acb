package mobi.belvolix.drinkthisin.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds User objects back from a Parcel for the CREATOR field.
 */
class UserCreator implements Parcelable.Creator {

    /**
     * The Parcel must hold the fields in the order User(Parcel) reads them.
     */
    @Override
    public User createFromParcel(Parcel source) {
        return new User(source);// create an instance of User from the Parcel
    }

    // create an array of User
    @Override
    public User[] newArray(int size) {
        // Entries start as null; the caller fills them.
        return new User[size];
    }
}
