// Part of the stand-in for the barcode engine's recognition: which ZXing format reads each decode
// type, and which decode type a ZXing result is reported as.
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.pdf417.PDF417ResultMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DecodeMapping {
    private static final String CODE_93_STANDARD_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
    private static final Map<SingleDecodeType, BarcodeFormat> FORMATS = new LinkedHashMap<SingleDecodeType, BarcodeFormat>();

    static {
        FORMATS.put(DecodeType.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(DecodeType.CODE_39_STANDARD, BarcodeFormat.CODE_39);
        FORMATS.put(DecodeType.CODE_39_EXTENDED, BarcodeFormat.CODE_39);
        FORMATS.put(DecodeType.CODE_93_STANDARD, BarcodeFormat.CODE_93);
        FORMATS.put(DecodeType.CODE_93_EXTENDED, BarcodeFormat.CODE_93);
        FORMATS.put(DecodeType.CODE_128, BarcodeFormat.CODE_128);
        FORMATS.put(DecodeType.GS_1_CODE_128, BarcodeFormat.CODE_128);
        FORMATS.put(DecodeType.EAN_8, BarcodeFormat.EAN_8);
        FORMATS.put(DecodeType.EAN_13, BarcodeFormat.EAN_13);
        FORMATS.put(DecodeType.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(DecodeType.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(DecodeType.INTERLEAVED_2_OF_5, BarcodeFormat.ITF);
        FORMATS.put(DecodeType.ITF_14, BarcodeFormat.ITF);
        FORMATS.put(DecodeType.ITF_6, BarcodeFormat.ITF);
        FORMATS.put(DecodeType.PDF_417, BarcodeFormat.PDF_417);
        FORMATS.put(DecodeType.MACRO_PDF_417, BarcodeFormat.PDF_417);
        FORMATS.put(DecodeType.QR, BarcodeFormat.QR_CODE);
        FORMATS.put(DecodeType.GS_1_QR, BarcodeFormat.QR_CODE);
        FORMATS.put(DecodeType.DATA_MATRIX, BarcodeFormat.DATA_MATRIX);
        FORMATS.put(DecodeType.GS_1_DATA_MATRIX, BarcodeFormat.DATA_MATRIX);
        FORMATS.put(DecodeType.AZTEC, BarcodeFormat.AZTEC);
        FORMATS.put(DecodeType.MAXI_CODE, BarcodeFormat.MAXICODE);
        FORMATS.put(DecodeType.DATABAR_OMNI_DIRECTIONAL, BarcodeFormat.RSS_14);
        FORMATS.put(DecodeType.DATABAR_TRUNCATED, BarcodeFormat.RSS_14);
        FORMATS.put(DecodeType.DATABAR_EXPANDED, BarcodeFormat.RSS_EXPANDED);
    }

    private DecodeMapping() {
    }

    /**
     * The ZXing format that reads the type, or null for a type the stand-in does not read.
     */
    static BarcodeFormat formatOf(SingleDecodeType type) {
        return FORMATS.get(type);
    }

    /**
     * The decode type a ZXing result is reported as: the first of the types that fit the result
     * (most specific first) that the reader was asked for, or null if none was asked for.
     */
    static SingleDecodeType typeOf(Result result, Collection<SingleDecodeType> requested) {
        String symbology = String.valueOf(result.getResultMetadata() == null ? null
                : result.getResultMetadata().get(ResultMetadataType.SYMBOLOGY_IDENTIFIER));
        List<SingleDecodeType> candidates = new ArrayList<SingleDecodeType>();
        switch (result.getBarcodeFormat()) {
            case CODABAR:
                candidates.add(DecodeType.CODABAR);
                break;
            case CODE_39:
                candidates.add(DecodeType.CODE_39_STANDARD);
                candidates.add(DecodeType.CODE_39_EXTENDED);
                break;
            case CODE_93:
                // Code 93 is always read with its full-ASCII pairs expanded; text outside the
                // standard character set can only come from the extended form.
                if (!onlyChars(result.getText(), CODE_93_STANDARD_CHARS)) {
                    candidates.add(DecodeType.CODE_93_EXTENDED);
                }
                candidates.add(DecodeType.CODE_93_STANDARD);
                candidates.add(DecodeType.CODE_93_EXTENDED);
                break;
            case CODE_128:
                if (symbology.startsWith("]C1")) {
                    candidates.add(DecodeType.GS_1_CODE_128);
                }
                candidates.add(DecodeType.CODE_128);
                break;
            case EAN_8:
                candidates.add(DecodeType.EAN_8);
                break;
            case EAN_13:
                candidates.add(DecodeType.EAN_13);
                break;
            case UPC_A:
                candidates.add(DecodeType.UPCA);
                break;
            case UPC_E:
                candidates.add(DecodeType.UPCE);
                break;
            case ITF:
                candidates.add(DecodeType.INTERLEAVED_2_OF_5);
                candidates.add(DecodeType.ITF_14);
                candidates.add(DecodeType.ITF_6);
                break;
            case PDF_417:
                // ZXing attaches PDF417 metadata to every result; a macro symbol is one with a
                // file id in its control block.
                Object extra = result.getResultMetadata() == null ? null : result.getResultMetadata().get(ResultMetadataType.PDF417_EXTRA_METADATA);
                if (extra instanceof PDF417ResultMetadata && ((PDF417ResultMetadata) extra).getFileId() != null) {
                    candidates.add(DecodeType.MACRO_PDF_417);
                }
                candidates.add(DecodeType.PDF_417);
                break;
            case QR_CODE:
                if (symbology.startsWith("]Q3")) {
                    candidates.add(DecodeType.GS_1_QR);
                }
                candidates.add(DecodeType.QR);
                break;
            case DATA_MATRIX:
                if (symbology.startsWith("]d2")) {
                    candidates.add(DecodeType.GS_1_DATA_MATRIX);
                }
                candidates.add(DecodeType.DATA_MATRIX);
                break;
            case AZTEC:
                candidates.add(DecodeType.AZTEC);
                break;
            case MAXICODE:
                candidates.add(DecodeType.MAXI_CODE);
                break;
            case RSS_14:
                candidates.add(DecodeType.DATABAR_OMNI_DIRECTIONAL);
                candidates.add(DecodeType.DATABAR_TRUNCATED);
                break;
            case RSS_EXPANDED:
                candidates.add(DecodeType.DATABAR_EXPANDED);
                break;
            default:
                break;
        }
        for (SingleDecodeType candidate : candidates) {
            if (requested.contains(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The value of a linear code text without the check digit its symbology always carries; the
     * code text itself for other linear types, and empty for 2D types.
     */
    static String oneDValue(SingleDecodeType type, String codeText) {
        if (type.equals(DecodeType.EAN_8) || type.equals(DecodeType.EAN_13) || type.equals(DecodeType.UPCA)
                || type.equals(DecodeType.UPCE) || type.equals(DecodeType.ITF_14) || type.equals(DecodeType.ITF_6)) {
            return codeText.length() > 1 ? codeText.substring(0, codeText.length() - 1) : codeText;
        }
        if (type.equals(DecodeType.PDF_417) || type.equals(DecodeType.MACRO_PDF_417) || type.equals(DecodeType.QR)
                || type.equals(DecodeType.GS_1_QR) || type.equals(DecodeType.DATA_MATRIX) || type.equals(DecodeType.GS_1_DATA_MATRIX)
                || type.equals(DecodeType.AZTEC) || type.equals(DecodeType.MAXI_CODE)) {
            return "";
        }
        return codeText;
    }

    private static boolean onlyChars(String text, String allowed) {
        for (int i = 0; i < text.length(); i++) {
            if (allowed.indexOf(text.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }
}
