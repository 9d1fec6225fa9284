/*
 * Wraps a style value, through ValueBase, as a keyword, and nests Mode, a final BitFlags type with
 * two constants, 0 and 1.
 */
package com.belvovio.signature.internal.layout.core.model.css.units;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class Keyword extends ValueBase
{
	protected Keyword(Element2 value)
	{	super(value);
	}

	public static final class Mode extends BitFlags<Mode>
	{
		public static final Mode ZERO = new Mode(0);
		public static final Mode ONE  = new Mode(1);

		/**
		 * Runs after ZERO and ONE are created, because static initialization follows textual
		 * order.
		 */
		static
		{	assignStaticNames(Mode.class);
		}

		protected Mode()
		{	super();
		}

		protected Mode(int theValue)
		{	super(theValue);
		}
	}
}
