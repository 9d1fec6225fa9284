/*
 * Base for appenders that start with a SimpleFormatter and release themselves by closing, which
 * flushes and then marks them closed. The disposed flag lets dispose or the finalizer run close at
 * most once.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.runtime.Disposal;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;

public abstract class Appender implements IAppender, IDisposable
{
    private IFormatter formatter;
    private boolean closed = false;
    private boolean started;
    private boolean disposed;

    protected Appender() {
        this.started = false;
        this.formatter = new SimpleFormatter();
    }

    public void close()
    {
        flush();
        closed = true;
    }

    /**
     * Does nothing here; close calls it before setting the closed flag.
     */
    void flush() {}

    @Override
    public final void dispose()
    {
        dispose(true);
        Disposal.suppressFinalize(this);
    }

    protected void dispose(boolean disposing)
    {
        if (!disposed)
        {
            close();
            disposed = true;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        dispose(false);
        super.finalize();
    }
}
