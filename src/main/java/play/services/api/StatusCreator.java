/*
 * Rebuilds a Status from a parcel in the safe-parcel layout. Field 1 is the status code, 2 the
 * message, 3 an optional PendingIntent and 1000 a version code; unknown ids are skipped. Fields
 * absent from the parcel keep their defaults of 0 or null.
 */
package play.services.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String message;
        message = null;
        int end;
        end = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent pending;
        pending = null;
        int status_code;
        status_code = 0;
        int version_code;
        version_code = 0;

        while (parcel.dataPosition() < end) {
            int key;
            key = parcel.readInt();
            int key_field;
            // Only the low 16 bits identify the field; the whole header is handed on so the reader
            // can find the field's length.
            key_field = key & 65535;
            switch (key_field) {
                case 1:
                    status_code = SafeParcelReader.readInt(parcel, key);
                    break;
                case 2:
                    message = SafeParcelReader.createString(parcel, key);
                    break;
                case 3:
                    pending =
                            SafeParcelReader.createParcelable(parcel, key, PendingIntent.CREATOR);
                    break;
                case 1000:
                    // Must still be read so that later headers line up.
                    version_code = SafeParcelReader.readInt(parcel, key);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, key);
                    break;
            }
        }//while (parcel.dataPosition() < end)
        // Fails if the position is not exactly at the end offset after the loop.
        SafeParcelReader.ensureAtEnd(parcel, end);

        // The public constructor takes no version code; it keeps its own.
        return new Status(status_code, message, pending);
    }//StatusCreator::createFromParcel() 

    @Override
    public final Object[] newArray(int size) {
        // Lets the framework allocate typed Status arrays when it reads lists.
        Status[] status_array;
        status_array = new Status[size];
        return status_array;
    }//StatusCreator::newArray() 

}//StatusCreator
