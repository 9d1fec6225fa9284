/*
 * Verifies QR code options against a presentation by passing each one to the shared slide matcher
 * in PresentationContext, which reads codes from images on the selected slides. The task must be a
 * PresentationContext. The answer is the aggregate validity of the task's options after every QR
 * option has been processed.
 */
package com.belvovio.signature.verify.slides;

import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.util.Iterator;

public class QrCodeVerifier extends InstanceRegistry<QrCodeVerifier> implements Verifier {
	@Override
	public final boolean verify(VerifyTask task) {
		Presentation presentation = ((PresentationContext)task).getPresentation();
		if (presentation != null)
		{
			// Only the QR code option list is iterated, so the cast below is expected to yield QR
			// code options.
			Iterator iterator = task.getVerifyOptions().getQrCodeOptions().iterator();
			try
			{
				while (iterator.hasNext())
				{
					QrCodeVerifyOptions qrCodeOptions = Operators.as((VerifyOptions) iterator.next(), QrCodeVerifyOptions.class);
					// The option is reset before matching so a stale success cannot survive;
					// verifyPresentation sets it again only on a match.
					qrCodeOptions.setValid(false);
					PresentationContext.verifyPresentation(task, presentation, qrCodeOptions);
					// Cancellation is checked between options, after the current one finishes.
					if (task.isCancelRequested())
					{
						break;
					}
				}
			}
			finally
			{
				if (Operators.is(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		return task.getVerifyOptions().isValid();
	}

	@Override
	public final List<VerifyOptions> getOptions(VerifyTask task) {
		return task.getVerifyOptions().getQrCodeOptions();
	}

	@Override
	public final boolean verify(VerifyTask task, int index, Object documentContext, VerifyOptions options)
	{
		// The per-item entry point always returns false.
		return false;
	}

	@Override
	protected Class<QrCodeVerifier> getClazz()
	{
		return QrCodeVerifier.class;
	}

	/** Returns single instance of QrCodeVerifier
	 
	 */
	public static QrCodeVerifier create()
	{
		return getInstance(QrCodeVerifier.class);
	}
}
