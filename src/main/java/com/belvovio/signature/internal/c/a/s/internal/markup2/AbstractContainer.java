/*
 * Declares five abstract accessors for subclasses to implement; the last two both return
 * StyleRefs.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract class AbstractContainer extends ElementBase
	{
		public abstract OdfPropsBase getPrimary();
		public abstract BlipFill getSecondary();
		public abstract ShapeProperties5 getTertiary();
		public abstract StyleRefs getQuaternary();
		public abstract StyleRefs getQuinary();
	}
