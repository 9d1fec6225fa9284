/*
 * Exposes twenty properties of an HtmlAppletElement to script through a single dispatch method.
 * run registers form and contentDocument as read-only and the other eighteen as read/write.
 * invokeDefault maps each "get_"/"set_" name through propertyNames to a case index and calls the
 * matching element accessor. Strings use getGlobal and toString, declare uses fromBoolean and
 * toBoolean, and hspace, tabIndex and vspace use fromDouble and toInt32. The two read-only values
 * are wrapped as objects with wrapObject, and setters return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class ObjectElementWrapper extends ExtensionObject
{
	private static final TypeInfo2 classType = TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.HtmlAppletElement.class);
	/**
	 * form (position 0) and contentDocument (position 37) have only a get_ entry. Every other
	 * property takes a get_/set_ pair, for example get_hspace at 21 and set_hspace at 22, matching
	 * the case numbers below.
	 */
	private static final KeywordTable propertyNames = new KeywordTable("get_form", "get_code", "set_code", "get_align", "set_align", "get_archive", "set_archive", "get_border", "set_border", "get_codeBase", "set_codeBase", "get_codeType", "set_codeType", "get_classId", "set_classId", "get_data", "set_data", "get_declare", "set_declare", "get_height", "set_height", "get_hspace", "set_hspace", "get_name", "set_name", "get_standby", "set_standby", "get_tabIndex", "set_tabIndex", "get_type", "set_type", "get_useMap", "set_useMap", "get_vspace", "set_vspace", "get_width", "set_width", "get_contentDocument");
	
	@Override
	public void run()
	{
		// 1 = read-only, 3 = read/write
		setParameter("form", 1);
		setParameter("code", 3);
		setParameter("align", 3);
		setParameter("archive", 3);
		setParameter("border", 3);
		setParameter("codeBase", 3);
		setParameter("codeType", 3);
		setParameter("classId", 3);
		setParameter("data", 3);
		setParameter("declare", 3);
		setParameter("height", 3);
		setParameter("hspace", 3);
		setParameter("name", 3);
		setParameter("standby", 3);
		setParameter("tabIndex", 3);
		setParameter("type", 3);
		setParameter("useMap", 3);
		setParameter("vspace", 3);
		setParameter("width", 3);
		// Registered last, matching get_contentDocument at the end of propertyNames.
		setParameter("contentDocument", 1);
	}
	
	@Override
	public TypeInfo2 getDelegateType()
	{
		return classType;
	}

	@Override
	protected Value invokeDefault(String name, Value target, Value[] args)
	{
		// Every case works on this cast element, so a target of another class throws
		// ClassCastException before any dispatch.
		com.belvovio.signature.internal.c.a.s.internal.html.HtmlAppletElement element = (com.belvovio.signature.internal.c.a.s.internal.html.HtmlAppletElement)target.getValue();
		switch (propertyNames.indexOf(name))
		{
			case 0:
			{
				// The form value comes from getStyle4 and reaches script wrapped with ElementNode
				// type info.
				return wrapObject(element.getStyle4(), TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.ElementNode.class));
			}
			case 1:
			{
				return getGlobal(element.getCode());
			}
			case 2:
			{
				// Setters read only args[0]; an empty args array throws
				// ArrayIndexOutOfBoundsException.
				element.setCode(args[0].toString());
				return getUndefined();
			}
			case 3:
			{
				return getGlobal(element.getAlign());
			}
			case 4:
			{
				element.setAlign(args[0].toString());
				return getUndefined();
			}
			case 5:
			{
				return getGlobal(element.getArchive());
			}
			case 6:
			{
				element.setArchive(args[0].toString());
				return getUndefined();
			}
			case 7:
			{
				return getGlobal(element.getBorder());
			}
			case 8:
			{
				element.setBorder(args[0].toString());
				return getUndefined();
			}
			case 9:
			{
				// The script names codeBase, codeType, classId and useMap map to element accessors
				// spelled getCodebase, getCodetype, getClassid and getUsemap; these cases are
				// where that mapping is kept.
				return getGlobal(element.getCodebase());
			}
			case 10:
			{
				element.setCodebase(args[0].toString());
				return getUndefined();
			}
			case 11:
			{
				return getGlobal(element.getCodetype());
			}
			case 12:
			{
				element.setCodetype(args[0].toString());
				return getUndefined();
			}
			case 13:
			{
				return getGlobal(element.getClassid());
			}
			case 14:
			{
				element.setClassid(args[0].toString());
				return getUndefined();
			}
			case 15:
			{
				return getGlobal(element.getData());
			}
			case 16:
			{
				element.setData(args[0].toString());
				return getUndefined();
			}
			case 17:
			{
				// declare is the only boolean here, so it alone goes through fromBoolean and
				// toBoolean.
				return fromBoolean(element.isDeclare());
			}
			case 18:
			{
				element.setDeclare(args[0].toBoolean());
				return getUndefined();
			}
			case 19:
			{
				return getGlobal(element.getHeight());
			}
			case 20:
			{
				element.setHeight(args[0].toString());
				return getUndefined();
			}
			case 21:
			{
				// hspace, tabIndex and vspace are numeric: reads return fromDouble of the element
				// value, and writes convert with toInt32.
				return fromDouble(element.getHspace());
			}
			case 22:
			{
				element.setHspace(args[0].toInt32());
				return getUndefined();
			}
			case 23:
			{
				return getGlobal(element.getName());
			}
			case 24:
			{
				element.setName(args[0].toString());
				return getUndefined();
			}
			case 25:
			{
				return getGlobal(element.getStandby());
			}
			case 26:
			{
				element.setStandby(args[0].toString());
				return getUndefined();
			}
			case 27:
			{
				return fromDouble(element.getTabindex());
			}
			case 28:
			{
				element.setTabindex(args[0].toInt32());
				return getUndefined();
			}
			case 29:
			{
				return getGlobal(element.getType());
			}
			case 30:
			{
				element.setType(args[0].toString());
				return getUndefined();
			}
			case 31:
			{
				return getGlobal(element.getUsemap());
			}
			case 32:
			{
				element.setUsemap(args[0].toString());
				return getUndefined();
			}
			case 33:
			{
				return fromDouble(element.getVspace());
			}
			case 34:
			{
				element.setVspace(args[0].toInt32());
				return getUndefined();
			}
			case 35:
			{
				return getGlobal(element.getWidth());
			}
			case 36:
			{
				element.setWidth(args[0].toString());
				return getUndefined();
			}
			case 37:
			{
				// contentDocument is read from getOwnerDocument and wrapped with XmlDocument2 type
				// info.
				return wrapObject(element.getOwnerDocument(), TypeHelper.fromClass(com.belvovio.signature.internal.dom2.XmlDocument2.class));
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
