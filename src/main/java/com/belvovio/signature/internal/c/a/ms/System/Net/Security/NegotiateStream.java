package com.belvovio.signature.internal.c.a.ms.System.Net.Security;

import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.Net.NetworkCredential;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.ms.System.Security.Principal.IIdentity;

/**
 * Provides integrated Windows authentication functionality over the Stream class used for clients and servers to conduct authentication with client and server credentials.
 */
public class NegotiateStream extends AuthenticatedStream
{
	/**
	 * Both timeouts are kept only in this object, default to 0 and are never passed to the inner
	 * stream.
	 */
	private int readTimeout;
    private int writeTimeout;

	/**
	 * Initializes a new instance of the NegotiateStream class using the specified Stream instance.
	 * 
	 * @param innerStream
	 * 		A stream object used by the NegotiateStream object to send and receive messages.
	 */
	public NegotiateStream(Stream innerStream)
	{
		// Same as the two-argument constructor with leaveInnerStreamOpen set to false.
		super(innerStream, false);
	}

	/**
	 * Initializes a new instance of the NegotiateStream class using the specified Stream instance and the specified 
	 * stream-ending behavior.
	 * 
	 * @param innerStream
	 * 		A stream object used by the NegotiateStream object to send and receive messages.
	 * @param leaveInnerStreamOpen
	 * 	<list type="bullet">
	 * 		<item><description>To leave the specified stream open for reading and writing after the NegotiateStream object is closed, specify true.</description></item> 
	 * 		<item><description>To close the specified stream object when the NegotiateStream object is closed, specify false.</description></item>
	 * 	</list>
	 */
	public NegotiateStream(Stream innerStream, boolean leaveInnerStreamOpen)
	{
		// The inner stream must not be null. It is not checked here, and canRead, getLength, flush
		// and the other delegating members dereference it directly.
		super(innerStream, leaveInnerStreamOpen);
	}

	/**
	 * Gets a value that indicates whether the NegotiateStream object is readable.
	 * 
	 * @return
	 * 	Whether the underlying stream is readable.
	 */
    @Override
	public boolean canRead()
	{
		// Reports the inner stream's capability directly, because this class adds no buffering of
		// its own.
		return getInnerStream().canRead();
	}

	/**
	 * Gets a value that indicates whether the NegotiateStream object is seekable.
	 * 
	 * @return
	 * 	Whether the underlying stream is seekable.
	 */
    @Override
	public boolean canSeek()
	{
		// Seekability is taken from the inner stream as it is at the time of the call.
		return getInnerStream().canSeek();
	}

    @Override
    public boolean canTimeout()
    {
        throw new NotImplementedException();
    }

	/**
	 * Gets a value that indicates whether the NegotiateStream object is writable.
	 * 
	 * @return
	 * 	Whether the underlying stream is writable.
	 */
    @Override
	public boolean canWrite()
	{
		// Writability is taken from the inner stream as it is at the time of the call.
		return getInnerStream().canWrite();
	}

	/**
	 * Gets the impersonation level for the NegotiateStream.
	 * 
	 * @return
	 * 	One of the TokenImpersonationLevel values.
	 */
	public int getImpersonationLevel()
	{
		throw new NotImplementedException();
	}

	/**
	 * Gets a value that indicates whether both the client and the server have been authenticated.
	 * 
	 * @return
	 * 	true if both client and server have been authenticated; otherwise, false.
	 */
	public boolean isAuthenticated()
	{
		throw new NotImplementedException();
	}

	/**
	 * Gets a value that indicates whether data is encrypted before it is sent across the network.
	 * 
	 * @return
	 * 	true if data is encrypted before being written to the underlying stream; otherwise, false.
	 */
	 public boolean isEncrypted()
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Gets a value that indicates whether server authentication is required.
	  * 
	  * @return
	  * 	true if mutual authentication has occurred; otherwise, false.
	  */
    public boolean isMutuallyAuthenticated()
    {
    	throw new NotImplementedException();
    }

    /**
     * Gets a value that indicates whether this NegotiateStream object uses the server role.
     * 
     * @return
     * 	true if this NegotiateStream object is the server; otherwise, false.
     */
    public boolean isServer()
    {
    	throw new NotImplementedException();
    }

    /**
     * Gets a value that indicates whether data is signed before it is sent across the network.
     * 
     * @return
     * 	true if data is signed before being written to the underlying stream; otherwise, false.
     */
    public boolean isSigned()
    {
    	throw new NotImplementedException();
    }

    /**
     * Gets the length of the underlying stream.
     * 
     * @return
     * 	The length of the underlying stream.
     */
    @Override
	 public long getLength()
	 {
		 // The length is that of the inner stream, read on every call and not cached here.
		 return getInnerStream().getLength();
	 }

	 /**
	  * Gets or sets the position in the underlying stream.
	  * 
	  * @return
	  * 	The position in the underlying stream.
	  */
	 @Override
	 public long getPosition() { return getInnerStream().getPosition(); }
	 /**
	  * Moves the inner stream's position itself, so any other holder of that stream sees the new
	  * position too.
	  */
	 @Override
	 public void setPosition(long value){ getInnerStream().setPosition(value); }

	 /**
	  * Gets or sets a value that specifies the amount of time after which a synchronous Read call times out.
	  * 
	  * @return
	  * 	A value that specifies the amount of time after which a Read call times out.
	  */
	 @Override
	 public int getReadTimeout()
	 {
		 return readTimeout;
	 }
	 @Override
	 public void setReadTimeout(int value)
	 {
		 // Any int is accepted without a range check, including negative values.
		 readTimeout = value;
	 }

	 /**
	  * Gets the user identity after the specified authentication handshake.
	  * 
	  * @return
	  * 	An IIdentity interface.
	  */
	 public IIdentity getRemoteIdentity()
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Gets or sets a value that specifies the amount of time after which a synchronous Write call times out.
	  * 
	  * @return
	  * 	A value that specifies the amount of time after which a synchronous Write call times out.
	  */
	 @Override
	 public int getWriteTimeout()
	 {
		 return writeTimeout;
	 }
	 @Override
	 public void setWriteTimeout(int value)
	 {
		 // Any int is accepted without a range check, including negative values. The value has no
		 // effect on the inner stream.
		 writeTimeout = value;
	 }

	 /**
	  * Authenticates the client's credentials with the server's credentials.
	  * 
	  * @param asyncCallback
	  * 	The delegate that is invoked when the operation completes.
	  * @param asyncState
	  * 	A user-defined object containing information about the operation. 
	  *     This object is passed to the callback delegate when the operation completes.
	  *     
	  * @return
	  * 	An IAsyncResult object that references the asynchronous operation.
	  */
	 public IAsyncResult beginAuthenticateAsClient(AsyncCallback asyncCallback, Object asyncState)
	 {
		 throw new NotImplementedException();
	 }
	 
	 public IAsyncResult beginAuthenticateAsClient(NetworkCredential credential, String targetName, AsyncCallback asyncCallback, Object asyncState)
	 {
		 throw new NotImplementedException();
	 }
	 
	 public IAsyncResult beginAuthenticateAsClient(NetworkCredential credential, String targetName, int protectionLevel, int allowedImpersonationLevel, AsyncCallback asyncCallback, Object asyncState)
	 {
		 throw new NotImplementedException();
	 }
	 
	 /**
	  * Begins an asynchronous read operation.
	  * 
 	  * @param buffer
 	  * 	A byte array to store bytes from the stream.
 	  * @param offset
 	  * 	The location in the buffer to begin reading data.
 	  * @param count
 	  * 	The number of bytes to read from the NegotiateStream.
 	  * @param asyncCallback
 	  * 	The delegate that is invoked when the read operation is complete.
 	  * @param asyncState
 	  * 	A user-defined object containing information about the write operation.
 	  *     This object is passed to the callback delegate when the operation completes.
	  *      
	  * @return
	  * 	An IAsyncResult object representing the asynchronous operation.
	  */
	@Override
	 public IAsyncResult beginRead(byte[] buffer, int offset, int count, AsyncCallback asyncCallback, Object asyncState)
	 {
		throw new NotImplementedException();
	 }

	 /**
	  * Begins an asynchronous operation to authenticate the specified account credential against the server's credential on behalf of the caller.
	  * 
	  * @param asyncCallback
	  * 	Specifies the delegate to call when the asynchronous call is complete.
	  * @param asyncState
	  * 	Contains a user-specified object that contains information about the asynchronous operation.
	  *     This object is passed to the callback delegate when the operation completes.
	  *     
	  * @return
	  * 	An IAsyncResult object that references the asynchronous operation.
	  */
	 public IAsyncResult beginAuthenticateAsServer(AsyncCallback asyncCallback, Object asyncState)
	 {
		 throw new NotImplementedException();
	 }
	 public IAsyncResult beginAuthenticateAsServer(NetworkCredential credential, int protectionLevel, int allowedImpersonationLevel, AsyncCallback asyncCallback, Object asyncState)
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Begins an asynchronous write operation.
	  * 
	  * @param buffer
	  * 	A byte array containing the data to write to the stream.
	  * @param offset
	  * 	The location in the buffer to begin reading data.
	  * @param count
	  * 	The number of bytes to write to the NegotiateStream object.
	  * @param asyncCallback
	  * 	The delegate that is invoked when the write operation is complete.
	  * @param asyncState
	  * 	A user-defined object containing information about the write operation.
	  * 	This object is passed to the callback delegate when the operation completes.
	  *     
	  * @return
	  * 	An IAsyncResult object representing the asynchronous operation.
	  */
	 @Override
	 public IAsyncResult beginWrite(byte[] buffer, int offset, int count, AsyncCallback asyncCallback, Object asyncState)
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Authenticates the client's credentials with the server's credentials.
	  */
	 public void authenticateAsClient()
	 {
		 throw new NotImplementedException();
	 }
	 public void authenticateAsClient(NetworkCredential credential, String targetName)
	 {
		 throw new NotImplementedException();
	 }
	 public void authenticateAsClient(NetworkCredential credential, String targetName, int protectionLevel, int allowedImpersonationLevel)
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Authenticates the specified account credentials of the server on behalf of the caller.
	  */
	 public void authenticateAsServer()
	 {
		 throw new NotImplementedException();
	 }
	 public void authenticateAsServer(NetworkCredential credential, int protectionLevel, int allowedImpersonationLevel)
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Releases the unmanaged resources used by the AuthenticatedStream class and optionally releases the managed resources.
	  * 
	  * @param disposing
	  * 	true to release both managed and unmanaged resources; false to release only unmanaged resources.
	  */
	 @Override
	 protected void dispose(boolean disposing) { super.dispose(disposing); }

	 /**
	  * Ends a pending asynchronous operation started with the BeginAuthenticateAsClient method.
	  * 
	  * @param asyncResult
	  * 	Contains information about the asynchronous operation.
	  */
	 public void endAuthenticateAsClient(IAsyncResult asyncResult)
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Handles the end of an asynchronous read operation.
	  * 
	  * @param asyncResult
	  * 	stores state information and a user defined callback for this asynchronous read operation.
	  * 
	  * @return
	  * 	The number of bytes read from the stream.
	  */
	 @Override
	 public int endRead(IAsyncResult asyncResult)
	 {
		 throw new NotImplementedException();
	 }
	 
	 /**
	  * Ends a pending asynchronous operation started with the BeginAuthenticateAsServer method.
	  * 
	  * @param asyncResult
	  * 	Contains information about the asynchronous operation.
	  */
	 public void endAuthenticateAsServer(IAsyncResult asyncResult)
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Ends an asynchronous write operation.
	  * 
	  * @param asyncResult
	  * 	stores state information and a user defined callback for this asynchronous write operation.
	  */
	 @Override
	 public void endWrite(IAsyncResult asyncResult)
	 {
		 throw new NotImplementedException();
	 }
	 
	 /**
	  * Flushes the underlying stream buffer.
	  */
	 @Override
	 public void flush()
	 {
		 // Flushes the inner stream, because this class holds no buffered data of its own.
		 getInnerStream().flush();
	 }

	 /**
	  * Reads data from the stream.
	  * 
	  * @param buffer
	  * 	The location in memory to store data read from the NegotiateStream object.
	  * @param offset
	  * 	The location in buffer to begin storing the data to.
	  * @param count
	  * 	The number of bytes to read from the NegotiateStream object.
	  * 
	  * @return
	  * 	The number of bytes read.
	  */
	 @Override
	 public int read(byte[] buffer, int offset, int count)
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Sets the current position in the stream.
	  * 
	  * @param offset
	  * 	A byte offset relative to the origin parameter.
	  * 	origin - A value of type SeekOrigin that indicates the reference point used to obtain the new position.
	  * 
	  * @return
	  * 	The new position within the current stream.
	  */
	 @Override
	 public long seek(long offset, int origin)
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Sets the length of the underlying stream.
	  * 
	  * @param value
	  * 	The desired length of the underlying stream in bytes.
	  */
	 @Override
	 public void setLength(long value)
	 {
		 throw new NotImplementedException();
	 }

	 /**
	  * Writes data to the stream.
	  * 
	  * @param buffer
	  * 	The array of bytes to write to the NegotiateStream object.
	  * @param offset
	  * 	The location in buffer to begin sending the data.
	  * @param count
	  * 	The number of bytes to write to the NegotiateStream object.
	  */
	 @Override
	 public void write(byte[] buffer, int offset, int count)
	 {
		 throw new NotImplementedException();
	 }
}
