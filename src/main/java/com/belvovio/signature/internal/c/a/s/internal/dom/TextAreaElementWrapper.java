/*
 * Exposes eleven properties and three methods of an EventNameSet to script. run registers blur,
 * focus and select with setDelegateName, form and type as read-only, and the other nine properties
 * as read/write. invokeDefault maps each name through propertyNames to a case. Strings use
 * getGlobal and toString, disabled and readOnly use fromBoolean and toBoolean, cols, rows and
 * tabIndex use fromDouble and toInt32, and form is wrapped with ElementNode type info.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.html.EventNameSet;

public class TextAreaElementWrapper extends ExtensionObject
{
	private static final TypeInfo2 classType = TypeHelper.fromClass(EventNameSet.class);
	/**
	 * form (position 2) and type (position 17) have only a get_ entry, so get/set pairs shift by
	 * one after each of them. blur, focus and select come last at 20 to 22.
	 */
	private static final KeywordTable propertyNames = new KeywordTable("get_defaultValue", "set_defaultValue", "get_form", "get_accessKey", "set_accessKey", "get_cols", "set_cols", "get_disabled", "set_disabled", "get_name", "set_name", "get_readOnly", "set_readOnly", "get_rows", "set_rows", "get_tabIndex", "set_tabIndex", "get_type", "get_value", "set_value", "blur", "focus", "select");
	
	@Override
	public void run()
	{
		setDelegateName("blur");
		setDelegateName("focus");
		setDelegateName("select");
		// 1 = read-only, 3 = read/write
		setParameter("defaultValue", 3);
		setParameter("form", 1);
		setParameter("accessKey", 3);
		setParameter("cols", 3);
		setParameter("disabled", 3);
		setParameter("name", 3);
		setParameter("readOnly", 3);
		setParameter("rows", 3);
		setParameter("tabIndex", 3);
		setParameter("type", 1);
		setParameter("value", 3);
	}
	
	@Override
	public TypeInfo2 getDelegateType()
	{
		return classType;
	}

	@Override
	protected Value invokeDefault(String name, Value target, Value[] args)
	{
		// Every case acts on this cast element; a target of another class throws
		// ClassCastException.
		EventNameSet element = (EventNameSet)target.getValue();
		switch (propertyNames.indexOf(name))
		{
			case 0:
			{
				return getGlobal(element.getDefaultValue());
			}
			case 1:
			{
				// Setters read only args[0]; calling one with no arguments throws
				// ArrayIndexOutOfBoundsException.
				element.setDefaultValue(args[0].toString());
				return getUndefined();
			}
			case 2:
			{
				// form is returned as a wrapped object with ElementNode type info rather than
				// through getGlobal.
				return wrapObject(element.getForm(), TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.ElementNode.class));
			}
			case 3:
			{
				return getGlobal(element.getAccessKey());
			}
			case 4:
			{
				element.setAccessKey(args[0].toString());
				return getUndefined();
			}
			case 5:
			{
				return fromDouble(element.getCols());
			}
			case 6:
			{
				// cols, rows and tabIndex convert their argument with toInt32 and are read back
				// through fromDouble.
				element.setCols(args[0].toInt32());
				return getUndefined();
			}
			case 7:
			{
				// disabled is read through getDisabled while readOnly uses isReadOnly; both
				// results go through fromBoolean.
				return fromBoolean(element.getDisabled());
			}
			case 8:
			{
				element.setDisabled(args[0].toBoolean());
				return getUndefined();
			}
			case 9:
			{
				return getGlobal(element.getName());
			}
			case 10:
			{
				element.setName(args[0].toString());
				return getUndefined();
			}
			case 11:
			{
				return fromBoolean(element.isReadOnly());
			}
			case 12:
			{
				element.setReadOnly(args[0].toBoolean());
				return getUndefined();
			}
			case 13:
			{
				return fromDouble(element.getRows());
			}
			case 14:
			{
				element.setRows(args[0].toInt32());
				return getUndefined();
			}
			case 15:
			{
				return fromDouble(element.getTabIndex());
			}
			case 16:
			{
				element.setTabIndex(args[0].toInt32());
				return getUndefined();
			}
			case 17:
			{
				// type has no set_ entry, which matches its read-only registration in run.
				return getGlobal(element.getType());
			}
			case 18:
			{
				return getGlobal(element.getValue());
			}
			case 19:
			{
				element.setValue(args[0].toString());
				return getUndefined();
			}
			// blur, focus and select do nothing
			case 20:
			case 21:
			case 22:
			{
				return getUndefined();
			}
			default:
				// Reached for any index without a case, including names missing from
				// propertyNames.
				throw new JavaScriptException("unknown function");
		}
	}

	@Override
	protected TypeInfo2 getExtensionType()
	{
		return TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement.class);
	}

}
