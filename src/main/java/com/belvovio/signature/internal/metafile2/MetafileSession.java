/*
 * Connects a MetafileRecorder and a MetafileFactory through StateApplier and ends the recording
 * exactly once. endRecording flushes the recorder, builds the image, and sets its pages from
 * getTag(). Calling it again throws.
 */
package com.belvovio.signature.internal.metafile2;

import com.belvovio.signature.internal.core.imaging.drawing.Rectangle2;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterBase;
import com.belvovio.signature.internal.pagecontent.StateApplier;
import com.belvovio.signature.internal.c.a.a.g.render2.WmfImage2;

public final class MetafileSession extends StateApplier {
    private boolean ended = false;

    public MetafileSession(Rectangle2 bounds, int dpi) {
        attach(new MetafileRecorder(bounds, dpi), new MetafileFactory());
        // The session starts at depth 1.
        this.setDepth((short) 1);
    }

    public void setDepth(short value) {
        super.setDepth(value);
    }

    public final WmfImage2 getMetafile() {
        // endRecording returns the image from buildMetafile, which is a WmfImage2.
        return (WmfImage2) this.endRecording();
    }

    public EmfRasterBase endRecording() {
        if (this.ended) {
            throw new InvalidOperationException2("The current instance was ended.");
        }
        MetafileRecorder temp_1 = (MetafileRecorder) getTarget();
        temp_1.flush();
        // The flag is set before the build, so a failure in buildMetafile still blocks later
        // calls.
        this.ended = true;
        WmfImage2 metafile = temp_1.buildMetafile();
        // This replaces the record list that buildMetafile attached as pages.
        metafile.setPages(getTag());
        return metafile;
    }
}
