/*
 * Creates and keeps a Presentation bound to a PresentationContext5. It is built either from the
 * context's own load options or from a path with explicit options, and the holder exposes it along
 * with its master slides.
 */
package com.belvovio.signature.internal.slides;

class PresentationHolder
{
	private Presentation presentation;

	public final IMasterSlideCollection getMasters()
	{
		return this.presentation.getMasters();
	}

	final Presentation getPresentation()
	{
		return this.presentation;
	}

	private PresentationContext5 context;

	public PresentationHolder(PresentationContext5 context)
	{
		this.context = context;
		this.presentation = new Presentation(this.context.getLoadOptions(), this.context);
	}

	public PresentationHolder(String path, LoadOptions loadOptions, PresentationContext5 context)
	{
		this.context = context;
		this.presentation = new Presentation(path, loadOptions, this.context);
	}
}
