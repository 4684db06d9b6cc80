/*
 * Restores a saved mutable state from a parcel by reading the value first and then an int policy
 * code, which maps to never-equal, structural or referential. Both createFromParcel forms share
 * readFromParcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelStateCreator implements Parcelable.ClassLoaderCreator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel, null);
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return readFromParcel(parcel, classLoader);
    }

    public static SavedMutableState readFromParcel(Parcel parcel, ClassLoader loader) {
        // A null loader falls back to this class's loader, so readValue can still resolve the
        // stored value's class.
        if (loader == null) {
            loader = ParcelStateCreator.class.getClassLoader();
        }
        Object value = parcel.readValue(loader);

        // Reads must follow the write order: the value first, then the policy code.
        int policyCode = parcel.readInt();
        StatePolicy policy;
        switch (policyCode) {
            case 0 -> policy = StatePolicy.NEVER_EQUAL;
            case 1 -> policy = StatePolicy.STRUCTURAL;
            case 2 -> policy = StatePolicy.REFERENTIAL;
            default -> {
                // An unknown code such as 3 goes to SharedLambda.fail with a message built around
                // the number, and null is returned if fail comes back.
                SharedLambda.fail(InlineHelpers.joinNumber(
                        policyCode,
                        "Unsupported MutableState policy ",
                        " was restored"
                ));
                return null;
            }
        }

        return new SavedMutableState(value, policy);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavedMutableState[size];
    }
}
