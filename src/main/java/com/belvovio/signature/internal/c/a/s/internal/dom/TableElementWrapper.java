/*
 * Exposes fourteen properties and eight methods of a TableElement2 to script. run registers the
 * methods with setDelegateName and the properties as read/write. invokeDefault maps each incoming
 * name through propertyNames to a case index. String properties use getGlobal and toString, while
 * caption, tHead, tFoot, rows and tBodies come back as objects wrapped with CaptionElement2,
 * TableSectionElement or HtmlFormControlsBase type info. The create methods wrap what the
 * element's ensure methods return. The delete methods return undefined, and insertRow and
 * deleteRow require exactly one argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.TableSectionElement;
import com.belvovio.signature.internal.c.a.s.internal.html.TableRowElement;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class TableElementWrapper extends ExtensionObject
{
	private static final TypeInfo2 classType = TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.TableElement2.class);
	/**
	 * Properties take positions 0 to 27 as get_/set_ pairs (get_border 14, set_border 15). The
	 * eight method names follow at 28 to 35 without any prefix, so createTHead is 28 and deleteRow
	 * is 35.
	 */
	private static final KeywordTable propertyNames = new KeywordTable("get_caption", "set_caption", "get_tHead", "set_tHead", "get_tFoot", "set_tFoot", "get_rows", "set_rows", "get_tBodies", "set_tBodies", "get_align", "set_align", "get_bgColor", "set_bgColor", "get_border", "set_border", "get_cellPadding", "set_cellPadding", "get_cellSpacing", "set_cellSpacing", "get_frame", "set_frame", "get_rules", "set_rules", "get_summary", "set_summary", "get_width", "set_width", "createTHead", "deleteTHead", "createTFoot", "deleteTFoot", "createCaption", "deleteCaption", "insertRow", "deleteRow");
	
	@Override
	public void run()
	{
		// Methods are registered through setDelegateName rather than setParameter, and their table
		// entries carry no get_ or set_ prefix.
		setDelegateName("createTHead");
		setDelegateName("deleteTHead");
		setDelegateName("createTFoot");
		setDelegateName("deleteTFoot");
		setDelegateName("createCaption");
		setDelegateName("deleteCaption");
		setDelegateName("insertRow");
		setDelegateName("deleteRow");
		// 3 = read/write
		setParameter("caption", 3);
		setParameter("tHead", 3);
		setParameter("tFoot", 3);
		setParameter("rows", 3);
		setParameter("tBodies", 3);
		setParameter("align", 3);
		setParameter("bgColor", 3);
		setParameter("border", 3);
		setParameter("cellPadding", 3);
		setParameter("cellSpacing", 3);
		setParameter("frame", 3);
		setParameter("rules", 3);
		setParameter("summary", 3);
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
		// Every case acts on this cast element; a target of another class throws
		// ClassCastException.
		com.belvovio.signature.internal.c.a.s.internal.html.TableElement2 element = (com.belvovio.signature.internal.c.a.s.internal.html.TableElement2)target.getValue();
		switch (propertyNames.indexOf(name))
		{
			case 0:
			{
				// Returned as a wrapped object with CaptionElement2 type info, the same type
				// createCaption uses in case 32.
				return wrapObject(element.getCaption(), TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.CaptionElement2.class));
			}
			// setting caption, tHead, tFoot, rows or tBodies is ignored
			case 1:
			case 3:
			case 5:
			case 7:
			case 9:
			{
				return getUndefined();
			}
			case 2:
			{
				return wrapObject(element.getTHead(), TypeHelper.fromClass(TableSectionElement.class));
			}
			case 4:
			{
				return wrapObject(element.getTFoot(), TypeHelper.fromClass(TableSectionElement.class));
			}
			case 6:
			{
				// rows and tBodies are both wrapped with HtmlFormControlsBase type info rather
				// than converted to strings.
				return wrapObject(element.getRows(), TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.HtmlFormControlsBase.class));
			}
			case 8:
			{
				return wrapObject(element.getTBodies(), TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.HtmlFormControlsBase.class));
			}
			case 10:
			{
				return getGlobal(element.getAlign());
			}
			case 11:
			{
				element.setAlign(args[0].toString());
				return getUndefined();
			}
			case 12:
			{
				// Script names bgColor, cellPadding and cellSpacing map to the element accessors
				// getBgcolor, getCellpadding and getCellspacing.
				return getGlobal(element.getBgcolor());
			}
			case 13:
			{
				// String setters read only args[0]; an empty args array throws
				// ArrayIndexOutOfBoundsException.
				element.setBgcolor(args[0].toString());
				return getUndefined();
			}
			case 14:
			{
				return getGlobal(element.getBorder());
			}
			case 15:
			{
				element.setBorder(args[0].toString());
				return getUndefined();
			}
			case 16:
			{
				return getGlobal(element.getCellpadding());
			}
			case 17:
			{
				element.setCellpadding(args[0].toString());
				return getUndefined();
			}
			case 18:
			{
				return getGlobal(element.getCellspacing());
			}
			case 19:
			{
				element.setCellspacing(args[0].toString());
				return getUndefined();
			}
			case 20:
			{
				return getGlobal(element.getFrame());
			}
			case 21:
			{
				element.setFrame(args[0].toString());
				return getUndefined();
			}
			case 22:
			{
				return getGlobal(element.getRules());
			}
			case 23:
			{
				element.setRules(args[0].toString());
				return getUndefined();
			}
			case 24:
			{
				return getGlobal(element.getSummary());
			}
			case 25:
			{
				element.setSummary(args[0].toString());
				return getUndefined();
			}
			case 26:
			{
				return getGlobal(element.getWidth());
			}
			case 27:
			{
				element.setWidth(args[0].toString());
				return getUndefined();
			}
			case 28:
			{
				// Wraps the section returned by ensureTHead with the same TableSectionElement type
				// info as get_tHead in case 2.
				return wrapObject(element.ensureTHead(), TypeHelper.fromClass(TableSectionElement.class));
			}
			case 29:
			{
				// The delete methods call the element and hand undefined back to script, with no
				// return value of their own.
				element.deleteTHead();
				return getUndefined();
			}
			case 30:
			{
				return wrapObject(element.ensureTFoot(), TypeHelper.fromClass(TableSectionElement.class));
			}
			case 31:
			{
				element.deleteTFoot();
				return getUndefined();
			}
			case 32:
			{
				return wrapObject(element.ensureCaption(), TypeHelper.fromClass(com.belvovio.signature.internal.c.a.s.internal.html.CaptionElement2.class));
			}
			case 33:
			{
				element.deleteCaption();
				return getUndefined();
			}
			case 34:
			{
				// The argument count must be exactly one, and it is converted with toInt32. For
				// insertRow(2), getRow(2) is called and its result is wrapped as a
				// TableRowElement. Zero arguments, or two or more, throw instead.
				if (args.length == 1)
					return wrapObject(element.getRow(args[0].toInt32()), TypeHelper.fromClass(TableRowElement.class));
				
				throw new JavaScriptException("invalid arguments count.");
			}
			case 35:
			{
				if (args.length == 1)
				{
					// Follows the same one-argument rule as insertRow, passes the toInt32 index to
					// the element's deleteRow and returns undefined.
					element.deleteRow(args[0].toInt32());
					return getUndefined();
				}
				
				throw new JavaScriptException("invalid arguments count.");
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
