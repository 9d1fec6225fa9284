/*
 * Record that keeps one short value from ShortRecord. When played, it looks up a RegionShape under
 * that value through the renderer's getFontObject and fills it.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.metafile.records4.ShortRecord;

public final class MetafileImageRecord extends ShortRecord {

    public MetafileImageRecord() {
    }

    public MetafileImageRecord(int value) {
        super(value);
    }

    @Override
    public int getRecordType() {
        return 299;
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        // The value is set either by ShortRecord's parsing or by the int constructor.
        RegionShape regionShape = renderer.getFontObject(value);

        // A missing object stops playback with FormatException2 before anything is filled, and
        // super.play does not run.
        if (regionShape == null) {
            throw new FormatException2("MetafileImage broken.");
        }

        renderer.fillShape(regionShape);

        super.play(renderer, metafile, callCount);
    }
}
