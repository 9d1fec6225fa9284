/*
 * Builds the bitmap of a rectangular MicroQR symbol in three steps. QrSegmentBuilder splits the
 * text into mode segments, and RectMicroQrEncoder turns them into an encode context for the
 * requested version and error level. A RectMicroQRMatrixBuilder then places the modules into that
 * context, and the context is rendered with the default mask pattern.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.RectMicroQRVersion;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.Encoding;

public class QrMatrixBuilder3 {

    public static ByteBitmap2 buildMatrix(QREncodeMode encodeType, int eci, RectMicroQRVersion version,
                                          QRErrorLevel errorLevel, Encoding charset, String data) {

        SegmentList segments = QrSegmentBuilder.encode(encodeType, charset, eci, data);

        RectMicroQrEncoder encoder = new RectMicroQrEncoder();


        QrMatrixBuilder2.QrEncodeContext symbol = encoder.encode(segments, version.getValue(), errorLevel);


        // Modules are placed into the shared context before toBitmap renders that same context.
        new RectMicroQRMatrixBuilder().placeModules(symbol);

        return new RectMicroQRMatrixBuilder().toBitmap(symbol, Code32Symbology.DEFAULT_MASK_PATTERN);
    }

}
