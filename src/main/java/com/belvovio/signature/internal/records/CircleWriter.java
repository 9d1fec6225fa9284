package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.CircleEntity;
import com.belvovio.signature.internal.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

/**
 * A circle
 */
public class CircleWriter extends DwgEntityWriter {
    private CircleEntity circle;

    /**
     * Initializes a new instance of the {@link CircleWriter} class.
     *
     * @param streamToWrite The stream to write.
     * @param arc The object data.
     * @param context The current document.
     */
    public CircleWriter(final BitBuffer streamToWrite, CircleEntity arc, final Document context) {
        // When no type code is given, 18 is used.
        this(streamToWrite, arc, context, 18);
    }

    /**
     * Initializes a new instance of the {@link CircleWriter} class.
     *
     * @param streamToWrite The stream to write.
     * @param arc The object data.
     * @param context The current document.
     * @param typeCode The object type code.
     */
    public CircleWriter(final BitBuffer streamToWrite, CircleEntity arc, final Document context, int typeCode) {
        super(streamToWrite, arc, typeCode, context);
        circle = arc;
    }

    /**
     * Writes entity's data
     * @return True if base should write
     */
    @Override
    protected boolean needsTail() {
        // The fields are written in a fixed order: centre, radius, thickness record, then
        // extrusion record. Returning true lets the base class write its tail after them.
        writePoint3D(circle.getCenterPoint());
        writeDouble(circle.getRadius());
        writeDoubleRecord(circle.getThickness());
        writePoint3DRecord(circle.getExtrusionDirection());
        return true;
    }

    /**
     * Writes the text string
     * @param text Some string
     */
    @Override
    public void writeText(String text) {
        writeStringValue(text);
    }
}
