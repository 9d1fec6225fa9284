/*
 * Exposes a table row element to scripts by registering named accessors and two methods with a
 * member registry, each delegating to a private helper on this binding. Getters read from the row
 * element and turn plain values into script values through toScriptValue. Object results, such as
 * the cell collection or a newly inserted cell, are cast to DOMObject and wrapped with
 * ObjectBinding against the current script context. Setters read the incoming script value as a
 * string and route it through ValueConverter before storing it on the element. Method arguments
 * are taken from the first array entry as a number and narrowed to an int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableRowElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

// CHECKSTYLE IGNORE all
/// <summary>
/// The HTMLTableRowElement interface describes a tr element.
/// </summary>
public class HTMLTableRowElementBinding extends ElementBinding2<HTMLTableRowElement>
{
	/// <summary>
	/// Creates a new instance using the given context as gate.
	/// </summary>
	public HTMLTableRowElementBinding(HtmlBrowsingContext context)
	{
		// The context goes straight to the base binding; this class declares no fields of its own.
		super(context);
	}


	/// <summary>
	/// Returns the name of the binding type as implemented.
	/// </summary>
	@Override
	public String getTypeName()
	{
		// A fixed string returned on every call, independent of the element or context.
		return "HTMLTableRowElement";
	}


	/// <summary>
	/// Returns the name of the base type's binding.
	/// </summary>
	@Override
	public String getParentTypeName()
	{
		// Same parent name as the other element bindings shown alongside this one.
		return "HTMLElement";
	}


	/// <summary>
	/// Adds the properties to the given object.
	/// </summary>
	/// <param name="members">The member registry to use.</param>
	@Override
	protected void defineProperties(MemberRegistry members)
	{
		// The three index and collection accessors pass null as their setter and use flag value 1,
		// unlike the read/write string attributes below, which use 3.
		members.addAccessor("rowIndex", 1, new ValueGetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableRowElement that)
			{
				return getRowIndex(that);
			}
		}, null);
		members.addAccessor("sectionRowIndex", 1, new ValueGetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableRowElement that)
			{
				return getSectionRowIndex(that);
			}
		}, null);
		members.addAccessor("cells", 1, new ValueGetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableRowElement that)
			{
				return getCells(that);
			}
		}, null);
		// Each of the five string attributes pairs a getter with a setter and uses flag value 3;
		// all five setters share the same string conversion path.
		members.addAccessor("align", 3, new ValueGetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableRowElement that)
			{
				return getAlign(that);
			}
		}, new ValueSetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public void set(HTMLTableRowElement that, ScriptValue value)
			{
				setAlign(that, value);
			}
		});
		members.addAccessor("bgColor", 3, new ValueGetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableRowElement that)
			{
				return getBgColor(that);
			}
		}, new ValueSetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public void set(HTMLTableRowElement that, ScriptValue value)
			{
				setBgColor(that, value);
			}
		});
		members.addAccessor("ch", 3, new ValueGetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableRowElement that)
			{
				return getCh(that);
			}
		}, new ValueSetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public void set(HTMLTableRowElement that, ScriptValue value)
			{
				setCh(that, value);
			}
		});
		members.addAccessor("chOff", 3, new ValueGetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableRowElement that)
			{
				return getChOff(that);
			}
		}, new ValueSetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public void set(HTMLTableRowElement that, ScriptValue value)
			{
				setChOff(that, value);
			}
		});
		members.addAccessor("vAlign", 3, new ValueGetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableRowElement that)
			{
				return getVAlign(that);
			}
		}, new ValueSetter<HTMLTableRowElement, ScriptValue>() {
			@Override
			public void set(HTMLTableRowElement that, ScriptValue value)
			{
				setVAlign(that, value);
			}
		});
		// insertCell returns a value, so it is registered with a MethodInvoker; the whole argument
		// array is forwarded, and only its first entry is read.
		members.addMethod("insertCell", new MethodInvoker<HTMLTableRowElement, ScriptValue[], ScriptValue>() {
			@Override
			public ScriptValue invoke(HTMLTableRowElement that, ScriptValue[] args)
			{
				return insertCell(that, args);
			}
		});
		// deleteCell gives nothing back, so it is registered with a ValueSetter that takes the
		// argument array rather than with a MethodInvoker.
		members.addMethod("deleteCell", new ValueSetter<HTMLTableRowElement, ScriptValue[]>() {
			@Override
			public void set(HTMLTableRowElement that, ScriptValue[] args)
			{
				deleteCell(that, args);
			}
		});
	}


	///// <summary>
	///// Gets the property rowIndex.
	///// </summary>
	private ScriptValue getRowIndex(HTMLTableRowElement obj)
	{
		// The primitive int is boxed with Integer.valueOf and then passed through
		// TypeConverter.box before conversion; a row index of 4 reaches toScriptValue as a boxed
		// 4.
		return toScriptValue(TypeConverter.box(Integer.valueOf(obj.getRowIndex())));
	}


	///// <summary>
	///// Gets the property sectionRowIndex.
	///// </summary>
	private ScriptValue getSectionRowIndex(HTMLTableRowElement obj)
	{
		return toScriptValue(TypeConverter.box(Integer.valueOf(obj.getSectionRowIndex())));
	}


	///// <summary>
	///// Gets the property cells.
	///// </summary>
	private ScriptValue getCells(HTMLTableRowElement obj)
	{
		// The cells collection is wrapped only when tryCast yields a DOMObject; a null from the
		// cast makes the property read as null instead of failing in ObjectBinding.wrap.
		final DOMObject item = TypeConverter.tryCast(obj.getCells(), DOMObject.class);
		return item != null ? ObjectBinding.wrap(item, getScriptContext()).asScriptValue() : null;
	}


	///// <summary>
	///// Gets the property align.
	///// </summary>
	private ScriptValue getAlign(HTMLTableRowElement obj)
	{
		return toScriptValue((Object) obj.getAlign());
	}


	///// <summary>
	///// Sets the property align.
	///// </summary>
	private void setAlign(HTMLTableRowElement obj, ScriptValue value)
	{
		// The script value is read as a string and then given to changeType with String as the
		// target, so the result can be cast back; a non-String result would make the cast throw
		// ClassCastException.
		obj.setAlign((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}


	///// <summary>
	///// Gets the property bgColor.
	///// </summary>
	private ScriptValue getBgColor(HTMLTableRowElement obj)
	{
		return toScriptValue((Object) obj.getBgColor());
	}


	///// <summary>
	///// Sets the property bgColor.
	///// </summary>
	private void setBgColor(HTMLTableRowElement obj, ScriptValue value)
	{
		obj.setBgColor((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}


	///// <summary>
	///// Gets the property ch.
	///// </summary>
	private ScriptValue getCh(HTMLTableRowElement obj)
	{
		return toScriptValue((Object) obj.getCh());
	}


	///// <summary>
	///// Sets the property ch.
	///// </summary>
	private void setCh(HTMLTableRowElement obj, ScriptValue value)
	{
		obj.setCh((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}


	///// <summary>
	///// Gets the property chOff.
	///// </summary>
	private ScriptValue getChOff(HTMLTableRowElement obj)
	{
		return toScriptValue((Object) obj.getChOff());
	}


	///// <summary>
	///// Sets the property chOff.
	///// </summary>
	private void setChOff(HTMLTableRowElement obj, ScriptValue value)
	{
		obj.setChOff((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}


	///// <summary>
	///// Gets the property vAlign.
	///// </summary>
	private ScriptValue getVAlign(HTMLTableRowElement obj)
	{
		return toScriptValue((Object) obj.getVAlign());
	}


	///// <summary>
	///// Sets the property vAlign.
	///// </summary>
	private void setVAlign(HTMLTableRowElement obj, ScriptValue value)
	{
		obj.setVAlign((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}


	///// <summary>
	///// Calls the method insertCell.
	///// </summary>
	private ScriptValue insertCell(HTMLTableRowElement obj, ScriptValue[] args)
	{
		// Expects at least one argument, since an empty array makes args[0] throw
		// ArrayIndexOutOfBoundsException. For a script call insertCell(2), the number is changed
		// to int, unboxed, and 2 is passed as the index. The returned cell is wrapped the same way
		// as in the cells getter, or null is returned if the cast fails.
		final DOMObject item = TypeConverter.tryCast(obj.insertCell(TypeConverter.unbox(ValueConverter.changeType(args[0].getNumberValue(), TypeConverter.typeOf(int.class)), int.class).intValue()), DOMObject.class);
		return item != null ? ObjectBinding.wrap(item, getScriptContext()).asScriptValue() : null;
	}


	///// <summary>
	///// Calls the method deleteCell.
	///// </summary>
	private void deleteCell(HTMLTableRowElement obj, ScriptValue[] args)
	{
		// Uses the same index conversion as insertCell; for deleteCell(0) the element receives 0,
		// and no value is handed back to the script.
		obj.deleteCell(TypeConverter.unbox(ValueConverter.changeType(args[0].getNumberValue(), TypeConverter.typeOf(int.class)), int.class).intValue());
	}
}
