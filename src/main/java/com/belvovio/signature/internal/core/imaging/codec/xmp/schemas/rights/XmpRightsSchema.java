/*
 * Holds rights-management properties. The "marked" key becomes a BooleanValue, and usage terms
 * plus every other key go to the base schema's addValue. Keys are looked up lowercased, and a null
 * or empty key throws first.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.rights;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchema;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.values.BooleanValue;

/**
 * XMP Right management schema
 */
public final class XmpRightsSchema extends XmpSchema {
    private static final KeywordTable keyIndex = new KeywordTable("xmprights:marked", "xmprights:usageterms");

    public XmpRightsSchema() {
        super("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
    }

    @Override
    public void addValue(String key, String value) {
        if (StringUtils.isNullOrEmpty(key)) {
            throw new ArgumentNullException2("key", "Key should be provided for XMP Rights Management namespace");
        }

        // For example, "xmpRights:Marked" lowers to "xmprights:marked", which is index 0, and is
        // stored under the original key.
        switch (keyIndex.indexOf(StringUtils.toLower(key))) {
            case 0:
                // BooleanValue throws ArgumentNullException2 on a null or empty string, so an
                // empty "marked" value fails here rather than being stored.
                setValue(key, new BooleanValue(value));
                break;
            case 1:
                super.addValue(key, value);
                break;
            default:
                super.addValue(key, value);
                break;
        }
    }
}
