/*
 * Hands out increasing object handles for a CAD document and keeps the header's HANDSEED variable
 * in step with them. The constructor picks the start once: the header seed plus one when it reads
 * as a nonzero number, otherwise the largest handle among the document's objects plus one. Each
 * nextHandle call returns the current value formatted with "X", advances it and writes the
 * advanced value back into the header, so callers sharing one instance never receive the same
 * value twice.
 */
package com.belvovio.signature.internal.shared.engine.core.common.watermark;

import com.belvovio.signature.internal.shared.engine.core.common.system.ArrayHelper;
import com.belvovio.signature.internal.shared.engine.core.common.system.IntConverter;
import com.belvovio.signature.internal.shared.engine.core.common.system.LongConverter;
import com.belvovio.signature.internal.shared.engine.core.formats.cad.CadDocument;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;
import com.belvovio.signature.internal.shared.engine.core.util.collections.generic.GenericList;

import java.util.List;

/// <summary>
/// Generator of unique Identifiers within the CAD document
/// </summary>
public final class HandleSeedGenerator {
    /**
     * Next value to hand out; only initSeed and nextHandle change it.
     */
    private long seed;
    private final CadDocument document;

    /// <summary>
    /// Gets or sets the HandSeed.
    /// </summary>
    /// <value>
    /// The Seed.
    /// </value>
    private long getSeed() {
        return seed;
    }

    private void setSeed(long value) {
        seed = value;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="HandleSeedGenerator" /> class.
    /// </summary>
    /// <param name="cadDocument">The description instance.</param>
    public HandleSeedGenerator(CadDocument cadDocument) {
        document = cadDocument;
        initSeed();
    }

    /// <summary>
    /// Generates a new HandSeed in hex format
    /// </summary>
    public final String nextHandle() {
        // The value is formatted before it is advanced, so the first call returns the start chosen
        // by initSeed. Example: with seed 33 the call returns 33 in "X" form, leaves seed at 34
        // and stores 34 in the header.
        String result = LongConverter.format(getSeed(), "X");
        setSeed(getSeed() + 1);
        updateHeader(getSeed());
        return result;
    }

    private void updateHeader(long handSeed) {
        // A fresh one-item list replaces the header entry on every call, so the header holds only
        // the latest seed, the next value still unused.
        final GenericList<PropertyBase> headerVar = new GenericList<>();
        final StringProperty property = new StringProperty(5);
        property.setValue(LongConverter.format(handSeed, "X"));
        headerVar.addItem(property);
        if (!document.getHeader().getHeaderVariables().containsKey(DwgHeaderVariable.HANDSEED)) {
            document.getHeader().getHeaderVariables().put(DwgHeaderVariable.HANDSEED, headerVar);
        } else {
            document.getHeader().getHeaderVariables().put(DwgHeaderVariable.HANDSEED, headerVar);
        }
    }

    /// <summary>
    /// Initializes the right HandSeed value for current document.
    /// </summary>
    private void initSeed() {
        // Single-element array used as an out parameter for tryReadSeed.
        long handle[] = {0};
        boolean extracted = tryReadSeed(handle);
        long handSeed = handle[0];

        // Example: a header seed of 40 gives a start of 41; a missing, zero or unreadable seed
        // with a highest object handle of 57 gives 58, and a document with no objects gives 1.
        if (extracted) {
            setSeed(handSeed + 1);
        } else {
            setSeed(getMaxHandle() + 1);
        }
    }

    private boolean tryReadSeed(long[] handSeed) {
        handSeed[0] = 0;
        try {
            if (document.getHeader().getHeaderVariables().containsKey(DwgHeaderVariable.HANDSEED)) {
                handSeed[0] = LongConverter.parse(((PropertyBase) ((List) document.getHeader().getHeaderVariables()
                        .get(DwgHeaderVariable.HANDSEED)).get(0)).getObjectValue().toString(), 515);
            }
            // A seed that parses to zero counts as not found, the same as a missing key.
            return handSeed[0] != 0;
        } catch (RuntimeException ignored) {
            // possible exceptions:
            // - casting exception
            // - invalid string
        }

        return false;
    }

    /// <summary>
    /// Gets the max key.
    /// </summary>
    private int getMaxHandle() {
        final GenericList<OwnedObjectEntity> ownedObjects = new GenericList<>(ArrayHelper.asEnumerable(document.getObjects()));
        final int[] keys = new int[ownedObjects.size()];
        for (int i = 0; i < ownedObjects.size(); i++) {
            // Each object handle string is parsed the same way as the header seed.
            keys[i] = IntConverter.parse(ownedObjects.get_Item(i).getObjectHandle(), 515);
        }

        quickSort(keys, 0, keys.length - 1);
        // After the ascending sort the last element is the largest.
        return (keys.length > 0) ? keys[keys.length - 1] : 0;
    }

    /**
     * In-place quicksort of arr[lo..hi] with the middle element as pivot: i and j scan toward each
     * other, swap out-of-place pairs, then each side that still spans more than one slot is sorted
     * recursively. Example: {5, 2, 9} with pivot 2 swaps 5 and 2, then sorts positions 1 to 2,
     * ending as {2, 5, 9}.
     */
    private void quickSort(int[] arr, long lo, long hi) {
        if (arr.length > 1) {
            double x = arr[(int) ((hi - lo) / 2 + lo)];
            long i = lo, j = hi;
            while (i <= j) {
                while (arr[(int) i] < x && i <= hi) {
                    i++;
                }

                while (arr[(int) j] > x && j >= lo) {
                    j--;
                }

                if (i <= j) {
                    int tmp = arr[(int) i];
                    arr[(int) i] = arr[(int) j];
                    arr[(int) j] = tmp;

                    i++;
                    j--;
                }
            }

            if (j > lo) {
                quickSort(arr, lo, j);
            }

            if (i < hi) {
                quickSort(arr, i, hi);
            }
        }
    }
}
