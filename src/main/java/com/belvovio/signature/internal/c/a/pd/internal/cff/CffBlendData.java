/*
 * Holds the integer-keyed lists of numbers that CffDictReader parses from a CFF dictionary, and
 * exposes the one list stored under key OP_1230. CffFont builds one instance from its second index
 * and only asks whether that list exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public class CffBlendData {
    private static final int OP_0 = 0;
    private static final int OP_1 = 1;
    private static final int OP_1200 = 1200;
    private static final int OP_2 = 2;
    private static final int OP_4 = 4;
    private static final int OP_3 = 3;
    private static final int OP_1201 = 1201;
    private static final int OP_1202 = 1202;
    private static final int OP_1203 = 1203;
    private static final int OP_1204 = 1204;
    private static final int OP_1205 = 1205;
    private static final int OP_1206 = 1206;
    private static final int OP_1207 = 1207;
    private static final int OP_13 = 13;
    private static final int OP_5 = 5;
    private static final int OP_1208 = 1208;
    private static final int OP_14 = 14;
    private static final int OP_15 = 15;
    private static final int OP_16 = 16;
    private static final int OP_17 = 17;
    private static final int OP_18 = 18;
    private static final int OP_1220 = 1220;
    private static final int OP_1221 = 1221;
    private static final int OP_1222 = 1222;
    private static final int OP_1223 = 1223;
    private static final int OP_1230 = 1230;

    /**
     * Maps an integer key to its list of doubles; the constructor replaces this initial empty map
     * with the caller's map, keeping that reference as given.
     */
    private IDictionary2<Integer, IGenericList<Double>> blendValues = new Dictionary2<Integer, IGenericList<Double>>();

    public CffBlendData(IDictionary2<Integer, IGenericList<Double>> blendValues) {
        this.blendValues = blendValues;
    }

    /**
     * Returns null, not an empty list, when key 1230 is absent, and CffFont.hasBlendData tests
     * exactly that null. A present value is cast to GenericList, so the map must hold that
     * concrete type under this key.
     */
    public GenericList<Double> getBlendValues() {
        if (blendValues.containsKey(OP_1230)) {
            return (GenericList<Double>) blendValues.get_Item(OP_1230);
        }

        return null;
    }
}
