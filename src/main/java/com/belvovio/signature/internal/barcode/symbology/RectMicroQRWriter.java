/*
 * Renders a rectangular Micro QR symbol as text, one line per matrix row, with `1` for a set
 * module and `0` for an empty one. The error level, encode mode, version and charset are read from
 * the options once, in the constructor. Each `encode` call passes them with the text to
 * `QrMatrixBuilder3` and then walks the returned bitmap row by row.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.RectMicroQRVersion;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.external.library.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.external.library.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.RectMicroQrOptions;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.QrMatrixBuilder3;

public class RectMicroQRWriter extends BaseEncoder {

    protected QREncodeMode encodeMode = QREncodeMode.AUTO;

    private QRErrorLevel errorLevel = QRErrorLevel.LEVEL_L;

    private int size = 26;

    private RectMicroQRVersion version = RectMicroQRVersion.AUTO;

    private CharsetHolder charset;

    public RectMicroQRWriter(RectMicroQrOptions rectMicroQrOptions) {
        super(rectMicroQrOptions);
        errorLevel = rectMicroQrOptions.getErrorLevel();
        encodeMode = rectMicroQrOptions.getEncodeMode();
        // `size` takes the options' margin value and is passed as the second argument to
        // `buildMatrix`.
        size = rectMicroQrOptions.getMargin();
        version = rectMicroQrOptions.getVersion();
        charset = CharsetHolder.fromJava(rectMicroQrOptions.getCharset());
    }

    @Override
    public String encode(String codeText) {
        // The text is recorded before the matrix is built, so it stays set even if `buildMatrix`
        // throws.
        setEncodedData(codeText);

        StringBuilderHelper output = new StringBuilderHelper();

        ByteBitmap2 matrix = QrMatrixBuilder3.buildMatrix(this.encodeMode, size,
                version, this.errorLevel, charset, codeText);

        for (int y = 0; y < matrix.height; y++) {
            for (int x = 0; x < matrix.width; x++) {
                // Only the low 8 bits of the pixel are tested; zero gives `0` and any other value
                // gives `1`.
                if (0 == ((matrix.getPixel(x, y)) & 0xFF)) {
                    output.append('0');
                } else {
                    output.append('1');
                }
            }
            // Every row, including the last, ends with a newline.
            output.append('\n');
        }
        return output.toString();
    }
}
