/*
 * Reads an entry holding a flag word, a counted list of float points and a trailing label string
 * from a BinaryReader, in that fixed order, and exposes them through plain getters and setters. An
 * instance built with the constructor alone leaves points and label null until parse or the
 * setters fill them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfAnnotationData extends AppearanceEntry {
    private int flags;
    private FloatPoint[] points;
    private String label;

    public PdfAnnotationData() {
        super(4, 10);
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public FloatPoint[] getPoints() {
        return this.points;
    }

    public void setPoints(FloatPoint[] points) {
        this.points = points;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public static PdfAnnotationData parse(BinaryReader reader) {
        PdfAnnotationData annotation = new PdfAnnotationData();
        annotation.setFlags(reader.readInteger().getValue());
        // The count only caps the loop, because reading also stops at the reader's end: a count of
        // 5 with 3 points left gives 3 points, and a count of 0 or less gives an empty array.
        int length = reader.readInteger().getValue();
        GenericList points = new GenericList<>();
        for (int j = 0; j < length && !reader.isEnd(); j++) {
            points.addItem(reader.readPoint().getPointReader().read());
        }
        annotation.setPoints((FloatPoint[]) points.toArray(new FloatPoint[0]));
        annotation.setLabel(reader.readString());
        return annotation;
    }
}
