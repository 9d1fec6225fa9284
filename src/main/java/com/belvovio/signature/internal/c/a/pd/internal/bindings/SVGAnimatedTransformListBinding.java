/*
 * Exposes an SVGAnimatedTransformList to scripts in the same way the animated length binding
 * works: baseVal can be read and written, while animVal can only be read. Each read tries to view
 * the list as a DOMObject and builds an ObjectBinding for it in this binding's context, returning
 * its runtime binding. If the view fails, the read returns null. The setter takes the Java object
 * out of the script value and casts it to SVGTransformList with no conversion step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGAnimatedTransformListBinding extends ElementBinding2<SVGAnimatedTransformList>
{
	public SVGAnimatedTransformListBinding(HtmlBrowsingContext context)
	{
		super(context);
	}

	@Override
	public String getTypeName()
	{
		return "SVGAnimatedTransformList";
	}

	@Override
	protected void registerProperties(MemberRegistry registry)
	{
		registry.addAccessor("baseVal", 3,
			new ValueGetter<SVGAnimatedTransformList, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAnimatedTransformList svgAnimatedTransformList)
				{
					return SVGAnimatedTransformListBinding.this.getBaseValAsJs(svgAnimatedTransformList);
				}
			},
			new ValueSetter<SVGAnimatedTransformList, ScriptValue>()
			{
				@Override
				public void set(SVGAnimatedTransformList svgAnimatedTransformList, ScriptValue value)
				{
					SVGAnimatedTransformListBinding.this.setBaseValFromJs(svgAnimatedTransformList, value);
				}
			});

		// Passing null as the setter leaves animVal with no write path from script.
		registry.addAccessor("animVal", 1,
			new ValueGetter<SVGAnimatedTransformList, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAnimatedTransformList svgAnimatedTransformList)
				{
					return SVGAnimatedTransformListBinding.this.getAnimValAsJs(svgAnimatedTransformList);
				}
			}, null);
	}

	private ScriptValue getBaseValAsJs(SVGAnimatedTransformList element)
	{
		// A null from tryCast short-circuits to a null result; only a non-null DOMObject reaches
		// ObjectBinding.create with this binding's context.
		DOMObject result = TypeConverter.tryCast(element.getBaseVal(), DOMObject.class);
		return ((result != null) ? (ObjectBinding.create(result, this.getContext())
			.getRuntimeBinding()) : (null));
	}

	private void setBaseValFromJs(SVGAnimatedTransformList element, ScriptValue value)
	{
		// Only a script value wrapping an SVGTransformList gets through. Any other type fails the
		// cast with ClassCastException before setBaseVal is called, so the base list is not
		// replaced.
		SVGTransformList baseVal = (SVGTransformList) value.asObject();
		element.setBaseVal(baseVal);
	}

	private ScriptValue getAnimValAsJs(SVGAnimatedTransformList element)
	{
		// This helper wraps values the same way the base getter does, but it reads getAnimVal.
		DOMObject result = TypeConverter.tryCast(element.getAnimVal(), DOMObject.class);
		return ((result != null) ? (ObjectBinding.create(result, this.getContext())
			.getRuntimeBinding()) : (null));
	}
}
