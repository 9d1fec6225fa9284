/*
 * Stream wrapper that forwards the read, seek and write capability checks, length, position and
 * flush to the stream held by StreamWrapper. It keeps read and write timeouts in its own fields.
 * These setters only store the values and do not pass them to the wrapped stream. Disposal, and
 * whether it closes the wrapped stream, is handled by StreamWrapper according to the flag given at
 * construction.
 */
package com.belvovio.signature.internal.secure;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.crypto.CipherInfo;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.net.NetworkCredential;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class NetworkStream extends StreamWrapper
{
    /**
     * Zero until setReadTimeout is called; the getter returns this field, not a timeout of the
     * wrapped stream.
     */
    private int readTimeoutValue;
    private int writeTimeoutValue;

    /**
     * Passes false as StreamWrapper's leaveOpen, so disposing this stream also closes innerStream.
     */
    public NetworkStream(Stream innerStream)
    {
        super(innerStream, false);
    }

    /**
     * ownStream is passed through unchanged as leaveOpen: true keeps innerStream open after
     * dispose, and false closes it.
     */
    public NetworkStream(Stream innerStream, boolean ownStream)
    {
        super(innerStream, ownStream);
    }

    @Override
    public boolean canRead()
    {
        // Answers come from the wrapped stream at call time. After StreamWrapper.dispose(true),
        // getBaseStream returns null, so the delegating members need a wrapper that has not been
        // disposed.
        return getBaseStream().canRead();
    }

    @Override
    public boolean canSeek()
    {
        return getBaseStream().canSeek();
    }

    @Override
    public boolean canTimeout()
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean canWrite()
    {
        return getBaseStream().canWrite();
    }

    public int getRemoteTimeout()
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean isAuthenticated()
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean isEncrypted()
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean isSigned()
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean isMutuallyAuthenticated()
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean isSecured()
    {
        throw new NotImplementedException();
    }

    @Override
    public long getLength()
    {
        // Length and position are those of the wrapped stream; nothing is buffered or offset here.
        return getBaseStream().getLength();
    }

    @Override
    public long getPosition()
    {
        return getBaseStream().getPosition();
    }

    @Override
    public void setPosition(long value)
    {
        // Moves the wrapped stream's position directly, so the wrapped stream decides whether the
        // move is allowed.
        getBaseStream().setPosition(value);
    }

    @Override
    public int getReadTimeout()
    {
        return readTimeoutValue;
    }

    @Override
    public void setReadTimeout(int value)
    {
        // Any int is accepted, including zero and negatives; no range check is done.
        readTimeoutValue = value;
    }

    public CipherInfo getCipherInfo()
    {
        throw new NotImplementedException();
    }

    @Override
    public int getWriteTimeout()
    {
        return writeTimeoutValue;
    }

    @Override
    public void setWriteTimeout(int value)
    {
        // Stored separately from the read timeout, which it does not affect.
        writeTimeoutValue = value;
    }

    public IAsyncResult beginAuthenticate(AsyncCallback asyncCallback, Object asyncObject)
    {
        throw new NotImplementedException();
    }

    public IAsyncResult beginAuthenticateAs(NetworkCredential credential, String targetName, AsyncCallback asyncCallback, Object asyncObject)
    {
        throw new NotImplementedException();
    }

    public IAsyncResult beginAuthenticateAsWithOptions(NetworkCredential credential, String targetName, int protocolType, int certificateValidation, AsyncCallback asyncCallback, Object asyncObject)
    {
        throw new NotImplementedException();
    }

    @Override
    public IAsyncResult beginRead(byte[] buffer, int offset, int count, AsyncCallback asyncCallback, Object asyncObject)
    {
        throw new NotImplementedException();
    }

    public IAsyncResult beginShutdown(AsyncCallback asyncCallback, Object asyncObject)
    {
        throw new NotImplementedException();
    }

    public IAsyncResult beginSendRaw(NetworkCredential credential, int typeCode, int verificationChain, AsyncCallback asyncCallback, Object asyncObject)
    {
        throw new NotImplementedException();
    }

    @Override
    public IAsyncResult beginWrite(byte[] buffer, int offset, int count, AsyncCallback asyncCallback, Object asyncObject)
    {
        throw new NotImplementedException();
    }

    public void renegotiate()
    {
        throw new NotImplementedException();
    }

    public void authenticate(NetworkCredential credential, String targetName)
    {
        throw new NotImplementedException();
    }

    public void authenticateWithOptions(NetworkCredential credential, String targetName, int protocolType, int certificateValidation)
    {
        throw new NotImplementedException();
    }

    public void shutdown()
    {
        throw new NotImplementedException();
    }

    public void sendRaw(NetworkCredential credential, int typeCode, int verificationChain)
    {
        throw new NotImplementedException();
    }

    public void endAuthenticate(IAsyncResult asyncResult)
    {
        throw new NotImplementedException();
    }

    @Override
    public int endRead(IAsyncResult asyncResult)
    {
        throw new NotImplementedException();
    }

    public void endShutdown(IAsyncResult asyncResult)
    {
        throw new NotImplementedException();
    }

    @Override
    public void endWrite(IAsyncResult asyncResult)
    {
        throw new NotImplementedException();
    }

    @Override
    public void flush()
    {
        // Flushes the wrapped stream; this class holds no buffer of its own.
        getBaseStream().flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        throw new NotImplementedException();
    }

    @Override
    public long seek(long offset, int origin)
    {
        throw new NotImplementedException();
    }

    @Override
    public void setLength(long value)
    {
        throw new NotImplementedException();
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        throw new NotImplementedException();
    }
}
