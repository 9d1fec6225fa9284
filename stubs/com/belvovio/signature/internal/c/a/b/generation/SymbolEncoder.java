// Part of the stand-in for the barcode engine's generation: turns an encode type and code text into
// the module pattern of the symbol, with ZXing (com.google.zxing:core) doing the encoding.
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * The module pattern of one symbol: a grid of dark (true) and light modules including the quiet
 * zone. A linear symbol has a single row that is stretched to the bar height.
 */
final class SymbolEncoder {
    private static final String CODE_39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
    private static final String CODE_93_CHARS = CODE_39_CHARS;

    final boolean[][] modules;
    final boolean linear;

    private SymbolEncoder(boolean[][] modules, boolean linear) {
        this.modules = modules;
        this.linear = linear;
    }

    int getColumns() {
        return modules[0].length;
    }

    int getRows() {
        return modules.length;
    }

    /**
     * Encodes the code text in the given symbology. Symbologies ZXing does not write, and code
     * texts a symbology cannot hold, are refused with a BarCodeException.
     */
    static SymbolEncoder encode(BaseEncodeType type, String codeText, float pdf417AspectRatio) {
        if (type == null) {
            throw new BarCodeException("Encode type cannot be empty");
        }
        if (codeText == null || codeText.isEmpty()) {
            throw new BarCodeException("Code text cannot be empty");
        }
        try {
            if (type.equals(EncodeTypes.CODABAR)) {
                return linear(BarcodeFormat.CODABAR, codeText);
            }
            if (type.equals(EncodeTypes.CODE_39_STANDARD)) {
                checkCharacters(codeText, CODE_39_CHARS, type);
                return linear(BarcodeFormat.CODE_39, codeText);
            }
            if (type.equals(EncodeTypes.CODE_39_EXTENDED)) {
                // ZXing writes characters outside the standard set as extended pairs.
                return linear(BarcodeFormat.CODE_39, codeText);
            }
            if (type.equals(EncodeTypes.CODE_93_STANDARD)) {
                checkCharacters(codeText, CODE_93_CHARS, type);
                return linear(BarcodeFormat.CODE_93, codeText);
            }
            if (type.equals(EncodeTypes.CODE_93_EXTENDED)) {
                return linear(BarcodeFormat.CODE_93, codeText);
            }
            if (type.equals(EncodeTypes.CODE_128)) {
                return linear(BarcodeFormat.CODE_128, codeText);
            }
            if (type.equals(EncodeTypes.EAN_8)) {
                // 7 digits get their check digit added; 8 digits must end with the right one.
                return linear(BarcodeFormat.EAN_8, codeText);
            }
            if (type.equals(EncodeTypes.EAN_13)) {
                return linear(BarcodeFormat.EAN_13, codeText);
            }
            if (type.equals(EncodeTypes.UPCA)) {
                return linear(BarcodeFormat.UPC_A, codeText);
            }
            if (type.equals(EncodeTypes.UPCE)) {
                // Six digits are the UPC-E data with number system 0.
                return linear(BarcodeFormat.UPC_E, codeText.length() == 6 ? "0" + codeText : codeText);
            }
            if (type.equals(EncodeTypes.INTERLEAVED_2_OF_5)) {
                // Interleaved 2 of 5 encodes digit pairs; an odd count gets a leading zero.
                return linear(BarcodeFormat.ITF, codeText.length() % 2 == 1 ? "0" + codeText : codeText);
            }
            if (type.equals(EncodeTypes.ITF_14)) {
                return linear(BarcodeFormat.ITF, withCheckDigit(codeText, 14, type));
            }
            if (type.equals(EncodeTypes.ITF_6)) {
                return linear(BarcodeFormat.ITF, withCheckDigit(codeText, 6, type));
            }
            if (type.equals(EncodeTypes.QR)) {
                Map<EncodeHintType, Object> hints = hints(0);
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                if (!isAscii(codeText)) {
                    hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
                }
                return matrix(new com.google.zxing.qrcode.QRCodeWriter().encode(codeText, BarcodeFormat.QR_CODE, 0, 0, hints), 4);
            }
            if (type.equals(EncodeTypes.DATA_MATRIX)) {
                Map<EncodeHintType, Object> hints = hints(0);
                if (!isAscii(codeText)) {
                    // The minimal encoder is the one that honours a character set (with an ECI).
                    hints.put(EncodeHintType.DATA_MATRIX_COMPACT, Boolean.TRUE);
                    hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
                }
                return matrix(new com.google.zxing.datamatrix.DataMatrixWriter().encode(codeText, BarcodeFormat.DATA_MATRIX, 0, 0, hints), 2);
            }
            if (type.equals(EncodeTypes.AZTEC)) {
                Map<EncodeHintType, Object> hints = hints(0);
                if (!isAscii(codeText)) {
                    hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
                }
                return matrix(new com.google.zxing.aztec.AztecWriter().encode(codeText, BarcodeFormat.AZTEC, 0, 0, hints), 2);
            }
            if (type.equals(EncodeTypes.PDF_417)) {
                return pdf417(codeText, pdf417AspectRatio);
            }
        } catch (WriterException | IllegalArgumentException e) {
            throw new BarCodeException("Code text '" + codeText + "' cannot be encoded as " + type.getTypeName() + ": " + e.getMessage(), e);
        }
        throw new BarCodeException("Barcode type " + type.getTypeName() + " is not supported for generation");
    }

    private static Map<EncodeHintType, Object> hints(int margin) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, margin);
        return hints;
    }

    private static boolean isAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0x7F) {
                return false;
            }
        }
        return true;
    }

    private static void checkCharacters(String text, String allowed, BaseEncodeType type) {
        for (int i = 0; i < text.length(); i++) {
            if (allowed.indexOf(text.charAt(i)) < 0) {
                throw new BarCodeException("Character '" + text.charAt(i) + "' cannot be encoded as " + type.getTypeName());
            }
        }
    }

    /**
     * Digits of a fixed-length GS1 number: one digit short gets the mod-10 check digit appended,
     * the full length is taken as it is.
     */
    private static String withCheckDigit(String text, int length, BaseEncodeType type) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                throw new BarCodeException("Code text of " + type.getTypeName() + " must contain digits only");
            }
        }
        if (text.length() == length) {
            return text;
        }
        if (text.length() != length - 1) {
            throw new BarCodeException("Code text of " + type.getTypeName() + " must have " + (length - 1) + " or " + length + " digits");
        }
        int sum = 0;
        for (int i = text.length() - 1, weight = 3; i >= 0; i--, weight = 4 - weight) {
            sum += (text.charAt(i) - '0') * weight;
        }
        return text + (char) ('0' + (10 - sum % 10) % 10);
    }

    /**
     * A linear symbol with a quiet zone of ten modules on each side.
     */
    private static SymbolEncoder linear(BarcodeFormat format, String text) throws WriterException {
        BitMatrix m = new com.google.zxing.MultiFormatWriter().encode(text, format, 0, 0, hints(0));
        int quiet = 10;
        boolean[][] modules = new boolean[1][m.getWidth() + 2 * quiet];
        for (int x = 0; x < m.getWidth(); x++) {
            modules[0][quiet + x] = m.get(x, 0);
        }
        return new SymbolEncoder(modules, true);
    }

    /**
     * A 2D symbol from a one-pixel-per-module matrix, with the given quiet zone added.
     */
    private static SymbolEncoder matrix(BitMatrix m, int quiet) {
        boolean[][] modules = new boolean[m.getHeight() + 2 * quiet][m.getWidth() + 2 * quiet];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                modules[quiet + y][quiet + x] = m.get(x, y);
            }
        }
        return new SymbolEncoder(modules, false);
    }

    /**
     * PDF417 at error correction level 2, each row aspectRatio modules high.
     */
    private static SymbolEncoder pdf417(String text, float aspectRatio) throws WriterException {
        PDF417 encoder = new PDF417();
        if (!isAscii(text)) {
            encoder.setEncoding(StandardCharsets.UTF_8);
        }
        encoder.generateBarcodeLogic(text, 2);
        int rowHeight = Math.max(1, Math.round(aspectRatio));
        byte[][] scaled = encoder.getBarcodeMatrix().getScaledMatrix(1, rowHeight);
        int quiet = 2;
        boolean[][] modules = new boolean[scaled.length + 2 * quiet][scaled[0].length + 2 * quiet];
        // The encoder builds the rows bottom up, so they are flipped into image order.
        for (int y = 0; y < scaled.length; y++) {
            byte[] row = scaled[scaled.length - 1 - y];
            for (int x = 0; x < row.length; x++) {
                modules[quiet + y][quiet + x] = row[x] == 1;
            }
        }
        return new SymbolEncoder(modules, false);
    }
}
