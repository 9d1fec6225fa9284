/*
 * Runs a page layout update at most once per instance: it updates when forced or when the document
 * has no page layout yet, then ignores later invocations.
 */
package com.belvovio.signature.internal.layout5;

final class LayoutUpdater implements Invokable
{

	/**
	 * The one-argument form always forces the update.
	 */
	LayoutUpdater(Document document)
	{
		this(document, true);
	}

	LayoutUpdater(Document document, boolean force)
	{
		this.document = document;
		this.forceUpdate = force;
	}

	@Override
	public final void invoke() throws Exception
	{
		if (updated)
		{
			return;
		}
		if (!document.hasPageLayout() || forceUpdate)
		{
			document.updatePageLayout();
		}
		// Set only after the update returns, so an exception from updatePageLayout leaves the flag
		// false and the next invoke retries.
		updated = true;
	}

	@Override
	public final Class getTargetClass()
	{
		return getClass();
	}

	private Document document;
	private boolean forceUpdate;
	private boolean updated;
}
