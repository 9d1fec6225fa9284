/*
 * Exposes an HTMLFrameElement to scripts as "HTMLFrameElement" with parent "HTMLElement".
 * defineProperties registers nine accessors, each with an anonymous getter and eight of them with
 * a setter, forwarding to the private helpers below. Seven are string-valued and follow the
 * toScriptValue and ValueConverter pattern of the embed binding. noResize is a boolean that is
 * boxed and unboxed through TypeConverter. contentDocument is read-only and returns the frame's
 * document as a script object built by ObjectBinding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFrameElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class FrameElementBinding extends ElementBinding2<HTMLFrameElement> {
	public FrameElementBinding(HtmlBrowsingContext context) {
		super(context);
	}

	@Override
	public String getTypeName() {
		return "HTMLFrameElement";
	}

	@Override
	public String getParentName() {
		return "HTMLElement";
	}

	@Override
	protected void defineProperties(MemberRegistry registry) {
		// The eight read-write accessors all pass flag 3 with a getter and a setter; only
		// contentDocument below differs.
		registry.addAccessor("frameBorder",
				3,
				new ValueGetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLFrameElement owner) {
						return getFrameBorder(owner);
					}
				},
				new ValueSetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public void set(HTMLFrameElement owner, ScriptValue value) {
						setFrameBorder(owner, value);
					}
				});
		registry.addAccessor("longDesc",
				3,
				new ValueGetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLFrameElement owner) {
						return getLongDesc(owner);
					}
				},
				new ValueSetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public void set(HTMLFrameElement owner, ScriptValue value) {
						setLongDesc(owner, value);
					}
				});
		registry.addAccessor("marginHeight",
				3,
				new ValueGetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLFrameElement owner) {
						return getMarginHeight(owner);
					}
				},
				new ValueSetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public void set(HTMLFrameElement owner, ScriptValue value) {
						setMarginHeight(owner, value);
					}
				});
		registry.addAccessor("marginWidth",
				3,
				new ValueGetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLFrameElement owner) {
						return getMarginWidth(owner);
					}
				},
				new ValueSetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public void set(HTMLFrameElement owner, ScriptValue value) {
						setMarginWidth(owner, value);
					}
				});
		registry.addAccessor("name",
				3,
				new ValueGetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLFrameElement owner) {
						return getName(owner);
					}
				},
				new ValueSetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public void set(HTMLFrameElement owner, ScriptValue value) {
						setName(owner, value);
					}
				});
		registry.addAccessor("noResize",
				3,
				new ValueGetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLFrameElement owner) {
						return getNoResize(owner);
					}
				},
				new ValueSetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public void set(HTMLFrameElement owner, ScriptValue value) {
						setNoResize(owner, value);
					}
				});
		registry.addAccessor("scrolling",
				3,
				new ValueGetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLFrameElement owner) {
						return getScrolling(owner);
					}
				},
				new ValueSetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public void set(HTMLFrameElement owner, ScriptValue value) {
						setScrolling(owner, value);
					}
				});
		registry.addAccessor("src",
				3,
				new ValueGetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLFrameElement owner) {
						return getSrc(owner);
					}
				},
				new ValueSetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public void set(HTMLFrameElement owner, ScriptValue value) {
						setSrc(owner, value);
					}
				});
		// contentDocument passes flag 1 and a null setter, the same shape as the collection's
		// length, so no script assignment path is registered for it.
		registry.addAccessor("contentDocument",
				1,
				new ValueGetter<HTMLFrameElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLFrameElement owner) {
						return getContentDocument(owner);
					}
				},
				null);
	}

	/**
	 * Each string getter passes the element's String straight to toScriptValue; no default value
	 * or trimming is applied here.
	 */
	private ScriptValue getFrameBorder(HTMLFrameElement owner) {
		String value = owner.getFrameBorder();
		return toScriptValue(value);
	}

	/**
	 * Each string setter converts value.getValue() to String with ValueConverter and then stores
	 * the result, so the element sees only what the converter returned.
	 */
	private void setFrameBorder(HTMLFrameElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setFrameBorder(str);
	}

	private ScriptValue getLongDesc(HTMLFrameElement owner) {
		String value = owner.getLongDesc();
		return toScriptValue(value);
	}

	/**
	 * longDesc is read and written as a string, in the same way as frameBorder.
	 */
	private void setLongDesc(HTMLFrameElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setLongDesc(str);
	}

	/**
	 * marginHeight and marginWidth are kept as strings, so a numeric assignment is converted to
	 * String rather than to an int before it reaches the element.
	 */
	private ScriptValue getMarginHeight(HTMLFrameElement owner) {
		String value = owner.getMarginHeight();
		return toScriptValue(value);
	}

	private void setMarginHeight(HTMLFrameElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setMarginHeight(str);
	}

	private ScriptValue getMarginWidth(HTMLFrameElement owner) {
		String value = owner.getMarginWidth();
		return toScriptValue(value);
	}

	private void setMarginWidth(HTMLFrameElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setMarginWidth(str);
	}

	private ScriptValue getName(HTMLFrameElement owner) {
		String value = owner.getName();
		return toScriptValue(value);
	}

	private void setName(HTMLFrameElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setName(str);
	}

	/**
	 * The boolean is boxed with Boolean.valueOf and then passed through TypeConverter.wrap, the
	 * same two-step boxing the collection uses for length; a true flag goes in as Boolean.TRUE
	 * before wrap.
	 */
	private ScriptValue getNoResize(HTMLFrameElement owner) {
		boolean value = owner.getNoResize();
		return toScriptValue(TypeConverter.wrap(Boolean.valueOf(value)));
	}

	/**
	 * The value is converted to the primitive boolean type first, then castPrimitive yields a
	 * Boolean that is unboxed; whatever script value is assigned, the element receives the boolean
	 * the converter produced.
	 */
	private void setNoResize(HTMLFrameElement owner, ScriptValue value) {
		Object obj = ValueConverter.convert(value.getValue(), TypeConverter.typeOf(boolean.class));
		boolean bln = TypeConverter.castPrimitive(obj, boolean.class).booleanValue();
		owner.setNoResize(bln);
	}

	/**
	 * scrolling is stored as a plain string; this binding enforces no set of allowed values.
	 */
	private ScriptValue getScrolling(HTMLFrameElement owner) {
		String value = owner.getScrolling();
		return toScriptValue(value);
	}

	private void setScrolling(HTMLFrameElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setScrolling(str);
	}

	private ScriptValue getSrc(HTMLFrameElement owner) {
		String value = owner.getSrc();
		return toScriptValue(value);
	}

	/**
	 * src uses the same String conversion as EmbedElementBinding.setSrc.
	 */
	private void setSrc(HTMLFrameElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setSrc(str);
	}

	/**
	 * The document is cast to DOMObject. A null result from the cast makes the getter return Java
	 * null rather than a script value. Otherwise ObjectBinding.create wraps the document with this
	 * binding's context, and getRuntimeBinding supplies the script-side object.
	 */
	private ScriptValue getContentDocument(HTMLFrameElement owner) {
		DOMObject domObject = TypeConverter.cast(owner.getContentDocument(), DOMObject.class);

		return domObject != null ? ObjectBinding.create(domObject, getContext()).getRuntimeBinding() : null;
	}
}
