/*
 * Exposes an HTMLCollection to scripts under the type name "HTMLCollection". defineProperties
 * registers a length accessor with no setter and the item and namedItem methods, each an anonymous
 * delegate forwarding to a private helper below. The count is boxed through TypeConverter.wrap
 * before toScriptValue, and elements are turned into script objects through ObjectBinding.
 * initPrototype then sets the prototype's value from the context's ServiceHandle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.html.services.ServiceHandle;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class CollectionBinding
		extends ElementBinding2<HTMLCollection> {
	public CollectionBinding(HtmlBrowsingContext context) {
		super(context);
	}

	@Override
	public String getTypeName() {
		return "HTMLCollection";
	}

	@Override
	protected void defineProperties(MemberRegistry registry) {
		registry.addAccessor("length",
				1,
				new ValueGetter<HTMLCollection, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLCollection owner) {
						return getLength(owner);
					}
				},
				null);

		registry.addMethod("item",
				new MethodInvoker<HTMLCollection, ScriptValue[], ScriptValue>() {
					@Override
					public ScriptValue invoke(HTMLCollection owner, ScriptValue[] args) {
						return getItem(owner, args);
					}
				});
		registry.addMethod("namedItem",
				new MethodInvoker<HTMLCollection, ScriptValue[], ScriptValue>() {
					@Override
					public ScriptValue invoke(HTMLCollection owner, ScriptValue[] args) {
						return getNamedItem(owner, args);
					}
				});
	}

	/**
	 * The count goes from int to Integer and back to int, then is boxed again for wrap; a
	 * three-element collection yields 3.
	 */
	private ScriptValue getLength(HTMLCollection owner) {
		int value = Integer.valueOf(owner.getLength());
		return toScriptValue(TypeConverter.wrap(Integer.valueOf(value)));
	}

	/**
	 * args must hold at least one element, and its raw value is cast straight to String, so
	 * namedItem needs a string argument; a null lookup or cast result returns Java null, not a
	 * wrapped script value.
	 */
	private ScriptValue getNamedItem(HTMLCollection owner, ScriptValue[] args) {
		DOMObject domObject = TypeConverter.cast(owner.namedItem((String) args[0].getRawValue()), DOMObject.class);

		return domObject != null ? ObjectBinding.create(domObject, getContext()).getRuntimeBinding() : null;
	}

	/**
	 * The index goes through ValueConverter to int before castPrimitive unboxes it, so non-int
	 * script values are converted rather than cast; the element found is wrapped exactly as in
	 * getNamedItem.
	 */
	private ScriptValue getItem(HTMLCollection owner, ScriptValue[] args) {
		Object obj = ValueConverter.convert(args[0].getRawValue(), TypeConverter.typeOf(int.class));
		int num = TypeConverter.castPrimitive(obj, int.class).intValue();
		DOMObject domObject = TypeConverter.cast(owner.get_Item(num), DOMObject.class);

		return domObject != null ? ObjectBinding.create(domObject, getContext()).getRuntimeBinding() : null;
	}

	@Override
	protected void initPrototype(ScriptValue prototype) {
		// The base initialization runs first, then the prototype's value is set to the
		// ServiceHandle service instance taken from the context.
		super.initPrototype(prototype);
		prototype.setValue(getContext().getService(ServiceHandle.class).getInstance());
	}
}
