/*
 * Builds a fixed registry of barcode types once, when the class loads, and offers name lookups
 * over it. The static initializer creates three lists and then calls register once per name. Each
 * call builds a BarcodeType, appends it to typeList and appends its name to typeNames at the same
 * position, and adds its decode type to decodeTypes when that is non-null. The last step of the
 * initializer fills allTypes from typeList. parse and tryParse find names through the two parallel
 * lists, while find and isBarcodeType scan allTypes, so every lookup depends on the initializer
 * having run to the end.
 */
package com.belvovio.signature.domain.barcodes;

import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.SymbologyEncodeType;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

/**
 * Class BarcodeTypes contains all supported by <i>BelvoVio.Signature</i> barcode types.
 * <p>
 * This class contains some internal methods and fields that are used by product internally.
 * It is not recommended use it in your own code.
 */
public class BarcodeTypes {
    /**
     * AustralianPosteParcel barcode type.
     */
    public static final BarcodeType AustralianPosteParcel;
    /**
     * AustralianPost barcode type.
     */
    public static final BarcodeType AustralianPost;
    /**
     * Codabar barcode type.
     */
    public static final BarcodeType Codabar;
    /**
     * CodablockF barcode type.
     */
    public static final BarcodeType CodablockF;
    /**
     * Code11 barcode type.
     */
    public static final BarcodeType Code11;
    /**
     * Code128 barcode type.
     */
    public static final BarcodeType Code128;
    /**
     * Code16K barcode type.
     */
    public static final BarcodeType Code16K;
    /**
     * Code32 barcode type.
     */
    public static final BarcodeType Code32;
    /**
     * Code39Standard barcode type.
     */
    public static final BarcodeType Code39Standard;
    /**
     * Code39Extended barcode type.
     */
    public static final BarcodeType Code39Extended;
    /**
     * Code93Standard barcode type.
     */
    public static final BarcodeType Code93Standard;
    /**
     * Code93Extended barcode type.
     */
    public static final BarcodeType Code93Extended;
    /**
     * DatabarExpanded barcode type.
     */
    public static final BarcodeType DatabarExpanded;
    /**
     * DatabarExpandedStacked barcode type.
     */
    public static final BarcodeType DatabarExpandedStacked;
    /**
     * DatabarLimited barcode type.
     */
    public static final BarcodeType DatabarLimited;
    /**
     * DatabarOmniDirectional barcode type.
     */
    public static final BarcodeType DatabarOmniDirectional;
    /**
     * DatabarStacked barcode type.
     */
    public static final BarcodeType DatabarStacked;
    /**
     * DatabarStackedOmniDirectional barcode type.
     */
    public static final BarcodeType DatabarStackedOmniDirectional;
    /**
     * DatabarTruncated barcode type.
     */
    public static final BarcodeType DatabarTruncated;
    /**
     * DataLogic2of5 barcode type.
     */
    public static final BarcodeType DataLogic2of5;
    /**
     * DeutschePostIdentcode barcode type.
     */
    public static final BarcodeType DeutschePostIdentcode;
    /**
     * DeutschePostLeitcode barcode type.
     */
    public static final BarcodeType DeutschePostLeitcode;
    /**
     * DotCode barcode type.
     */
    public static final BarcodeType DotCode;
    /**
     * DutchKIX barcode type.
     */
    public static final BarcodeType DutchKIX;
    /**
     * EAN8 barcode type.
     */
    public static final BarcodeType EAN8;
    /**
     * EAN13 barcode type.
     */
    public static final BarcodeType EAN13;
    /**
     * EAN14 barcode type.
     */
    public static final BarcodeType EAN14;
    /**
     * GS1CodablockF barcode type.
     */
    public static final BarcodeType GS1CodablockF;
    /**
     * GS1Code128 barcode type.
     */
    public static final BarcodeType GS1Code128;
    /**
     * GS1CompositeBar barcode type.
     */
    public static final BarcodeType GS1CompositeBar;
    /**
     * IATA2of5 barcode type.
     */
    public static final BarcodeType IATA2of5;
    /**
     * Interleaved2of5 barcode type.
     */
    public static final BarcodeType Interleaved2of5;
    /**
     * ISBN barcode type.
     */
    public static final BarcodeType ISBN;
    /**
     * ISMN barcode type.
     */
    public static final BarcodeType ISMN;
    /**
     * ISSN barcode type.
     */
    public static final BarcodeType ISSN;
    /**
     * ItalianPost25 barcode type.
     */
    public static final BarcodeType ItalianPost25;
    /**
     * ITF14 barcode type.
     */
    public static final BarcodeType ITF14;
    /**
     * ITF6 barcode type.
     */
    public static final BarcodeType ITF6;
    /**
     * MacroPdf417 barcode type.
     */
    public static final BarcodeType MacroPdf417;
    /**
     * Mailmark barcode type.
     */
    public static final BarcodeType Mailmark;
    /**
     * Matrix2of5 barcode type.
     */
    public static final BarcodeType Matrix2of5;
    /**
     * MaxiCode barcode type.
     */
    public static final BarcodeType MaxiCode;
    /**
     * MicroPdf417 barcode type.
     */
    public static final BarcodeType MicroPdf417;
    /**
     * MSI barcode type.
     */
    public static final BarcodeType MSI;
    /**
     * OneCode barcode type.
     */
    public static final BarcodeType OneCode;
    /**
     * OPC barcode type.
     */
    public static final BarcodeType OPC;
    /**
     * PatchCode barcode type.
     */
    public static final BarcodeType PatchCode;
    /**
     * Pdf417 barcode type.
     */
    public static final BarcodeType Pdf417;
    /**
     * Pharmacode barcode type.
     */
    public static final BarcodeType Pharmacode;
    /**
     * Planet barcode type.
     */
    public static final BarcodeType Planet;
    /**
     * Postnet barcode type.
     */
    public static final BarcodeType Postnet;
    /**
     * PZN barcode type.
     */
    public static final BarcodeType PZN;
    /**
     * RM4SCC barcode type.
     */
    public static final BarcodeType RM4SCC;
    /**
     * SCC14 barcode type.
     */
    public static final BarcodeType SCC14;
    /**
     * SingaporePost barcode type.
     */
    public static final BarcodeType SingaporePost;
    /**
     * SSCC18 barcode type.
     */
    public static final BarcodeType SSCC18;
    /**
     * Standard2of5 barcode type.
     */
    public static final BarcodeType Standard2of5;
    /**
     * Swiss Post Parcel barcode type.
     */
    public static final BarcodeType SwissPostParcel;
    /**
     * UPCA barcode type.
     */
    public static final BarcodeType UPCA;
    /**
     * Upca Gs1 Code128 Coupon barcode type.
     */
    public static final BarcodeType UpcaGs1Code128Coupon;
    /**
     * Upca Gs1 Databar Coupon barcode type.
     */
    public static final BarcodeType UpcaGs1DatabarCoupon;
    /**
     * UPCE barcode type.
     */
    public static final BarcodeType UPCE;
    /**
     * Vehicle Identification Number barcode type.
     */
    public static final BarcodeType VIN;
    /**
     * HIBCCode39LIC barcode type.
     */
    public static final BarcodeType HIBCCode39LIC;
    /**
     * HIBCCode128LIC barcode type.
     */
    public static final BarcodeType HIBCCode128LIC;
    /**
     * HIBCCode39PAS barcode type.
     */
    public static final BarcodeType HIBCCode39PAS;
    /**
     * HIBCCode128PAS barcode type.
     */
    public static final BarcodeType HIBCCode128PAS;
    /**
     * GS1DotCode barcode type.
     */
    public static final BarcodeType GS1DotCode;

    /**
     * Assigned only at the end of the static initializer from typeList, so it holds the types in
     * registration order; find and isBarcodeType iterate over it directly.
     */
    private static BarcodeType[] allTypes;

    /**
     * Gets all supported types.
     *
     * @return Array of all supported barcode types.
     */
    public static BarcodeType[] getAllTypes() {
        // Returns the class's own array rather than a new one, so callers share the same array
        // that find and isBarcodeType scan.
        return allTypes;
    }

    /**
     * Sets all supported types.
     *
     * @param value Array of BarcodeType.
     */
    private static void setAllTypes(BarcodeType[] value) {
        // Called only from the static initializer, after the last register call.
        allTypes = value;
    }

    /**
     * Parses the barcode type.
     *
     * @param typeName Type barcode name.
     * @return Returns the barcodeType from the parameter Name.
     */
    public static BarcodeType parse(String typeName) {
        // Stays null unless every check below succeeds, so each kind of failure reaches the single
        // error call at the end.
        BarcodeType result = null;

        // typeNames holds each registered name at the same position as its BarcodeType in
        // typeList, because register appends to both in one call; a name absent from this list is
        // rejected without further work.
        if (getTypeNames().containsItem(typeName)) {
            // indexOf gives the first position holding the name; for example "Code128" gives 5,
            // since it was the sixth name registered.
            int i = getTypeNames().indexOf(typeName);
            // Bounds guard before indexing typeList; with the initializer as written, both lists
            // always grow together and have the same size.
            if ((i >= 0) && (i < getTypeList().size())) {
                // Uses the position found in typeNames to index typeList, which works only because
                // the two lists are filled in step.
                result = getTypeList().get_Item(i);
                // Cross-checks that the type stored at that position carries the requested name; a
                // mismatch is treated the same as an unknown name.
                if (!StringExtensions.equals(result.getTypeName(), typeName)) {
                    result = null;
                }
            }
        }

        // Null, unknown and mismatched names all end here; throwError receives the message key
        // together with the name so the error can report which name failed.
        if (result == null) {
            // The message key names a parse error; tryParse relies on this call ending parse with
            // a RuntimeException to turn a failure into null.
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.PARSEERROR", typeName);
        }

        // Reached with a non-null result unless throwError returns without throwing.
        return result;
    }

    /**
     * Tries to parse the barcode type.
     *
     * @param typeName Type barcode name.
     * @return Returns the barcodeType from the parameter Name.
     */
    public static BarcodeType tryParse(String typeName) {
        // Default answer when parsing fails.
        BarcodeType result = null;

        try {
            // Delegates all matching to parse, so both methods accept exactly the same names.
            result = parse(typeName);
        } catch (RuntimeException ex) {
        }
        // Null when parse failed with a RuntimeException; an Error raised inside parse is not
        // caught here and still propagates.
        return result;
    }

    /**
     * The type list
     */
    private static List<BarcodeType> typeList;

    /**
     * Types in registration order; parse reads it at positions taken from typeNames.
     */
    private static List<BarcodeType> getTypeList() {
        return typeList;
    }

    /**
     * Called only from the static initializer, before any register call.
     */
    private static void setTypeList(List<BarcodeType> value) {
        typeList = value;
    }

    /**
     * List of available type names
     */
    private static List<String> typeNames;

    /**
     * Parallel to typeList: entry i is the name of the type at position i there.
     */
    private static List<String> getTypeNames() {
        return typeNames;
    }

    /**
     * Called only from the static initializer, before any register call.
     */
    private static void setTypeNames(List<String> value) {
        typeNames = value;
    }

    /**
     * List of decode types
     */
    private static List<BaseDecodeType> decodeTypes;

    /**
     * Gets list of available decoding types.
     *
     * @return DecodeTypes.
     */
    public static List<BaseDecodeType> getDecodeTypes() {
        // Holds one entry per registered type whose decode type is non-null, in registration
        // order, so a decode type shared by several barcode types appears more than once;
        // DecodeType.UPCA, for example, is added for UPCA and for both coupon types.
        return decodeTypes;
    }

    /**
     * Package-private, so only code in this package can replace the list that register appends to.
     */
    static void setDecodeTypes(List<BaseDecodeType> value) {
        decodeTypes = value;
    }

    /**
     * Registers the specified barcode type.
     *
     * @param index      The index.
     * @param name       The str value.
     * @param encodeType Type of the encode.
     * @param decodeType Type of the decode.
     * @return BarcodeType.
     */
    static BarcodeType register(int index, String name, int dimension, SymbologyEncodeType encodeType, SingleDecodeType decodeType, String sampleData, BarcodeLengthValidator settings) {
        // The index given here becomes the type's typeIndex; since the static initializer passes
        // each type's registration position, typeIndex equals the type's position in typeList.
        BarcodeType value = BarcodeType.create(index, name, dimension, encodeType, decodeType, sampleData, settings);
        // This append and the next must stay together and in this order, because parse assumes a
        // type and its name share one position in the two lists.
        getTypeList().addItem(value);
        getTypeNames().addItem(name);

        // A type without a decode type is still registered and can still be parsed; only
        // decodeTypes skips it.
        if (decodeType != null) {
            getDecodeTypes().addItem(decodeType);
        }

        // Returned so the static initializer can assign it to the matching public constant in the
        // same statement.
        return value;
    }

    /**
     * Find barcode type by its name.
     *
     * @param name Type barcode name.
     * @return Found barcode type. If no such type exists, it returns BarcodeType.Code128.
     */
    public static BarcodeType find(String name) {
        // Code128 is assigned in the static initializer, so this default is non-null once class
        // loading has finished.
        BarcodeType defaultResult = BarcodeTypes.Code128;

        // Null or empty names return the default without scanning.
        if (StringExtensions.isNullOrEmpty(name)) {
            return defaultResult;
        }

        // Linear scan in registration order; the first type whose name matches is returned.
        for (BarcodeType item : getAllTypes()) {
            if (StringExtensions.equals(item.getTypeName(), name)) {
                return item;
            }
        }
        // Unknown names fall back to Code128 instead of failing, unlike parse: find("Foo") returns
        // Code128 while parse("Foo") reaches the parse error.
        return defaultResult;
    }

    /**
     * Validate name of the barcode type by its name.
     *
     * @param name Type barcode name.
     * @return Result of validation.
     */
    public static boolean isBarcodeType(String name) {
        // Default answer for names that match no type.
        boolean result = false;

        // A null or empty name is never a type name here.
        if (StringExtensions.isNullOrEmpty(name)) {
            return result;
        }

        // Same scan as find, but it reports only whether a match exists, which lets callers tell a
        // real match from the Code128 fallback that find returns.
        for (BarcodeType item : getAllTypes()) {
            if (StringExtensions.equals(item.getTypeName(), name)) {
                return true;
            }
        }
        // Reached only when no registered name matched.
        return result;
    }


    static {
        // The lists must exist before the first register call, because register appends to them
        // through the getters.
        setTypeList(new List<BarcodeType>());
        // Filled in step with typeList by register.
        setTypeNames(new List<String>());
        // Created here, before registration, because register adds to it whenever a type has a
        // non-null decode type.
        setDecodeTypes(new List<BaseDecodeType>());

        // Shared by all the registration lines: each reads it once as the type index and once as
        // the position in names, then increments it.
        int index = 0;
        // Names must stay in the same order as the register calls below, because each call takes
        // the next name; reordering one without the other would pair constants with the wrong
        // names.
        String[] names = new String[]{"AustralianPosteParcel", "AustralianPost", "Codabar", "CodablockF", "Code11", "Code128", "Code16K", "Code32", "Code39Standard", "Code39Extended", "Code93Standard", "Code93Extended", "DatabarExpanded", "DatabarExpandedStacked", "DatabarLimited", "DatabarOmniDirectional", "DatabarStacked", "DatabarStackedOmniDirectional", "DatabarTruncated", "DataLogic2of5", "DeutschePostIdentcode", "DeutschePostLeitcode", "DotCode", "DutchKIX", "EAN8", "EAN13", "EAN14", "GS1CodablockF", "GS1Code128", "GS1CompositeBar", "IATA2of5", "Interleaved2of5", "ISBN", "ISMN", "ISSN", "ItalianPost25", "ITF14", "ITF6", "MacroPdf417", "Mailmark", "Matrix2of5", "MaxiCode", "MicroPdf417", "MSI", "OneCode", "OPC", "PatchCode", "Pdf417", "Pharmacode", "Planet", "Postnet", "PZN", "RM4SCC", "SCC14", "SingaporePost", "SSCC18", "Standard2of5", "SwissPostParcel", "UPCA", "UpcaGs1Code128Coupon", "UpcaGs1DatabarCoupon", "UPCE", "VIN", "HIBCCode39LIC", "HIBCCode128LIC", "HIBCCode39PAS", "HIBCCode128PAS", "GS1DotCode"};
        // Java evaluates arguments left to right, so the first argument sees the old index and
        // names[index++] reads the same slot before incrementing: here index 0 is paired with
        // "AustralianPosteParcel" and index becomes 1 for the next line.
        AustralianPosteParcel = register(index, names[index++], 1, EncodeTypes.AUSTRALIAN_POSTE_PARCEL, DecodeType.AUSTRALIAN_POSTE_PARCEL, "99700160DJS123456701021502000", new BarcodeLengthValidator());
        // Passes explicit validator arguments; types built with the no-argument constructor get
        // whatever BarcodeLengthValidator uses by default.
        AustralianPost = register(index, names[index++], 3, EncodeTypes.AUSTRALIA_POST, DecodeType.AUSTRALIA_POST, "1199922233", new BarcodeLengthValidator(10, 0, false));
        Codabar = register(index, names[index++], 1, EncodeTypes.CODABAR, DecodeType.CODABAR, "1234567", new BarcodeLengthValidator());
        CodablockF = register(index, names[index++], 2, EncodeTypes.CODABLOCK_F, DecodeType.CODABLOCK_F, "1234567", new BarcodeLengthValidator());
        Code11 = register(index, names[index++], 1, EncodeTypes.CODE_11, DecodeType.CODE_11, "1234567", new BarcodeLengthValidator());
        // Sixth registration, so it gets index 5; this constant is also the fallback returned by
        // find.
        Code128 = register(index, names[index++], 1, EncodeTypes.CODE_128, DecodeType.CODE_128, "12345678", new BarcodeLengthValidator());
        Code16K = register(index, names[index++], 1, EncodeTypes.CODE_16_K, DecodeType.CODE_16_K, "1234567", new BarcodeLengthValidator());
        Code32 = register(index, names[index++], 1, EncodeTypes.CODE_32, DecodeType.CODE_32, "99700160", new BarcodeLengthValidator());
        Code39Standard = register(index, names[index++], 1, EncodeTypes.CODE_39_STANDARD, DecodeType.CODE_39_STANDARD, "12345678", new BarcodeLengthValidator());
        Code39Extended = register(index, names[index++], 1, EncodeTypes.CODE_39_EXTENDED, DecodeType.CODE_39_EXTENDED, "12345678", new BarcodeLengthValidator());
        Code93Standard = register(index, names[index++], 1, EncodeTypes.CODE_93_STANDARD, DecodeType.CODE_93_STANDARD, "12345678", new BarcodeLengthValidator());
        Code93Extended = register(index, names[index++], 1, EncodeTypes.CODE_93_EXTENDED, DecodeType.CODE_93_EXTENDED, "12345678", new BarcodeLengthValidator());
        DatabarExpanded = register(index, names[index++], 4, EncodeTypes.DATABAR_EXPANDED, DecodeType.DATABAR_EXPANDED, "12345678", new BarcodeLengthValidator());
        DatabarExpandedStacked = register(index, names[index++], 4, EncodeTypes.DATABAR_EXPANDED_STACKED, DecodeType.DATABAR_EXPANDED_STACKED, "12345678", new BarcodeLengthValidator());
        DatabarLimited = register(index, names[index++], 4, EncodeTypes.DATABAR_LIMITED, DecodeType.DATABAR_LIMITED, "12345678", new BarcodeLengthValidator());
        DatabarOmniDirectional = register(index, names[index++], 4, EncodeTypes.DATABAR_OMNI_DIRECTIONAL, DecodeType.DATABAR_OMNI_DIRECTIONAL, "12345678", new BarcodeLengthValidator());
        DatabarStacked = register(index, names[index++], 4, EncodeTypes.DATABAR_STACKED, DecodeType.DATABAR_STACKED, "12345678", new BarcodeLengthValidator());
        DatabarStackedOmniDirectional = register(index, names[index++], 4, EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL, DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL, "12345678", new BarcodeLengthValidator());
        DatabarTruncated = register(index, names[index++], 4, EncodeTypes.DATABAR_TRUNCATED, DecodeType.DATABAR_TRUNCATED, "12345678", new BarcodeLengthValidator());
        DataLogic2of5 = register(index, names[index++], 4, EncodeTypes.DATA_LOGIC_2_OF_5, DecodeType.DATA_LOGIC_2_OF_5, "12345678", new BarcodeLengthValidator());
        DeutschePostIdentcode = register(index, names[index++], 1, EncodeTypes.DEUTSCHE_POST_IDENTCODE, DecodeType.DEUTSCHE_POST_IDENTCODE, "12345678901", new BarcodeLengthValidator());
        DeutschePostLeitcode = register(index, names[index++], 1, EncodeTypes.DEUTSCHE_POST_LEITCODE, DecodeType.DEUTSCHE_POST_LEITCODE, "1234567890123", new BarcodeLengthValidator());
        DotCode = register(index, names[index++], 2, EncodeTypes.DOT_CODE, DecodeType.DOT_CODE, "12345678", new BarcodeLengthValidator());
        DutchKIX = register(index, names[index++], 1, EncodeTypes.DUTCH_KIX, DecodeType.DUTCH_KIX, "12345678", new BarcodeLengthValidator());
        // One of the few types built with explicit validator arguments; validateOptions on this
        // type delegates to the validator created here.
        EAN8 = register(index, names[index++], 1, EncodeTypes.EAN_8, DecodeType.EAN_8, "1234567", new BarcodeLengthValidator(7, 7, true));
        EAN13 = register(index, names[index++], 1, EncodeTypes.EAN_13, DecodeType.EAN_13, "123456789012", new BarcodeLengthValidator(12, 12, false));
        EAN14 = register(index, names[index++], 1, EncodeTypes.EAN_14, DecodeType.EAN_14, "1234567890123", new BarcodeLengthValidator(1, 0, false));
        // Reuses DecodeType.CODABLOCK_F, already registered for CodablockF, so decodeTypes
        // receives that entry a second time.
        GS1CodablockF = register(index, names[index++], 1, EncodeTypes.GS_1_CODABLOCK_F, DecodeType.CODABLOCK_F, "(01)04912345123459(15)970331(30)128(10)ABC123", new BarcodeLengthValidator());
        GS1Code128 = register(index, names[index++], 1, EncodeTypes.GS_1_CODE_128, DecodeType.GS_1_CODE_128, "(01)04912345123459(15)970331(30)128(10)ABC123", new BarcodeLengthValidator());
        // Reuses DecodeType.GS_1_CODE_128 from GS1Code128, adding a second copy of it to
        // decodeTypes.
        GS1CompositeBar = register(index, names[index++], 2, EncodeTypes.GS_1_COMPOSITE_BAR, DecodeType.GS_1_CODE_128, "(01)03212345678906/(21)A1B2C3D4E5F6G7H8", new BarcodeLengthValidator());
        IATA2of5 = register(index, names[index++], 1, EncodeTypes.IATA_2_OF_5, DecodeType.IATA_2_OF_5, "1234567800000", new BarcodeLengthValidator());
        Interleaved2of5 = register(index, names[index++], 1, EncodeTypes.INTERLEAVED_2_OF_5, DecodeType.INTERLEAVED_2_OF_5, "1234567890123", new BarcodeLengthValidator());
        ISBN = register(index, names[index++], 1, EncodeTypes.ISBN, DecodeType.ISBN, "978123456780", new BarcodeLengthValidator());
        ISMN = register(index, names[index++], 1, EncodeTypes.ISMN, DecodeType.ISMN, "979123456780", new BarcodeLengthValidator());
        ISSN = register(index, names[index++], 1, EncodeTypes.ISSN, DecodeType.ISSN, "1234567", new BarcodeLengthValidator());
        ItalianPost25 = register(index, names[index++], 1, EncodeTypes.ITALIAN_POST_25, DecodeType.ITALIAN_POST_25, "1234567890123", new BarcodeLengthValidator());
        ITF14 = register(index, names[index++], 1, EncodeTypes.ITF_14, DecodeType.ITF_14, "1234567800000", new BarcodeLengthValidator());
        ITF6 = register(index, names[index++], 1, EncodeTypes.ITF_6, DecodeType.ITF_6, "123456", new BarcodeLengthValidator());
        MacroPdf417 = register(index, names[index++], 1, EncodeTypes.MACRO_PDF_417, DecodeType.MACRO_PDF_417, "1234567800000", new BarcodeLengthValidator());
        Mailmark = register(index, names[index++], 3, EncodeTypes.MAILMARK, DecodeType.MAILMARK, "JGB 012100123412345678AB19XY1A 0             123456", new BarcodeLengthValidator());
        Matrix2of5 = register(index, names[index++], 1, EncodeTypes.MATRIX_2_OF_5, DecodeType.MATRIX_2_OF_5, "1234567800000", new BarcodeLengthValidator());
        MaxiCode = register(index, names[index++], 1, EncodeTypes.MAXI_CODE, DecodeType.MAXI_CODE, "1234567800000", new BarcodeLengthValidator());
        MicroPdf417 = register(index, names[index++], 1, EncodeTypes.MICRO_PDF_417, DecodeType.MICRO_PDF_417, "1234567800000", new BarcodeLengthValidator());
        MSI = register(index, names[index++], 1, EncodeTypes.MSI, DecodeType.MSI, "1234567800000", new BarcodeLengthValidator());
        OneCode = register(index, names[index++], 1, EncodeTypes.ONE_CODE, DecodeType.ONE_CODE, "2020202020202020202011111", new BarcodeLengthValidator());
        OPC = register(index, names[index++], 1, EncodeTypes.OPC, DecodeType.OPC, "123456789", new BarcodeLengthValidator());
        PatchCode = register(index, names[index++], 1, EncodeTypes.PATCH_CODE, DecodeType.PATCH_CODE, "Patch III", new BarcodeLengthValidator());
        Pdf417 = register(index, names[index++], 2, EncodeTypes.PDF_417, DecodeType.PDF_417, "1234567800000", new BarcodeLengthValidator());
        Pharmacode = register(index, names[index++], 1, EncodeTypes.PHARMACODE, DecodeType.PHARMACODE, "123456", new BarcodeLengthValidator());
        Planet = register(index, names[index++], 1, EncodeTypes.PLANET, DecodeType.PLANET, "1234567800000", new BarcodeLengthValidator());
        Postnet = register(index, names[index++], 1, EncodeTypes.POSTNET, DecodeType.POSTNET, "12345678901", new BarcodeLengthValidator());
        PZN = register(index, names[index++], 1, EncodeTypes.PZN, DecodeType.PZN, "123456", new BarcodeLengthValidator());
        RM4SCC = register(index, names[index++], 1, EncodeTypes.RM_4_SCC, DecodeType.RM_4_SCC, "1234567800000", new BarcodeLengthValidator());
        SCC14 = register(index, names[index++], 1, EncodeTypes.SCC_14, DecodeType.SCC_14, "1234567890123", new BarcodeLengthValidator());
        // Registers DecodeType.NONE as its decode type; register adds it to decodeTypes only if
        // that constant is non-null.
        SingaporePost = register(index, names[index++], 1, EncodeTypes.SINGAPORE_POST, DecodeType.NONE, "123456", new BarcodeLengthValidator());
        SSCC18 = register(index, names[index++], 1, EncodeTypes.SSCC_18, DecodeType.SSCC_18, "12345678901234567", new BarcodeLengthValidator());
        Standard2of5 = register(index, names[index++], 1, EncodeTypes.STANDARD_2_OF_5, DecodeType.STANDARD_2_OF_5, "1234567800000", new BarcodeLengthValidator());
        SwissPostParcel = register(index, names[index++], 1, EncodeTypes.SWISS_POST_PARCEL, DecodeType.SWISS_POST_PARCEL, "123456789012345678", new BarcodeLengthValidator());
        // UPCA and the two coupon types that follow all register DecodeType.UPCA, so it appears
        // three times in decodeTypes.
        UPCA = register(index, names[index++], 1, EncodeTypes.UPCA, DecodeType.UPCA, "12345678000", new BarcodeLengthValidator(1, 0, false));
        UpcaGs1Code128Coupon = register(index, names[index++], 1, EncodeTypes.UPCA_GS_1_CODE_128_COUPON, DecodeType.UPCA, "514141100906(8102)03", new BarcodeLengthValidator(1, 0, false));
        UpcaGs1DatabarCoupon = register(index, names[index++], 1, EncodeTypes.UPCA_GS_1_DATABAR_COUPON, DecodeType.UPCA, "514141100906(8102)03", new BarcodeLengthValidator(1, 0, false));
        UPCE = register(index, names[index++], 1, EncodeTypes.UPCE, DecodeType.UPCE, "123456", new BarcodeLengthValidator(1, 0, false));
        // Uses the two-argument validator constructor, unlike the other types with explicit
        // validators, which pass three arguments.
        VIN = register(index, names[index++], 1, EncodeTypes.VIN, DecodeType.VIN, "1M8GDM9AXKP042788", new BarcodeLengthValidator(17, false));
        HIBCCode39LIC = register(index, names[index++], 1, EncodeTypes.HIBC_CODE_39_LIC, DecodeType.HIBC_CODE_39_LIC, "A123PROD38612", new BarcodeLengthValidator());
        HIBCCode128LIC = register(index, names[index++], 1, EncodeTypes.HIBC_CODE_128_LIC, DecodeType.HIBC_CODE_128_LIC, "A123PROD38612", new BarcodeLengthValidator());
        HIBCCode39PAS = register(index, names[index++], 1, EncodeTypes.HIBC_CODE_39_PAS, DecodeType.HIBC_CODE_39_PAS, "A123PROD38612", new BarcodeLengthValidator());
        HIBCCode128PAS = register(index, names[index++], 1, EncodeTypes.HIBC_CODE_128_PAS, DecodeType.HIBC_CODE_128_PAS, "A123PROD38612", new BarcodeLengthValidator());
        // Last registration; since each call increments index once, index now equals the number of
        // registered types.
        GS1DotCode = register(index, names[index++], 6, EncodeTypes.GS_1_DOT_CODE, DecodeType.GS_1_DOT_CODE, "(01)04912345123459(15)970331(30)128(10)ABC123", new BarcodeLengthValidator());

        // Must run after every register call so that allTypes, which find and isBarcodeType scan,
        // covers every public constant.
        setAllTypes(getTypeList().toArray(new BarcodeType[0]));
    }
}
