/*
 * Checks no document content. verify reports the aggregate validity already held by the task's
 * options, and getOptions exposes all option items. Its per-item entry point always returns false,
 * and create obtains its instance from the InstanceRegistry base.
 */
package com.belvovio.signature.verify.slides;

import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.verify.VerifyOptions;

/** Plain verifier
 
 */
public class PlainVerifier extends InstanceRegistry<PlainVerifier> implements Verifier {

	@Override
	public boolean verify(VerifyTask task) {
		// Nothing is reset here, so the result reflects whatever state the options already carry.
		return task.getVerifyOptions().isValid();
	}

	@Override
	public final List<VerifyOptions> getOptions(VerifyTask task) {
		return task.getVerifyOptions().getItems();
	}

	@Override
	public final boolean verify(VerifyTask task, int index, Object documentContext, VerifyOptions verifyOptions) {
		return false;
	}

	@Override
	protected Class<PlainVerifier> getClazz()
		{
			return PlainVerifier.class;
		}

	/** Returns single instance of PlainVerifier
	 
	@return PlainVerifier value */
	public static PlainVerifier create()
	{
		return getInstance(PlainVerifier.class);
	}

}
