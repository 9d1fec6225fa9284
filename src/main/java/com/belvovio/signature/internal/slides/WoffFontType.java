/*
 * Reports the WOFF font media type string as its fixed name.
 */
package com.belvovio.signature.internal.slides;

class WoffFontType extends NamedObject
{
	@Override
	public String getName() { return "application/x-font-woff"; }
}
