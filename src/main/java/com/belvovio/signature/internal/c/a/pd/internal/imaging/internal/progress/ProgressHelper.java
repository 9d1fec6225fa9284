/*
 * Static helpers that act on a ProgressReporter, reached either directly or through a
 * ProgressSource's getProgressEventHandlerInfo. Each returns false when there is nothing to report
 * to, so callers can make progress calls without their own null checks. Otherwise they raise the
 * maximum, advance a stage, or move the position by a step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress;

import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressReporter;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;

public final class ProgressHelper
{
    private ProgressHelper()
    {
    }

    public static boolean advanceProgress(ProgressSource source, int count)
    {
        if (source == null || source.getProgressEventHandlerInfo() == null)
        {
            return false;
        }

        // Raises the maximum by count rather than moving the position; a negative count lowers it.
        source.getProgressEventHandlerInfo().setMaximum(source.getProgressEventHandlerInfo().getMaximum() + count);
        return true;
    }

    public static boolean advanceProgress(ProgressReporter reporter, int count)
    {
        if (reporter == null)
        {
            return false;
        }

        reporter.setMaximum(reporter.getMaximum() + count);
        return true;
    }

    public static boolean reportProgress(ProgressSource source, ProgressStage stage)
    {
        if (source == null || source.getProgressEventHandlerInfo() == null)
        {
            return false;
        }

        return source.getProgressEventHandlerInfo().advance(stage);
    }

    public static boolean reportProgress(ProgressReporter reporter, ProgressStage stage)
    {
        if (reporter == null)
        {
            return false;
        }

        return reporter.advance(stage);
    }

    public static boolean reportProgressStep(ProgressSource source, ProgressStage stage, int progress)
    {
        if (source == null)
        {
            return false;
        }

        ProgressReporter info = source.getProgressEventHandlerInfo();
        // A step that would pass the maximum is refused and nothing changes: position 8, maximum
        // 10 and progress 3 give 11 and return false, while progress 2 sets the position to 10.
        if (info == null || info.getPosition() + progress > info.getMaximum())
        {
            return false;
        }

        int position = info.getPosition() + progress;
        info.setPosition(position);
        return info.updateSource(stage, position);
    }

}
