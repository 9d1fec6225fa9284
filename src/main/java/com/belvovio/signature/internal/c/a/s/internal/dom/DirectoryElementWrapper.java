/*
 * Exposes the boolean compact property of an HtmlMenuElement to script. run registers it as
 * read/write, and invokeDefault maps "get_compact" and "set_compact" to cases 0 and 1 by their
 * position in propertyNames. The getter converts through fromBoolean. The setter converts its
 * first argument with toBoolean and returns undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class DirectoryElementWrapper extends ExtensionObject
{
	private static final TypeInfo2 classType = TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.HtmlMenuElement.class);
	private static final KeywordTable propertyNames = new KeywordTable("get_compact", "set_compact");
	
	@Override
	public void run()
	{
		// 3 = read/write
		setParameter("compact", 3);
	}
	
	@Override
	public TypeInfo2 getDelegateType()
	{
		return classType;
	}

	@Override
	protected Value invokeDefault(String name, Value target, Value[] args)
	{
		// The target has to hold an HtmlMenuElement; any other class makes this cast throw
		// ClassCastException.
		com.belvovio.signature.internal.c.a.s.internal.html.HtmlMenuElement element = (com.belvovio.signature.internal.c.a.s.internal.html.HtmlMenuElement)target.getValue();
		switch (propertyNames.indexOf(name))
		{
			case 0:
			{
				return fromBoolean(element.isCompact());
			}
			case 1:
			{
				// Only args[0] is read, so a call with no arguments throws
				// ArrayIndexOutOfBoundsException.
				element.setCompact(args[0].toBoolean());
				return getUndefined();
			}
			default:
				// Any name other than the two listed in propertyNames ends here.
				throw new JavaScriptException("unknown function");
		}
	}

	@Override
	protected TypeInfo2 getExtensionType()
	{
		return TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement.class);
	}

}
