package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableSectionElement;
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
/// The HTMLTableSectionElement interface is shared by the thead, tfoot 
/// and tbody elements and describes functions that changes their alignment 
/// and manipulates the rows within the corresponding sections.
/// </summary>
public class HTMLTableSectionElementBinding extends ElementBinding2<HTMLTableSectionElement>
{
	/// <summary>
	/// Creates a new instance using the given context as gate.
	/// </summary>
	public HTMLTableSectionElementBinding(HtmlBrowsingContext context)
	{
		super(context);
	}


	/// <summary>
	/// Returns the name of the binding type as implemented.
	/// </summary>
	@Override
	public String getTypeName()
	{
		return "HTMLTableSectionElement";
	}


	/// <summary>
	/// Returns the name of the base type's binding.
	/// </summary>
	@Override
	public String getParentTypeName()
	{
		return "HTMLElement";
	}


	/// <summary>
	/// Adds the properties to the given object.
	/// </summary>
	/// <param name="members">The member registry to use.</param>
	@Override
	protected void defineProperties(MemberRegistry members)
	{
		// Read-write properties are registered with 3 and get both a getter and a setter. The
		// read-only rows property below uses 1 and passes null as its setter.
		members.addAccessor("align", 3, new ValueGetter<HTMLTableSectionElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableSectionElement that)
			{
				// The getter is given the element on which the script property is read.
				return getAlign(that);
			}
		}, new ValueSetter<HTMLTableSectionElement, ScriptValue>() {
			@Override
			public void set(HTMLTableSectionElement that, ScriptValue value)
			{
				setAlign(that, value);
			}
		});
		members.addAccessor("ch", 3, new ValueGetter<HTMLTableSectionElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableSectionElement that)
			{
				return getCh(that);
			}
		}, new ValueSetter<HTMLTableSectionElement, ScriptValue>() {
			@Override
			public void set(HTMLTableSectionElement that, ScriptValue value)
			{
				setCh(that, value);
			}
		});
		members.addAccessor("chOff", 3, new ValueGetter<HTMLTableSectionElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableSectionElement that)
			{
				return getChOff(that);
			}
		}, new ValueSetter<HTMLTableSectionElement, ScriptValue>() {
			@Override
			public void set(HTMLTableSectionElement that, ScriptValue value)
			{
				setChOff(that, value);
			}
		});
		members.addAccessor("vAlign", 3, new ValueGetter<HTMLTableSectionElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableSectionElement that)
			{
				return getVAlign(that);
			}
		}, new ValueSetter<HTMLTableSectionElement, ScriptValue>() {
			@Override
			public void set(HTMLTableSectionElement that, ScriptValue value)
			{
				setVAlign(that, value);
			}
		});
		// rows is read-only, so script code cannot replace the collection through this binding.
		members.addAccessor("rows", 1, new ValueGetter<HTMLTableSectionElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLTableSectionElement that)
			{
				return getRows(that);
			}
		}, null);
		// insertRow is registered as a MethodInvoker so the new row goes back to script. deleteRow
		// below uses a ValueSetter and returns nothing.
		members.addMethod("insertRow", new MethodInvoker<HTMLTableSectionElement, ScriptValue[], ScriptValue>() {
			@Override
			public ScriptValue invoke(HTMLTableSectionElement that, ScriptValue[] args)
			{
				return insertRow(that, args);
			}
		});
		members.addMethod("deleteRow", new ValueSetter<HTMLTableSectionElement, ScriptValue[]>() {
			@Override
			public void set(HTMLTableSectionElement that, ScriptValue[] args)
			{
				deleteRow(that, args);
			}
		});
	}


	///// <summary>
	///// Gets the property align.
	///// </summary>
	private ScriptValue getAlign(HTMLTableSectionElement obj)
	{
		// The Object cast makes this call resolve to the toScriptValue overload that takes Object.
		return toScriptValue((Object) obj.getAlign());
	}


	///// <summary>
	///// Sets the property align.
	///// </summary>
	private void setAlign(HTMLTableSectionElement obj, ScriptValue value)
	{
		// The assigned script value is read in its string form before conversion, so a number
		// assigned to align reaches the element as text.
		obj.setAlign((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}


	///// <summary>
	///// Gets the property ch.
	///// </summary>
	private ScriptValue getCh(HTMLTableSectionElement obj)
	{
		return toScriptValue((Object) obj.getCh());
	}


	///// <summary>
	///// Sets the property ch.
	///// </summary>
	private void setCh(HTMLTableSectionElement obj, ScriptValue value)
	{
		obj.setCh((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}


	///// <summary>
	///// Gets the property chOff.
	///// </summary>
	private ScriptValue getChOff(HTMLTableSectionElement obj)
	{
		return toScriptValue((Object) obj.getChOff());
	}


	///// <summary>
	///// Sets the property chOff.
	///// </summary>
	private void setChOff(HTMLTableSectionElement obj, ScriptValue value)
	{
		obj.setChOff((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}


	///// <summary>
	///// Gets the property vAlign.
	///// </summary>
	private ScriptValue getVAlign(HTMLTableSectionElement obj)
	{
		return toScriptValue((Object) obj.getVAlign());
	}


	///// <summary>
	///// Sets the property vAlign.
	///// </summary>
	private void setVAlign(HTMLTableSectionElement obj, ScriptValue value)
	{
		obj.setVAlign((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}


	///// <summary>
	///// Gets the property rows.
	///// </summary>
	private ScriptValue getRows(HTMLTableSectionElement obj)
	{
		// The collection is wrapped for script only when it is a DOMObject. If tryCast yields
		// null, the getter returns null instead of a wrapped value.
		final DOMObject item = TypeConverter.tryCast(obj.getRows(), DOMObject.class);
		return item != null ? ObjectBinding.wrap(item, getScriptContext()).asScriptValue() : null;
	}


	///// <summary>
	///// Calls the method insertRow.
	///// </summary>
	private ScriptValue insertRow(HTMLTableSectionElement obj, ScriptValue[] args)
	{
		// Only args[0] is used as the row index and any further arguments are ignored. A call with
		// no arguments fails at args[0] before the element is touched. The number is converted to
		// int and then unboxed before insertRow runs.
		final DOMObject item = TypeConverter.tryCast(obj.insertRow(TypeConverter.unbox(ValueConverter.changeType(args[0].getNumberValue(), TypeConverter.typeOf(int.class)), int.class).intValue()), DOMObject.class);
		return item != null ? ObjectBinding.wrap(item, getScriptContext()).asScriptValue() : null;
	}


	///// <summary>
	///// Calls the method deleteRow.
	///// </summary>
	private void deleteRow(HTMLTableSectionElement obj, ScriptValue[] args)
	{
		// The same argument rule as insertRow applies: exactly the first argument is read, as an
		// int index.
		obj.deleteRow(TypeConverter.unbox(ValueConverter.changeType(args[0].getNumberValue(), TypeConverter.typeOf(int.class)), int.class).intValue());
	}
}
