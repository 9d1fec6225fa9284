/*
 * Defines a fixed set of barcode symbology constants and the lookups over them; each constant
 * pairs a short type code with a name and a classification. getAllEncodeTypes builds the list of
 * every constant except NONE, ordered so that each array index equals that constant's type code,
 * and getNames and parse both walk this list. parse resolves a name to a constant through a
 * one-element array used as an out-parameter. tryParse pulls a name out of a ";"-separated string
 * and hands it to parse. is1D and the single-type checks compare against explicit constants, while
 * is2D combines family checks with the MaxiCode and DotCode checks.
 */
package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.imaging.engine.barcode.internal.lang.ShortHelper;
import com.belvovio.signature.internal.imaging.engine.barcode.internal.lang.StringHelper;
import com.belvovio.signature.internal.imaging.engine.barcode.internal.text.NameFormatter;

public class EncodeTypes {
    /**
     * NONE carries code -1 and the NONE classification. It is left out of getAllEncodeTypes, so
     * getNames never lists it and parse reaches it only through a separate comparison.
     */
    public static final SymbologyEncodeType NONE = new SymbologyEncodeType((short) -1, "NONE", BarcodeClassifications.NONE);
    /**
     * Codes run from 0 to 65 with no gaps or repeats, but declaration order does not follow them:
     * GS_1_DATA_MATRIX (48) is declared before AUSTRALIA_POST (38). Keeping getAllEncodeTypes
     * ordered by code means placing any new constant at the array position equal to its code.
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
    public static final SymbologyEncodeType PDF_417 = new SymbologyEncodeType((short) 36, "Pdf417", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType MACRO_PDF_417 = new SymbologyEncodeType((short) 37, "MacroPdf417", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType GS_1_DATA_MATRIX = new SymbologyEncodeType((short) 48, "GS1DataMatrix", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType MICRO_PDF_417 = new SymbologyEncodeType((short) 55, "MicroPdf417", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType GS_1_QR = new SymbologyEncodeType((short) 56, "", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType MAXI_CODE = new SymbologyEncodeType((short) 57, "MaxiCode", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType DOT_CODE = new SymbologyEncodeType((short) 60, "DotCode", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType AUSTRALIA_POST = new SymbologyEncodeType((short) 38, "AustraliaPost", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType POSTNET = new SymbologyEncodeType((short) 39, "Postnet", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType PLANET = new SymbologyEncodeType((short) 40, "Planet", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType ONE_CODE = new SymbologyEncodeType((short) 41, "OneCode", BarcodeClassifications.POSTAL);
    public static final SymbologyEncodeType RM_4_SCC = new SymbologyEncodeType((short) 42, "", BarcodeClassifications.POSTAL);
    /**
     * The DataBar codes are 43 to 46 and 52 to 54. DATABAR_EXPANDED_STACKED (52) is the only one
     * of these seven that is1D does not list.
     */
    public static final SymbologyEncodeType DATABAR_OMNI_DIRECTIONAL = new SymbologyEncodeType((short) 43, "DatabarOmniDirectional", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_TRUNCATED = new SymbologyEncodeType((short) 44, "DatabarTruncated", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_LIMITED = new SymbologyEncodeType((short) 45, "DatabarLimited", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_EXPANDED = new SymbologyEncodeType((short) 46, "DatabarExpanded", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_EXPANDED_STACKED = new SymbologyEncodeType((short) 52, "DatabarExpandedStacked", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_STACKED = new SymbologyEncodeType((short) 53, "DatabarStacked", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType DATABAR_STACKED_OMNI_DIRECTIONAL = new SymbologyEncodeType((short) 54, "DatabarStackedOmniDirectional", BarcodeClassifications.DATABAR);
    public static final SymbologyEncodeType SINGAPORE_POST = new SymbologyEncodeType((short) 47, "SingaporePost", BarcodeClassifications.POSTAL);
    /**
     * Classification is set per constant and does not follow code ranges: AUSTRALIAN_POSTE_PARCEL
     * (49) is TYPE_1D, while SINGAPORE_POST (47) is POSTAL.
     */
    public static final SymbologyEncodeType AUSTRALIAN_POSTE_PARCEL = new SymbologyEncodeType((short) 49, "AustralianPosteParcel", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType SWISS_POST_PARCEL = new SymbologyEncodeType((short) 50, "SwissPostParcel", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType PATCH_CODE = new SymbologyEncodeType((short) 51, "PatchCode", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType CODE_32 = new SymbologyEncodeType((short) 58, "Code32", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType DATA_LOGIC_2_OF_5 = new SymbologyEncodeType((short) 59, "DataLogic2of5", BarcodeClassifications.TYPE_1D);
    public static final SymbologyEncodeType DUTCH_KIX = new SymbologyEncodeType((short) 61, "DutchKIX", BarcodeClassifications.POSTAL);
    /**
     * The two coupon constants are the only ones classified COUPON, and is1D names neither.
     */
    public static final SymbologyEncodeType UPCA_GS_1_CODE_128_COUPON = new SymbologyEncodeType((short) 62, "UpcaGs1Code128Coupon", BarcodeClassifications.COUPON);
    public static final SymbologyEncodeType UPCA_GS_1_DATABAR_COUPON = new SymbologyEncodeType((short) 63, "UpcaGs1DatabarCoupon", BarcodeClassifications.COUPON);
    public static final SymbologyEncodeType CODABLOCK_F = new SymbologyEncodeType((short) 64, "CodablockF", BarcodeClassifications.TYPE_2D);
    public static final SymbologyEncodeType GS_1_CODABLOCK_F = new SymbologyEncodeType((short) 65, "GS1CodablockF", BarcodeClassifications.TYPE_2D);

    private static BaseEncodeType[] encodeTypesCache = null;


    /**
     * Builds a new array on every call, so a caller may reorder or overwrite the result without
     * affecting later calls. It holds 66 entries, codes 0 through 65 at indices 0 through 65, with
     * NONE excluded; for example, index 48 holds GS_1_DATA_MATRIX, code 48.
     */
    public static BaseEncodeType[] getAllEncodeTypes()
    {
        return new BaseEncodeType[] {
            EncodeTypes.CODABAR,
                EncodeTypes.CODE_11,
                EncodeTypes.CODE_39_STANDARD,
                EncodeTypes.CODE_39_EXTENDED,
                EncodeTypes.CODE_93_STANDARD,
                EncodeTypes.CODE_93_EXTENDED,
                EncodeTypes.CODE_128,
                EncodeTypes.GS_1_CODE_128,
                EncodeTypes.EAN_8,
                EncodeTypes.EAN_13,
                EncodeTypes.EAN_14,
                EncodeTypes.SCC_14,
                EncodeTypes.SSCC_18,
                EncodeTypes.UPCA,
                EncodeTypes.UPCE,
                EncodeTypes.ISBN,
                EncodeTypes.ISSN,
                EncodeTypes.ISMN,
                EncodeTypes.STANDARD_2_OF_5,
                EncodeTypes.INTERLEAVED_2_OF_5,
                EncodeTypes.MATRIX_2_OF_5,
                EncodeTypes.ITALIAN_POST_25,
                EncodeTypes.IATA_2_OF_5,
                EncodeTypes.ITF_14,
                EncodeTypes.ITF_6,
                EncodeTypes.MSI,
                EncodeTypes.VIN,
                EncodeTypes.DEUTSCHE_POST_IDENTCODE,
                EncodeTypes.DEUTSCHE_POST_LEITCODE,
                EncodeTypes.OPC,
                EncodeTypes.PZN,
                EncodeTypes.CODE_16_K,
                EncodeTypes.PHARMACODE,
                EncodeTypes.DATA_MATRIX,
                EncodeTypes.QR,
                EncodeTypes.AZTEC,
                EncodeTypes.PDF_417,
                EncodeTypes.MACRO_PDF_417,
                EncodeTypes.AUSTRALIA_POST,
                EncodeTypes.POSTNET,
                EncodeTypes.PLANET,
                EncodeTypes.ONE_CODE,
                EncodeTypes.RM_4_SCC,
                EncodeTypes.DATABAR_OMNI_DIRECTIONAL,
                EncodeTypes.DATABAR_TRUNCATED,
                EncodeTypes.DATABAR_LIMITED,
                EncodeTypes.DATABAR_EXPANDED,

                EncodeTypes.SINGAPORE_POST,
                EncodeTypes.GS_1_DATA_MATRIX,
                EncodeTypes.AUSTRALIAN_POSTE_PARCEL,
                EncodeTypes.SWISS_POST_PARCEL,
                EncodeTypes.PATCH_CODE,
                EncodeTypes.DATABAR_EXPANDED_STACKED,
                EncodeTypes.DATABAR_STACKED,
                EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL,
                EncodeTypes.MICRO_PDF_417,
                EncodeTypes.GS_1_QR,
                EncodeTypes.MAXI_CODE,
                EncodeTypes.CODE_32,
                EncodeTypes.DATA_LOGIC_2_OF_5,
                EncodeTypes.DOT_CODE,
                EncodeTypes.DUTCH_KIX,
                EncodeTypes.UPCA_GS_1_CODE_128_COUPON,
                EncodeTypes.UPCA_GS_1_DATABAR_COUPON,
                EncodeTypes.CODABLOCK_F,
                EncodeTypes.GS_1_CODABLOCK_F
		};
    }

    public static String[] getNames() {
        // The array is sized from one call and filled from a fresh call per index. Every call
        // returns the same constants in the same order, so names[i] is the string form of the
        // constant whose code is i; for example, names[6] comes from CODE_128.
        String[] names = new String[getAllEncodeTypes().length];
        for (int i = 0; i < getAllEncodeTypes().length; i++)
            names[i] = getAllEncodeTypes()[i].toString();
        return names;
    }

    /**
     * Looks up a constant by name. On success it writes the constant to typeReference[0] and
     * returns true; otherwise it writes null and returns false. typeReference must be non-null
     * with at least one slot. The value is normalized once, then compared in array order against
     * each raw type name and against each formatted type name, so the match with the lowest code
     * wins.
     */
    public static boolean parse(String value, BaseEncodeType[] typeReference)
    {
        int i = -1;
        value = StringHelper.normalize(value);
        for (int j = 0; j < getAllEncodeTypes().length; j++)
        {
            if (StringHelper.areEqual(getAllEncodeTypes()[j].getTypeName(), value)
                || StringHelper.areEqual(value, NameFormatter.format(getAllEncodeTypes()[j].getTypeName())))
            {
                i = j;
                break;
            }
        }
        // This check runs after the loop but before the loop's result is used, so a value whose
        // formatted form equals NONE's name yields NONE even if a listed type also matched. Here
        // the value, not a type name, goes through NameFormatter.format.
        if (StringHelper.areEqual(NameFormatter.format(value), NONE.getTypeName()))
        {
            typeReference[0] = NONE;
            return true;
        }
        // i stays -1 when nothing matched. Otherwise it is the index of the first match, which
        // equals that constant's code; for example, i = 9 for EAN_13.
        if (i > -1)
        {
            typeReference[0] = getAllEncodeTypes()[i];
            return true;
        }
        // Writing null means a caller that reuses one holder array never sees a constant left over
        // from an earlier successful call.
        typeReference[0] = null;
        return false;
    }


    /**
     * Attempts to convert the text representation of a barcode with additional barcode information to its equivalent BaseEncodeType representation
     */
    public static boolean tryParse(String value, BaseEncodeType[] typeReference)
    {
        // Only input that is non-empty after normalization and contains ";" is examined further.
        // Anything else falls through to the end, which sets typeReference[0] to null and returns
        // false.
        value = StringHelper.normalize(value);

        if (!StringHelper.isNullOrEmpty(value) && StringHelper.contains(value, ";"))
        {
            typeReference[0] = null;
            boolean result = false;
            // The first part supplies, as its second piece, a number parsed into
            // barcodeLengthCheck. The second part supplies, as its second piece, the name that is
            // handed to parse.
            String[] barcodes = StringHelper.split(value, new char[] {});

            if (barcodes.length > 0)
            {
                // Short.MIN_VALUE marks that no number was found. It stays so unless the first
                // part splits into exactly two pieces and ShortHelper.tryParse stores another
                // value in the holder. A number that is itself -32768 cannot be told apart from a
                // missing one, and the call then fails.
                short barcodeLengthCheck = Short.MIN_VALUE;
                String barcodeActualValue;

                String[] splittedBarcodeInfo = StringHelper.split(barcodes[0], new char[] {});
                if (splittedBarcodeInfo.length == 2)
                {

                    // The holder array carries the parsed value back out of ShortHelper.tryParse.
                    // Its boolean result is ignored, so only the holder's content decides what
                    // follows.
                    short[] barcodeLengthCheckHolder = new short[]{barcodeLengthCheck};
                    ShortHelper.tryParse(splittedBarcodeInfo[1], barcodeLengthCheckHolder);
                    barcodeLengthCheck = barcodeLengthCheckHolder[0];

                }
                // The name stays empty, and the call fails, unless the value has exactly two parts
                // and the second part splits into exactly two pieces. Input with three or more
                // parts always returns false.
                barcodeActualValue = StringHelper.EMPTY;

                if (barcodes.length == 2)
                {
                    splittedBarcodeInfo = StringHelper.split(barcodes[1], new char[] {});
                    barcodeActualValue = splittedBarcodeInfo.length == 2 ? splittedBarcodeInfo[1] : StringHelper.EMPTY;
                }

                // The number is only checked for presence; it is never compared with the name or
                // its length. For example, a first part giving 12 and a second part naming a known
                // type resolve to that constant, while a missing number returns false with
                // typeReference[0] left null.
                if (barcodeLengthCheck > Short.MIN_VALUE && !StringHelper.isNullOrEmpty(barcodeActualValue))
                {
                    BaseEncodeType[] typeRef = new BaseEncodeType[]{null};
                    // A separate holder keeps typeReference[0] at the null written above unless
                    // parse succeeds, so a failed parse still leaves null for the caller.
                    result = EncodeTypes.parse(barcodeActualValue, typeRef);
                    BaseEncodeType type = typeRef[0];
                    if (result)
                    {
                        typeReference[0] = type;
                        result = true;
                    }
                }
            }

            return result;
        }

        typeReference[0] = null;
        return false;
    }

    /**
     * Returns true when TwoDSymbologies places encodeType in the QR, Data Matrix, PDF417 or Aztec
     * family, or when it is MAXI_CODE or DOT_CODE. The checks run left to right and stop at the
     * first true.
     */
    public static boolean is2D(BaseEncodeType encodeType)
    {
        return TwoDSymbologies.isQrFamily(encodeType) || TwoDSymbologies.isDataMatrixFamily(encodeType) || TwoDSymbologies.isPdf417Family(encodeType)
            || TwoDSymbologies.isAztecFamily(encodeType) || EncodeTypes.isMaxiCode(encodeType) || EncodeTypes.isDotCode(encodeType);
    }

    /**
     * Compares by equals against the constant, so a null encodeType throws NullPointerException.
     * The same holds for isDotCode, isPatchCode and is1D.
     */
    static boolean isMaxiCode(BaseEncodeType encodeType)
    {
        return encodeType.equals(EncodeTypes.MAXI_CODE);
    }

    static boolean isDotCode(BaseEncodeType encodeType)
    {
        return encodeType.equals(EncodeTypes.DOT_CODE);
    }

    static boolean isPatchCode(BaseEncodeType encodeType)
    {
        return encodeType.equals(EncodeTypes.PATCH_CODE);
    }

    /**
     * Membership comes from an explicit list, not from the stored classification. DATABAR_LIMITED,
     * classified DATABAR, returns true, while ITF_6, PZN and PATCH_CODE, classified TYPE_1D,
     * return false.
     */
    static boolean is1D(BaseEncodeType encodeType)
    {
        return encodeType.equals(ISBN) || encodeType.equals(CODABAR) || encodeType.equals(CODE_11) || encodeType.equals(CODE_39_STANDARD)
            || encodeType.equals(CODE_39_EXTENDED) || encodeType.equals(CODE_93_STANDARD) || encodeType.equals(CODE_93_EXTENDED)
            || encodeType.equals(CODE_128) || encodeType.equals(GS_1_CODE_128) || encodeType.equals(EAN_13)
            || encodeType.equals(EAN_14) || encodeType.equals(EAN_8) || encodeType.equals(SSCC_18)
            || encodeType.equals(ITF_14) || encodeType.equals(SCC_14) || encodeType.equals(MSI)
            || encodeType.equals(INTERLEAVED_2_OF_5) || encodeType.equals(STANDARD_2_OF_5) || encodeType.equals(MATRIX_2_OF_5)
            || encodeType.equals(ITALIAN_POST_25) || encodeType.equals(IATA_2_OF_5) || encodeType.equals(UPCA)
            || encodeType.equals(UPCE) || encodeType.equals(AUSTRALIAN_POSTE_PARCEL) || encodeType.equals(DEUTSCHE_POST_LEITCODE)
            || encodeType.equals(DEUTSCHE_POST_IDENTCODE) || encodeType.equals(VIN) || encodeType.equals(PHARMACODE)
            || encodeType.equals(DATABAR_OMNI_DIRECTIONAL) || encodeType.equals(DATABAR_TRUNCATED) || encodeType.equals(DATABAR_LIMITED) || encodeType.equals(DATABAR_EXPANDED)
            || encodeType.equals(DATABAR_EXPANDED) || encodeType.equals(DATABAR_STACKED) || encodeType.equals(DATABAR_STACKED_OMNI_DIRECTIONAL)
            || encodeType.equals(SWISS_POST_PARCEL) || encodeType.equals(ISSN) || encodeType.equals(ISMN)
            || encodeType.equals(CODE_16_K) || encodeType.equals(CODE_32) || encodeType.equals(DATA_LOGIC_2_OF_5)
            || encodeType.equals(OPC);
    }

}
