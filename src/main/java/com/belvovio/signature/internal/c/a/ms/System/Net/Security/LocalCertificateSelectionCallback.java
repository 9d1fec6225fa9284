package com.belvovio.signature.internal.c.a.ms.System.Net.Security;

import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegateHelper;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegatingProxy;

/**
 * Selects the local certificate used for authentication.
 */
public abstract class LocalCertificateSelectionCallback extends MulticastDelegate {

	/**
	 * When overriden in derived class, represents the method that selects the
	 * local certificate used for authentication.
	 * 
	 * @param sender
	 *            The object representing the connection.
	 * @param targetHost
	 *            The server name, for example, fully qualified domain name,
	 *            required for the validation process.
	 * @param localCertificates
	 *            The collection of authentication certificates for this
	 *            authenticated connection.
	 * @param remoteCertificate
	 *            The server certificate.
	 * @param acceptableIssuers
	 *            The list of CAs acceptable to the server.
	 * @return The selected X509Certificate.
	 */
	public abstract X509Certificate invoke(Object sender, String targetHost, X509CertificateCollection localCertificates,
			X509Certificate remoteCertificate, String[] acceptableIssuers);

	/**
	 * Begins execution of the current delegate asynchronously.
	 * 
	 * @param sender
	 *            The object representing the connection.
	 * @param targetHost
	 *            The server name, for example, fully qualified domain name,
	 *            required for the validation process.
	 * @param localCertificates
	 *            The collection of authentication certificates for this
	 *            authenticated connection.
	 * @param remoteCertificate
	 *            The server certificate.
	 * @param acceptableIssuers
	 *            The list of CAs acceptable to the server.
	 * @param callback
	 *            Callback specified by the user.
	 * @param state
	 *            An Object containing additional user state data associated
	 *            with the delegate call.
	 * @return An IAsyncResult that represents the asynchronous operation.
	 */
	public final IAsyncResult beginInvoke(final Object sender, final String targetHost,
			final X509CertificateCollection localCertificates, final X509Certificate remoteCertificate,
			final String[] acceptableIssuers, AsyncCallback callback, Object state) {
		// The parameters are final so the anonymous proxy can capture them and call invoke later
		// with the same values.
		return DelegateHelper.beginInvoke(new DelegatingProxy(this, callback, state) {
			@Override
			public void beginInvoke() {
				// The selected certificate is stored with pushResult so that endInvoke can read it
				// back with peekResult. A null selection is stored and returned as null.
				LocalCertificateSelectionCallback.this.pushResult(LocalCertificateSelectionCallback.this.invoke(sender,
						targetHost, localCertificates, remoteCertificate, acceptableIssuers));
			}
		});
	}

	/**
	 * Waits for the pending asynchronous delegate operation to complete.
	 * 
	 * @param result
	 *            An IAsyncResult that represents the asynchronous operation.
	 * @return An X509Certificate which represents the selected certificate.
	 */
	public final X509Certificate endInvoke(IAsyncResult result) {
		// The result is read only after DelegateHelper.endInvoke returns for this delegate and
		// result, so peekResult gives the value pushed by invoke above.
		DelegateHelper.endInvoke(this, result);
		return (X509Certificate) peekResult();
	}
}
