/*
 * Exposes an SVGAnimatedBoolean to scripts as a writable baseVal and a read-only animVal, each
 * backed by a private helper that reads or writes the wrapped object directly. Getters box the
 * boolean and wrap it. The baseVal setter converts the script value toward the primitive boolean
 * type before handing it on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedBoolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGAnimatedBooleanBinding extends ElementBinding2<SVGAnimatedBoolean>
{
	public SVGAnimatedBooleanBinding(HtmlBrowsingContext context)
	{
		super(context);
	}

	@Override
	public String getTypeName()
	{
		return "SVGAnimatedBoolean";
	}

	@Override
	protected void registerProperties(MemberRegistry registry)
	{
		registry.addAccessor("baseVal", 3,
			new ValueGetter<SVGAnimatedBoolean, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAnimatedBoolean svgAnimatedBoolean)
				{
					return SVGAnimatedBooleanBinding.this.getBaseValAsJs(svgAnimatedBoolean);
				}
			},
			new ValueSetter<SVGAnimatedBoolean, ScriptValue>()
			{
				@Override
				public void set(SVGAnimatedBoolean svgAnimatedBoolean, ScriptValue value)
				{
					SVGAnimatedBooleanBinding.this.setBaseValFromJs(svgAnimatedBoolean, value);
				}
			});

		// animVal is registered with a null setter, so scripts can read it, but only baseVal can
		// be assigned.
		registry.addAccessor("animVal", 1,
			new ValueGetter<SVGAnimatedBoolean, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAnimatedBoolean svgAnimatedBoolean)
				{
					return SVGAnimatedBooleanBinding.this.getAnimValAsJs(svgAnimatedBoolean);
				}
			}, null);
	}

	private ScriptValue getBaseValAsJs(SVGAnimatedBoolean element)
	{
		return wrapValue(TypeConverter.box(element.getBaseVal()));
	}

	private void setBaseValFromJs(SVGAnimatedBoolean element, ScriptValue value)
	{
		// The script value is converted toward the boolean type handle and then cast, so it is
		// already a Java boolean when setBaseVal is called. A failure in either step leaves
		// baseVal unchanged.
		element.setBaseVal(TypeConverter.cast(ValueConverter.convert(value.getValue(),
			TypeConverter.typeHandle(Boolean.TYPE)), Boolean.TYPE));
	}

	private ScriptValue getAnimValAsJs(SVGAnimatedBoolean element)
	{
		// This helper takes the same box-and-wrap path as getBaseValAsJs, but it reads getAnimVal.
		return wrapValue(TypeConverter.box(element.getAnimVal()));
	}
}
