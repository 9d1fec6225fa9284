/*
 * Holds a text frame's run records and a nullable selected index; both setters store the value,
 * then have the frame format ensure it is initialized when it is a PVIObject.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.ppt.records.TimestampRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

class TextFrameRuns extends ValueBase {
    private TimestampRecord[] textRuns;

    private Nullable<Integer> selectedIndices = new Nullable<Integer>();

    public final TimestampRecord[] getTextRuns() {
        return textRuns;
    }

    public final void setTextRuns(TimestampRecord[] value) {
        textRuns = value;
        notifyFrameChanged();
    }

    private ITextFrameFormat frameFormat;

    TextFrameRuns(ITextFrameFormat frameFormat) {
        this.frameFormat = frameFormat;
    }

    public final Nullable<Integer> getSelectedIndices() {
        return selectedIndices;
    }

    /**
     * Copies into the existing holder instead of replacing it, so a holder returned earlier by the
     * getter sees the change; a null argument throws.
     */
    public final void setSelectedIndices(Nullable<Integer> value) {
        value.copyTo(selectedIndices);
        notifyFrameChanged();
    }

    private void notifyFrameChanged() {
        if (TypeHelper.isInstance(frameFormat, PVIObject.class)) {
            ((PVIObject) frameFormat).ensureInitialized();
        }
    }
}
