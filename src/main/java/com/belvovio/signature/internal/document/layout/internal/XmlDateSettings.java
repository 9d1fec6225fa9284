/*
 * Holds date output settings in package-visible fields, defaulting to depths 1 to 3, UTC with zero
 * offset, and an ISO-style timestamp pattern.
 */
package com.belvovio.signature.internal.document.layout.internal;

class XmlDateSettings
{
	int maxDepth;
	int minDepth;
	CodePageInfo mode;
	
	boolean useUtc;
	int offset;
	String pattern;
	private XmlOwner owner;
	XmlDateSettings()
	{
		this.maxDepth = 3;
		this.minDepth = 1;
		this.mode = CharsetDefaults.DEFAULT;
		this.useUtc = true;
		this.offset = 0;
		this.pattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.FFFFFFFK";
	}

	public final XmlOwner getOwner()
	{
		return owner;
	}
}
