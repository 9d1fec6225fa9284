/*
 * Defines the fixed set of barcode symbology constants, each built from a short value, a string
 * and a classification, and offers lookups and classification checks over them. getAllEncodeTypes
 * builds the array that getNames, parse and tryParse scan, so those loops work by position in that
 * array, not by the short values. parse matches one trimmed string against each listed type's
 * name, either directly or after normalization, and handles NONE as a special case. tryParse
 * accepts only input containing a semicolon, pulls a version part and a type part out of it, and
 * passes the type part to parse. The is* predicates test a type against explicit constant lists or
 * delegate to SymbologyChecks.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.lib.barcode.internal.imaging.TiffRasterWriter;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.SymbologyChecks;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.text.ErrorText;
import com.belvovio.signature.internal.arrayutil.ValueParser;

/**
 * Implements set of EncodeType values.
 */
public class EncodeTypes
{
    /**
     * NONE is kept out of getAllEncodeTypes, so getNames never lists it and the parse loop never
     * matches it; parse can only produce it through its separate NONE check.
     */
    public static final SymbologyEncodeType NONE = new SymbologyEncodeType((short) -1, "NONE", BarcodeClassifications.NONE);
    /**
     * The leading short values are not in declaration order and need not match array positions.
     * For example, GS_1_AZTEC gets 81 but sits right after AZTEC (35) and before PDF_417 (36).
     */
    public static final SymbologyEncodeType CODABAR = new SymbologyEncodeType((short) 0, "Codabar", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType CODE_11 = new SymbologyEncodeType((short) 1, "Code11", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType CODE_39_STANDARD = new SymbologyEncodeType((short) 2, "Code39Standard", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType CODE_39_EXTENDED = new SymbologyEncodeType((short) 3, "Code39Extended", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType CODE_93_STANDARD = new SymbologyEncodeType((short) 4, "Code93Standard", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType CODE_93_EXTENDED = new SymbologyEncodeType((short) 5, "Code93Extended", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType CODE_128 = new SymbologyEncodeType((short) 6, "Code128", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType GS_1_CODE_128 = new SymbologyEncodeType((short) 7, "GS1Code128", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType EAN_8 = new SymbologyEncodeType((short) 8, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType EAN_13 = new SymbologyEncodeType((short) 9, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType EAN_14 = new SymbologyEncodeType((short) 10, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType SCC_14 = new SymbologyEncodeType((short) 11, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType SSCC_18 = new SymbologyEncodeType((short) 12, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType UPCA = new SymbologyEncodeType((short) 13, "UPCA", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType UPCE = new SymbologyEncodeType((short) 14, "UPCE", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType ISBN = new SymbologyEncodeType((short) 15, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType ISSN = new SymbologyEncodeType((short) 16, "ISSN", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType ISMN = new SymbologyEncodeType((short) 17, "ISMN", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType STANDARD_2_OF_5 = new SymbologyEncodeType((short) 18, "Standard2of5", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType INTERLEAVED_2_OF_5 = new SymbologyEncodeType((short) 19, "Interleaved2of5", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType MATRIX_2_OF_5 = new SymbologyEncodeType((short) 20, "Matrix2of5", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType ITALIAN_POST_25 = new SymbologyEncodeType((short) 21, "ItalianPost25", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType IATA_2_OF_5 = new SymbologyEncodeType((short) 22, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType ITF_14 = new SymbologyEncodeType((short) 23, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType ITF_6 = new SymbologyEncodeType((short) 24, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType MSI = new SymbologyEncodeType((short) 25, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType VIN = new SymbologyEncodeType((short) 26, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType DEUTSCHE_POST_IDENTCODE = new SymbologyEncodeType((short) 27, "DeutschePostIdentcode", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType DEUTSCHE_POST_LEITCODE = new SymbologyEncodeType((short) 28, "DeutschePostLeitcode", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType OPC = new SymbologyEncodeType((short) 29, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType PZN = new SymbologyEncodeType((short) 30, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType CODE_16_K = new SymbologyEncodeType((short) 31, "Code16K", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType PHARMACODE = new SymbologyEncodeType((short) 32, "Pharmacode", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType DATA_MATRIX = new SymbologyEncodeType((short) 33, "DataMatrix", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType QR = new SymbologyEncodeType((short) 34, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType AZTEC = new SymbologyEncodeType((short) 35, "", BarcodeClassifications.TYPE_2D);
    /**
     * The short here (81) is out of step with its neighbours; it is followed by PDF_417 at 36.
     */
    public static final SymbologyEncodeType GS_1_AZTEC = new SymbologyEncodeType((short) 81, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType PDF_417 = new SymbologyEncodeType((short) 36, "Pdf417", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType MACRO_PDF_417 = new SymbologyEncodeType((short) 37, "MacroPdf417", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType GS_1_DATA_MATRIX = new SymbologyEncodeType((short) 48, "GS1DataMatrix", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType MICRO_PDF_417 = new SymbologyEncodeType((short) 55, "MicroPdf417", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType GS_1_MICRO_PDF_417 = new SymbologyEncodeType((short) 82, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType GS_1_QR = new SymbologyEncodeType((short) 56, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType MAXI_CODE = new SymbologyEncodeType((short) 57, "MaxiCode", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType DOT_CODE = new SymbologyEncodeType((short) 60, "DotCode", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType HAN_XIN = new SymbologyEncodeType((short) 79, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType GS_1_HAN_XIN = new SymbologyEncodeType((short) 80, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType MICRO_QR = new SymbologyEncodeType((short) 83, "MicroQR", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType RECT_MICRO_QR = new SymbologyEncodeType((short) 84, "RectMicroQR", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType AUSTRALIA_POST = new SymbologyEncodeType((short) 38, "AustraliaPost", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType POSTNET = new SymbologyEncodeType((short) 39, "Postnet", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType PLANET = new SymbologyEncodeType((short) 40, "Planet", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType ONE_CODE = new SymbologyEncodeType((short) 41, "OneCode", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType RM_4_SCC = new SymbologyEncodeType((short) 42, "", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType MAILMARK = new SymbologyEncodeType((short) 66, "Mailmark", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType DATABAR_OMNI_DIRECTIONAL = new SymbologyEncodeType((short) 43, "DatabarOmniDirectional", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_TRUNCATED = new SymbologyEncodeType((short) 44, "DatabarTruncated", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_LIMITED = new SymbologyEncodeType((short) 45, "DatabarLimited", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_EXPANDED = new SymbologyEncodeType((short) 46, "DatabarExpanded", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_EXPANDED_STACKED = new SymbologyEncodeType((short) 52, "DatabarExpandedStacked", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_STACKED = new SymbologyEncodeType((short) 53, "DatabarStacked", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_STACKED_OMNI_DIRECTIONAL = new SymbologyEncodeType((short) 54, "DatabarStackedOmniDirectional", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType SINGAPORE_POST = new SymbologyEncodeType((short) 47, "SingaporePost", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType AUSTRALIAN_POSTE_PARCEL = new SymbologyEncodeType((short) 49, "AustralianPosteParcel", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType SWISS_POST_PARCEL = new SymbologyEncodeType((short) 50, "SwissPostParcel", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType PATCH_CODE = new SymbologyEncodeType((short) 51, "PatchCode", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType CODE_32 = new SymbologyEncodeType((short) 58, "Code32", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType DATA_LOGIC_2_OF_5 = new SymbologyEncodeType((short) 59, "DataLogic2of5", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType DUTCH_KIX = new SymbologyEncodeType((short) 61, "DutchKIX", BarcodeClassifications.POSTAL);
    /**
     * The two coupon entries use the COUPON classification rather than TYPE_1D. Neither is in the
     * is1D list or among the local checks in is2D.
     */
    public static final SymbologyEncodeType UPCA_GS_1_CODE_128_COUPON = new SymbologyEncodeType((short) 62, "UpcaGs1Code128Coupon", BarcodeClassifications.COUPON);
    public static final SymbologyEncodeType UPCA_GS_1_DATABAR_COUPON = new SymbologyEncodeType((short) 63, "UpcaGs1DatabarCoupon", BarcodeClassifications.COUPON);
    public static final SymbologyEncodeType CODABLOCK_F = new SymbologyEncodeType((short) 64, "CodablockF", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType GS_1_CODABLOCK_F = new SymbologyEncodeType((short) 65, "GS1CodablockF", BarcodeClassifications.TYPE_1D);
    /**
     * GS_1_COMPOSITE_BAR is built with TYPE_2D, but is2D does not test for it directly; is2D only
     * covers it if one of the SymbologyChecks calls does.
     */
    public static final SymbologyEncodeType GS_1_COMPOSITE_BAR = new SymbologyEncodeType((short) 67, "GS1CompositeBar", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType HIBC_CODE_39_LIC = new SymbologyEncodeType((short) 68, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType HIBC_CODE_128_LIC = new SymbologyEncodeType((short) 69, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType HIBC_AZTEC_LIC = new SymbologyEncodeType((short) 70, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType HIBC_DATA_MATRIX_LIC = new SymbologyEncodeType((short) 71, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType HIBCQRLIC = new SymbologyEncodeType((short) 72, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType HIBC_CODE_39_PAS = new SymbologyEncodeType((short) 73, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType HIBC_CODE_128_PAS = new SymbologyEncodeType((short) 74, "", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType HIBC_AZTEC_PAS = new SymbologyEncodeType((short) 75, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType HIBC_DATA_MATRIX_PAS = new SymbologyEncodeType((short) 76, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType HIBCQRPAS = new SymbologyEncodeType((short) 77, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType GS_1_DOT_CODE = new SymbologyEncodeType((short) 78, "", BarcodeClassifications.TYPE_2D);
    private static BaseEncodeType[] cachedEncodeTypes = null;

    /**
     * Builds a new array on every call, so a caller that changes the returned array does not
     * affect later calls. The order is fixed by this literal and differs from the order of the
     * short values: SINGAPORE_POST (47) comes before GS_1_DATA_MATRIX (48), and MICRO_PDF_417 (55)
     * comes after DATABAR_STACKED_OMNI_DIRECTIONAL (54).
     */
    public static BaseEncodeType[] getAllEncodeTypes()
    {
        // This literal is the single list that getNames and both parse methods iterate. A constant
        // left out here cannot be named by getNames or found by parse, as is already the case for
        // NONE.
        return new BaseEncodeType[] { CODABAR, CODE_11, CODE_39_STANDARD, CODE_39_EXTENDED, CODE_93_STANDARD,
                CODE_93_EXTENDED, CODE_128, GS_1_CODE_128, EAN_8, EAN_13, EAN_14, SCC_14, SSCC_18, UPCA, UPCE, ISBN,
                ISSN, ISMN, STANDARD_2_OF_5, INTERLEAVED_2_OF_5, MATRIX_2_OF_5, ITALIAN_POST_25, IATA_2_OF_5, ITF_14,
                ITF_6, MSI, VIN, DEUTSCHE_POST_IDENTCODE, DEUTSCHE_POST_LEITCODE, OPC,
                PZN, CODE_16_K, PHARMACODE, DATA_MATRIX, QR, AZTEC, GS_1_AZTEC, PDF_417, MACRO_PDF_417,
                AUSTRALIA_POST, POSTNET, PLANET, ONE_CODE, RM_4_SCC, MAILMARK, DATABAR_OMNI_DIRECTIONAL,
                DATABAR_TRUNCATED, DATABAR_LIMITED, DATABAR_EXPANDED, SINGAPORE_POST, GS_1_DATA_MATRIX,
                AUSTRALIAN_POSTE_PARCEL, SWISS_POST_PARCEL, PATCH_CODE, DATABAR_EXPANDED_STACKED, DATABAR_STACKED,
                DATABAR_STACKED_OMNI_DIRECTIONAL, MICRO_PDF_417, GS_1_QR, MAXI_CODE, CODE_32, DATA_LOGIC_2_OF_5, DOT_CODE,
                DUTCH_KIX, UPCA_GS_1_CODE_128_COUPON, UPCA_GS_1_DATABAR_COUPON, CODABLOCK_F,
                GS_1_CODABLOCK_F, GS_1_COMPOSITE_BAR, HIBC_CODE_39_LIC, HIBC_CODE_128_LIC, HIBC_AZTEC_LIC,
                HIBC_DATA_MATRIX_LIC, HIBCQRLIC, HIBC_CODE_39_PAS, HIBC_CODE_128_PAS, HIBC_AZTEC_PAS,
                HIBC_DATA_MATRIX_PAS, HIBCQRPAS, GS_1_DOT_CODE, HAN_XIN, GS_1_HAN_XIN, GS_1_MICRO_PDF_417,
                MICRO_QR, RECT_MICRO_QR};
    }

    /**
     * Gets enabled values as string array.
     * 
     * @return String values.
     */
    public static String[] getNames()
    {
        // Each call to getAllEncodeTypes returns an array of the same length and order. That is
        // why the size taken here matches the bound and the indexing in the loop below.
        String[] result = new String[getAllEncodeTypes().length];
        for (int i = 0; i < getAllEncodeTypes().length; i++)
        {
            // Entry i of the result is the toString of the type at position i of
            // getAllEncodeTypes, so both arrays share the same order.
            result[i] = getAllEncodeTypes()[i].toString();
        }
        return result;
    }

    /**
     * Parses enable value. The parsed encode type, or null if none matches, is stored in outValue[0].
     * 
     * @param value Enable value.
     * @return true if the value was recognized.
     */
    public static boolean parse(String value, BaseEncodeType[] outValue)
    {
        // -1 means no name matched. Any other value is a position in getAllEncodeTypes, not one of
        // the short values.
        int index = -1;
        // Leading and trailing whitespace is removed first, so both the name comparisons and the
        // NONE check below see the trimmed text.
        String parsedString = ErrorText.trim(value);

        // The scan is linear over the whole list and stops at the first match. If two types
        // satisfied the test, the one earlier in getAllEncodeTypes would win.
        for (int i = 0; i < getAllEncodeTypes().length; i++)
        {
            // A type matches in two ways: its raw type name equals the trimmed input, or the
            // trimmed input equals the normalized form of its type name. The input itself is not
            // normalized in this loop; only the NONE test below normalizes it.
            if (ErrorText.isEqual(getAllEncodeTypes()[i].getTypeName(), parsedString)
                    || ErrorText.isEqual(parsedString,
                            TiffRasterWriter.normalize(getAllEncodeTypes()[i].getTypeName())))
            {
                // Only the position is stored; the type is looked up again from a fresh array once
                // the NONE check has run.
                index = i;
                break;
            }

        }

        // This test runs after the loop and before the index is used. If the normalized input
        // equals NONE's type name, NONE is returned even when the loop found a match.
        if (ErrorText.isEqual(TiffRasterWriter.normalize(parsedString), EncodeTypes.NONE.getTypeName()))
        {
            // Like every other exit of this method, this writes outValue[0]. The caller must pass
            // a non-null array of length at least one, or the write throws NullPointerException or
            // ArrayIndexOutOfBoundsException.
            outValue[0] = NONE;
            return true;
        }
        if (index > -1)
        {
            // Reads the type at the position found in the loop from a freshly built array with the
            // same order, so it is the same constant that matched.
            outValue[0] = getAllEncodeTypes()[index];
            return true;
        }
        // Clears the slot on failure, so the caller never sees a value left over from an earlier
        // use of the holder.
        outValue[0] = null;

        return false;
    }

    /**
     * Parses enable barcode type. The parsed encode type, or null if none matches, is stored in outValue[0].
     * 
     * @param value Enable barcode type.
     * @return true if the value was recognized.
     */
    public static boolean tryParse(String value, BaseEncodeType[] outValue)
    {
        // Stays false unless the version part and the type part are both usable and parse accepts
        // the type part.
        boolean result = false;
        String parsedValue = ErrorText.trim(value);

        // Cleared up front, so each early return leaves outValue[0] null. As with parse, outValue
        // must be non-null with at least one slot.
        outValue[0] = null;
        // Null, empty or whitespace-only input (after trimming) is rejected before any splitting.
        if (ErrorText.isNullOrEmpty(parsedValue))
        {
            return result;
        }


        // Only input containing a semicolon is parsed. Input without one falls through to the
        // final return false, even if it would be a valid name for parse.
        if (ErrorText.contains(parsedValue, ";"))
        {
            // The first part of this split supplies the version and the optional second part
            // supplies the type name. Any parts beyond the second are ignored.
            String[] parsedPair = ErrorText.split(parsedValue, new char[] {});
            if (parsedPair.length > 0)
            {
                // -32768 is Short.MIN_VALUE and serves as the "no version" sentinel, which the
                // check below treats as missing.
                short version = -32768;
                String barcodeType2D = ErrorText.empty;
                String[] pair = ErrorText.split(parsedPair[0], new char[] {});
                // The version is read only when the first part splits into exactly two pieces.
                // Otherwise it keeps the sentinel and the method returns false.
                if (pair.length == 2)
                {
                    // The holder starts at the sentinel, so version reaches the gate below as the
                    // sentinel unless ValueParser.tryParse writes a different value into it.
                    short[] versionHolder = new short[] { -32768 };
                    ValueParser.tryParse(pair[1], versionHolder);
                    version = versionHolder[0];
                }
                // A type name is looked for only when there are exactly two top-level parts. With
                // one part, or more than two, barcodeType2D stays empty and the result is false.
                if (parsedPair.length == 2)
                {
                    String[] pair2 = ErrorText.split(parsedPair[1], new char[] {});
                    // The second piece of the second part is taken as the type name only when that
                    // part splits into exactly two pieces.
                    barcodeType2D = (pair2.length == 2) ? pair2[1] : ErrorText.empty;
                }

                // Both pieces are needed. A parsed version with no type name, or a type name with
                // no version, both give false. The version is used only as this gate and is not
                // returned.
                if ((version > -32768) && !ErrorText.isNullOrEmpty(barcodeType2D))
                {
                    BaseEncodeType type2D;
                    BaseEncodeType[] holder = new BaseEncodeType[] { null };
                    // Delegates to parse, so the same trimming, name matching and NONE handling
                    // apply to the type part. parse does not limit the result to 2D
                    // classifications.
                    if (parse(barcodeType2D, holder))
                    {
                        type2D = holder[0];
                        outValue[0] = type2D;
                        result = true;
                    }
                }
            }
            // Returns here for all semicolon-bearing input, whether it succeeded or not. On
            // failure, outValue[0] is still the null set at the start.
            return result;
        }
        outValue[0] = null;
        return false;
    }

    /**
     * Short-circuits from left to right. SymbologyChecks answers for the Aztec, PDF417,
     * DataMatrix, QR and MicroPDF417 families, and the local helpers cover MaxiCode, DotCode and
     * HanXin. The answer comes from these checks, not from the classification a constant was built
     * with.
     */
    public static boolean is2D(BaseEncodeType encodeType)
    {
        return SymbologyChecks.isAztec(encodeType) || SymbologyChecks.isPdf417(encodeType)
                || SymbologyChecks.isDataMatrix(encodeType)
                || SymbologyChecks.isQr(encodeType) || isMaxiCode(encodeType) || isDotCode(encodeType)
                || SymbologyChecks.isMicroPdf417(encodeType) || isHanXin(encodeType);
    }

    /**
     * The check is equals on the argument, so a null argument throws NullPointerException instead
     * of returning false. The same holds for the other local predicates.
     */
    static boolean isMaxiCode(BaseEncodeType encodeType)
    {
        return encodeType.equals(MAXI_CODE);
    }

    /**
     * Covers both the plain and the GS1 DotCode constants, so is2D is true for either.
     */
    static boolean isDotCode(BaseEncodeType enc)
    {
        return enc.equals(DOT_CODE) || enc.equals(GS_1_DOT_CODE);
    }

    /**
     * Covers HAN_XIN and GS_1_HAN_XIN, the pair is2D relies on for the HanXin family.
     */
    static boolean isHanXin(BaseEncodeType enc)
    {
        return enc.equals(HAN_XIN) || enc.equals(GS_1_HAN_XIN);
    }

    /**
     * Not part of is1D, even though PATCH_CODE is built with TYPE_1D, so patch codes are
     * classified separately through this check.
     */
    static boolean isPatchCode(BaseEncodeType enc)
    {
        return enc.equals(PATCH_CODE);
    }

    /**
     * Membership comes from the explicit list below, not from construction. The DataBar constants
     * built with DATABAR count as 1D here, while PATCH_CODE, CODE_16_K's TYPE_1D neighbours aside,
     * and the TYPE_1D entries SINGAPORE_POST-adjacent such as PATCH_CODE are left out.
     */
    static boolean is1D(BaseEncodeType encodeType)
    {
        // A type counts only if it appears in this chain of equals checks. To add a new 1D type,
        // add it here as well as declaring it and listing it in getAllEncodeTypes.
        return encodeType.equals(ISBN) || encodeType.equals(CODABAR) ||
                encodeType.equals(CODE_11) || encodeType.equals(CODE_39_STANDARD) ||
                encodeType.equals(CODE_39_EXTENDED) || encodeType.equals(CODE_93_STANDARD) ||
                encodeType.equals(CODE_93_EXTENDED) || encodeType.equals(CODE_128) ||
                encodeType.equals(GS_1_CODE_128) || encodeType.equals(EAN_13) || encodeType.equals(EAN_14) ||
                encodeType.equals(EAN_8) || encodeType.equals(SSCC_18) || encodeType.equals(ITF_14) ||
                encodeType.equals(SCC_14) || encodeType.equals(MSI) || encodeType.equals(INTERLEAVED_2_OF_5) ||
                encodeType.equals(STANDARD_2_OF_5) || encodeType.equals(MATRIX_2_OF_5) ||
                encodeType.equals(ITALIAN_POST_25) || encodeType.equals(IATA_2_OF_5) || encodeType.equals(UPCA) ||
                encodeType.equals(UPCE) || encodeType.equals(AUSTRALIAN_POSTE_PARCEL) ||
                encodeType.equals(DEUTSCHE_POST_LEITCODE) || encodeType.equals(DEUTSCHE_POST_IDENTCODE)
                || encodeType.equals(VIN) || encodeType.equals(PHARMACODE)
                || encodeType.equals(DATABAR_OMNI_DIRECTIONAL) || encodeType.equals(DATABAR_TRUNCATED)
                || encodeType.equals(DATABAR_LIMITED) || encodeType.equals(DATABAR_EXPANDED)
                || encodeType.equals(DATABAR_EXPANDED)
                || encodeType.equals(DATABAR_STACKED)
                || encodeType.equals(DATABAR_STACKED_OMNI_DIRECTIONAL)
                || encodeType.equals(SWISS_POST_PARCEL) || encodeType.equals(ISSN) || encodeType.equals(ISMN)
                || encodeType.equals(CODE_16_K)
                || encodeType.equals(CODE_32)
                || encodeType.equals(DATA_LOGIC_2_OF_5) || encodeType.equals(OPC)
                || encodeType.equals(HIBC_CODE_39_LIC) || encodeType.equals(HIBC_CODE_128_LIC)
                || encodeType.equals(HIBC_CODE_39_PAS) || encodeType.equals(HIBC_CODE_128_PAS);
    }
}
