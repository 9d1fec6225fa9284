/*
 * Exposes an SVGAnimatedString to scripts as a writable baseVal and a read-only animVal. Both
 * getters pass the Java string to wrapValue without boxing. The setter converts the incoming
 * script value toward String through ValueConverter before assigning it to the base value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGAnimatedStringBinding extends ElementBinding2<SVGAnimatedString>
{
	public SVGAnimatedStringBinding(HtmlBrowsingContext context)
	{
		super(context);
	}

	@Override
	public String getTypeName()
	{
		return "SVGAnimatedString";
	}

	@Override
	protected void registerProperties(MemberRegistry registry)
	{
		registry.addAccessor("baseVal", 3,
			new ValueGetter<SVGAnimatedString, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAnimatedString svgAnimatedString)
				{
					return SVGAnimatedStringBinding.this.getBaseValAsJs(svgAnimatedString);
				}
			},
			new ValueSetter<SVGAnimatedString, ScriptValue>()
			{
				@Override
				public void set(SVGAnimatedString svgAnimatedString, ScriptValue value)
				{
					SVGAnimatedStringBinding.this.setBaseValFromJs(svgAnimatedString, value);
				}
			});

		registry.addAccessor("animVal", 1,
			new ValueGetter<SVGAnimatedString, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAnimatedString svgAnimatedString)
				{
					return SVGAnimatedStringBinding.this.getAnimValAsJs(svgAnimatedString);
				}
			}, null);
	}

	private ScriptValue getBaseValAsJs(SVGAnimatedString element)
	{
		// The string is passed as an Object, the same form in which the numeric bindings pass
		// their boxed values.
		return wrapValue((Object) element.getBaseVal());
	}

	private void setBaseValFromJs(SVGAnimatedString element, ScriptValue value)
	{
		// The script value goes through ValueConverter toward the String type first. The cast on
		// the result throws ClassCastException if convert returns anything other than a String or
		// null, and in that case setBaseVal is skipped.
		String result = (String) ValueConverter.convert(value.getValue(),
			TypeConverter.typeHandle(String.class));
		element.setBaseVal(result);
	}

	private ScriptValue getAnimValAsJs(SVGAnimatedString element)
	{
		return wrapValue((Object) element.getAnimVal());
	}
}
