/*
 * Verifies QR-code options against an image document by handing the task's QR-code option list to
 * ImageVerifyContext.applyTextVerification, which sets each option's valid flag, then returns the
 * task's overall result. A single shared instance is obtained through InstanceRegistry.
 */
package com.belvovio.signature.verify.strategies;

import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.VerifyOptions;

public class BarcodeVerifyStrategy extends InstanceRegistry<BarcodeVerifyStrategy> implements Verifier {

	@Override
	public final boolean verify(VerifyTask task) {
		// The task must be an ImageVerifyContext, because the converted value is dereferenced
		// directly. The option flags set here are what isValid reads on the next line.
		Operators.as(task, ImageVerifyContext.class).applyTextVerification(task.getVerifyOptions().getQrCodeOptions());

		return task.getVerifyOptions().isValid();
	}

	@Override
	public final List<VerifyOptions> getOptions(VerifyTask task) {
		return task.getVerifyOptions().getQrCodeOptions();
	}


	@Override
	protected Class<BarcodeVerifyStrategy> getClazz() {
		return BarcodeVerifyStrategy.class;
	}

	public static BarcodeVerifyStrategy getInstance() {
		return InstanceRegistry.getInstance(BarcodeVerifyStrategy.class);
	}

	@Override
	public final boolean verify(VerifyTask task, int page, Object location, VerifyOptions options) {
		return false;
	}

}
