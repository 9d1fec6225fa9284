/*
 * Holds Photoshop properties, looked up by lowercased key. The urgency value is stored as an
 * integer. The colour-mode case throws a Verification error whatever the value, so colour mode
 * must not arrive through this text path. Other keys go to the base schema once a null or empty
 * key has been rejected.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.photoshop;

import com.belvovio.signature.internal.core.imaging.codec.common.Verification;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchema;

public final class PhotoshopSchema extends XmpSchema {
    private static final KeywordTable keyIndex = new KeywordTable("photoshop:urgency", "photoshop:colorMode");

    public PhotoshopSchema() {
        super("photoshop", "http://ns.adobe.com/photoshop/1.0/");
    }

    @Override
    public void addValue(String key, String value) {
        if (StringUtils.isNullOrEmpty(key)) {
            throw new ArgumentNullException2("key", "Photoshop property could not be null");
        }

        // Case 0 is urgency and case 1 is colour mode, following their order in keyIndex.
        switch (keyIndex.indexOf(StringUtils.toLower(key))) {
            case 0:
                setXmpInteger(key, value);
                break;
            case 1:
                // Thrown for every value, so colour mode is never stored by addValue.
                throw new Verification("Color mode should be recognized before");
            default:
                super.addValue(key, value);
                break;
        }
    }
}
