/*
 * Base for streams that wrap another Stream. It holds that stream and a leaveOpen flag, and on
 * disposal closes the inner stream unless the flag is set. Subclasses report authentication,
 * encryption, signing and mutual-authentication state.
 */
package com.belvovio.signature.internal.secure;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class StreamWrapper extends Stream
{
    private Stream baseStream;
    private boolean leaveOpen;
    protected StreamWrapper(Stream baseStream, boolean leaveOpen)
    {
        this.baseStream = baseStream;
        this.leaveOpen = leaveOpen;
    }

    protected Stream getBaseStream()
    {
        return baseStream;
    }

    public abstract boolean isAuthenticated();

    public abstract boolean isEncrypted();

    public abstract boolean isSigned();

    public abstract boolean isMutuallyAuthenticated();

    public abstract boolean isSecured();

    public boolean isLeaveOpen()
    {
        return leaveOpen;
    }

    @Override
    protected void dispose(boolean disposing)
    {
        // Nulling baseStream makes a second dispose do nothing, and getBaseStream returns null
        // from then on.
        if (disposing && baseStream != null)
        {
            if (!leaveOpen)
            {
                baseStream.close();
            }

            baseStream = null;
        }
    }
}
