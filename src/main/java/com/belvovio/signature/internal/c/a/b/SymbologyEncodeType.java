package com.belvovio.signature.internal.c.a.b;

/**
 * Defines the barcode image type to be generated.
 */
public class SymbologyEncodeType extends BaseEncodeType
{
    /**
     * The constructor is package-private, so instances are created only within this package.
     */
    SymbologyEncodeType(short typeIndex, String name, BarcodeClassifications classications)
    {
        super(typeIndex, name, classications);        
    }
}
