/*
 * Writes the 2x2 part of a graphics state's matrix to a binary stream.
 */
package com.belvovio.signature.internal.c.a.a.g.writer;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.metafile.records2.GraphicsState;
import com.belvovio.signature.internal.metafile.records2.ObjectBase;

public class BoundsWriter {
    /// <summary>
    /// Writes the specified rect.
    /// </summary>
    /// <param name="rect">The rect.</param>
    /// <param name="writer">Destination stream writer.</param>
    public static void write(ObjectBase rect, BinaryWriter writer) {
        // The argument must actually be a GraphicsState, or the cast throws ClassCastException.
        // The four floats go out as M11, M12, M21, M22.
        GraphicsState state = (GraphicsState) rect;
        writer.writeFloat(state.getMatrix().getM11());
        writer.writeFloat(state.getMatrix().getM12());
        writer.writeFloat(state.getMatrix().getM21());
        writer.writeFloat(state.getMatrix().getM22());
    }
}
