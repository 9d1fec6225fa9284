/*
 * Writes a leader-style entity record. needsTail writes a zero bit, two shorts, the vertex list,
 * four points, a version-dependent point, three hooks and two flag bits, and it always returns
 * true. processReferences adds five-byte handle references for the style handle, when that handle
 * resolves in the collection, and for the first shape record whose style name matches. Text from
 * the hooks reaches the stream through writeStringValue.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.core.impl.dwg.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.entities.LeaderLine;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;

import java.util.Iterator;

public class DimensionRecordWriter extends DwgEntityWriter {

    public DimensionRecordWriter(BitBuffer b, LeaderLine e, Document o) {
        super(b, e, 45, o);
        data = e;
    }

    /**
     * This is the same object passed to the superclass; needsTail and processReferences read every
     * field they write from it.
     */
    protected final LeaderLine data;

    @Override
    protected boolean needsTail() {
        writeBit(false);
        writeShort(data.getAlignmentFlag());
        writeShort(data.getPathType());
        // The count goes out as an int before the points so the number of vertices that follow is
        // known; an empty list writes 0 and no points.
        writeInt(data.getVertexList().size());
        {
            Iterator<Point3D> iterator = data.getVertexList().getEnumerator();
            try {
                while (iterator.hasNext()) {
                    Point3D p = iterator.next();
                    writePoint3D(p);
                }
            } finally {
                // Disposal happens in finally, so the iterator is released even if writing a point
                // throws.
                if (TypeUtils.isOfType(iterator, Disposable.class)) {
                    Disposable disposable = (Disposable) iterator;
                    disposable.dispose();
                }
            }
        }
        writePoint3D(data.getStartPoint());
        writePoint3D(data.getEndPoint());
        writePoint3D(data.getHorizontalDirection());
        writePoint3D(data.getControlPoint());
        // The version point and the hooks run in this fixed order after the four points; a
        // subclass can fill the hooks but cannot move them.
        writeVersionStub();
        writeHeaderPrefix();
        writeExtra();
        // Any nonzero hook line flag writes true; the next bit records only whether an associated
        // annotation is present, not its content.
        writeBit(data.getHookLineFlag() != 0);
        writeBit(data.getAssociatedAnnotation() != null);
        writeFlags();
        writeHandles();
        return true;
    }

    // Files of version AC1012 have no extra point here
    protected final void writeVersionStub() {
        // Because equals is called on the literal, a null version writes the point instead of
        // throwing.
        if (!"AC1012".equals(getOwner().getVersion())) {
            writePoint3D(new Point3D());
        }
    }

    /**
     * These are empty by default; together with writeExtra they give subclasses fixed positions in
     * needsTail where they can add fields.
     */
    protected void writeHeaderPrefix() {
    }

    protected void writeFlags() {
    }

    protected void writeHandles() {
    }

    protected void writeExtra() {
        // The default writes 0.0 and then the text width; a subclass that overrides this replaces
        // both values.
        writeDouble(0.0);
        writeDouble(data.getTextWidth());
    }

    @Override
    public void processReferences(DwgObjectCollection refs) {
        super.processReferences(refs);
        final long i1;
        if (!StringUtils.isNullOrEmpty(data.getStyleHandle())) {
            // Parsed as base 16, like the shape handles below.
            i1 = ValueConverter.parseInt64(data.getStyleHandle(), 16);
            // The entry is added only when the handle resolves in the collection. There is no
            // duplicate check, so repeated calls add it again.
            if (refs.getByHandle(i1) != null) {
                HandleRef d1 = new HandleRef();
                d1.setTypeCode(ByteWidths.fiveByte);
                d1.setOwnerIndex(countSignificantBytes(i1));
                d1.setHandle(i1);
                entities.addItem(d1);
            }
        }
        if (!StringUtils.isNullOrEmpty(data.getStyleName())) {
            // Reference the first shape record whose style name matches
            Iterator<ShapeRecord> iterator = refs.ofType(ShapeRecord.class).getEnumerator();
            try {
                while (iterator.hasNext()) {
                    ShapeRecord shape = iterator.next();
                    if (!StringUtils.isEqual(data.getStyleName(), shape.getSource().getStyleName())) {
                        continue;
                    }
                    // The shape's handle comes from its own source string and is not looked up in
                    // the collection; the break stops the loop at the first match.
                    final long handle = ValueConverter.parseInt64(shape.getSource().getHandleString(), 16);
                    HandleRef d1 = new HandleRef();
                    d1.setTypeCode(ByteWidths.fiveByte);
                    d1.setOwnerIndex(countSignificantBytes(handle));
                    d1.setHandle(handle);
                    entities.addItem(d1);
                    break;
                }
            } finally {
                if (TypeUtils.isOfType(iterator, Disposable.class)) {
                    Disposable disposable = (Disposable) iterator;
                    disposable.dispose();
                }
            }
        }
    }

    @Override
    public void writeText(String s) {
        writeStringValue(s);
    }
}
