/*
 * Maps a barcode type to a new preset object that fills in generation parameters when its
 * configure method is called. The single static method tests the given type against EncodeTypes
 * constants in a long if-else chain and returns a fresh configurer for the first match, so no
 * instance is cached or shared between calls. Several types map to the same preset class, and
 * several presets inherit from others, so a change to one preset class can alter the output for
 * more than one barcode type. A type with no branch ends in a BarCodeException.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.internal.text.ErrorText;

/**
 * Holds no fields; its one method is static.
 */
public class SymbologyFactory {

    /**
     * Creates the symbology.
     *
     * @param encodeType Barcode type.
     * @return Symbology render configurer.
     * @throws BarCodeException if the barcode type is not supported.
     */
    public static BarcodePresetConfigurer createSymbology(BaseEncodeType encodeType) {
        // Because equals is called on encodeType, a null argument throws NullPointerException at
        // this first test, before any branch can match.
        if (encodeType.equals(EncodeTypes.AUSTRALIA_POST)) {
            // AUSTRALIA_POST gets the plain PostalCodePreset, while PLANET and POSTNET further
            // down get its subclass AustraliaPostParcel, which adds a fixed 45 by 226 pixel image
            // on top.
            return new PostalCodePreset();
        } else if (encodeType.equals(EncodeTypes.CODE_39_STANDARD)) {
            return new WideBarPreset();
        } else if (encodeType.equals(EncodeTypes.CODE_39_EXTENDED)) {
            return new Size80x384Preset();
        } else if (encodeType.equals(EncodeTypes.CODE_93_STANDARD)) {
            return new SizedBarPreset();
        } else if (encodeType.equals(EncodeTypes.CODE_93_EXTENDED)) {
            return new Size80x254AltPreset();
        } else if (encodeType.equals(EncodeTypes.CODABAR)) {
            return new Size80x244Preset();
        } else if (encodeType.equals(EncodeTypes.CODE_11)) {
            return new WideLinearPreset();
        } else if (encodeType.equals(EncodeTypes.CODE_128)) {
            return new BarHeightFontPreset();
        } else if (encodeType.equals(EncodeTypes.GS_1_CODE_128)) {
            return new Gs1128Preset2();
        } else if (encodeType.equals(EncodeTypes.EAN_13)) {
            return new Upc12Preset();
        } else if (encodeType.equals(EncodeTypes.EAN_8)) {
            return new SevenDigitPreset();
        } else if (encodeType.equals(EncodeTypes.INTERLEAVED_2_OF_5)
                || encodeType.equals(EncodeTypes.ITALIAN_POST_25)) {
            // Interleaved 2 of 5 and Italian Post 25 share this branch, so any change to
            // ContourTools affects both types.
            return new ContourTools();
        } else if (encodeType.equals(EncodeTypes.ISBN)) {
            return new Ean13Preset();
        } else if (encodeType.equals(EncodeTypes.ISMN)) {
            return new IsbnPreset();
        } else if (encodeType.equals(EncodeTypes.ISSN)) {
            return new IssnPreset();
        } else if (encodeType.equals(EncodeTypes.ITF_14)) {
            return new ItfPreset();
        } else if (encodeType.equals(EncodeTypes.ITF_6)) {
            return new SixDigitPreset();
        } else if (encodeType.equals(EncodeTypes.PDF_417)
                || encodeType.equals(EncodeTypes.MACRO_PDF_417)) {
            // PDF_417 and MACRO_PDF_417 both receive Pdf417. MicroPdf417 and Gs1MicroPdf417 below
            // extend it, so Pdf417 settings reach all four types unless a subclass overwrites
            // them, as MicroPdf417 does with aspect ratio and image size.
            return new Pdf417();
        } else if (encodeType.equals(EncodeTypes.MICRO_PDF_417)) {
            // MicroPdf417 runs the whole Pdf417 setup first, then swaps aspect ratio 3 for 2 and
            // shrinks the image to 68 by 76 pixels.
            return new MicroPdf417();
        } else if (encodeType.equals(EncodeTypes.GS_1_MICRO_PDF_417)) {
            return new Gs1MicroPdf417();
        } else if (encodeType.equals(EncodeTypes.MATRIX_2_OF_5)) {
            return new ExtraWideLinearPreset();
        } else if (encodeType.equals(EncodeTypes.DATA_LOGIC_2_OF_5)) {
            return new DataLogic2of5();
        } else if (encodeType.equals(EncodeTypes.MSI)) {
            return new Size80x254Preset();
        } else if (encodeType.equals(EncodeTypes.ONE_CODE)) {
            return new Numeric20Preset();
        } else if (encodeType.equals(EncodeTypes.OPC)) {
            return new NumericPreset9();
        } else if (encodeType.equals(EncodeTypes.PHARMACODE)) {
            // Pharmacode implements BarcodePresetConfigurer directly and calls no parent
            // configure, so nothing from the other preset base classes is applied to this type.
            return new Pharmacode();
        } else if (encodeType.equals(EncodeTypes.PLANET)
                || encodeType.equals(EncodeTypes.POSTNET)) {
            // PLANET and POSTNET share one branch and get the PostalCodePreset settings plus a 45
            // by 226 pixel image.
            return new AustraliaPostParcel();
        } else if (encodeType.equals(EncodeTypes.DUTCH_KIX)) {
            return new ShortCodePreset();
        } else if (encodeType.equals(EncodeTypes.AUSTRALIAN_POSTE_PARCEL)) {
            return new Isbt128Preset();
        } else if (encodeType.equals(EncodeTypes.PZN)) {
            return new Code6Preset();
        } else if (encodeType.equals(EncodeTypes.RM_4_SCC)) {
            return new NumericPreset45x182();
        } else if (encodeType.equals(EncodeTypes.SCC_14)) {
            return new Gs1128Preset();
        } else if (encodeType.equals(EncodeTypes.SSCC_18)) {
            return new Gs1SscCodePreset();
        } else if (encodeType.equals(EncodeTypes.STANDARD_2_OF_5)) {
            return new SmallLinearPreset();
        } else if (encodeType.equals(EncodeTypes.SWISS_POST_PARCEL)) {
            return new DottedCodePreset();
        } else if (encodeType.equals(EncodeTypes.UPCA)) {
            return new Ean8Preset2();
        } else if (encodeType.equals(EncodeTypes.UPCE)) {
            return new Ean7Preset();
        } else if (encodeType.equals(EncodeTypes.SINGAPORE_POST)) {
            return new Upc6Preset();
        } else if (encodeType.equals(EncodeTypes.DEUTSCHE_POST_IDENTCODE)) {
            return new UpcAPreset();
        } else if (encodeType.equals(EncodeTypes.DEUTSCHE_POST_LEITCODE)) {
            return new Ean13Preset2();
        } else if (encodeType.equals(EncodeTypes.IATA_2_OF_5)) {
            return new MediumBarPreset();
        } else if (encodeType.equals(EncodeTypes.VIN)) {
            return new Code128Preset();
        } else if (encodeType.equals(EncodeTypes.EAN_14)) {
            return new Gs1GtinPreset();
        } else if (encodeType.equals(EncodeTypes.PATCH_CODE)) {
            // Like Pharmacode, PatchCode sets everything itself without a parent call, including
            // its own font and inch-based bar sizes.
            return new PatchCode();
        } else if (encodeType.equals(EncodeTypes.DATABAR_OMNI_DIRECTIONAL)) {
            return new Size80x192Preset();
        } else if (encodeType.equals(EncodeTypes.DATABAR_TRUNCATED)) {
            return new ImageSizePreset();
        } else if (encodeType.equals(EncodeTypes.DATABAR_LIMITED)) {
            return new Size72x158Preset();
        } else if (encodeType.equals(EncodeTypes.DATABAR_EXPANDED)) {
            // DataBarExpanded inherits from AbstractGs1Preset, so changes to that base class also
            // reach this type.
            return new DataBarExpanded();
        } else if (encodeType.equals(EncodeTypes.DATABAR_STACKED)) {
            return new Gs1Preset();
        } else if (encodeType.equals(EncodeTypes.DATABAR_EXPANDED_STACKED)) {
            return new DataBarAspectPreset();
        } else if (encodeType.equals(EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL)) {
            return new DataBarPreset();
        } else if (encodeType.equals(EncodeTypes.AZTEC)) {
            return new AztecPreset();
        } else if (encodeType.equals(EncodeTypes.GS_1_AZTEC)) {
            return new Gs1ExpandedPreset2();
        } else if (encodeType.equals(EncodeTypes.DATA_MATRIX)) {
            // Plain Data Matrix uses the DataMatrix class, which adds UTF-8 text, an automatic
            // version and zeroed structured-append fields to DefaultLayoutPreset.
            return new DataMatrix();
        } else if (encodeType.equals(EncodeTypes.QR)) {
            return new QrUtf8Preset();
        } else if (encodeType.equals(EncodeTypes.GS_1_QR)) {
            return new Gs1Qr();
        } else if (encodeType.equals(EncodeTypes.GS_1_DATA_MATRIX)) {
            return new DataMatrixPreset();
        } else if (encodeType.equals(EncodeTypes.CODE_32)) {
            return new Ean8Preset();
        } else if (encodeType.equals(EncodeTypes.CODE_16_K)) {
            return new Code16K();
        } else if (encodeType.equals(EncodeTypes.CODABLOCK_F)) {
            return new CodablockPreset();
        } else if (encodeType.equals(EncodeTypes.GS_1_CODABLOCK_F)) {
            // Gs1CodablockF extends CodablockPreset, so the GS1 type is the CODABLOCK_F preset
            // plus a GS1 sample text and a 91 by 224 pixel image.
            return new Gs1CodablockF();
        } else if (encodeType.equals(EncodeTypes.DOT_CODE)) {
            return new DotCodePreset();
        } else if (encodeType.equals(EncodeTypes.MAXI_CODE)) {
            return new MaxiCodePreset();
        } else if (encodeType.equals(EncodeTypes.UPCA_GS_1_CODE_128_COUPON)) {
            return new CouponPreset();
        } else if (encodeType.equals(EncodeTypes.UPCA_GS_1_DATABAR_COUPON)) {
            return new DataBarStackedPreset();
        } else if (encodeType.equals(EncodeTypes.MAILMARK)) {
            return new CodeTextPreset();
        } else if (encodeType.equals(EncodeTypes.GS_1_COMPOSITE_BAR)) {
            return new Gs1CompositePreset();
        } else if (encodeType.equals(EncodeTypes.HIBC_CODE_39_LIC)) {
            return new HibcCode39Lic();
        } else if (encodeType.equals(EncodeTypes.HIBC_CODE_128_LIC)) {
            // HIBC Code 128 LIC returns the same class as HIBC Code 39 LIC, so both get the 600 by
            // 200 pixel image and the same sample text.
            return new HibcCode39Lic();
        } else if (encodeType.equals(EncodeTypes.HIBC_AZTEC_LIC)) {
            return new HibcAztecLic();
        } else if (encodeType.equals(EncodeTypes.HIBC_DATA_MATRIX_LIC)) {
            return new HibcAztecLic();
        } else if (encodeType.equals(EncodeTypes.HIBCQRLIC)) {
            // The Aztec, Data Matrix and QR LIC types all share HibcAztecLic and therefore one
            // square 100 pixel layout and one sample text.
            return new HibcAztecLic();
        } else if (encodeType.equals(EncodeTypes.HIBC_CODE_39_PAS)) {
            return new LargeCodeTextPreset();
        } else if (encodeType.equals(EncodeTypes.HIBC_CODE_128_PAS)) {
            // The HIBC PAS types share presets in the same way: Code 39 and Code 128 use
            // LargeCodeTextPreset, and Aztec, Data Matrix and QR use SquareCodeTextPreset.
            return new LargeCodeTextPreset();
        } else if (encodeType.equals(EncodeTypes.HIBC_AZTEC_PAS)) {
            return new SquareCodeTextPreset();
        } else if (encodeType.equals(EncodeTypes.HIBC_DATA_MATRIX_PAS)) {
            return new SquareCodeTextPreset();
        } else if (encodeType.equals(EncodeTypes.HIBCQRPAS)) {
            return new SquareCodeTextPreset();
        } else if (encodeType.equals(EncodeTypes.GS_1_DOT_CODE)) {
            return new Gs1128CodeTextPreset();
        } else if (encodeType.equals(EncodeTypes.HAN_XIN)) {
            return new CodeTextFontPreset2();
        } else if (encodeType.equals(EncodeTypes.GS_1_HAN_XIN)) {
            return new Gs1ExpandedPreset();
        } else if (encodeType.equals(EncodeTypes.RECT_MICRO_QR)) {
            return new QrUtf8SquarePreset();
        } else if (encodeType.equals(EncodeTypes.MICRO_QR)) {
            return new Square150Preset();
        }

        // Reached only when no branch returned; the type name from getTypeName fills the {0}
        // placeholder in the message.
        throw new BarCodeException(
                ErrorText.format("Symbology {0} is not supported", new Object[]{encodeType.getTypeName()}));

    }
}
