/*
 * Prepares decode settings by building a new DecodeSettings from the given one and returning the
 * result of expanding its composite types.
 */
package com.belvovio.signature.internal.c.a.b.internal.rotation;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.gs1.CompositeTypeExpander;

public class RotationWrapper {

    public static DecodeSettings wrap(DecodeSettings definition) {
        definition = new DecodeSettings(definition);
        definition = CompositeTypeExpander.expandCompositeTypes(definition);

        return definition;
    }
}
