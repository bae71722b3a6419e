/*
 * Carries a path and a name across Android Parcels. writeToParcel writes path and then name, and
 * the Parcel constructor reads them back in that order, turning a null string into an empty one.
 */
package com.smart.excel.tools.entity

import android.os.Parcel
import android.os.Parcelable

class Main1Model(
    var path: String, var name: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "", parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android can find it when rebuilding objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Main1Model> {
        override fun createFromParcel(parcel: Parcel): Main1Model {
            return Main1Model(parcel)
        }

        override fun newArray(size: Int): Array<Main1Model?> {
            return arrayOfNulls(size)
        }
    }

}
