/*
 * Matches an RTF attribute in two stages: the subclass's primary match is tried first, and the
 * fallback match runs only if that fails and the load options did not ask to skip fallbacks. The
 * skip flag is read once, in the constructor.
 */
package com.belvovio.signature.internal.layout5;

abstract class FallbackMatcher
{
	private RtfReaderContext context;
	private boolean skipFallback = false;

	protected FallbackMatcher(RtfReaderContext context)
	{
		this.context = context;
		// Skip fallback if it is specified in the load options
		if (context.getLoadOptions() != null)
		{
			this.skipFallback = context.getLoadOptions().isSkipFallback();
		}
	}

	final boolean matches(RtfAttribute attr) throws Exception
	{
		if (matchPrimary(attr))
		{
			return true;
		}
		// A skipped fallback makes a failed primary match final, so matchFallback is never called.
		if (skipFallback)
		{
			return false;
		}
		return matchFallback(attr);
	}

	final boolean isSkipFallback()
	{
		return skipFallback;
	}

	protected abstract boolean matchPrimary(RtfAttribute attr) throws Exception;

	protected abstract boolean matchFallback(RtfAttribute attr) throws Exception;

	protected final RtfReaderContext getContext()
	{
		return this.context;
	}
}
