/*
 * Reads attributes attached to reflected members: getElementValue returns the single attribute of
 * the requested type or null, and getElementFlag reports whether one is defined on a parameter.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.AmbiguousMatchException2;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.reflection.members.MemberBase;
import com.belvovio.signature.internal.reflection.members.ParameterInfo;

@Metadata
public abstract class ElementAccessor
{
	/**
	 * A null or empty array gives null, one element gives that element, and two or more throw
	 * AmbiguousMatchException2.
	 */
	private static Object firstOrNull(Object[] attribs)
	{
        if (attribs == null || (attribs.length == 0))
		{
			return null;
		}
        if (attribs.length != 1)
		{
			throw new AmbiguousMatchException2();
		}
        return attribs[0];
	}

	public static Object getElementValue(MemberBase element, RuntimeType attr)
	{
		if (element == null)
		{
			throw new ArgumentNullException2("element");
		}
        return firstOrNull(element.getAttributesOf(attr, true));
	}

	public static boolean getElementFlag(ParameterInfo element, RuntimeType attr)
	{
		if (element == null)
		{
			throw new ArgumentNullException2("element");
		}
		else
		{
            return element.isAttributeDefined(attr, true);
		}
	}
}
