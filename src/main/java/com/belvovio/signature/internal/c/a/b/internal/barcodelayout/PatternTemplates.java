/*
 * Holds the Micro PDF417 decode sequences built from three code tables, along with fixed scale,
 * offset and count values. The constructor converts each codeword of each table into ChecksumBytes
 * and wraps each list in a DecodeSequence tagged with the decode type. DEFAULT is a single
 * instance built when the class is initialised.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcodelayout;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.barcode.scanning.ChecksumBytes;
import com.belvovio.signature.internal.barcode.scanning.DecodeSequence;
import com.belvovio.signature.internal.c.a.b.internal.tables.CodeTables;
import com.belvovio.signature.internal.c.a.b.internal.tables.Codeword;

import java.util.List;

class PatternTemplates {
    /**
     * The initial value is NONE, but the only constructor replaces it with MICRO_PDF_417.
     */
    public SingleDecodeType decodeType = DecodeType.NONE;
    public DecodeSequence primaryPattern = null;
    public DecodeSequence secondaryPattern = null;
    public DecodeSequence tertiaryPattern = null;

    /**
     * Users of this shared instance get tables that were converted once, at class initialisation.
     */
    public static final PatternTemplates DEFAULT = new PatternTemplates();

    public float getMinScale() {
        return 0.7f;
    }

    public float getMaxScale() {
        return 0.8f;
    }

    public float getOffset() {
        return 0.0f;
    }

    public int getCount() {
        return 1;
    }


    public PatternTemplates() {
        decodeType = DecodeType.MICRO_PDF_417;
        
        primaryPattern = new DecodeSequence(convertPatterns(CodeTables.getFirstTable(), 0), decodeType);
        secondaryPattern = new DecodeSequence(convertPatterns(CodeTables.getSecondTable(), 0), decodeType);
        tertiaryPattern = new DecodeSequence(convertPatterns(CodeTables.getThirdTable(), 0), decodeType);
    }


    /**
     * Each pattern entry is cast to byte, and factor is added to the codeword value. With factor
     * 0, which every call here passes, the value is unchanged.
     */
    protected ChecksumBytes convertPattern(Codeword pattern, int factor) {
        byte[] td = new byte[pattern.getPattern().length];
        for (int i = 0; i < td.length; i++) {
            td[i] = (byte)pattern.getPattern()[i];
        }
        return new ChecksumBytes(td, pattern.getCodeword() + factor);
    }

    /**
     * The result holds one ChecksumBytes per codeword, in table order.
     */
    protected GenericList<ChecksumBytes> convertPatterns(List<Codeword> patternList, int factor) {
        GenericList<ChecksumBytes> kw = new GenericList<ChecksumBytes>(patternList.size());
        for (int i = 0; i < patternList.size(); i++) {
            kw.add(convertPattern(patternList.get(i), factor));
        }
        return kw;
    }

}
