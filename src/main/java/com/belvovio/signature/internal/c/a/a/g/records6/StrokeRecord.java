/*
 * BaseRecord holding a Position2 created in the constructor. setStrokes replaces it, and
 * getStrokes returns the stored instance itself.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.core.records.Position2;

public class StrokeRecord extends BaseRecord {
    private Position2 strokes;

    public StrokeRecord() {
        super();
        strokes = new Position2();
    }

    public Position2 getStrokes() {
        return strokes;
    }

    public void setStrokes(Position2 value) {
        strokes = value;
    }
}
