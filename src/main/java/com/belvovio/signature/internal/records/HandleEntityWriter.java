/*
 * Writes a named object as its parent does, but with a header before that output, a context flush
 * after it, and an advance() call before the parent's items. processReferences first adds a handle
 * reference toward the object's soft owner and then defers to the parent. It derives that
 * reference from the gap between this object's handle and the owner's, and adds it to the
 * inherited entities list only when the owner exists and no reference with the owner's handle is
 * already listed.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.EntityRecord;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

/**
 * Writer for a named object that also resolves its soft owner handle.
 */
public class HandleEntityWriter extends NamedObjectWriter {
    /**
     * Initializes a new instance of the {@link HandleEntityWriter} class.
     *
     * @param streamToWrite The stream to write.
     * @param entity The object data.
     * @param context The current document.
     */
    public HandleEntityWriter(final BitBuffer streamToWrite, EntityRecord entity, final Document context) {
        super(streamToWrite, entity, context);
    }

    @Override
    public void write() {
        // The header comes before the parent's body, and flushContext comes after it, so the
        // parent's output lands between them.
        writeHeader();
        super.write();
        flushContext();
    }

    /**
     * Writes the text string
     * @param text Some string
     */
    @Override
    public void writeText(String text) {
        writeStringTo(text);
    }

    @Override
    protected void writeItems() {
        advance();
        super.writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection allObject) {
        if (!StringUtils.isNullOrEmpty(getObject().getSoftOwner())) {
            // The owner handle is parsed from hex and kept in a final array so that the anonymous
            // filter below can read it.
            final long[] handleArray = new long[]{ValueConverter.parseInt64(getObject().getSoftOwner(), 16)};
            final DwgObject handlePoint = allObject.getByHandle(handleArray[0]);
            HandleRef handle = entities.find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef item) {
                    return item.getHandle() == handleArray[0];
                }
            });
            // The last entity is dereferenced here, so it must be non-null whenever a soft owner
            // is set. The reference is added only when the owner is in the collection and no
            // listed reference holds the owner's handle value.
            if (!StringUtils.isNullOrEmpty(getObject().getLastEntity().getSoftOwner()) && (handlePoint != null) && (handle == null)) {
                long x = 0;
                // x stays 0 when the owner handle is exactly one below this object's handle;
                // otherwise it is the difference, e.g. handle 32 and owner 16 give x = 16.
                if ((getHandle() - 1) != handleArray[0]) {
                    x = getHandle() - handleArray[0];
                }
                HandleRef res = new HandleRef();
                // A zero offset uses the eightByte width and any other offset twelveByte; with
                // owner 31 and handle 32, the stored handle is 0.
                res.setTypeCode(x == 0 ? ByteWidths.eightByte : ByteWidths.twelveByte);
                res.setOwnerIndex(countSignificantBytes(x));
                res.setHandle(x);
                entities.addItem(res);
            }
        }
        // Parent processing runs in every case, after any reference added here.
        super.processReferences(allObject);
    }
}
