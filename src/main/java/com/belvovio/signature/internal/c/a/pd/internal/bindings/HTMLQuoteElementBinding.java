package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLQuoteElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

// CHECKSTYLE IGNORE all
public class HTMLQuoteElementBinding extends ElementBinding2<HTMLQuoteElement>
{
	/**
	 * Binds HTMLQuoteElement for script access. cite is the only member this binding registers
	 * itself. Its parent binding is named by getParentTypeName.
	 */
	public HTMLQuoteElementBinding(HtmlBrowsingContext context)
	{
		super(context);
	}


	/// <summary>
	/// Returns the name of the binding type as implemented.
	/// </summary>
	@Override
	public String getTypeName()
	{
		return "HTMLQuoteElement";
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
		// cite is registered with 3 and both a getter and a setter, so script code can read and
		// assign it.
		members.addAccessor("cite", 3, new ValueGetter<HTMLQuoteElement, ScriptValue>() {
			@Override
			public ScriptValue get(HTMLQuoteElement that)
			{
				return getCite(that);
			}
		}, new ValueSetter<HTMLQuoteElement, ScriptValue>() {
			@Override
			public void set(HTMLQuoteElement that, ScriptValue value)
			{
				setCite(that, value);
			}
		});
	}


	///// <summary>
	///// Gets the property cite.
	///// </summary>
	private ScriptValue getCite(HTMLQuoteElement obj)
	{
		// The Object cast makes this call resolve to the toScriptValue overload that takes Object.
		return toScriptValue((Object) obj.getCite());
	}


	///// <summary>
	///// Sets the property cite.
	///// </summary>
	private void setCite(HTMLQuoteElement obj, ScriptValue value)
	{
		// The assigned value is read in its string form first, so non-string script values are
		// stored on the element as text.
		obj.setCite((String) ValueConverter.changeType(value.getStringValue(), TypeConverter.typeOf(String.class)));
	}
}
