/*
 * Exposes the areas and name properties of an HtmlMapElement to script. run registers areas as
 * read-only and name as read/write. invokeDefault resolves the incoming "get_"/"set_" name through
 * propertyNames to a case index. Because areas has no setter, the table holds three names for the
 * two properties.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class MapElementWrapper extends ExtensionObject
{
	private static final TypeInfo2 classType = TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.HtmlMapElement.class);
	/**
	 * Positions here are the case numbers below: get_areas is 0, get_name 1 and set_name 2, so no
	 * set_areas case exists.
	 */
	private static final KeywordTable propertyNames = new KeywordTable("get_areas", "get_name", "set_name");
	
	@Override
	public void run()
	{
		// 1 = read-only, 3 = read/write
		setParameter("areas", 1);
		setParameter("name", 3);
	}
	
	@Override
	public TypeInfo2 getDelegateType()
	{
		return classType;
	}

	@Override
	protected Value invokeDefault(String name, Value target, Value[] args)
	{
		com.belvovio.signature.internal.c.a.s.internal.html.HtmlMapElement element = (com.belvovio.signature.internal.c.a.s.internal.html.HtmlMapElement)target.getValue();
		switch (propertyNames.indexOf(name))
		{
			case 0:
			{
				// The collection from getArea is wrapped with HtmlFormControlsBase type info
				// through wrapObject, not converted with getGlobal as name is.
				return wrapObject(element.getArea(), TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.HtmlFormControlsBase.class));
			}
			case 1:
			{
				return getGlobal(element.getName());
			}
			case 2:
			{
				// Only args[0] is used; calling with no arguments throws
				// ArrayIndexOutOfBoundsException.
				element.setName(args[0].toString());
				return getUndefined();
			}
			default:
				throw new JavaScriptException("unknown function");
		}
	}

	@Override
	protected TypeInfo2 getExtensionType()
	{
		return TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement.class);
	}

}
