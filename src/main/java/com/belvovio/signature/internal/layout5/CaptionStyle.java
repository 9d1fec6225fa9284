/*
 * A WarningReporter bound to a Document whose getWarningSource always reports the fixed value 18.
 */
package com.belvovio.signature.internal.layout5;

final class CaptionStyle extends WarningReporter
{
	public CaptionStyle(Document document)
	{
		super(document);
	}
	
	@Override
	protected final int getWarningSource()
	{
		return 18;
	}
}
