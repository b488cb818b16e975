/*
 * Saved view state that holds the parent's saved state plus a map from string keys to Bundles, so
 * separate parts can store state under their own keys. writeToParcel writes the entry count, then
 * every key as one string array, then every bundle as one typed array. The private parcel
 * constructor reads them back in that order and pairs them by index. CREATOR builds instances from
 * a parcel and passes along a class loader when one is given.
 */
package app.widget.state;

import androidx.collection.SimpleArrayMap;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state that also keeps extra state bundles by key.
 */
public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {

    /**
     * Public and mutable: whatever callers put here before saving is written out, and after a
     * restore it holds the entries read back.
     */
    public final SimpleArrayMap<String, Bundle> extendableStates;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        extendableStates = new SimpleArrayMap<String, Bundle>();
    }

    private ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // The count must be read first because it sizes the arrays below, and readStringArray and
        // readTypedArray need arrays of exactly the written length.
        final int count = source.readInt();

        String[] keys = new String[count];
        source.readStringArray(keys);

        Bundle[] stateBundles = new Bundle[count];
        source.readTypedArray(stateBundles, Bundle.CREATOR);

        extendableStates = new SimpleArrayMap<>(count);
        // Key i goes with bundle i because both arrays were written in the map's own index order.
        for (int i = 0; i < count; i++) {
            extendableStates.put(keys[i], stateBundles[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        final int count = extendableStates.size();
        // Count, keys, then bundles: the parcel constructor reads in exactly this order.
        out.writeInt(count);

        String[] keys = new String[count];
        Bundle[] stateBundles = new Bundle[count];
        for (int i = 0; i < count; i++) {
            keys[i] = extendableStates.keyAt(i);
            stateBundles[i] = extendableStates.valueAt(i);
        }

        out.writeStringArray(keys);
        // Passes 0 as the flags for each bundle.
        out.writeTypedArray(stateBundles, 0);
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new ExtendableSavedState(source, loader);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel source) {
                    // Without a loader, null goes to the parent constructor, which decides how to
                    // load the parent state.
                    return createFromParcel(source, null);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    @Override
    public String toString() {
        // Prints the identity hash in hex followed by the map, giving something like
        // ExtendableSavedState{1b2c3d states={...}}.
        return "ExtendableSavedState{" +
                Integer.toHexString(System.identityHashCode(this)) +
                " states=" + extendableStates +
                '}';
    }
}
