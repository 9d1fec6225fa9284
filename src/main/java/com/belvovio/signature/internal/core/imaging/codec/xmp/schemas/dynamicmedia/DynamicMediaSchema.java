/*
 * Holds dynamic-media properties, keyed by lowercased name. The audio sample rate is stored as an
 * integer and the "good" flag as a boolean. Any other key goes to the base schema, and a null or
 * empty key throws first.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.dynamicmedia;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchema;

public final class DynamicMediaSchema extends XmpSchema {
    private static final KeywordTable keyIndex = new KeywordTable("xmpdm:audiosamplerate", "xmpdm:good");

    public DynamicMediaSchema() {
        super("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
    }

    @Override
    public void addValue(String key, String value) {
        if (StringUtils.isNullOrEmpty(key)) {
            throw new ArgumentNullException2("key", "DynamicMedia property could not be null");
        }

        // For example, "xmpDM:good" lowers to "xmpdm:good", which is index 1, so setXmpBoolean
        // runs with the original key.
        switch (keyIndex.indexOf(StringUtils.toLower(key))) {
            case 0:
                setXmpInteger(key, value);
                break;
            case 1:
                setXmpBoolean(key, value);
                break;
            default:
                super.addValue(key, value);
                break;
        }
    }
}
