// Stand-in for the embedded presentation engine's IAutoShape (internal.slides): a geometry shape that
// holds text.
package com.belvovio.signature.internal.slides;

/** A preset-geometry shape with a text frame. */
public interface IAutoShape extends IGeometryShape {
    /** Gets the text frame of the shape; a shape without text has an empty one. */
    TextFrame getTextFrame();

    /**
     * Replaces the text of the shape with one paragraph holding one portion of the text given, and
     * returns the frame.
     */
    TextFrame addTextFrame(String text);
}
