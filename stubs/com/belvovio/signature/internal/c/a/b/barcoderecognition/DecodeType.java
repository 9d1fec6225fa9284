// Stand-in for the barcode engine's barcoderecognition.DecodeType: the symbologies the library can ask for.
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

/**
 * The decode types the library's barcode and QR-code types are built on. The names are the
 * library's type names, so a recognized type can be matched back to them.
 */
public final class DecodeType {
    private DecodeType() {
    }

    /**
     * No particular type; readers skip it.
     */
    public static final SingleDecodeType NONE = new SingleDecodeType((short) -1, "NONE");
    public static final SingleDecodeType CODABAR = new SingleDecodeType((short) 0, "Codabar");
    public static final SingleDecodeType CODE_11 = new SingleDecodeType((short) 1, "Code11");
    public static final SingleDecodeType CODE_39_STANDARD = new SingleDecodeType((short) 2, "Code39Standard");
    public static final SingleDecodeType CODE_39_EXTENDED = new SingleDecodeType((short) 3, "Code39Extended");
    public static final SingleDecodeType CODE_93_STANDARD = new SingleDecodeType((short) 4, "Code93Standard");
    public static final SingleDecodeType CODE_93_EXTENDED = new SingleDecodeType((short) 5, "Code93Extended");
    public static final SingleDecodeType CODE_128 = new SingleDecodeType((short) 6, "Code128");
    public static final SingleDecodeType GS_1_CODE_128 = new SingleDecodeType((short) 7, "GS1Code128");
    public static final SingleDecodeType EAN_8 = new SingleDecodeType((short) 8, "EAN8");
    public static final SingleDecodeType EAN_13 = new SingleDecodeType((short) 9, "EAN13");
    public static final SingleDecodeType EAN_14 = new SingleDecodeType((short) 10, "EAN14");
    public static final SingleDecodeType SCC_14 = new SingleDecodeType((short) 11, "SCC14");
    public static final SingleDecodeType SSCC_18 = new SingleDecodeType((short) 12, "SSCC18");
    public static final SingleDecodeType UPCA = new SingleDecodeType((short) 13, "UPCA");
    public static final SingleDecodeType UPCE = new SingleDecodeType((short) 14, "UPCE");
    public static final SingleDecodeType ISBN = new SingleDecodeType((short) 15, "ISBN");
    public static final SingleDecodeType ISSN = new SingleDecodeType((short) 16, "ISSN");
    public static final SingleDecodeType ISMN = new SingleDecodeType((short) 17, "ISMN");
    public static final SingleDecodeType STANDARD_2_OF_5 = new SingleDecodeType((short) 18, "Standard2of5");
    public static final SingleDecodeType INTERLEAVED_2_OF_5 = new SingleDecodeType((short) 19, "Interleaved2of5");
    public static final SingleDecodeType MATRIX_2_OF_5 = new SingleDecodeType((short) 20, "Matrix2of5");
    public static final SingleDecodeType ITALIAN_POST_25 = new SingleDecodeType((short) 21, "ItalianPost25");
    public static final SingleDecodeType IATA_2_OF_5 = new SingleDecodeType((short) 22, "IATA2of5");
    public static final SingleDecodeType ITF_14 = new SingleDecodeType((short) 23, "ITF14");
    public static final SingleDecodeType ITF_6 = new SingleDecodeType((short) 24, "ITF6");
    public static final SingleDecodeType MSI = new SingleDecodeType((short) 25, "MSI");
    public static final SingleDecodeType VIN = new SingleDecodeType((short) 26, "VIN");
    public static final SingleDecodeType DEUTSCHE_POST_IDENTCODE = new SingleDecodeType((short) 27, "DeutschePostIdentcode");
    public static final SingleDecodeType DEUTSCHE_POST_LEITCODE = new SingleDecodeType((short) 28, "DeutschePostLeitcode");
    public static final SingleDecodeType OPC = new SingleDecodeType((short) 29, "OPC");
    public static final SingleDecodeType PZN = new SingleDecodeType((short) 30, "PZN");
    public static final SingleDecodeType CODE_16_K = new SingleDecodeType((short) 31, "Code16K");
    public static final SingleDecodeType PHARMACODE = new SingleDecodeType((short) 32, "Pharmacode");
    public static final SingleDecodeType DATA_MATRIX = new SingleDecodeType((short) 33, "DataMatrix");
    public static final SingleDecodeType QR = new SingleDecodeType((short) 34, "QR");
    public static final SingleDecodeType AZTEC = new SingleDecodeType((short) 35, "Aztec");
    public static final SingleDecodeType PDF_417 = new SingleDecodeType((short) 36, "Pdf417");
    public static final SingleDecodeType MACRO_PDF_417 = new SingleDecodeType((short) 37, "MacroPdf417");
    public static final SingleDecodeType AUSTRALIA_POST = new SingleDecodeType((short) 38, "AustralianPost");
    public static final SingleDecodeType POSTNET = new SingleDecodeType((short) 39, "Postnet");
    public static final SingleDecodeType PLANET = new SingleDecodeType((short) 40, "Planet");
    public static final SingleDecodeType ONE_CODE = new SingleDecodeType((short) 41, "OneCode");
    public static final SingleDecodeType RM_4_SCC = new SingleDecodeType((short) 42, "RM4SCC");
    public static final SingleDecodeType DATABAR_OMNI_DIRECTIONAL = new SingleDecodeType((short) 43, "DatabarOmniDirectional");
    public static final SingleDecodeType DATABAR_TRUNCATED = new SingleDecodeType((short) 44, "DatabarTruncated");
    public static final SingleDecodeType DATABAR_LIMITED = new SingleDecodeType((short) 45, "DatabarLimited");
    public static final SingleDecodeType DATABAR_EXPANDED = new SingleDecodeType((short) 46, "DatabarExpanded");
    public static final SingleDecodeType GS_1_DATA_MATRIX = new SingleDecodeType((short) 48, "GS1DataMatrix");
    public static final SingleDecodeType AUSTRALIAN_POSTE_PARCEL = new SingleDecodeType((short) 49, "AustralianPosteParcel");
    public static final SingleDecodeType SWISS_POST_PARCEL = new SingleDecodeType((short) 50, "SwissPostParcel");
    public static final SingleDecodeType PATCH_CODE = new SingleDecodeType((short) 51, "PatchCode");
    public static final SingleDecodeType DATABAR_EXPANDED_STACKED = new SingleDecodeType((short) 52, "DatabarExpandedStacked");
    public static final SingleDecodeType DATABAR_STACKED = new SingleDecodeType((short) 53, "DatabarStacked");
    public static final SingleDecodeType DATABAR_STACKED_OMNI_DIRECTIONAL = new SingleDecodeType((short) 54, "DatabarStackedOmniDirectional");
    public static final SingleDecodeType MICRO_PDF_417 = new SingleDecodeType((short) 55, "MicroPdf417");
    public static final SingleDecodeType GS_1_QR = new SingleDecodeType((short) 56, "GS1QR");
    public static final SingleDecodeType MAXI_CODE = new SingleDecodeType((short) 57, "MaxiCode");
    public static final SingleDecodeType CODE_32 = new SingleDecodeType((short) 58, "Code32");
    public static final SingleDecodeType DATA_LOGIC_2_OF_5 = new SingleDecodeType((short) 59, "DataLogic2of5");
    public static final SingleDecodeType DOT_CODE = new SingleDecodeType((short) 60, "DotCode");
    public static final SingleDecodeType DUTCH_KIX = new SingleDecodeType((short) 61, "DutchKIX");
    public static final SingleDecodeType CODABLOCK_F = new SingleDecodeType((short) 64, "CodablockF");
    public static final SingleDecodeType MAILMARK = new SingleDecodeType((short) 66, "Mailmark");
    public static final SingleDecodeType HIBC_CODE_39_LIC = new SingleDecodeType((short) 68, "HIBCCode39LIC");
    public static final SingleDecodeType HIBC_CODE_128_LIC = new SingleDecodeType((short) 69, "HIBCCode128LIC");
    public static final SingleDecodeType HIBC_CODE_39_PAS = new SingleDecodeType((short) 73, "HIBCCode39PAS");
    public static final SingleDecodeType HIBC_CODE_128_PAS = new SingleDecodeType((short) 74, "HIBCCode128PAS");
    public static final SingleDecodeType GS_1_DOT_CODE = new SingleDecodeType((short) 78, "GS1DotCode");

    /**
     * The types the stand-in recognizes (the symbologies ZXing reads), in a new array each call.
     */
    public static BaseDecodeType[] getAllSupportedTypesArray() {
        return new BaseDecodeType[] {
                CODABAR,
                CODE_39_STANDARD,
                CODE_39_EXTENDED,
                CODE_93_STANDARD,
                CODE_93_EXTENDED,
                CODE_128,
                GS_1_CODE_128,
                EAN_8,
                EAN_13,
                UPCA,
                UPCE,
                INTERLEAVED_2_OF_5,
                ITF_14,
                ITF_6,
                PDF_417,
                MACRO_PDF_417,
                QR,
                GS_1_QR,
                DATA_MATRIX,
                GS_1_DATA_MATRIX,
                AZTEC,
                MAXI_CODE,
                DATABAR_OMNI_DIRECTIONAL,
                DATABAR_TRUNCATED,
                DATABAR_EXPANDED
        };
    }
}
