/*
 * Keeps a table from character codes to integer values for a CMap, plus an enabled flag that
 * finish sets and optimize clears. Lookups give 0 from getCharLength and false from isSpecial for
 * an absent code. update serializes the source CMap again and writes the bytes into its encoding
 * stream, and does nothing when the source has no encoding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

// Base class holding the code mappings of a CMap.
public abstract class CMapBase {
    protected CMap2 source;
    protected boolean enabled;
    protected Dictionary2<Long, Integer> mappings;

    protected CMapBase(CMap2 source) {
        this.enabled = false;
        this.mappings = new Dictionary2<Long, Integer>();

        this.source = source;
    }

    public void update() {
        if (source.getEncoding() == null) {
            return;
        }

        // The bytes from CMapParser go through decoder kind 0, then the next line writes them with
        // filter kind 0.
        byte[] content = DecoderFactory.createDecoder(0).decode(CMapParser.getInstance().toBytes(source));

        source.getEncoding().getStream().writeStream(FilterFactory.createFilter(0), source.getEncoding(), new MemoryStream2(content));
    }

    @SuppressWarnings("unchecked")
    protected <T> T cast(Object obj) {
        return (T) obj;
    }

    public void finish() {
        enabled = true;
    }

    public void optimize() {
        enabled = false;
    }

    public void putMapping(long code, int mapping) {
        mappings.set_Item(code, mapping);
    }

    public int getCharLength(long code) {
        // This one-slot array is the out-parameter for tryGetValue; it starts at 0 so the unboxing
        // below has a value when the code is missing.
        Integer[] value = new Integer[]{0};
        boolean found = mappings.tryGetValue(code, value);
        int result = value[0];
        return found ? result : 0;
    }

    public boolean isSpecial(long code) {
        return mappings.containsKey(code);
    }
}
