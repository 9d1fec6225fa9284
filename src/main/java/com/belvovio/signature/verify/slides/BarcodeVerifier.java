/*
 * Checks barcode verify options against a slide presentation by passing each one to the shared
 * slide matcher in PresentationContext. It then reads back the aggregate validity held by the
 * task's options. The task passed in must be a PresentationContext, since the presentation is read
 * from it by a cast. create obtains its instance from the InstanceRegistry base through
 * getInstance.
 */
package com.belvovio.signature.verify.slides;

import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.util.Iterator;

public class BarcodeVerifier extends InstanceRegistry<BarcodeVerifier> implements Verifier {

	@Override
	public final boolean verify(VerifyTask task) {
		Presentation presentation = ((PresentationContext)task).getPresentation();
		if (presentation != null)
		{
			Iterator iterator = task.getVerifyOptions().getItems().iterator();
			try
			{
				while (iterator.hasNext())
				{
					// Options of other kinds in the same list are skipped. Each barcode option
					// starts invalid, so only a match found by verifyPresentation can set it.
					BarcodeVerifyOptions barcodeOptions = Operators.as((VerifyOptions) iterator.next(), BarcodeVerifyOptions.class);
					if (barcodeOptions == null)
					{
						continue;
					}
					barcodeOptions.setValid(false);
					PresentationContext.verifyPresentation(task, presentation, barcodeOptions);
					// Cancellation is only checked between options, so the current option always
					// finishes first.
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
		// The result comes from the options container, not from a local flag. With a null
		// presentation this reports whatever state the options already hold.
		return task.getVerifyOptions().isValid();
	}


	@Override
	public final List<VerifyOptions> getOptions(VerifyTask task) {
		return task.getVerifyOptions().getItems();
	}


	@Override
	public final boolean verify(VerifyTask task, int index, Object documentContext, VerifyOptions verifyOptions) {
		// This verifier works on whole presentations; the per-item entry point always answers
		// false.
		return false;
	}

	@Override
	protected Class<BarcodeVerifier> getClazz() {
		return BarcodeVerifier.class;
	}

	/** Returns single instance of BarcodeVerifier
	 
	 
	@return BarcodeVerifier value */
	public static BarcodeVerifier create()
	{
		return getInstance(BarcodeVerifier.class);
	}

}
