/*
 * Holds the factors 2^16 and 2^32 that scale the fractional parts of fixed-point values, plus a
 * reader field. Dispose is guarded by the disposed flag so that it acts once.
 */
package com.belvovio.signature.internal.metafile.numeric;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.io.DataReader;

public class FixedPointConstants implements Disposable
{
    /// <summary>
    /// The IO Reader.
    /// </summary>
    private DataReader stream;

    /**
     * Multiplying a fraction by 65536 gives its 16-bit part; for example, 0.5 becomes 32768.
     */
    public static final double TWO_POW_16 = MathHelper.pow(2d, 16);
    public static final double TWO_POW_32 = MathHelper.pow(2d, 32);

    @Override
    public final void dispose()
    {
        dispose(false);
        Ignore.release(this);
    }

    /** Releases resources of this object. */
    protected void dispose(boolean disposing)
    {
        // Later calls return here once the flag is set at the end of the first call.
        if (disposed)
        {
            return;
        }

        if (disposing)
        {
            stream.dispose();
        }
        disposed = true;
    }

    /** Indicates whether this object was discarded.*/
    private boolean disposed;
}
