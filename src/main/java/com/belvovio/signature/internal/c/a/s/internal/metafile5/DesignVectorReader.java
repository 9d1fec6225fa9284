/*
 * Reads a FontName through ColorTableReader and wraps it in a DesignVectorItem. It then tries to
 * read a VariationHeader through PolygonReader as the design vector. If that read throws
 * ArgumentOutOfRangeException, the message is written to Debug2 and the item is still returned,
 * without a design vector.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.DesignVectorItem;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.FontName;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.VariationHeader;
import com.belvovio.signature.internal.io4.BinaryReader;

public class DesignVectorReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        FontName fontName = (FontName) new ColorTableReader().read(reader);
        DesignVectorItem designVector = new DesignVectorItem(fontName);
        // Bytes consumed by a failed read are not rewound, so the stream stays wherever
        // PolygonReader stopped.
        try {
            designVector.setDesignVector((VariationHeader) new PolygonReader().read(reader));
        } catch (ArgumentOutOfRangeException e) {
            Debug2.writeLine(StringHelper.concat(new String[]{"ArgumentOutOfRangeException in EmfDesignVectorReader:",
                    e.getMessage()}));
        }

        return designVector;
    }
}
