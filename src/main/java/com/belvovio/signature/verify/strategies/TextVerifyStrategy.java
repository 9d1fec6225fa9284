/*
 * Verifies barcode options against an image document. The task's barcode option list is passed to
 * ImageVerifyContext.applyTextVerification, which sets each option's valid flag, and the task's
 * overall validity is returned.
 */
package com.belvovio.signature.verify.strategies;

import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.VerifyOptions;

public class TextVerifyStrategy extends InstanceRegistry<TextVerifyStrategy> implements Verifier {

	@Override
	public final boolean verify(VerifyTask task) {
		// Requires an ImageVerifyContext task, since the converted value is used directly.
		Operators.as(task, ImageVerifyContext.class).applyTextVerification(task.getVerifyOptions().getBarcodeOptions());
		return task.getVerifyOptions().isValid();
	}

	@Override
	public final com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<VerifyOptions> getOptions(VerifyTask task) {
		return task.getVerifyOptions().getBarcodeOptions();
	}

	@Override
	protected Class<TextVerifyStrategy> getClazz() {
		return TextVerifyStrategy.class;
	}

	public static TextVerifyStrategy getInstance() {
		return InstanceRegistry.getInstance(TextVerifyStrategy.class);
	}

	@Override
	public final boolean verify(VerifyTask task, int page, Object location, VerifyOptions options) {
		// The per-page, per-location form always rejects.
		return false;
	}

}
