/*
 * Base for objects that hand out font tables from a FontCache set by a subclass. Reads go through
 * a shared lock. dispose and finalization both call release, with true and false respectively, so
 * an override can tell explicit disposal from collection.
 */
package com.belvovio.signature.internal.c.a.i.internal.text3;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.MemoryUtil;
import com.belvovio.signature.internal.c.a.i.internal.font3.FontCache;
import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

public abstract class ResourceHolder implements IDisposable
{

    protected FontCache fontCache;


    protected final Object lock = new Object();

    public Environment2[] getFontTables()
    {
        // A missing cache is reported as an ArgumentException before the lock is taken.
        if ( fontCache == null )
            throw new ArgumentException( "Parameter is not valid" );
        synchronized (lock)
        {
            return fontCache.getFontTables();
        }
    }

    @Override
    public void dispose()
    {
        this.release(true);
        MemoryUtil.keepAlive( this );
    }

    protected void release(boolean disposing)
    {
    }

    @Override
    protected void finalize() throws Throwable
    {
        this.release(false);
        super.finalize();
    }

    public FontCache getResource() {
        return fontCache;
    }
}
