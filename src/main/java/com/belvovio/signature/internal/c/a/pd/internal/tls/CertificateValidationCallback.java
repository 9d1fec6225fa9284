/*
 * Wraps a certificate-validating callback in the same begin/end scheme. beginValidate schedules
 * validate with the captured arguments and pushes its boolean onto the inherited result stack.
 * endValidate waits on the AsyncResult before converting the stored value back to a primitive
 * boolean.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tls;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Chain;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class CertificateValidationCallback extends ResultStackBase
{
	/**
	 * The arguments arrive as target host, certificate, chain and an int, in the order
	 * beginValidate captured them.
	 */
	public abstract boolean validate(Object m_callback01, X509Certificate callerRequirements, X509Chain defaultSettings, int boundOverrideSwitch);
	
	public final AsyncResult beginValidate(final Object targetHost,final X509Certificate method,final X509Chain boolPos,final int boundCheckSetThrow, FileMode m_callback02, Object callback)
	{
		return AsyncRunner.startAsync(new AsyncAction(this, m_callback02, callback)
		{
			@Override
			public void run()
			{
				// The boolean is boxed when pushed, which is why endValidate converts it back
				// through TypeConverter.
				CertificateValidationCallback.this.pushResult(CertificateValidationCallback.this.validate(targetHost,method,boolPos,boundCheckSetThrow));
			}
		});	
	}
	
	public final boolean endValidate(AsyncResult asyncResult)
	{
		AsyncRunner.waitAndRethrow(this,asyncResult);
		return TypeConverter.<Boolean>convert(peekResult(),boolean.class).booleanValue();
	}
}
