package smartparcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;

import parcelstate.ParcelContext;

/** A Parcelable creator that can also read inside a shared ParcelContext. */
public interface SmartCreator<T> extends Parcelable.ClassLoaderCreator<T> {
    SmartParcelable createFromParcel(Parcel in, ParcelContext context);
}
