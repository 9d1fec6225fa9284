/*
 * Bundles the options passed to BarcodeScanner.decode: the decode type, checksum validation,
 * postal settings, the incorrect-barcode flag and an abort check. By default nothing is decoded
 * (NONE) and the abort check never aborts.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.AustraliaPostSettings;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;

class DecodeSettings
{
    BaseDecodeType decodeType;
    ChecksumValidation checksumValidation;
    AustraliaPostSettings australiaPostSettings;
    boolean allowIncorrectBarcodes;
    AbortCheck resultFilter;
    
    DecodeSettings() {
        this.decodeType = DecodeType.NONE;
        this.checksumValidation = ChecksumValidation.DEFAULT;
        this.australiaPostSettings = new AustraliaPostSettings();
        this.allowIncorrectBarcodes = false;
        this.resultFilter = new NeverAbortCheck();
    }
    
    /**
     * Gives the copy its own AustraliaPostSettings object built from the source's. The decode
     * type, the checksum value and the abort check are shared by reference with the source.
     */
    DecodeSettings(final DecodeSettings item) {
        this.decodeType = DecodeType.NONE;
        this.checksumValidation = ChecksumValidation.DEFAULT;
        this.australiaPostSettings = new AustraliaPostSettings();
        this.allowIncorrectBarcodes = false;
        this.resultFilter = new NeverAbortCheck();
        this.checksumValidation = item.checksumValidation;
        this.australiaPostSettings = new AustraliaPostSettings(item.australiaPostSettings);
        this.allowIncorrectBarcodes = item.allowIncorrectBarcodes;
        this.decodeType = item.decodeType;
        this.resultFilter = item.resultFilter;
    }
}
