/*
 * Parses a track-kerning section of font metrics text. The section starts at "StartTrackKern" and
 * ends at "EndTrackKern" followed by CRLF, CR or LF. A TrackKernEntryParser child reads each
 * entry. Each value it reports through visit is stored as a type 0 AfmEntry in a StateHolder that
 * reset replaces.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class KernTableBuilder extends ContentParser {
    private StateHolder kernTable;

    public final StateHolder getPosition() {
        return kernTable;
    }

    public KernTableBuilder(FontStreamState state, ContentParser owner) {
        super(state, owner);
        this.startPatterns = new byte[][]{Encoding2.getDefault().getBytes("StartTrackKern")};
        this.endPatterns = new byte[][]{Encoding2.getDefault().getBytes("EndTrackKern\r\n"),
                Encoding2.getDefault().getBytes("EndTrackKern\r"),
                Encoding2.getDefault().getBytes("EndTrackKern\n")};
        super.setChildren(new PatternNode[]{new TrackKernEntryParser(state, this)});
    }

    @Override
    public void reset() {
        // A new holder on each reset drops entries collected in an earlier pass; it is created
        // before the base reset runs.
        this.kernTable = new StateHolder();
        super.reset();
    }

    @Override
    protected void advance(int ch) {
        super.advance(ch);
    }


    @Override
    public void visit(Object obj) {
        TrackKernEntryParser af;
        // Only visits from a TrackKernEntryParser add an entry; every visit is still passed to the
        // base class.
        if ((af = (TrackKernEntryParser) TypeHelper.as(obj, TrackKernEntryParser.class)) != null) {
            AfmEntry e = new AfmEntry();
            e.setValue((Object) af.getValue());
            e.setType(0);
            getPosition().getState().add(e);
        }
        super.visit(obj);
    }

}
