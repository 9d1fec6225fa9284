/*
 * Sorts a decode-type request into barcode families by testing whether it contains any symbology
 * from a fixed group. The linear and postal checks pass the two public arrays to containsAny, and
 * each two-dimensional family has its own single-purpose predicate. isTwoDimensional ORs those
 * predicates together. isAllSupported answers a separate question: whether a request covers every
 * supported type. All members are static and no instance can be created.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.MultyDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class DecodeTypeGroups
{
    /**
     * Symbologies that make isLinear return true: a request counts as linear when containsAny
     * finds at least one of these in it. To add a linear symbology, append it here.
     */
    public static final SingleDecodeType[] linearTypes = new SingleDecodeType[]{
            DecodeType.ISBN, DecodeType.CODABAR,
            DecodeType.CODE_11, DecodeType.CODE_128,
            DecodeType.GS_1_CODE_128, DecodeType.CODE_39_EXTENDED, DecodeType.CODE_39_STANDARD, DecodeType.CODE_93_EXTENDED,
            DecodeType.CODE_93_STANDARD, DecodeType.DEUTSCHE_POST_IDENTCODE, DecodeType.DEUTSCHE_POST_LEITCODE, DecodeType.EAN_13,
            DecodeType.EAN_14, DecodeType.EAN_8, DecodeType.IATA_2_OF_5, DecodeType.INTERLEAVED_2_OF_5,
            DecodeType.ISSN, DecodeType.ISMN, DecodeType.ITALIAN_POST_25, DecodeType.ITF_14,
            DecodeType.ITF_6, DecodeType.MATRIX_2_OF_5, DecodeType.MSI, DecodeType.OPC,
            DecodeType.PZN, DecodeType.SCC_14, DecodeType.SSCC_18,
            DecodeType.STANDARD_2_OF_5, DecodeType.SUPPLEMENT,
            DecodeType.UPCA, DecodeType.UPCE, DecodeType.VIN, DecodeType.PHARMACODE,
            DecodeType.DATABAR_OMNI_DIRECTIONAL, DecodeType.DATABAR_TRUNCATED,
            DecodeType.DATABAR_LIMITED, DecodeType.DATABAR_EXPANDED,
            DecodeType.SWISS_POST_PARCEL, DecodeType.AUSTRALIAN_POSTE_PARCEL,
            DecodeType.CODE_16_K, DecodeType.CODE_32, DecodeType.DATA_LOGIC_2_OF_5
    };
    /**
     * Symbologies grouped as postal for isPostal, checked the same way as linearTypes.
     */
    public static final SingleDecodeType[] postalTypes = new SingleDecodeType[]
            {
                    DecodeType.PLANET, DecodeType.POSTNET, DecodeType.AUSTRALIA_POST,
                    DecodeType.ONE_CODE, DecodeType.RM_4_SCC, DecodeType.DUTCH_KIX
            };

    /**
     * Private so the class is used only through its static members.
     */
    private DecodeTypeGroups() {}

    public static boolean isLinear(BaseDecodeType type)
    {
        return type.containsAny(linearTypes);
    }

    public static boolean isPostal(BaseDecodeType type)
    {
        return type.containsAny(postalTypes);
    }

    /**
     * True as soon as any one of the fourteen family predicates matches, since || stops at the
     * first true result. MICR E-13B and the stacked DataBar variants are counted as
     * two-dimensional here. A new two-dimensional family must be added to this chain as well as
     * given its own predicate.
     */
    public static boolean isTwoDimensional(BaseDecodeType type)
    {
        return isAztec(type) || isPdf417(type) || isCompactPdf417(type) || isDataMatrix(type) || isGs1DataMatrix(type) || isQr(type) || isMicroPdf417(type) || isMaxiCode(type) || isMicrE13B(type) || isStackedOmniDirectional(type) || isDataBarStacked(type) || isDataBarExpandedStacked(type) || isDotCode(type) || isCodablockF(type);
    }

    public static boolean isMicrE13B(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.MICR_E_13_B);
    }

    public static boolean isAztec(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.AZTEC);
    }

    public static boolean isQr(BaseDecodeType type)
    {
        // QR, Micro QR and GS1 QR all count as one QR family.
        return type.containsAny(DecodeType.QR, DecodeType.MICRO_QR, DecodeType.GS_1_QR);
    }

    public static boolean isDataMatrix(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.DATA_MATRIX);
    }

    public static boolean isGs1DataMatrix(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.GS_1_DATA_MATRIX);
    }

    public static boolean isPdf417(BaseDecodeType type)
    {
        // Macro PDF417 is grouped with plain PDF417, while compact and micro PDF417 have their own
        // predicates.
        return type.containsAny(DecodeType.MACRO_PDF_417, DecodeType.PDF_417);
    }

    public static boolean isCompactPdf417(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.COMPACT_PDF_417);
    }

    public static boolean isMicroPdf417(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.MICRO_PDF_417);
    }

    public static boolean isMaxiCode(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.MAXI_CODE);
    }

    public static boolean isDotCode(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.DOT_CODE);
    }

    public static boolean isCodablockF(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.CODABLOCK_F);
    }

    public static boolean isStackedOmniDirectional(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL);
    }

    public static boolean isDataBarStacked(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.DATABAR_STACKED);
    }

    public static boolean isDataBarExpandedStacked(BaseDecodeType type)
    {
        return type.containsAny(DecodeType.DATABAR_EXPANDED_STACKED);
    }

    /**
     * Compares only getTypeIndex values, so two distinct instances with the same index are treated
     * as the same type. A null argument throws NullPointerException.
     */
    public static boolean sameType(SingleDecodeType type1, SingleDecodeType type2)
    {
        return type1.getTypeIndex() == type2.getTypeIndex();
    }

    /**
     * The order of checks matters. A single type never counts, even if it equals some member.
     * Next, the ALL_SUPPORTED_TYPES constant itself counts. Finally, a multi type counts only when
     * it holds every supported type. Any other kind of type returns false.
     */
    public static boolean isAllSupported(BaseDecodeType type)
    {
        if (TypeHelper.isInstanceOf(type, SingleDecodeType.class))
        {
            return false;
        }
        else if (type.equals(DecodeType.ALL_SUPPORTED_TYPES))
        {
            return true;
        }
        else if (TypeHelper.isInstanceOf(type, MultyDecodeType.class))
        {
            // containsAll rather than containsAny, so a combined type that lacks even one
            // supported symbology is rejected.
            return TypeHelper.cast(type, MultyDecodeType.class).containsAll(DecodeType.ALL_SUPPORTED_TYPES);
        }

        return false;
    }
}
