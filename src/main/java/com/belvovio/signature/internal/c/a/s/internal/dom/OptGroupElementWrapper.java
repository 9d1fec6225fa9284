/*
 * Exposes the disabled and label properties of an HtmlLabelElement to script as read/write values.
 * run registers both, and invokeDefault maps get_disabled, set_disabled, get_label and set_label
 * to cases 0 to 3 by their position in propertyNames. disabled converts through fromBoolean and
 * toBoolean, and label through getGlobal and toString. Both setters return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class OptGroupElementWrapper extends ExtensionObject
{
	private static final TypeInfo2 classType = TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.HtmlLabelElement.class);
	private static final KeywordTable propertyNames = new KeywordTable("get_disabled", "set_disabled", "get_label", "set_label");
	
	@Override
	public void run()
	{
		// 3 = read/write
		setParameter("disabled", 3);
		setParameter("label", 3);
	}
	
	@Override
	public TypeInfo2 getDelegateType()
	{
		return classType;
	}

	@Override
	protected Value invokeDefault(String name, Value target, Value[] args)
	{
		// The target has to hold an HtmlLabelElement, otherwise this cast throws
		// ClassCastException.
		com.belvovio.signature.internal.c.a.s.internal.html.HtmlLabelElement element = (com.belvovio.signature.internal.c.a.s.internal.html.HtmlLabelElement)target.getValue();
		switch (propertyNames.indexOf(name))
		{
			case 0:
			{
				return fromBoolean(element.isDisabled());
			}
			case 1:
			{
				// Only args[0] is read; a call with no arguments throws
				// ArrayIndexOutOfBoundsException.
				element.setDisabled(args[0].toBoolean());
				return getUndefined();
			}
			case 2:
			{
				return getGlobal(element.getLabel());
			}
			case 3:
			{
				element.setLabel(args[0].toString());
				return getUndefined();
			}
			default:
				// Any name outside the four in propertyNames ends here.
				throw new JavaScriptException("unknown function");
		}
	}

	@Override
	protected TypeInfo2 getExtensionType()
	{
		return TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement.class);
	}

}
