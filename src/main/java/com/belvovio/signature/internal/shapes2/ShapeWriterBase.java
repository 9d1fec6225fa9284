/*
 * Base entity writer for LineEntity records, created with type code 0x13. The inherited entity
 * writing calls needsTail, which runs the prologue and epilogue hooks and then writes the
 * elevation and normal. Subclasses override the hooks to add their geometry in between.
 */
package com.belvovio.signature.internal.shapes2;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.records.DwgEntityWriter;
import com.belvovio.signature.internal.cad.entities.LineEntity;

public class ShapeWriterBase extends DwgEntityWriter {

    private LineEntity pathContext;

    protected final LineEntity getPathContext() {
        return pathContext;
    }

    private void setPathContext(LineEntity value) {
        pathContext = value;
    }

    /**
     * Base writer for entity with 3D path.
     *
     * @param stream The stream.
     * @param pathContext The entity.
     * @param document The source document object.
     */
    public ShapeWriterBase(BitBuffer stream, LineEntity pathContext, Document2 document) {
        super(stream, pathContext, 0x13, document);
        setPathContext(pathContext);
    }

    @Override
    protected boolean needsTail() {
        // The order is prologue, epilogue, elevation, normal, and the method always returns true.
        writePrologue();
        writeEpilogue();
        writeElevation(getPathContext().getElevation());
        writePoint3DRecord(getPathContext().getNormal());
        return true;
    }

    /**
     * Empty hook. Subclasses write anything that must come before the epilogue here.
     */
    protected void writePrologue() {
    }

    /**
     * Empty hook. ShapeExtentWriter writes the start and end points here.
     */
    protected void writeEpilogue() {
    }

    @Override
    protected void writeEntities() {
        // advance runs before the inherited entity writing.
        advance();
        super.writeEntities();
    }
}
