/*
 * Exposes Url objects to scripts under the name Url. Unlike the other two bindings, it does not
 * override getParentName. registerMembers maps twelve properties and one method to anonymous
 * adapters. The ten writable string properties share one pattern: the getter hands the Java string
 * to toScriptValue, and the setter converts the ScriptValue's value to String with ValueConverter
 * before passing it to the matching Url setter. searchParams instead returns the runtime binding
 * of a DOM object, and toJSON returns whatever Url.toJson produces.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * The type parameter fixes the instance type, so each getter and setter adapter receives a Url
 * without casting.
 */
public class UrlBinding extends ElementBinding2<Url> {

	public UrlBinding(HtmlBrowsingContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "Url";
	}

	@Override
	protected void registerMembers(MemberRegistry registry) {
		// origin and searchParams are the only properties here registered with a null setter.
		// Every other property gets a ValueSetter paired with its getter.
		registry.addAccessor("origin", 1, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getOrigin(instance);
			}
		}, null);
		registry.addAccessor("username", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getUsername(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setUsername(instance, value);
			}
		});
		registry.addAccessor("password", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getPassword(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setPassword(instance, value);
			}
		});
		registry.addAccessor("protocol", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getProtocol(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setProtocol(instance, value);
			}
		});
		registry.addAccessor("host", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getHost(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setHost(instance, value);
			}
		});
		registry.addAccessor("hostname", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getHostname(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setHostname(instance, value);
			}
		});
		registry.addAccessor("port", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getPort(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setPort(instance, value);
			}
		});
		registry.addAccessor("pathname", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getPathname(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setPathname(instance, value);
			}
		});
		registry.addAccessor("search", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getSearch(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setSearch(instance, value);
			}
		});
		registry.addAccessor("hash", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getHash(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setHash(instance, value);
			}
		});
		// This getter returns a DOM binding rather than a plain value, and there is no setter to
		// replace the object from scripts.
		registry.addAccessor("searchParams", 1, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getSearchParams(instance);
			}
		}, null);
		registry.addAccessor("href", 3, new ValueGetter<Url, ScriptValue>() {
			@Override
			public ScriptValue get(Url instance) {
				return UrlBinding.this.getHref(instance);
			}
		}, new ValueSetter<Url, ScriptValue>() {
			@Override
			public void set(Url instance, ScriptValue value) {
				UrlBinding.this.setHref(instance, value);
			}
		});
		// Scripts call this method by the string given here, toJSON, while the Java side is
		// toJson. Renaming either one means updating this registration to match.
		registry.addMethod("toJSON", new MethodInvoker<Url, ScriptValue[], ScriptValue>() {
			@Override
			public ScriptValue invoke(Url instance, ScriptValue[] args) {
				return UrlBinding.this.toJson(instance, args);
			}
		});
	}

	/**
	 * Getters pass the Url result to toScriptValue as an Object, with no conversion step of their
	 * own.
	 */
	private ScriptValue getOrigin(Url instance) {
		return toScriptValue((Object) instance.getOrigin());
	}

	private ScriptValue getUsername(Url instance) {
		return toScriptValue((Object) instance.getUsername());
	}

	/**
	 * Setters read getValue, whereas the Text binding's methods read getRawValue, and they convert
	 * the value to String before casting. The cast therefore depends on ValueConverter returning a
	 * String when String is the target type.
	 */
	private void setUsername(Url instance, ScriptValue arg) {
		instance.setUsername((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	private ScriptValue getPassword(Url instance) {
		return toScriptValue((Object) instance.getPassword());
	}

	private void setPassword(Url instance, ScriptValue arg) {
		instance.setPassword((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	private ScriptValue getProtocol(Url instance) {
		return toScriptValue((Object) instance.getProtocol());
	}

	private void setProtocol(Url instance, ScriptValue arg) {
		instance.setProtocol((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	private ScriptValue getHost(Url instance) {
		return toScriptValue((Object) instance.getHost());
	}

	private void setHost(Url instance, ScriptValue arg) {
		instance.setHost((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	private ScriptValue getHostname(Url instance) {
		return toScriptValue((Object) instance.getHostname());
	}

	private void setHostname(Url instance, ScriptValue arg) {
		instance.setHostname((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	/**
	 * The port is carried as a string in both directions. A number assigned by a script reaches
	 * Url.setPort only after ValueConverter turns it into a String.
	 */
	private ScriptValue getPort(Url instance) {
		return toScriptValue((Object) instance.getPort());
	}

	private void setPort(Url instance, ScriptValue arg) {
		instance.setPort((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	private ScriptValue getPathname(Url instance) {
		return toScriptValue((Object) instance.getPathname());
	}

	private void setPathname(Url instance, ScriptValue arg) {
		instance.setPathname((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	private ScriptValue getSearch(Url instance) {
		return toScriptValue((Object) instance.getSearch());
	}

	private void setSearch(Url instance, ScriptValue arg) {
		instance.setSearch((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	private ScriptValue getHash(Url instance) {
		return toScriptValue((Object) instance.getHash());
	}

	private void setHash(Url instance, ScriptValue arg) {
		instance.setHash((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	/**
	 * Returns null when the cast to DOMObject yields null. Otherwise the wrapper comes from
	 * ObjectBinding.binding2 for this binding's context, as with the other DOM-valued results.
	 */
	private ScriptValue getSearchParams(Url instance) {
		DOMObject ret = TypeConverter.cast(instance.getSearchParams(), DOMObject.class);
		return ret != null ? ObjectBinding.binding2(ret, this.getContext()).getRuntimeBinding() : null;
	}

	private ScriptValue getHref(Url instance) {
		return toScriptValue((Object) instance.getHref());
	}

	/**
	 * The converted string goes to Url.setHref as is. Any parsing, and any effect on the other
	 * properties, is left to Url.
	 */
	private void setHref(Url instance, ScriptValue arg) {
		instance.setHref((String) ValueConverter.convert(arg.getValue(), TypeConverter.typeOf(String.class)));
	}

	/**
	 * Any arguments the script passes are ignored. The result of Url.toJson is converted in the
	 * same way as the string getters' results.
	 */
	private ScriptValue toJson(Url instance, ScriptValue[] args) {
		return toScriptValue((Object) instance.toJson());
	}
}
