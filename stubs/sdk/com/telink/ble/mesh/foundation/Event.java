/* Stand-in for the Telink BLE mesh SDK class Event: only the members this app calls. */
package com.telink.ble.mesh.foundation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event of the mesh, identified by its type. Events are delivered in-process here, so nothing
 * is written to a parcel.
 */
public abstract class Event<T> implements Parcelable {
    protected Object sender;
    protected T type;

    public Event(Object sender, T type) {
        this.sender = sender;
        this.type = type;
    }

    public T getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
