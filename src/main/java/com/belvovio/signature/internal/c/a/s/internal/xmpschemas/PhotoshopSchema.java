/*
 * Defines the photoshop XMP schema with its namespace URI and screens property writes. The urgency
 * key is stored as a boolean, the colorMode key is refused, and any other key falls through to the
 * generic schema handling.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmpschemas;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpSchema;
import com.belvovio.signature.internal.xmpexceptions.XmpStructureException;

public final class PhotoshopSchema extends XmpSchema {
    private static final KeywordTable knownProperties = new KeywordTable("photoshop:urgency", "photoshop:colorMode");

    public PhotoshopSchema() {
        super("photoshop", "http://ns.adobe.com/photoshop/1.0/");
    }

    @Override
    public void setProperty(String key, String text) {
        // Null or empty keys are rejected before the lookup.
        if (StringHelper.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key", "Photoshop property could not be null");
        }
        // The lookup matches on the normalized key, but the original key is the one passed on and
        // stored.
        switch (knownProperties.indexOf(StringHelper.normalize(key))) {
            case 0:
                setBoolProperty(key, text);
                return;
            case 1:
                throw new XmpStructureException("Color mode should be recognized before");
            default:
                super.setProperty(key, text);
                return;
        }
    }
}
