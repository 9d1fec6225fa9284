/*
 * Exposes an SVGClipPathElement to scripts under the parent type SVGElement and adds two read-only
 * properties, clipPathUnits and transform. Both values are objects, so each getter tries to view
 * the value as a DOMObject. If that works, it returns the runtime binding of an ObjectBinding
 * created in this binding's context; otherwise it returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGClipPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGClipPathElementBinding extends ElementBinding2<SVGClipPathElement>
{
	public SVGClipPathElementBinding(HtmlBrowsingContext context)
	{
		super(context);
	}

	@Override
	public String getTypeName()
	{
		return "SVGClipPathElement";
	}

	/**
	 * Among the bindings in this package, this is the only one that overrides getParentTypeName,
	 * and it names SVGElement.
	 */
	@Override
	public String getParentTypeName()
	{
		return "SVGElement";
	}

	@Override
	protected void registerProperties(MemberRegistry registry)
	{
		// Both accessors pass null for the setter, so neither property can be assigned from
		// script.
		registry.addAccessor("clipPathUnits", 1,
			new ValueGetter<SVGClipPathElement, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGClipPathElement svgClipPathElement)
				{
					return SVGClipPathElementBinding.this.getClipPathUnitsAsJs(svgClipPathElement);
				}
			}, null);

		registry.addAccessor("transform", 1,
			new ValueGetter<SVGClipPathElement, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGClipPathElement svgClipPathElement)
				{
					return SVGClipPathElementBinding.this.getTransformAsJs(svgClipPathElement);
				}
			}, null);
	}

	private ScriptValue getClipPathUnitsAsJs(SVGClipPathElement element)
	{
		// When tryCast yields null, the script gets null and no ObjectBinding is created.
		DOMObject result = TypeConverter.tryCast(element.getClipPathUnits(), DOMObject.class);
		return ((result != null) ? (ObjectBinding.create(result, this.getContext())
			.getRuntimeBinding()) : (null));
	}

	private ScriptValue getTransformAsJs(SVGClipPathElement element)
	{
		// This getter uses the same null check and wrapping as clipPathUnits, applied to the value
		// from getTransform.
		DOMObject result = TypeConverter.tryCast(element.getTransform(), DOMObject.class);
		return ((result != null) ? (ObjectBinding.create(result, this.getContext())
			.getRuntimeBinding()) : (null));
	}
}
