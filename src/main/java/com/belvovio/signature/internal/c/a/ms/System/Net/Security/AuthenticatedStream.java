package com.belvovio.signature.internal.c.a.ms.System.Net.Security;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

/**
 * Provides a method to determine the security services that are used to authenticate, encrypt, and sign data in a stream.
 */
public abstract class AuthenticatedStream extends Stream {

	/** The inner stream. */
	private Stream innerStream;

	/** The leave stream open flag. */
	private boolean leaveStreamOpen;

	/**
	 * Creates new instance of the AuthenticatedStream class.
	 * 
	 * @param innerStream
	 *            The stream to wrap.
	 * @param leaveInnerStreamOpen
	 *            Whether to leave inner stream open after close.
	 */
	protected AuthenticatedStream(Stream innerStream, boolean leaveInnerStreamOpen) {
		// Neither argument is checked; a null inner stream is accepted and skipped later by
		// dispose.
		this.innerStream = innerStream;
		this.leaveStreamOpen = leaveInnerStreamOpen;
	}

	/**
	 * When overridden in a derived class, gets a value indicating whether
	 * authentication was successful.
	 * 
	 * @return true if authentication has occurred; otherwise, false.
	 */
	public abstract boolean isAuthenticated();

	/**
	 * When overridden in a derived class, gets a value indicating whether the
	 * data sent using this stream is encrypted.
	 * 
	 * @return true if data is encrypted; otherwise, false.
	 */
	public abstract boolean isEncrypted();

	/**
	 * When overridden in a derived class, gets a value indicating whether both
	 * server and client have been authenticated.
	 * 
	 * @return true if both parties have been authenticated; otherwise, false.
	 */
	public abstract boolean isMutuallyAuthenticated();

	/**
	 * When overridden in a derived class, gets the type of the local party in
	 * this authenticated connection.
	 * 
	 * @return true if the local party is the server; otherwise, false.
	 */
	public abstract boolean isServer();

	/**
	 * When overridden in a derived class, gets a value indicating whether the
	 * data sent using this stream is signed.
	 * 
	 * @return true if data is signed; otherwise, false.
	 */
	public abstract boolean isSigned();

	/**
	 * Gets a value that indicates whether the inner stream should be left open.
	 * 
	 * @return The inner stream should be left open.
	 */
	public boolean getLeaveInnerStreamOpen() {
		return leaveStreamOpen;
	}

	/**
	 * Gets the stream used by this AuthenticatedStream object for sending and
	 * receiving data.
	 * 
	 * @return An Stream that should be used to send and receive data over the
	 *         network.
	 */
	protected Stream getInnerStream() {
		return innerStream;
	}

	/**
	 * Releases the unmanaged resources used by the AuthenticatedStream class
	 * and optionally releases the managed resources.
	 * 
	 * @param disposing
	 *            true to release both managed and unmanaged resources; false to
	 *            release only unmanaged resources.
	 */
	@Override
	protected void dispose(boolean disposing) {
		// With disposing false, the inner stream is neither closed nor released.
		if (disposing) {
			if (innerStream != null) {
				// Closing is skipped when the caller asked to keep the inner stream open, but the
				// reference is still dropped below.
				if (!leaveStreamOpen) {
					innerStream.close();
				}

				// Clearing the reference makes a second dispose a no-op and stops the stream from
				// being closed twice. After this, getInnerStream returns null.
				innerStream = null;
			}
		}
	}
}
