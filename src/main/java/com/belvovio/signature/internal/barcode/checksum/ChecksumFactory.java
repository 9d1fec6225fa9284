/*
 * Maps a barcode symbology and a text value to the Checksum object that computes that symbology's
 * check value. There is one chain for recognition, which compares a BaseDecodeType with DecodeType
 * constants, and one for generation, which compares a BaseEncodeType with EncodeTypes constants.
 * Each public entry point first returns null for a null or blank value, then applies its own
 * filter, then hands off to a private static chain of equals tests where the first matching
 * constant decides which Checksum class wraps the value. The class has no fields, and the static
 * isSelfChecking is a separate yes/no lookup on encode types that neither chain uses.
 */
package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.thirdparty.shaded.barcode.internal.arrayutil.StringExtensions;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

public class ChecksumFactory {
    /**
     * Returns null for a null or blank value and for Pharmacode, so Pharmacode never reaches the
     * decode chain. Any other symbology gets a Checksum, or an ArgumentException2 if it has no
     * branch. The symbology is only dereferenced once the value is non-blank, so a blank value
     * with a null symbology still yields null rather than a NullPointerException.
     */
    public Checksum createDecoder(final BaseDecodeType symbology, final String value) {
        // A whitespace-only value such as three spaces trims to empty and is treated exactly like
        // null.
        if (value != null && !"".equals(StringExtensions.trim(value))) {
            return isPharmacode(symbology) ? null : ChecksumFactory.createDecoderFor(symbology, value);
        } else {
            return null;
        }
    }

    /**
     * Tests the symbology against each DecodeType constant in turn and wraps the value in the
     * matching Checksum. The value check is repeated here, so this helper returns null for blank
     * input even without the public guard.
     */
    private static Checksum createDecoderFor(final BaseDecodeType symbology, final String value) {
        if (value != null && !"".equals(StringExtensions.trim(value))) {
            if (symbology.equals(DecodeType.CODE_11)) {
                return new Code11Checksum(value);
            } else if (symbology.equals(DecodeType.CODE_39_STANDARD)) {
                return new Code39Checksum(value);
            } else if (symbology.equals(DecodeType.CODE_39_EXTENDED)) {
                return new Code39FullAsciiChecksum(value);
            } else if (symbology.equals(DecodeType.CODE_93_STANDARD)) {
                return new Code93Checksum(value);
            } else if (symbology.equals(DecodeType.CODE_93_EXTENDED)) {
                return new Code93Checksum2(value);
            } else if (symbology.equals(DecodeType.CODE_128)) {
                return new Code128Checksum(value);
            } else if (symbology.equals(DecodeType.GS_1_CODE_128)) {
                return new Code128ChecksumBase(value);
            } else if (symbology.equals(DecodeType.EAN_8)) {
                return new Weight31ChecksumThird(value);
            } else if (symbology.equals(DecodeType.EAN_13)) {
                return new Weight31ChecksumSecond(value);
            } else if (symbology.equals(DecodeType.EAN_14)) {
                return new Code128ChecksumVariantA(value);
            } else if (symbology.equals(DecodeType.SCC_14)) {
                return new Code128ChecksumVariantB(value);
            } else if (symbology.equals(DecodeType.SSCC_18)) {
                return new Mod43Checksum(value);
            } else if (symbology.equals(DecodeType.UPCA)) {
                return new Mod16Checksum(value);
            } else if (symbology.equals(DecodeType.UPCE)) {
                return new Weight31ChecksumAlt(value);
            } else if (symbology.equals(DecodeType.STANDARD_2_OF_5)) {
                return new Ean13Checksum(value);
            } else if (symbology.equals(DecodeType.INTERLEAVED_2_OF_5)) {
                return new Interleaved25Symbology(value);
            } else if (symbology.equals(DecodeType.MATRIX_2_OF_5)) {
                return new ChecksumVariantOne(value);
            } else if (symbology.equals(DecodeType.ITALIAN_POST_25)) {
                return new LuhnChecksumAlt(value);
            } else if (symbology.equals(DecodeType.IATA_2_OF_5)) {
                return new Iata25Symbology(value);
            } else if (symbology.equals(DecodeType.ITF_14)) {
                return new ChecksumVariantTwo(value);
            } else if (symbology.equals(DecodeType.ITF_6)) {
                return new ChecksumVariantThree(value);
            } else if (symbology.equals(DecodeType.MSI)) {
                return new MsiSymbology(value);
            } else if (symbology.equals(DecodeType.VIN)) {
                return new VinCheckDigit(value);
            } else if (symbology.equals(DecodeType.DEUTSCHE_POST_IDENTCODE)) {
                return new AlternatingWeight49Checksum(value);
            } else if (symbology.equals(DecodeType.DEUTSCHE_POST_LEITCODE)) {
                return new AlternatingWeight49ChecksumAlt(value);
            } else if (symbology.equals(DecodeType.OPC)) {
                return new Mod10Weight21Checksum(value);
            } else if (symbology.equals(DecodeType.PZN)) {
                return new Mod11Checksum(value);
            } else if (symbology.equals(DecodeType.ISSN)) {
                return new IssnSymbology(value);
            } else if (symbology.equals(DecodeType.ISMN)) {
                return new IsmnSymbology(value);
            } else if (symbology.equals(DecodeType.ISBN)) {
                return new IsbnSymbology(value);
            } else if (!symbology.equals(DecodeType.DATABAR_OMNI_DIRECTIONAL) && !symbology.equals(DecodeType.DATABAR_TRUNCATED)) {
                if (symbology.equals(DecodeType.DATABAR_LIMITED)) {
                    return new Mod10Checksum(value);
                } else if (symbology.equals(DecodeType.DATABAR_EXPANDED)) {
                    return new Weight31ChecksumFifth(value);
                } else if (symbology.equals(DecodeType.SWISS_POST_PARCEL)) {
                    return new Mod11CheckDigit(value);
                } else if (symbology.equals(DecodeType.CODE_16_K)) {
                    return new Code16KSymbology(value);
                } else if (symbology.equals(DecodeType.CODE_32)) {
                    return new LuhnChecksum(value);
                } else if (symbology.equals(DecodeType.CODABAR)) {
                    return new CodabarChecksum(value);
                } else {
                    // Reached by any symbology that matches no branch above. Callers must pass
                    // only listed symbologies or handle ArgumentException2.
                    throw new ArgumentException2("Checksum calculator - unexpected symbology.");
                }
            } else {
                return new UpcChecksum(value);
            }
        } else {
            return null;
        }
    }

    /**
     * Pharmacode is the only decode type that createDecoder filters out before the chain, leaving
     * it with no checksum at all.
     */
    private static boolean isPharmacode(final BaseDecodeType symbology) {
        if (symbology.equals(DecodeType.PHARMACODE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The generation counterpart of createDecoder: a null or blank value gives null, and any other
     * value goes through isChecksumSkipped and then the encode chain.
     */
    public Checksum createEncoder(final BaseEncodeType symbology, final String value) {
        if (value != null && !"".equals(StringExtensions.trim(value))) {
            // isChecksumSkipped returns false for every type, so every non-blank value reaches
            // createEncoderFor. An encode type with no branch therefore throws instead of getting
            // the null shortcut that decoding gives Pharmacode.
            return isChecksumSkipped(symbology) ? null : ChecksumFactory.createEncoderFor(symbology, value);
        } else {
            return null;
        }
    }

    /**
     * Has the same shape as createDecoderFor, and pairs each symbology found in both chains with
     * the same Checksum class. It adds generation-only branches for Australian Post parcel,
     * DataBar stacked, DataBar stacked omnidirectional and the four HIBC types.
     */
    private static Checksum createEncoderFor(final BaseEncodeType symbology, final String value) {
        if (value != null && !"".equals(StringExtensions.trim(value))) {
            if (symbology.equals(EncodeTypes.CODE_11)) {
                return new Code11Checksum(value);
            } else if (symbology.equals(EncodeTypes.CODE_39_STANDARD)) {
                return new Code39Checksum(value);
            } else if (symbology.equals(EncodeTypes.CODE_39_EXTENDED)) {
                return new Code39FullAsciiChecksum(value);
            } else if (symbology.equals(EncodeTypes.CODE_93_STANDARD)) {
                return new Code93Checksum(value);
            } else if (symbology.equals(EncodeTypes.CODE_93_EXTENDED)) {
                return new Code93Checksum2(value);
            } else if (symbology.equals(EncodeTypes.CODE_128)) {
                return new Code128Checksum(value);
            } else if (symbology.equals(EncodeTypes.GS_1_CODE_128)) {
                return new Code128ChecksumBase(value);
            } else if (symbology.equals(EncodeTypes.EAN_8)) {
                return new Weight31ChecksumThird(value);
            } else if (symbology.equals(EncodeTypes.EAN_13)) {
                return new Weight31ChecksumSecond(value);
            } else if (symbology.equals(EncodeTypes.EAN_14)) {
                return new Code128ChecksumVariantA(value);
            } else if (symbology.equals(EncodeTypes.SCC_14)) {
                return new Code128ChecksumVariantB(value);
            } else if (symbology.equals(EncodeTypes.SSCC_18)) {
                return new Mod43Checksum(value);
            } else if (symbology.equals(EncodeTypes.UPCA)) {
                return new Mod16Checksum(value);
            } else if (symbology.equals(EncodeTypes.UPCE)) {
                return new Weight31ChecksumAlt(value);
            } else if (symbology.equals(EncodeTypes.ISBN)) {
                return new IsbnSymbology(value);
            } else if (symbology.equals(EncodeTypes.ISSN)) {
                return new IssnSymbology(value);
            } else if (symbology.equals(EncodeTypes.ISMN)) {
                return new IsmnSymbology(value);
            } else if (symbology.equals(EncodeTypes.STANDARD_2_OF_5)) {
                return new Ean13Checksum(value);
            } else if (symbology.equals(EncodeTypes.INTERLEAVED_2_OF_5)) {
                return new Interleaved25Symbology(value);
            } else if (symbology.equals(EncodeTypes.MATRIX_2_OF_5)) {
                return new ChecksumVariantOne(value);
            } else if (symbology.equals(EncodeTypes.ITALIAN_POST_25)) {
                return new LuhnChecksumAlt(value);
            } else if (symbology.equals(EncodeTypes.IATA_2_OF_5)) {
                return new Iata25Symbology(value);
            } else if (symbology.equals(EncodeTypes.ITF_14)) {
                return new ChecksumVariantTwo(value);
            } else if (symbology.equals(EncodeTypes.ITF_6)) {
                return new ChecksumVariantThree(value);
            } else if (symbology.equals(EncodeTypes.MSI)) {
                return new MsiSymbology(value);
            } else if (symbology.equals(EncodeTypes.VIN)) {
                return new VinCheckDigit(value);
            } else if (symbology.equals(EncodeTypes.DEUTSCHE_POST_IDENTCODE)) {
                return new AlternatingWeight49Checksum(value);
            } else if (symbology.equals(EncodeTypes.DEUTSCHE_POST_LEITCODE)) {
                return new AlternatingWeight49ChecksumAlt(value);
            } else if (symbology.equals(EncodeTypes.OPC)) {
                return new Mod10Weight21Checksum(value);
            } else if (symbology.equals(EncodeTypes.PZN)) {
                return new Mod11Checksum(value);
            } else if (symbology.equals(EncodeTypes.AUSTRALIAN_POSTE_PARCEL)) {
                return new Code128ChecksumAlt(value);
            } else if (!symbology.equals(EncodeTypes.DATABAR_OMNI_DIRECTIONAL) && !symbology.equals(EncodeTypes.DATABAR_TRUNCATED)) {
                if (symbology.equals(EncodeTypes.DATABAR_LIMITED)) {
                    return new Mod10Checksum(value);
                } else if (symbology.equals(EncodeTypes.DATABAR_STACKED)) {
                    return new UpcaChecksum(value);
                } else if (symbology.equals(EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL)) {
                    return new UpceChecksum(value);
                } else if (symbology.equals(EncodeTypes.SWISS_POST_PARCEL)) {
                    return new Mod11CheckDigit(value);
                } else if (symbology.equals(EncodeTypes.CODE_16_K)) {
                    return new Code16KSymbology(value);
                } else if (symbology.equals(EncodeTypes.CODE_32)) {
                    return new LuhnChecksum(value);
                } else if (symbology.equals(EncodeTypes.CODABAR)) {
                    return new CodabarChecksum(value);
                } else if (symbology.equals(EncodeTypes.HIBC_CODE_39_LIC)) {
                    return new Code39Checksum(value);
                } else if (symbology.equals(EncodeTypes.HIBC_CODE_128_LIC)) {
                    return new Code128Checksum(value);
                } else if (symbology.equals(EncodeTypes.HIBC_CODE_39_PAS)) {
                    return new Code39Checksum(value);
                } else if (symbology.equals(EncodeTypes.HIBC_CODE_128_PAS)) {
                    return new Code128Checksum(value);
                } else {
                    // Any encode type without a branch above ends here, because createEncoder
                    // filters none out beforehand.
                    throw new ArgumentException2("Checksum calculator - unexpected symbology.");
                }
            } else {
                return new UpcChecksum(value);
            }
        } else {
            return null;
        }
    }

    private static boolean isChecksumSkipped(final BaseEncodeType symbology) {
        return false;
    }

    /**
     * Returns true only for the Code 93 pair, Code 128, GS1 Code 128, EAN-14, SCC-14, SSCC-18,
     * Swiss Post parcel, Australian Post parcel, EAN-13, EAN-8, UPC-A, UPC-E and ISBN, and false
     * for every other type. A null symbology throws NullPointerException on the first equals call.
     */
    public static boolean isSelfChecking(final BaseEncodeType symbology) {
        // The whole condition is negated, so it holds, and the method returns false, only when the
        // type equals none of the listed constants. For example, CODE_11 matches none of them and
        // gives false, while UPCA fails one test and gives true.
        if (!symbology.equals(EncodeTypes.CODE_93_STANDARD) && !symbology.equals(EncodeTypes.CODE_93_EXTENDED) && !symbology.equals(EncodeTypes.CODE_128) && !symbology.equals(EncodeTypes.GS_1_CODE_128) && !symbology.equals(EncodeTypes.EAN_14) && !symbology.equals(EncodeTypes.SCC_14) && !symbology.equals(EncodeTypes.SSCC_18) && !symbology.equals(EncodeTypes.SWISS_POST_PARCEL) && !symbology.equals(EncodeTypes.AUSTRALIAN_POSTE_PARCEL) && !symbology.equals(EncodeTypes.EAN_13) && !symbology.equals(EncodeTypes.EAN_8) && !symbology.equals(EncodeTypes.EAN_13) && !symbology.equals(EncodeTypes.UPCA) && !symbology.equals(EncodeTypes.UPCE) && !symbology.equals(EncodeTypes.ISBN)) {
            return false;
        } else {
            return true;
        }
    }
}
