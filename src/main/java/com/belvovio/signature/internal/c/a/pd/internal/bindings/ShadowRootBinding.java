/*
 * Exposes a ShadowRoot to scripts under the name ShadowRoot, with DocumentFragment declared as its
 * parent, and gives it two read-only properties. registerMembers ties each property name to an
 * anonymous getter that forwards to a private method of this binding. Each of those methods reads
 * the Java object and converts the result into a ScriptValue for the script runtime.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ShadowRoot;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * The type parameter fixes the instance type, so every getter receives a ShadowRoot directly
 * without a cast.
 */
public class ShadowRootBinding extends ElementBinding2<ShadowRoot> {

	public ShadowRootBinding(HtmlBrowsingContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "ShadowRoot";
	}

	@Override
	public String getParentName() {
		return "DocumentFragment";
	}

	@Override
	protected void registerMembers(MemberRegistry registry) {
		registry.addAccessor("mode", 1, new ValueGetter<ShadowRoot, ScriptValue>() {
			@Override
			public ScriptValue get(ShadowRoot instance) {
				return ShadowRootBinding.this.getMode(instance);
			}
		}, null);
		registry.addAccessor("host", 1, new ValueGetter<ShadowRoot, ScriptValue>() {
			@Override
			public ScriptValue get(ShadowRoot instance) {
				return ShadowRootBinding.this.getHost(instance);
			}
		}, null);
	}

	/**
	 * Scripts receive the mode as the int returned by getMode, boxed and then wrapped by
	 * TypeConverter before conversion.
	 */
	private ScriptValue getMode(ShadowRoot instance) {
		return toScriptValue(TypeConverter.wrap(Integer.valueOf(instance.getMode())));
	}

	/**
	 * The host reaches scripts as the runtime binding that ObjectBinding.binding2 builds for it in
	 * this binding's context. When the cast to DOMObject yields null, the getter returns null
	 * instead.
	 */
	private ScriptValue getHost(ShadowRoot instance) {
		DOMObject ret = TypeConverter.cast(instance.getHost(), DOMObject.class);
		return ret != null ? ObjectBinding.binding2(ret, this.getContext()).getRuntimeBinding() : null;
	}
}
