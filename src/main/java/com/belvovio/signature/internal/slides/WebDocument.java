/*
 * Collects generated files for a web export and writes them through a saver supplied in the
 * options. The constructor checks the options and their template engine and output saver, then
 * builds an Input and an Output on the same template engine; the Output also receives the
 * document-wide global Storage. save() hands each Output entry, keyed by a string, to that saver.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

public class WebDocument
{
	private final WebDocumentOptions options;

	private final Input input;

	private final Output output;

	private final Storage global = new Storage();

	public WebDocument(WebDocumentOptions options)
	{
		if (options == null)
		{
			throw new ArgumentNullException("options");
		}
		if (options.getTemplateEngine() == null)
		{
			throw new ArgumentException("TemplateEngine should not be null", "options");
		}
		if (options.getOutputSaver() == null)
		{
			throw new ArgumentException("OutputSaver should not be null", "options");
		}
		this.options = options;
		this.input = new Input(this.options.getTemplateEngine());
		this.output = new Output(this.options.getTemplateEngine(), this.global);
	}

	public final void save()
	{
		// Entries go out in the order the Output's collection yields them; an exception from the
		// saver ends the loop, and the finally block still disposes the iterator.
		Iterator iterator = this.output.getEntries().iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair entry = (KeyValuePair) iterator.next();
				options.getOutputSaver().save((String) entry.getKey(), (IOutputFile) entry.getValue());
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	public final Input getInput()
	{
		return this.input;
	}

	public final Output getOutput()
	{
		return this.output;
	}

	public final Storage getGlobal()
	{
		return global;
	}
}
