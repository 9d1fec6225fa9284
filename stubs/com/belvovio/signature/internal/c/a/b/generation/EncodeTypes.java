// Stand-in for the barcode engine's generation.EncodeTypes: the symbologies the library registers.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * The encode types the library's barcode and QR-code types are built on. Which of them the stand-in
 * can draw is decided in {@link BarcodeGenerator}; the others are refused when an image is saved.
 */
public final class EncodeTypes {
    private EncodeTypes() {
    }

    public static final SymbologyEncodeType CODABAR = new SymbologyEncodeType((short) 0, "Codabar");
    public static final SymbologyEncodeType CODE_11 = new SymbologyEncodeType((short) 1, "Code11");
    public static final SymbologyEncodeType CODE_39_STANDARD = new SymbologyEncodeType((short) 2, "Code39Standard");
    public static final SymbologyEncodeType CODE_39_EXTENDED = new SymbologyEncodeType((short) 3, "Code39Extended");
    public static final SymbologyEncodeType CODE_93_STANDARD = new SymbologyEncodeType((short) 4, "Code93Standard");
    public static final SymbologyEncodeType CODE_93_EXTENDED = new SymbologyEncodeType((short) 5, "Code93Extended");
    public static final SymbologyEncodeType CODE_128 = new SymbologyEncodeType((short) 6, "Code128");
    public static final SymbologyEncodeType GS_1_CODE_128 = new SymbologyEncodeType((short) 7, "GS1Code128");
    public static final SymbologyEncodeType EAN_8 = new SymbologyEncodeType((short) 8, "EAN8");
    public static final SymbologyEncodeType EAN_13 = new SymbologyEncodeType((short) 9, "EAN13");
    public static final SymbologyEncodeType EAN_14 = new SymbologyEncodeType((short) 10, "EAN14");
    public static final SymbologyEncodeType SCC_14 = new SymbologyEncodeType((short) 11, "SCC14");
    public static final SymbologyEncodeType SSCC_18 = new SymbologyEncodeType((short) 12, "SSCC18");
    public static final SymbologyEncodeType UPCA = new SymbologyEncodeType((short) 13, "UPCA");
    public static final SymbologyEncodeType UPCE = new SymbologyEncodeType((short) 14, "UPCE");
    public static final SymbologyEncodeType ISBN = new SymbologyEncodeType((short) 15, "ISBN");
    public static final SymbologyEncodeType ISSN = new SymbologyEncodeType((short) 16, "ISSN");
    public static final SymbologyEncodeType ISMN = new SymbologyEncodeType((short) 17, "ISMN");
    public static final SymbologyEncodeType STANDARD_2_OF_5 = new SymbologyEncodeType((short) 18, "Standard2of5");
    public static final SymbologyEncodeType INTERLEAVED_2_OF_5 = new SymbologyEncodeType((short) 19, "Interleaved2of5");
    public static final SymbologyEncodeType MATRIX_2_OF_5 = new SymbologyEncodeType((short) 20, "Matrix2of5");
    public static final SymbologyEncodeType ITALIAN_POST_25 = new SymbologyEncodeType((short) 21, "ItalianPost25");
    public static final SymbologyEncodeType IATA_2_OF_5 = new SymbologyEncodeType((short) 22, "IATA2of5");
    public static final SymbologyEncodeType ITF_14 = new SymbologyEncodeType((short) 23, "ITF14");
    public static final SymbologyEncodeType ITF_6 = new SymbologyEncodeType((short) 24, "ITF6");
    public static final SymbologyEncodeType MSI = new SymbologyEncodeType((short) 25, "MSI");
    public static final SymbologyEncodeType VIN = new SymbologyEncodeType((short) 26, "VIN");
    public static final SymbologyEncodeType DEUTSCHE_POST_IDENTCODE = new SymbologyEncodeType((short) 27, "DeutschePostIdentcode");
    public static final SymbologyEncodeType DEUTSCHE_POST_LEITCODE = new SymbologyEncodeType((short) 28, "DeutschePostLeitcode");
    public static final SymbologyEncodeType OPC = new SymbologyEncodeType((short) 29, "OPC");
    public static final SymbologyEncodeType PZN = new SymbologyEncodeType((short) 30, "PZN");
    public static final SymbologyEncodeType CODE_16_K = new SymbologyEncodeType((short) 31, "Code16K");
    public static final SymbologyEncodeType PHARMACODE = new SymbologyEncodeType((short) 32, "Pharmacode");
    public static final SymbologyEncodeType DATA_MATRIX = new SymbologyEncodeType((short) 33, "DataMatrix");
    public static final SymbologyEncodeType QR = new SymbologyEncodeType((short) 34, "QR");
    public static final SymbologyEncodeType AZTEC = new SymbologyEncodeType((short) 35, "Aztec");
    public static final SymbologyEncodeType PDF_417 = new SymbologyEncodeType((short) 36, "Pdf417");
    public static final SymbologyEncodeType MACRO_PDF_417 = new SymbologyEncodeType((short) 37, "MacroPdf417");
    public static final SymbologyEncodeType AUSTRALIA_POST = new SymbologyEncodeType((short) 38, "AustralianPost");
    public static final SymbologyEncodeType POSTNET = new SymbologyEncodeType((short) 39, "Postnet");
    public static final SymbologyEncodeType PLANET = new SymbologyEncodeType((short) 40, "Planet");
    public static final SymbologyEncodeType ONE_CODE = new SymbologyEncodeType((short) 41, "OneCode");
    public static final SymbologyEncodeType RM_4_SCC = new SymbologyEncodeType((short) 42, "RM4SCC");
    public static final SymbologyEncodeType DATABAR_OMNI_DIRECTIONAL = new SymbologyEncodeType((short) 43, "DatabarOmniDirectional");
    public static final SymbologyEncodeType DATABAR_TRUNCATED = new SymbologyEncodeType((short) 44, "DatabarTruncated");
    public static final SymbologyEncodeType DATABAR_LIMITED = new SymbologyEncodeType((short) 45, "DatabarLimited");
    public static final SymbologyEncodeType DATABAR_EXPANDED = new SymbologyEncodeType((short) 46, "DatabarExpanded");
    public static final SymbologyEncodeType SINGAPORE_POST = new SymbologyEncodeType((short) 47, "SingaporePost");
    public static final SymbologyEncodeType GS_1_DATA_MATRIX = new SymbologyEncodeType((short) 48, "GS1DataMatrix");
    public static final SymbologyEncodeType AUSTRALIAN_POSTE_PARCEL = new SymbologyEncodeType((short) 49, "AustralianPosteParcel");
    public static final SymbologyEncodeType SWISS_POST_PARCEL = new SymbologyEncodeType((short) 50, "SwissPostParcel");
    public static final SymbologyEncodeType PATCH_CODE = new SymbologyEncodeType((short) 51, "PatchCode");
    public static final SymbologyEncodeType DATABAR_EXPANDED_STACKED = new SymbologyEncodeType((short) 52, "DatabarExpandedStacked");
    public static final SymbologyEncodeType DATABAR_STACKED = new SymbologyEncodeType((short) 53, "DatabarStacked");
    public static final SymbologyEncodeType DATABAR_STACKED_OMNI_DIRECTIONAL = new SymbologyEncodeType((short) 54, "DatabarStackedOmniDirectional");
    public static final SymbologyEncodeType MICRO_PDF_417 = new SymbologyEncodeType((short) 55, "MicroPdf417");
    public static final SymbologyEncodeType GS_1_QR = new SymbologyEncodeType((short) 56, "GS1QR");
    public static final SymbologyEncodeType MAXI_CODE = new SymbologyEncodeType((short) 57, "MaxiCode");
    public static final SymbologyEncodeType CODE_32 = new SymbologyEncodeType((short) 58, "Code32");
    public static final SymbologyEncodeType DATA_LOGIC_2_OF_5 = new SymbologyEncodeType((short) 59, "DataLogic2of5");
    public static final SymbologyEncodeType DOT_CODE = new SymbologyEncodeType((short) 60, "DotCode");
    public static final SymbologyEncodeType DUTCH_KIX = new SymbologyEncodeType((short) 61, "DutchKIX");
    public static final SymbologyEncodeType UPCA_GS_1_CODE_128_COUPON = new SymbologyEncodeType((short) 62, "UpcaGs1Code128Coupon");
    public static final SymbologyEncodeType UPCA_GS_1_DATABAR_COUPON = new SymbologyEncodeType((short) 63, "UpcaGs1DatabarCoupon");
    public static final SymbologyEncodeType CODABLOCK_F = new SymbologyEncodeType((short) 64, "CodablockF");
    public static final SymbologyEncodeType GS_1_CODABLOCK_F = new SymbologyEncodeType((short) 65, "GS1CodablockF");
    public static final SymbologyEncodeType MAILMARK = new SymbologyEncodeType((short) 66, "Mailmark");
    public static final SymbologyEncodeType GS_1_COMPOSITE_BAR = new SymbologyEncodeType((short) 67, "GS1CompositeBar");
    public static final SymbologyEncodeType HIBC_CODE_39_LIC = new SymbologyEncodeType((short) 68, "HIBCCode39LIC");
    public static final SymbologyEncodeType HIBC_CODE_128_LIC = new SymbologyEncodeType((short) 69, "HIBCCode128LIC");
    public static final SymbologyEncodeType HIBC_CODE_39_PAS = new SymbologyEncodeType((short) 73, "HIBCCode39PAS");
    public static final SymbologyEncodeType HIBC_CODE_128_PAS = new SymbologyEncodeType((short) 74, "HIBCCode128PAS");
    public static final SymbologyEncodeType GS_1_DOT_CODE = new SymbologyEncodeType((short) 78, "GS1DotCode");
}
