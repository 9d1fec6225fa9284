/*
 * Turns text into a finished QR symbol bitmap. QrSegmentBuilder splits the data into segments,
 * QrEncoder builds an encode context for the requested version and error level, and
 * QrMatrixBuilder2 fills in the codewords and then picks the mask.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.QRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QrStructuredAppendParameters;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.embedded.engine.barcode.internal.ms.System.Text.CharsetHolder;

public class QrMatrixBuilder
{
    /**
     * Encodes the data into segments, adds the structured append header
     * if there is more than one symbol, and builds the symbol matrix.
     */
    public static ByteBitmap2 buildSymbol(QREncodeMode standard, int eci, QRVersion dataVersion, QRErrorLevel errorLevel,
        QrStructuredAppendParameters appendParameters, CharsetHolder encoder, String data)
    {
        SegmentList list = QrSegmentBuilder.encode(standard, encoder, eci, data);
        // The structured append header goes first, and only when the set has more than one symbol.
        // A null appendParameters or a total of 1 leaves the list unchanged.
        if (appendParameters != null && appendParameters.getTotalCount() > 1)
        {
            list.getSegments().add(0, new QrSegment(appendParameters));
        }
        QrEncoder qrEncoder = new QrEncoder();
        QrMatrixBuilder2.QrEncodeContext context = qrEncoder.encode(list, dataVersion.getValue(), errorLevel);

        // buildCodewords is called on the context before selectBestMask, which returns the bitmap
        // for the mask chosen from MASK_PATTERNS.
        new QrMatrixBuilder2().buildCodewords(context);
        ByteBitmap2 result = new QrMatrixBuilder2().selectBestMask(context, Code32Symbology.MASK_PATTERNS);
        return result;
    }
}
