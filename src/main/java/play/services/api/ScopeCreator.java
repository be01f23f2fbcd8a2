/*
 * Rebuilds a Scope from a parcel written in the safe-parcel layout. It reads fields by their id
 * until the object's end offset and skips ids it does not know.
 */
package play.services.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end;
        end = SafeParcelReader.validateObjectHeader(parcel);
        int scope_field = 0;
        String scope_value = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int scope_slot;
            // The low 16 bits of each header hold the field id; the full header goes to
            // SafeParcelReader so it can find the field's length.
            scope_slot = 65535 & header;
            if (scope_slot != 1) {
                if (scope_slot != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } //if (scope_slot != 2)
                else {
                    scope_value = SafeParcelReader.createString(parcel, header);
                }
            }//if (scope_slot != 1)
            else {
                // Field 1 must still be consumed here so that the next header is read at the right
                // offset.
                scope_field =
                    SafeParcelReader.readInt(parcel, header);
            }
        }//while (parcel.dataPosition() < end)
        // Fails if reading did not stop exactly at the declared end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Scope(scope_value);
    }//ScopeCreator::createFromParcel() 

    @Override
    public final Object[] newArray(int size) {
        return new Scope[size];
    }

}//ScopeCreator
