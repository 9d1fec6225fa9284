/*
 * Fills a rectangle spec with center, size, corner radius and angle, and adds it to the context's
 * objects on finish. The untagged read takes the attributes and then the body. The tagged form
 * reads the attributes on tag 1 and the body on tag 2.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRectangleSpec;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxspecs.SpecReaderBase;

public class RectangleSpecReader extends SpecReaderBase implements CmxElementReader<CmxRectangleSpec> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, CmxRectangleSpec cmxRectangleSpec) {
        readAttributes(cmxReaderContext);
        readBody(cmxReaderContext, cmxRectangleSpec);
    }

    /**
     * Unlike ObjectStyleReader, this reader ignores unknown tags without reading rather than
     * rejecting them, and the int argument is unused.
     */
    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, CmxRectangleSpec cmxRectangleSpec, byte b, int i) {
        if (b == 1) {
            readAttributes(cmxReaderContext);
        } else if (b == 2) {
            readBody(cmxReaderContext, cmxRectangleSpec);
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, CmxRectangleSpec cmxRectangleSpec, int i) {
        cmxReaderContext.getObjects().add(cmxRectangleSpec);
    }

    /**
     * Five coordinates then one angle, in stream order; the body is the same for the tagged and
     * untagged forms.
     */
    private static void readBody(CmxReaderContext cmxReaderContext, CmxRectangleSpec cmxRectangleSpec) {
        PrecisionReader reader = cmxReaderContext.getReader();
        cmxRectangleSpec.setCenterX(reader.readCoordinate());
        cmxRectangleSpec.setCenterY(reader.readCoordinate());
        cmxRectangleSpec.setWidth(reader.readCoordinate());
        cmxRectangleSpec.setHeight(reader.readCoordinate());
        cmxRectangleSpec.setRadius(reader.readCoordinate());
        cmxRectangleSpec.setAngle(reader.readAngle());
    }
}
