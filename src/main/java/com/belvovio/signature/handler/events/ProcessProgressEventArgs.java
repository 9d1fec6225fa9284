/*
 * Mutable arguments for a progress report: a progress value, elapsed ticks, the count of processed
 * signatures and a cancel flag, on top of the file path and status from ProcessEventArgs.
 */
package com.belvovio.signature.handler.events;

import com.belvovio.signature.utils.common.Public;

public class ProcessProgressEventArgs extends ProcessEventArgs
{
    private int progress;

    @Public
    public final int getProgress()
    {
        return this.progress;
    }

    @Public
    public final void setProgress(int value)
    {
        this.progress = value;
    }

    private long ticks;

    @Public
    public final long getTicks()
    {
        return this.ticks;
    }

    @Public
    public final void setTicks(long value)
    {
        this.ticks = value;
    }

    private int processedSignatures;

    @Public
    public final int getProcessedSignatures()
    {
        return this.processedSignatures;
    }

    @Public
    public final void setProcessedSignatures(int value)
    {
        this.processedSignatures = value;
    }

    private boolean cancel;

    @Public
    public final boolean getCancel()
    {
        return this.cancel;
    }

    /**
     * Unlike canceled on ProcessCompleteEventArgs, cancel has a public setter, so a handler can
     * change it on the argument object it receives; it starts as false.
     */
    @Public
    public final void setCancel(boolean value)
    {
        this.cancel = value;
    }
}
