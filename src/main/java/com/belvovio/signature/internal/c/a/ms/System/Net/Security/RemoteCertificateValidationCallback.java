package com.belvovio.signature.internal.c.a.ms.System.Net.Security;

import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Chain;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegateHelper;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegatingProxy;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

/**
 * Verifies the remote Secure Sockets Layer (SSL) certificate used for authentication.
 */
public abstract class RemoteCertificateValidationCallback extends MulticastDelegate {
	
	/**
	 * Validates the specified certificate information.
	 * 
	 * @param sender
	 *            An object that contains state information for this validation.
	 * @param certificate
	 *            The certificate used to authenticate the remote party.
	 * @param chain
	 *            The chain of certificate authorities associated with the remote certificate.
	 * @param sslPolicyErrors
	 *            One or more errors associated with the remote certificate.
	 * @return A boolean value that determines whether the specified certificate is accepted for authentication; true to accept or false to reject.
	 */
	abstract public boolean invoke(Object sender, X509Certificate certificate, X509Chain chain,
			int sslPolicyErrors);

	/**
	 * Begins an asynchronous request to validate a remote certificate.
	 * 
	 * @param sender
	 *            An object that contains state information for this validation.
	 * @param certificate
	 *            The certificate used to authenticate the remote party.
	 * @param chain
	 *            The chain of certificate authorities associated with the remote certificate.
	 * @param sslPolicyErrors
	 *            One or more errors associated with the remote certificate.
	 * @param callback
	 *            The delegate that is invoked when the operation completes.
	 * @param state
	 *            A user-defined object that is passed to the callback delegate when the operation completes.
	 * @return	An object that references the asynchronous operation
	 */
	public final IAsyncResult beginInvoke(final Object sender, final X509Certificate certificate,
			final X509Chain chain, final int sslPolicyErrors, AsyncCallback callback, Object state) {
		// The parameters are final so the anonymous proxy can capture them for the deferred call
		// to invoke.
		return DelegateHelper.beginInvoke(new DelegatingProxy(this, callback, state) {
			@Override
			public void beginInvoke() {
				// The accept-or-reject answer is stored with pushResult, and endInvoke unboxes it
				// back to boolean. sslPolicyErrors may combine several SslPolicyErrors bits.
				RemoteCertificateValidationCallback.this.pushResult(RemoteCertificateValidationCallback.this.invoke(sender,
						certificate, chain, sslPolicyErrors));
			}
		});
	}

	/**
	 * Waits for the pending asynchronous validation to complete.
	 * 
	 * @param result
	 *            The IAsyncResult object that identifies the asynchronous operation pending completion.
	 * @return A flag indicating whether the remote certificate is valid based on the delegate processing.
	 */
	public final boolean endInvoke(IAsyncResult result) {
		DelegateHelper.endInvoke(this, result);
		// The result is read only after DelegateHelper.endInvoke returns for this delegate and
		// result, so it is the value stored by invoke.
		return (boolean) Operators.unboxing(peekResult(), boolean.class);
	}
}
