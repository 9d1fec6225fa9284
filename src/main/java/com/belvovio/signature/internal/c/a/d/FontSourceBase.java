/*
 * Base for font sources: each reports a type code, copies itself and lists its font entries.
 */
package com.belvovio.signature.internal.c.a.d;

import java.util.ArrayList;

public abstract class FontSourceBase
{
	public abstract int getType();
	
	abstract FontSourceBase copy();
	
	abstract ArrayList listFonts();
}
