/*
 * Adapts ProgressOptions into a ProgressSource by owning one ProgressReporter, built by create and
 * wired to the options' event handler. Callers reach that reporter through
 * getProgressEventHandlerInfo, and report advances it by stage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.Marker;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressReporter;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;

public class ProgressWrapper implements ProgressSource
{
    private final ProgressReporter progressInfo;

    private ProgressWrapper(int position, ProgressOptions options)
    {
        this.progressInfo = ProgressReporter.create(position);
        this.progressInfo.addHandler(options.getProgressEventHandler());
    }

    @Override
    @Marker
    public final ProgressReporter getProgressEventHandlerInfo()
    {
        return progressInfo;
    }

    public static ProgressWrapper create(int maximium, ProgressOptions options)
    {
        // Without options there is no handler to attach, so no wrapper is made and callers get
        // null.
        if (options == null)
        {
            return null;
        }

        return new ProgressWrapper(maximium, options);
    }

    public final void report(ProgressStage stage)
    {
        progressInfo.advance(stage);
    }
}
