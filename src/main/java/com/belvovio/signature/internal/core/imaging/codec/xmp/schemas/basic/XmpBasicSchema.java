/*
 * Holds the basic XMP properties and turns incoming text values into typed entries by key.
 * addValue lowercases the key to look it up, then sends the three date keys to setXmpDate, the
 * identifier to a one-item array and the rating to setXmpInteger. Any other key falls through to
 * the base schema. setCreateDate and setModifyDate store a DateValue built from a DateTime2, which
 * writes only year, month and day.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.basic;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.core.engine.impl.platform.xmpbasic.XmpBasicKeys;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpArray2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchema;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.values.DateValue;

/**
 * Basic XMP properties
 */
public class XmpBasicSchema extends XmpSchema {

    /**
     * A key's position in this table is the case number that addValue switches on, so reordering
     * entries changes which setter a key reaches.
     */
    private static final KeywordTable keyIndex =
            new KeywordTable("xmp:createdate", "xmp:metadatadate", "xmp:modifydate", "xmp:identifier", "xmp:rating");

    public XmpBasicSchema() {
        super("xmp", "http://ns.adobe.com/xap/1.0/");
    }

    public XmpBasicSchema(String prefix, String ns) {
        super(prefix, ns);
    }

    @Override
    public void addValue(String key, String value) {
        if (StringUtils.isNullOrEmpty(key)) {
            throw new ArgumentNullException2("key", "Metadata key is not provided");
        }

        // Only the lookup uses the lowercased key; the setters get the caller's key. For example,
        // "XMP:Rating" lowers to "xmp:rating", which is index 4, so setXmpInteger("XMP:Rating",
        // value) runs.
        switch (keyIndex.indexOf(StringUtils.toLower(key))) {
            case 0:
            case 1:
            case 2:
                setXmpDate(key, value);
                break;
            case 3:
                // Each identifier value is stored as an array holding just this one item.
                XmpArray2 array = new XmpArray2(0);
                array.addItem(value);
                setArray(key, array);

                break;
            case 4:
                setXmpInteger(key, value);
                break;
            default:
                super.addValue(key, value);
                break;
        }
    }

    public void setCreateDate(DateTime2 value) {
        // DateValue.fromNode fixes the pattern to "yyyy-MM-dd", so any time of day is not written.
        setValue(XmpBasicKeys.createDate, DateValue.fromNode(value));
    }

    public void setModifyDate(DateTime2 value) {
        setValue(XmpBasicKeys.modifyDate, DateValue.fromNode(value));
    }
}
