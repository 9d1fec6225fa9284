/*
 * Verifies the digital signatures embedded in a presentation against the digital verify options of
 * a task. verify first marks every digital option invalid, then walks each signature. For each
 * option not yet satisfied, it asks checkSignature whether that signature meets the option's
 * constraints. An option that has become valid is not rechecked against later signatures.
 * checkSignature writes its verdict into the option, and the task's options container gives the
 * final answer.
 */
package com.belvovio.signature.verify.slides;

import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.DigitalSignature;
import com.belvovio.signature.internal.slides.IDigitalSignatureCollection;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.util.Arrays;
import java.util.Iterator;

public class DigitalVerifier extends InstanceRegistry<DigitalVerifier> implements Verifier {
	
	/**
	 * A signature satisfies an option only if the signature itself is valid and it passes every
	 * constraint the option sets: earliest and latest signing time, exact comment text and a
	 * matching certificate. When the option is already valid, this returns false without touching
	 * it.
	 */
	private boolean checkSignature(DigitalVerifyOptions options, DigitalSignature sign) throws Exception {
		boolean isValid = !options.isValid() && sign.isValid();
		if (isValid)
		{
			// The option is marked valid first; each following check can only narrow that, and the
			// final value is written back at the end.
			options.setValid(true);
			if (isValid && options.getSignDateTimeFrom() != null)
			{
				DateTime from = DateTime.fromJava(options.getSignDateTimeFrom());
				// The value is rebuilt from its date plus hour, minute and second, which drops any
				// fraction of a second. For example, a bound of 10:00:00.700 and a signing time of
				// 10:00:00.200 both become 10:00:00 and pass the comparison.
				from.getDate().addHours(from.getHour()).addMinutes(from.getMinute()).addSeconds(from.getSecond()).CloneTo(from);
				
				DateTime to =DateTime.fromJava(sign.getSignTime());
				to.getDate().addHours(to.getHour()).addMinutes(to.getMinute()).addSeconds(to.getSecond()).CloneTo(to);
				
				// Inclusive lower bound: a signature made exactly at the bound counts.
				isValid = DateTime.op_GreaterThanOrEqual(to,from);
			}
			if (isValid && options.getSignDateTimeTo() != null)
			{
				DateTime from = DateTime.fromJava(options.getSignDateTimeTo());
				from.getDate().addHours(from.getHour()).addMinutes(from.getMinute()).addSeconds(from.getSecond()).CloneTo(from);
				
				DateTime to =DateTime.fromJava(sign.getSignTime());
				to.getDate().addHours(to.getHour()).addMinutes(to.getMinute()).addSeconds(to.getSecond()).CloneTo(to);
				// Inclusive upper bound, with both times truncated the same way as for the lower
				// bound.
				isValid = DateTime.op_LessThanOrEqual(to, from);
				
			}
			// A null or empty comment in the options places no constraint. Otherwise the comment
			// must match exactly, case included.
			if (isValid && !StringExtensions.isNullOrEmpty(options.getComments()))
			{
				isValid = options.getComments().equals(sign.getComments());
			}
			// The certificate comparison runs only when both the options and the signature carry a
			// certificate; if either is missing, the check is skipped.
			if (isValid && options.getCertificate() != null && sign.getCertificate() != null)
			{
				X509Certificate2 x509 = null;
				X509Certificate2 certificate = null;
				try
				{
					x509 = new X509Certificate2(options.getCertificate().getCertificate("").getEncoded());
					certificate = new X509Certificate2(sign.getCertificate());
				}
				catch (Exception ex)
				{
					// A certificate that cannot be built leaves its variable null, which makes the
					// comparison below fail.
					System.out.print(ex.getMessage());
				}
				// Both the serial number bytes and the thumbprint must be equal.
				isValid = (x509 != null && certificate != null && Arrays.equals(certificate.getSerialNumber(), x509.getSerialNumber()) && certificate.getThumbprint().equals(x509.getThumbprint()));
			}
			options.setValid(isValid);
		}
		return isValid;
	}


	@Override
	public final boolean verify(VerifyTask task) {
		// The presentation is taken from the task's document context rather than through a
		// PresentationContext cast.
		Presentation presentation = Operators.as(task.getDocumentContext().getDocument(), Presentation.class);
		Iterator iterator = task.getVerifyOptions().getDigitalOptions().iterator();
		try
		{
			// Resetting here stops results from an earlier run from carrying into this one.
			while (iterator.hasNext())
			{
				((VerifyOptions) iterator.next()).setValid(false);
			}
		}
		finally
		{
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		IDigitalSignatureCollection collection = presentation.getDigitalSignatures();
		if (collection != null)
		{
			Iterator signatureIterator = collection.iterator();
			while (signatureIterator.hasNext())
			{
				DigitalSignature signature = (DigitalSignature) signatureIterator.next();
				if (signature != null)
				{
					Iterator optionsIterator = task.getVerifyOptions().getDigitalOptions().iterator();
					try
					{
						while (optionsIterator.hasNext())
						{
							VerifyOptions options = (VerifyOptions) optionsIterator.next();
							if (!options.isValid())
							{
								options.setValid(checkSignature(Operators.as(options, DigitalVerifyOptions.class), signature));
							}
							// A false progress report ends the option loop for the current
							// signature only; the remaining signatures are still examined.
							if (!task.reportProgress())
							{
								break;
							}
						}
					}
					catch (Exception e)
					{
						// Any failure inside checkSignature surfaces as an unchecked exception and
						// stops the whole verification.
						throw new RuntimeException(e);
					}
					finally
					{
						if (Operators.is(optionsIterator, IDisposable.class))
						{
							((IDisposable) optionsIterator).dispose();
						}
					}
				}
			}
		}

		return task.getVerifyOptions().isValid();
	}

	@Override
	public final List<VerifyOptions> getOptions(VerifyTask task) {
		return task.getVerifyOptions().getDigitalOptions();
	}


	@Override
	public final boolean verify(VerifyTask task, int index, Object documentContext, VerifyOptions verifyOptions) {
		// The per-item entry point always returns false.
		return false;
	}

	@Override
	protected Class<DigitalVerifier> getClazz()
	{
		return DigitalVerifier.class;
	}

	/** Returns single instance of DigitalVerifier
	 * 
	 * @return DigitalVerifier value */
	public static DigitalVerifier create() {
		
		return getInstance(DigitalVerifier.class);
	}

}
