/*
 * Exposes an HTMLUnknownTagElement to scripts as "HTMLEmbedElement" with parent "HTMLElement",
 * adding four read-write string accessors: src, type, width and height. defineProperties wires
 * each name to an anonymous getter and setter that forward to the matching private helper pair
 * below. Every getter hands the element's string to toScriptValue. Every setter converts the
 * incoming script value to String through ValueConverter before passing it to the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLUnknownTagElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class EmbedElementBinding
		extends ElementBinding2<HTMLUnknownTagElement> {
	public EmbedElementBinding(HtmlBrowsingContext context) {
		super(context);
	}

	@Override
	public String getTypeName() {
		return "HTMLEmbedElement";
	}

	@Override
	public String getParentName() {
		return "HTMLElement";
	}

	@Override
	protected void defineProperties(MemberRegistry registry) {
		// Each accessor here is registered with flag 3 and both a getter and a setter, unlike the
		// flag-1, setter-less length and contentDocument accessors in the sibling bindings.
		registry.addAccessor("src",
				3,
				new ValueGetter<HTMLUnknownTagElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLUnknownTagElement owner) {
						return getSrc(owner);
					}
				},
				new ValueSetter<HTMLUnknownTagElement, ScriptValue>() {
					@Override
					public void set(HTMLUnknownTagElement owner, ScriptValue value) {
						setSrc(owner, value);
					}
				});
		registry.addAccessor("type",
				3,
				new ValueGetter<HTMLUnknownTagElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLUnknownTagElement owner) {
						return getType(owner);
					}
				},
				new ValueSetter<HTMLUnknownTagElement, ScriptValue>() {
					@Override
					public void set(HTMLUnknownTagElement owner, ScriptValue value) {
						setType(owner, value);
					}
				});
		registry.addAccessor("width",
				3,
				new ValueGetter<HTMLUnknownTagElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLUnknownTagElement owner) {
						return getWidth(owner);
					}
				},
				new ValueSetter<HTMLUnknownTagElement, ScriptValue>() {
					@Override
					public void set(HTMLUnknownTagElement owner, ScriptValue value) {
						setWidth(owner, value);
					}
				});
		registry.addAccessor("height",
				3,
				new ValueGetter<HTMLUnknownTagElement, ScriptValue>() {
					@Override
					public ScriptValue get(HTMLUnknownTagElement owner) {
						return getHeight(owner);
					}
				},
				new ValueSetter<HTMLUnknownTagElement, ScriptValue>() {
					@Override
					public void set(HTMLUnknownTagElement owner, ScriptValue value) {
						setHeight(owner, value);
					}
				});
	}

	private ScriptValue getSrc(HTMLUnknownTagElement owner) {
		String value = owner.getSrc();
		return toScriptValue(value);
	}

	/**
	 * The setters read value.getValue(), not getRawValue() as the collection helpers do, and
	 * convert it to String; the element stores whatever the conversion returns, including null.
	 */
	private void setSrc(HTMLUnknownTagElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setSrc(str);
	}

	private ScriptValue getType(HTMLUnknownTagElement owner) {
		String value = owner.getType();
		return toScriptValue(value);
	}

	/**
	 * type follows the same path as src; the converted string is stored without any check in this
	 * binding.
	 */
	private void setType(HTMLUnknownTagElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setType(str);
	}

	/**
	 * Width and height stay strings in both directions, so a numeric script value reaches setWidth
	 * only after String conversion, and the getter passes a String, not a number, to
	 * toScriptValue.
	 */
	private ScriptValue getWidth(HTMLUnknownTagElement owner) {
		String value = owner.getWidth();
		return toScriptValue(value);
	}

	private void setWidth(HTMLUnknownTagElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setWidth(str);
	}

	private ScriptValue getHeight(HTMLUnknownTagElement owner) {
		String value = owner.getHeight();
		return toScriptValue(value);
	}

	/**
	 * Same conversion as setWidth; the element receives the String that ValueConverter produces.
	 */
	private void setHeight(HTMLUnknownTagElement owner, ScriptValue value) {
		String obj = (String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
		String str = (String) obj;
		owner.setHeight(str);
	}
}
