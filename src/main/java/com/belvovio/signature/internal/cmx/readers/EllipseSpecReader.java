/*
 * Fills an ellipse spec from the CMX stream and adds it to the context's object list on finish.
 * The untagged read takes the attributes and then the body in one pass. The tagged form reads the
 * same two parts when tags 1 and 2 arrive, so both paths share the field order in readBody.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxEllipseSpec;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxspecs.SpecReaderBase;

public class EllipseSpecReader extends SpecReaderBase implements CmxElementReader<CmxEllipseSpec> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, CmxEllipseSpec cmxEllipseSpec) {
        readAttributes(cmxReaderContext);
        readBody(cmxReaderContext, cmxEllipseSpec);
    }

    /**
     * Tag 1 carries the attributes and tag 2 the geometry. Any other tag is ignored without
     * reading, and the int argument is unused.
     */
    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, CmxEllipseSpec cmxEllipseSpec, byte b, int i) {
        if (b == 1) {
            readAttributes(cmxReaderContext);
        } else if (b == 2) {
            readBody(cmxReaderContext, cmxEllipseSpec);
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, CmxEllipseSpec cmxEllipseSpec, int i) {
        cmxReaderContext.getObjects().add(cmxEllipseSpec);
    }

    /**
     * Reads four coordinates, three angles and a flag byte in the order the stream stores them;
     * reordering these calls would shift every later field.
     */
    private static void readBody(CmxReaderContext cmxReaderContext, CmxEllipseSpec cmxEllipseSpec) {
        PrecisionReader reader = cmxReaderContext.getReader();
        cmxEllipseSpec.setCenterX(reader.readCoordinate());
        cmxEllipseSpec.setCenterY(reader.readCoordinate());
        cmxEllipseSpec.setDiameterX(reader.readCoordinate());
        cmxEllipseSpec.setDiameterY(reader.readCoordinate());
        cmxEllipseSpec.setAngle1(reader.readAngle());
        cmxEllipseSpec.setAngle2(reader.readAngle());
        cmxEllipseSpec.setRotation(reader.readAngle());
        // The byte is masked to 0..255 before the test, so any nonzero value, such as 0x80 read as
        // -128, gives true.
        cmxEllipseSpec.setPie((reader.readByte() & 255) != 0);
    }
}
