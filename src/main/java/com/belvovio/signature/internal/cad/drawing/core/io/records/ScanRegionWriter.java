/*
 * Writes a scan-region record by bracketing the element's output with writeHeader and
 * flushContext, sending text to writeStringTo and calling advance before the tail.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.AngularDimension;

public class ScanRegionWriter extends ScanRegion {
///#region Constructors

    public ScanRegionWriter(BitBuffer stream, AngularDimension angularDimension, Document2 document) {
        super(stream, angularDimension, document);
    }

///#endregion

///#region Methods

    @Override
    public void write() {
        // The header comes first and the flush last; the body in between includes writeTail.
        writeHeader();
        super.write();
        flushContext();
    }

@Override
public void writeText(String text)
{
    writeStringTo(text);
}

@Override
protected void writeTail()
{
    // advance must precede the inherited tail.
    advance();
    super.writeTail();
}

///#endregion
}
