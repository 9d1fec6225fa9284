/*
 * Serializes an image entity. needsTail writes the image fields (version, insertion point, U and V
 * vectors, pixel size, display, clipping, brightness, contrast, fade and the clip boundary points)
 * and returns true. processReferences appends handle references for the image definition and its
 * reactor after the inherited ones. Text is written with writeStringValue, and writeFlag is empty,
 * so the clipped flag passed to it produces no output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.c.a.a.e.c.b.image.ImageEntity;

import java.util.Iterator;

public class PropertyRecordWriter extends DwgEntityWriter {
    private final ImageEntity properties;

    public PropertyRecordWriter(BitBuffer streamBuffer, ImageEntity properties, Document2 document) {
        // The constructor hands 509 to the base writer together with the stream and the entity.
        super(streamBuffer, properties, 509, document);
        this.properties = properties;
    }

    @Override
    protected boolean needsTail() {
        writeInt(properties.getClassVersion());
        writePoint3D(properties.getInsertionPoint());
        writePoint3D(properties.getVectorU());
        writePoint3D(properties.getVectorV());
        writePointCoords(properties.getImageSizeInPixels());
        writeInt(properties.getImageDisplayProp());
        // Clipping state is written as one bit that is true only for the value 1; 0 and every
        // other value write false.
        writeBit(properties.getClippingState() == 1);
        // Brightness, contrast and fade are cast to byte, which keeps the low 8 bits; e.g. 200 is
        // stored as 0xC8.
        writeByte((byte) properties.getWipeoutBrightness());
        writeByte((byte) properties.getWipeoutContrast());
        writeByte((byte) properties.getFade());
        // writeFlag is empty in this class, so isClipped adds nothing to the stream here.
        writeFlag(properties.isClipped());
        writeInt(properties.getClippingBoundaryType());
        // The count written here comes from getClipBoundariesCount, while the loop below writes
        // every point that getClipBoundaries yields.
        writeInt(properties.getClipBoundariesCount());
        Iterator iterator = properties.getClipBoundaries().getIterator();
        try {
            while (iterator.hasNext()) {
                writePointCoords((Point2D2) iterator.next());
            }
        } finally {
            // The iterator is disposed in finally, so this happens even if writing a point throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection r) {
        // Inherited references are added first, so the two image handles follow them in entities.
        super.processReferences(r);

        // Each non-empty hex reference becomes one HandleRef, and a null or empty string adds
        // nothing; e.g. "A0" gives handle 160.
        if (!StringUtils.isNullOrEmpty(properties.getImageDefReference())) {
            long handle = ValueConverter.parseInt64(properties.getImageDefReference(), 16);

            HandleRef handleRef = new HandleRef();
            // The image definition reference uses the fiveByte type code, and the reactor
            // reference below uses threeByte.
            handleRef.setTypeCode(ByteWidths.fiveByte);
            handleRef.setOwnerIndex(countSignificantBytes(handle));
            handleRef.setHandle(handle);
            entities.addItem(handleRef);
        }

        if (!StringUtils.isNullOrEmpty(properties.getImageDefReactorReference())) {
            long defReactor = ValueConverter.parseInt64(properties.getImageDefReactorReference(), 16);

            HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.threeByte);
            handleRef.setOwnerIndex(countSignificantBytes(defReactor));
            handleRef.setHandle(defReactor);
            entities.addItem(handleRef);
        }
    }

    @Override
    public void writeText(String text) {
        writeStringValue(text);
    }

    /**
     * Left empty on purpose of the layout: flags routed through here are not written.
     */
    protected void writeFlag(boolean flag) {
    }
}
