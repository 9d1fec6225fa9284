// Stand-in for the barcode engine's generation.SymbologyEncodeType: one barcode symbology to generate.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * Defines the barcode symbology to be generated. Instances are the constants of {@link EncodeTypes}.
 */
public class SymbologyEncodeType extends BaseEncodeType {
    SymbologyEncodeType(short typeIndex, String typeName) {
        super(typeIndex, typeName);
    }
}
