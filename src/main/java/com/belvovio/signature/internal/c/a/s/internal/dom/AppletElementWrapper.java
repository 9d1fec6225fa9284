/*
 * Exposes eleven properties of an ObjectElement to script as read/write accessors. run registers
 * each property name with a mode. Each script read or write then reaches invokeDefault as a "get_"
 * or "set_" name, which propertyNames turns into a case index. String properties pass through
 * getGlobal on read and toString on write, while hspace and vspace use fromDouble and toInt32.
 * Every setter returns undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class AppletElementWrapper extends ExtensionObject
{
	/**
	 * Type reported by getDelegateType; invokeDefault casts every target value to this same class,
	 * so a target holding another class fails with ClassCastException.
	 */
	private static final TypeInfo2 classType = TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.ObjectElement.class);
	/**
	 * A name's position in this list is its case number in invokeDefault; for example "get_hspace"
	 * is at position 12 and selects case 12. Inserting or reordering a name shifts every later
	 * index, so the switch cases have to move with it.
	 */
	private static final KeywordTable propertyNames = new KeywordTable("get_align", "set_align", "get_alt", "set_alt", "get_archive", "set_archive", "get_code", "set_code", "get_codeBase", "set_codeBase", "get_height", "set_height", "get_hspace", "set_hspace", "get_name", "set_name", "get_object", "set_object", "get_vspace", "set_vspace", "get_width", "set_width");
	
	@Override
	public void run()
	{
		// 1 = read-only, 3 = read/write
		setParameter("align", 3);
		// Each name registered here matches the suffix of a get_/set_ pair in propertyNames, which
		// is what gives every mode-3 property both a getter and a setter case.
		setParameter("alt", 3);
		setParameter("archive", 3);
		setParameter("code", 3);
		setParameter("codeBase", 3);
		setParameter("height", 3);
		setParameter("hspace", 3);
		setParameter("name", 3);
		setParameter("object", 3);
		setParameter("vspace", 3);
		setParameter("width", 3);
	}
	
	@Override
	public TypeInfo2 getDelegateType()
	{
		return classType;
	}

	@Override
	protected Value invokeDefault(String name, Value target, Value[] args)
	{
		// Every case acts on this one element, so a setter's effect is visible to the next getter
		// on the same target.
		com.belvovio.signature.internal.c.a.s.internal.html.ObjectElement element = (com.belvovio.signature.internal.c.a.s.internal.html.ObjectElement)target.getValue();
		// Any index without a case below, such as one for a name not in propertyNames, ends in the
		// default branch.
		switch (propertyNames.indexOf(name))
		{
			case 0:
			{
				return getGlobal(element.getAlign());
			}
			case 1:
			{
				// Setters read only args[0]: extra arguments are ignored, and an empty args array
				// throws ArrayIndexOutOfBoundsException.
				element.setAlign(args[0].toString());
				return getUndefined();
			}
			case 2:
			{
				return getGlobal(element.getAlt());
			}
			case 3:
			{
				element.setAlt(args[0].toString());
				return getUndefined();
			}
			case 4:
			{
				return getGlobal(element.getArchive());
			}
			case 5:
			{
				element.setArchive(args[0].toString());
				return getUndefined();
			}
			case 6:
			{
				return getGlobal(element.getCode());
			}
			case 7:
			{
				element.setCode(args[0].toString());
				return getUndefined();
			}
			case 8:
			{
				return getGlobal(element.getCodeBase());
			}
			case 9:
			{
				element.setCodeBase(args[0].toString());
				return getUndefined();
			}
			case 10:
			{
				return getGlobal(element.getHeight());
			}
			case 11:
			{
				element.setHeight(args[0].toString());
				return getUndefined();
			}
			case 12:
			{
				// hspace is numeric, so it is returned through fromDouble rather than getGlobal,
				// and its setter converts with toInt32.
				return fromDouble(element.getHSpace());
			}
			case 13:
			{
				element.setHSpace(args[0].toInt32());
				return getUndefined();
			}
			case 14:
			{
				return getGlobal(element.getName());
			}
			case 15:
			{
				element.setName(args[0].toString());
				return getUndefined();
			}
			case 16:
			{
				return getGlobal(element.getObject());
			}
			case 17:
			{
				element.setObject(args[0].toString());
				return getUndefined();
			}
			case 18:
			{
				return fromDouble(element.getVSpace());
			}
			case 19:
			{
				element.setVSpace(args[0].toInt32());
				return getUndefined();
			}
			case 20:
			{
				return getGlobal(element.getWidth());
			}
			case 21:
			{
				element.setWidth(args[0].toString());
				return getUndefined();
			}
			default:
				throw new JavaScriptException("unknown function");
		}
	}

	/**
	 * Recomputed through TypeHelper.fromClass on each call instead of being cached in a static
	 * field like classType.
	 */
	@Override
	protected TypeInfo2 getExtensionType()
	{
		return TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement.class);
	}

}
