/*
 * Exposes an SVGAnimatedLength to scripts; its baseVal and animVal are objects rather than
 * primitives. Each getter tries to view the stored length as a DOMObject. When that succeeds, it
 * creates an ObjectBinding for it in this binding's context and returns that binding's runtime
 * binding, so scripts receive a scripted wrapper instead of a boxed value. The baseVal setter goes
 * the other way and unwraps the script value back into the SVGLength it holds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGAnimatedLengthBinding extends ElementBinding2<SVGAnimatedLength>
{
	public SVGAnimatedLengthBinding(HtmlBrowsingContext context)
	{
		super(context);
	}

	@Override
	public String getTypeName()
	{
		return "SVGAnimatedLength";
	}

	@Override
	protected void registerProperties(MemberRegistry registry)
	{
		registry.addAccessor("baseVal", 3,
			new ValueGetter<SVGAnimatedLength, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAnimatedLength svgAnimatedLength)
				{
					return SVGAnimatedLengthBinding.this.getBaseValAsJs(svgAnimatedLength);
				}
			},
			new ValueSetter<SVGAnimatedLength, ScriptValue>()
			{
				@Override
				public void set(SVGAnimatedLength svgAnimatedLength, ScriptValue value)
				{
					SVGAnimatedLengthBinding.this.setBaseValFromJs(svgAnimatedLength, value);
				}
			});

		// animVal gets no setter, so scripts can only read it.
		registry.addAccessor("animVal", 1,
			new ValueGetter<SVGAnimatedLength, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAnimatedLength svgAnimatedLength)
				{
					return SVGAnimatedLengthBinding.this.getAnimValAsJs(svgAnimatedLength);
				}
			}, null);
	}

	private ScriptValue getBaseValAsJs(SVGAnimatedLength element)
	{
		// When tryCast yields null, the getter returns null and creates no ObjectBinding.
		DOMObject result = TypeConverter.tryCast(element.getBaseVal(), DOMObject.class);
		return ((result != null) ? (ObjectBinding.create(result, this.getContext())
			.getRuntimeBinding()) : (null));
	}

	private void setBaseValFromJs(SVGAnimatedLength element, ScriptValue value)
	{
		// The script value must wrap an SVGLength. asObject is cast directly with no
		// ValueConverter step, so any other object type throws ClassCastException before
		// setBaseVal runs. If asObject returns null, the cast lets it through and null is passed
		// on.
		SVGLength baseVal = (SVGLength) value.asObject();
		element.setBaseVal(baseVal);
	}

	private ScriptValue getAnimValAsJs(SVGAnimatedLength element)
	{
		DOMObject result = TypeConverter.tryCast(element.getAnimVal(), DOMObject.class);
		return ((result != null) ? (ObjectBinding.create(result, this.getContext())
			.getRuntimeBinding()) : (null));
	}
}
