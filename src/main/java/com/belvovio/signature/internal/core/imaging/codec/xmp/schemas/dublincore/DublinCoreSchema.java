/*
 * Holds Dublin Core properties, storing a contributor as a one-item array and a date through
 * setXmpDate. A null or empty key throws before the lookup, and any other key goes to the base
 * schema.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.dublincore;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpArray2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchema;

public final class DublinCoreSchema extends XmpSchema {
    /**
     * Positions here are the switch cases in addValue: 0 is contributor, 1 is date.
     */
    private static final KeywordTable keyIndex = new KeywordTable("dc:contributor", "dc:date");

    public DublinCoreSchema() {
        super("dc", "http://purl.org/dc/elements/1.1/");
    }

    @Override
    public void addValue(String key, String value) {
        if (StringUtils.isNullOrEmpty(key)) {
            throw new ArgumentNullException2("key", "DublinCore property could not be null");
        }

        // Unlike the lowercasing schemas, this passes the key to the table exactly as given.
        switch (keyIndex.indexOf(key)) {
            case 0:
                // Builds a new array holding only this value on each call.
                setArray(key, new XmpArray2(0, new String[] { value }));
                break;
            case 1:
                setXmpDate(key, value);
                break;
            default:
                super.addValue(key, value);
                break;
        }
    }
}
