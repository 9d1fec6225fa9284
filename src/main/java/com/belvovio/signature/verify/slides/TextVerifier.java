/*
 * Runs text verification over a presentation by resetting each text option and passing it to the
 * shared TextShapeVerifier, which matches through VerifyDispatcher. Matching results are written
 * into the options themselves. For that reason, verify ignores the return of each verifyWith call
 * and answers with the aggregate validity of the task's options.
 */
package com.belvovio.signature.verify.slides;

import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.util.Iterator;

public class TextVerifier extends InstanceRegistry<TextVerifier> implements Verifier
{
	@Override
	public boolean verify(VerifyTask task) throws Exception
	{
		Iterator iterator = task.getVerifyOptions().getTextOptions().iterator();
		try
		{
			while (iterator.hasNext())
			{
				// Items that are not TextVerifyOptions are skipped.
				TextVerifyOptions textOptions = Operators.as((VerifyOptions) iterator.next(), TextVerifyOptions.class);
				if (textOptions != null)
				{
					textOptions.setValid(false);
					// Every text option in the list is processed in turn. Any exception from the
					// dispatch propagates out of verify.
					TextShapeVerifier.create().verifyWith(task, textOptions);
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

		return task.getVerifyOptions().isValid();
	}

	@Override
	public final List<VerifyOptions> getOptions(VerifyTask task) {
		return task.getVerifyOptions().getTextOptions();
	}

	@Override
	public final boolean verify(VerifyTask task, int index, Object documentContext, VerifyOptions options)
	{
		// The per-item entry point always returns false.
		return false;
	}

	@Override
	protected Class<TextVerifier> getClazz()
	{
		return TextVerifier.class;
	}

	/** Returns single instance of TextVerifier
	 
	@return TextVerifier value */
	public static TextVerifier create()
	{
		return getInstance(TextVerifier.class);
	}


}
