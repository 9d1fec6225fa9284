/*
 * Wraps a certificate-choosing callback so it can run on the async runner. beginSelect captures
 * the five arguments and schedules an AsyncAction whose run calls select and pushes the chosen
 * certificate onto the inherited result stack. endSelect waits on the AsyncResult and casts the
 * stored value back to X509Certificate, so it must follow the matching beginSelect.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tls;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public abstract class CertificateSelectionCallback extends ResultStackBase
{
	/**
	 * Implementations receive the arguments in the order host, target host, local certificates,
	 * remote certificate, acceptable issuers, whatever the parameter names say.
	 */
	public abstract X509Certificate select(Object m_callback011, String componentSpec, X509CertificateCollection histogramEquations, X509Certificate errorMessage, String[] unequalChannels);
	
	public final AsyncResult beginSelect(final Object host,final String targetHost,final X509CertificateCollection localCertificates,final X509Certificate remoteCertificate,final String[] acceptableIssuers, FileMode m_callback022, Object callback)
	{
		return AsyncRunner.startAsync(new AsyncAction(this, m_callback022, callback)
		{
			@Override
			public void run()
			{
				CertificateSelectionCallback.this.pushResult(CertificateSelectionCallback.this.select(host,targetHost,localCertificates,remoteCertificate,acceptableIssuers));
			}
		});	
	}
	
	public final X509Certificate endSelect(AsyncResult asyncResult)
	{
		AsyncRunner.waitAndRethrow(this,asyncResult);
		// A null result passes through the cast unchanged.
		return (X509Certificate) peekResult();
	}
}
