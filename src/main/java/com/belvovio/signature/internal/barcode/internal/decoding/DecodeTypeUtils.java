/*
 * Static lists of barcode decode types and predicates that sort a requested decode type into
 * families. The arrays group the same SingleDecodeType constants in different ways: every
 * supported type, then linear (including stacked), matrix, postal and a mixed selection. Each
 * predicate passes its family's members to the argument's containsAny, so the argument may be a
 * single type or a combined one. The readers in this package ask these predicates which passes to
 * run; for example, MultiPassBarcodeReader accepts a request only when isMicroPdf417 holds.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.MultyDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class DecodeTypeUtils {
      /**
       * The full list of single types; MICR_E_13_B appears here but in none of the linear, matrix,
       * postal or mixed lists, and only isMicr tests it.
       */
      public static final SingleDecodeType[] SupportedDecodeTypes = new SingleDecodeType[] {
        DecodeType.AUSTRALIA_POST,
        DecodeType.GS_1_AZTEC,
        DecodeType.AZTEC,
        DecodeType.ISBN,
        DecodeType.CODABAR,
        DecodeType.CODE_11,
        DecodeType.CODE_128,
        DecodeType.GS_1_CODE_128,
        DecodeType.CODE_39_EXTENDED,
        DecodeType.CODE_39_STANDARD,
        DecodeType.CODE_93_EXTENDED,
        DecodeType.CODE_93_STANDARD,
        DecodeType.DATA_MATRIX,
        DecodeType.DEUTSCHE_POST_IDENTCODE,
        DecodeType.DEUTSCHE_POST_LEITCODE,
        DecodeType.EAN_13,
        DecodeType.EAN_14,
        DecodeType.EAN_8,
        DecodeType.IATA_2_OF_5,
        DecodeType.INTERLEAVED_2_OF_5,
        DecodeType.ISSN,
        DecodeType.ISMN,
        DecodeType.ITALIAN_POST_25,
        DecodeType.ITF_14,
        DecodeType.ITF_6,
        DecodeType.MACRO_PDF_417,
        DecodeType.MATRIX_2_OF_5,
        DecodeType.MSI,
        DecodeType.ONE_CODE,
        DecodeType.OPC,
        DecodeType.PATCH_CODE,
        DecodeType.PDF_417,
        DecodeType.MICRO_PDF_417,
        DecodeType.PLANET,
        DecodeType.POSTNET,
        DecodeType.PZN,
        DecodeType.QR,
        DecodeType.MICRO_QR,
        DecodeType.RM_4_SCC,
        DecodeType.MAILMARK,
        DecodeType.SCC_14,
        DecodeType.SSCC_18,
        DecodeType.STANDARD_2_OF_5,
        DecodeType.SUPPLEMENT,
        DecodeType.UPCA,
        DecodeType.UPCE,
        DecodeType.VIN,
        DecodeType.PHARMACODE,
        DecodeType.GS_1_DATA_MATRIX,
        DecodeType.DATABAR_OMNI_DIRECTIONAL,
        DecodeType.DATABAR_TRUNCATED,
        DecodeType.DATABAR_LIMITED,
        DecodeType.DATABAR_EXPANDED,
        DecodeType.SWISS_POST_PARCEL,
        DecodeType.AUSTRALIAN_POSTE_PARCEL,
        DecodeType.CODE_16_K,
        DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL,
        DecodeType.DATABAR_STACKED,
        DecodeType.DATABAR_EXPANDED_STACKED,
        DecodeType.COMPACT_PDF_417,
        DecodeType.GS_1_QR,
        DecodeType.MAXI_CODE,
        DecodeType.MICR_E_13_B,
        DecodeType.CODE_32,
        DecodeType.DATA_LOGIC_2_OF_5,
        DecodeType.DOT_CODE,
        DecodeType.DUTCH_KIX,
        DecodeType.CODABLOCK_F,
        DecodeType.HIBC_CODE_39_LIC,
        DecodeType.HIBC_CODE_128_LIC,
        DecodeType.HIBC_AZTEC_LIC,
        DecodeType.HIBC_DATA_MATRIX_LIC,
        DecodeType.HIBCQRLIC,
        DecodeType.HIBC_CODE_39_PAS,
        DecodeType.HIBC_CODE_128_PAS,
        DecodeType.HIBC_AZTEC_PAS,
        DecodeType.HIBC_DATA_MATRIX_PAS,
        DecodeType.HIBCQRPAS,
        DecodeType.GS_1_DOT_CODE,
        DecodeType.HAN_XIN,
        DecodeType.GS_1_HAN_XIN,
        DecodeType.GS_1_COMPOSITE_BAR,
        DecodeType.GS_1_MICRO_PDF_417,
        DecodeType.RECT_MICRO_QR,
    };

    /**
     * Tested as a whole by matchesLinearTypes; it also holds stacked symbologies such as
     * CODE_16_K, CODABLOCK_F and the stacked DataBar types.
     */
    public static final SingleDecodeType[] LinearDecodeTypes = new SingleDecodeType[] {
        DecodeType.ISBN,
        DecodeType.CODABAR,
        DecodeType.CODE_11,
        DecodeType.CODE_128,
        DecodeType.GS_1_CODE_128,
        DecodeType.CODE_39_EXTENDED,
        DecodeType.CODE_39_STANDARD,
        DecodeType.CODE_93_EXTENDED,
        DecodeType.CODE_93_STANDARD,

        DecodeType.DEUTSCHE_POST_IDENTCODE,
        DecodeType.DEUTSCHE_POST_LEITCODE,

        DecodeType.EAN_13,
        DecodeType.EAN_14,
        DecodeType.EAN_8,
        DecodeType.IATA_2_OF_5,
        DecodeType.INTERLEAVED_2_OF_5,
        DecodeType.ISSN,
        DecodeType.ISMN,
        DecodeType.ITALIAN_POST_25,
        DecodeType.ITF_14,
        DecodeType.ITF_6,
        DecodeType.MATRIX_2_OF_5,
        DecodeType.MSI,
        DecodeType.OPC,
        DecodeType.PATCH_CODE,
        DecodeType.PZN,
        DecodeType.SCC_14,
        DecodeType.SSCC_18,
        DecodeType.STANDARD_2_OF_5,
        DecodeType.SUPPLEMENT,
        DecodeType.UPCA,
        DecodeType.UPCE,
        DecodeType.VIN,
        DecodeType.PHARMACODE,

        DecodeType.DATABAR_OMNI_DIRECTIONAL,
        DecodeType.DATABAR_TRUNCATED,
        DecodeType.DATABAR_LIMITED,
        DecodeType.DATABAR_EXPANDED,
        DecodeType.SWISS_POST_PARCEL,
        DecodeType.AUSTRALIAN_POSTE_PARCEL,
        DecodeType.CODE_16_K,
        DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL,
        DecodeType.DATABAR_STACKED,
        DecodeType.DATABAR_EXPANDED_STACKED,
        DecodeType.CODE_32,
        DecodeType.DATA_LOGIC_2_OF_5,
        DecodeType.CODABLOCK_F,
        DecodeType.HIBC_CODE_39_LIC,
        DecodeType.HIBC_CODE_128_LIC,
        DecodeType.HIBC_CODE_39_PAS,
        DecodeType.HIBC_CODE_128_PAS
    };

    /**
     * Two-dimensional types, including every PDF417 variant and GS_1_COMPOSITE_BAR, none of which
     * are in the linear list.
     */
    public static final SingleDecodeType[] MatrixDecodeTypes = new SingleDecodeType[] {
        DecodeType.AZTEC, DecodeType.GS_1_AZTEC,

        DecodeType.DATA_MATRIX,

        DecodeType.MACRO_PDF_417, DecodeType.PDF_417,
        DecodeType.MICRO_PDF_417,

        DecodeType.QR, DecodeType.MICRO_QR,

        DecodeType.GS_1_DATA_MATRIX,
        DecodeType.COMPACT_PDF_417,

        DecodeType.GS_1_QR,

        DecodeType.MAXI_CODE,

        DecodeType.DOT_CODE,
        DecodeType.GS_1_DOT_CODE,
        
        DecodeType.HIBC_AZTEC_LIC,
        DecodeType.HIBC_DATA_MATRIX_LIC,
        DecodeType.HIBCQRLIC,
        DecodeType.HIBC_AZTEC_PAS,
        DecodeType.HIBC_DATA_MATRIX_PAS,
        DecodeType.HIBCQRPAS,
        
        DecodeType.HAN_XIN,
        DecodeType.GS_1_HAN_XIN,
        DecodeType.GS_1_COMPOSITE_BAR,
        DecodeType.GS_1_MICRO_PDF_417,

        DecodeType.RECT_MICRO_QR,
    };

    /**
     * Tested as a whole by matchesPostalTypes.
     */
    public static final SingleDecodeType[] PostalDecodeTypes = new SingleDecodeType[] {
        DecodeType.PLANET, DecodeType.POSTNET, DecodeType.AUSTRALIA_POST, DecodeType.ONE_CODE, DecodeType.RM_4_SCC, DecodeType.MAILMARK, DecodeType.DUTCH_KIX,
    };

    /**
     * A selection drawn from the linear, matrix and postal lists that leaves some of their members
     * out; for example, UPCE and MAILMARK are absent.
     */
    public static final SingleDecodeType[] MixedDecodeTypes = new SingleDecodeType[] {
        DecodeType.CODE_39_STANDARD,
        DecodeType.CODE_39_EXTENDED,
        DecodeType.VIN,

        DecodeType.CODE_128,
        DecodeType.GS_1_CODE_128,

        DecodeType.EAN_14,
        DecodeType.EAN_8,
        DecodeType.EAN_13,
        DecodeType.UPCA,

        DecodeType.ISMN,
        DecodeType.ISBN,
        DecodeType.ISSN,
        DecodeType.SUPPLEMENT,

        DecodeType.INTERLEAVED_2_OF_5,
        DecodeType.ITF_6,
        DecodeType.ITF_14,

        DecodeType.DATA_MATRIX,
        DecodeType.GS_1_DATA_MATRIX,

        DecodeType.QR,
        DecodeType.GS_1_QR,
        DecodeType.MICRO_QR,

        DecodeType.AZTEC,
        DecodeType.PDF_417,
        DecodeType.MACRO_PDF_417,
        DecodeType.COMPACT_PDF_417,

        DecodeType.AUSTRALIA_POST,
        DecodeType.POSTNET,
        DecodeType.PLANET,
        DecodeType.ONE_CODE,
        DecodeType.RM_4_SCC,
        DecodeType.DUTCH_KIX,

        DecodeType.DATABAR_OMNI_DIRECTIONAL,
        DecodeType.DATABAR_TRUNCATED,
        DecodeType.DATABAR_LIMITED,
        DecodeType.DATABAR_EXPANDED,
        DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL,
        DecodeType.DATABAR_STACKED,
    };
    
    /**
     * Short-circuits on the first family that matches; Han Xin, compact PDF417, MICR and Codablock
     * F are not among these eight families, so a request for HAN_XIN alone returns false.
     */
    public static boolean matchesAnyFamily(BaseDecodeType decodeType) {
        return isAztec(decodeType) || isPdf417(decodeType) || isDataMatrix(decodeType) || isGs1DataMatrix(decodeType) || isQr(decodeType) || isMicroPdf417(decodeType) || isMaxiCode(decodeType) || isDotCode(decodeType);
    }

    public static boolean isMicr(BaseDecodeType decodeType) {
        return decodeType.containsAny(DecodeType.MICR_E_13_B);
    }

    /**
     * Counts the GS1 and both HIBC Aztec variants as Aztec.
     */
    public static boolean isAztec(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.AZTEC,
            DecodeType.GS_1_AZTEC,
            DecodeType.HIBC_AZTEC_LIC,
            DecodeType.HIBC_AZTEC_PAS
        );
    }

    /**
     * Plain, micro, rectangular micro, GS1 and HIBC QR all count as QR here.
     */
    public static boolean isQr(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.QR,
            DecodeType.MICRO_QR,
            DecodeType.GS_1_QR,
            DecodeType.HIBCQRLIC,
            DecodeType.HIBCQRPAS,
            DecodeType.RECT_MICRO_QR
        );
    }

    /**
     * GS_1_DATA_MATRIX is not part of this family; isGs1DataMatrix tests it separately, and
     * matchesAnyFamily checks both.
     */
    public static boolean isDataMatrix(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.DATA_MATRIX,
            DecodeType.HIBC_DATA_MATRIX_LIC,
            DecodeType.HIBC_DATA_MATRIX_PAS
        );
    }

    public static boolean isGs1DataMatrix(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.GS_1_DATA_MATRIX
        );
    }

    /**
     * Only standard and macro PDF417; the compact and micro variants have their own predicates, so
     * a request for COMPACT_PDF_417 alone returns false here.
     */
    public static boolean isPdf417(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.MACRO_PDF_417,
            DecodeType.PDF_417
        );
    }

    public static boolean isCompactPdf417(BaseDecodeType decodeType) {
        return decodeType.containsAny(
                DecodeType.COMPACT_PDF_417
        );
    }

    /**
     * Covers the GS1 micro variant too; this is the predicate that
     * MultiPassBarcodeReader.supportsType relies on.
     */
    public static boolean isMicroPdf417(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.MICRO_PDF_417,
            DecodeType.GS_1_MICRO_PDF_417
        );
    }

    public static boolean isMaxiCode(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.MAXI_CODE
        );
    }

    public static boolean isDotCode(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.DOT_CODE,
            DecodeType.GS_1_DOT_CODE
        );
    }

    /**
     * Han Xin, plain or GS1; matchesAnyFamily does not include this family.
     */
    public static boolean isHanXin(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.HAN_XIN,
            DecodeType.GS_1_HAN_XIN
        );
    }

    /**
     * This predicate and the three DataBar stacked predicates below are package-private, so only
     * readers in this package can use them.
     */
    static boolean isCodablockF(BaseDecodeType decodeType) {
        return decodeType.containsAny(
                DecodeType.CODABLOCK_F
        );
    }

    static boolean isDatabarStackedOmniDirectional(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL
        );
    }

    static boolean isDatabarStacked(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.DATABAR_STACKED
        );
    }

    static boolean isDatabarExpandedStacked(BaseDecodeType decodeType) {
        return decodeType.containsAny(
            DecodeType.DATABAR_EXPANDED_STACKED
        );
    }

    /**
     * Compares getTypeIndex values rather than object references, so two distinct instances with
     * the same index count as the same type; a null argument fails when the method is called on
     * it.
     */
    static boolean isSameType(SingleDecodeType a, SingleDecodeType b) {
        return a.getTypeIndex() == b.getTypeIndex();
    }

    /**
     * A lone SingleDecodeType is never treated as "all types", even if it were the only type
     * supported.
     */
    static boolean isAllSupportedTypes(BaseDecodeType decodeType) {
        if (TypeHelper.isInstanceOf(decodeType, SingleDecodeType.class)) {
            return false;
        }
        
        // The exact ALL_SUPPORTED_TYPES object is accepted before any cast is tried.
        if (decodeType.equals(DecodeType.ALL_SUPPORTED_TYPES))
            return true;
            
        // A combined type also qualifies when it contains every member of ALL_SUPPORTED_TYPES; any
        // other kind of type returns false.
        if (TypeHelper.isInstanceOf(decodeType, MultyDecodeType.class)) {
            MultyDecodeType multyType = TypeHelper.cast(decodeType, MultyDecodeType.class);
            return multyType.containsAll(DecodeType.ALL_SUPPORTED_TYPES);
        }
        
        return false;
    }

    /**
     * True when the request shares at least one member with LinearDecodeTypes.
     */
    public static boolean matchesLinearTypes(BaseDecodeType decodeType) {
        return decodeType.containsAny(LinearDecodeTypes);
    }

    /**
     * True when the request shares at least one member with PostalDecodeTypes.
     */
    public static boolean matchesPostalTypes(BaseDecodeType decodeType) {
        return decodeType.containsAny(PostalDecodeTypes);
    }
}
