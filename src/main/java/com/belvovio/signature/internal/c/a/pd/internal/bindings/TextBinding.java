/*
 * Exposes DOM Text nodes to scripts under the name Text, with CharacterData declared as the
 * parent. registerMembers maps four read-only properties and two methods to anonymous adapters,
 * each forwarding to a private method that calls the Text object and converts the result.
 * Primitives are boxed and wrapped by TypeConverter, and strings go straight to toScriptValue.
 * Returned nodes become their runtime binding through ObjectBinding.binding2. Method arguments
 * arrive as a ScriptValue array, and only its first element is read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class TextBinding extends ElementBinding2<Text> {

	public TextBinding(HtmlBrowsingContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "Text";
	}

	@Override
	public String getParentName() {
		return "CharacterData";
	}

	@Override
	protected void registerMembers(MemberRegistry registry) {
		// All four properties are registered with a null setter, so scripts can read them but have
		// no path to write them.
		registry.addAccessor("isElementContentWhitespace", 1, new ValueGetter<Text, ScriptValue>() {
			@Override
			public ScriptValue get(Text instance) {
				return TextBinding.this.getElementContentWhitespace(instance);
			}
		}, null);
		registry.addAccessor("wholeText", 1, new ValueGetter<Text, ScriptValue>() {
			@Override
			public ScriptValue get(Text instance) {
				return TextBinding.this.getWholeText(instance);
			}
		}, null);
		registry.addAccessor("nodeName", 1, new ValueGetter<Text, ScriptValue>() {
			@Override
			public ScriptValue get(Text instance) {
				return TextBinding.this.getNodeName(instance);
			}
		}, null);
		registry.addAccessor("nodeType", 1, new ValueGetter<Text, ScriptValue>() {
			@Override
			public ScriptValue get(Text instance) {
				return TextBinding.this.getNodeType(instance);
			}
		}, null);
		// The adapters pass the script's argument array on unchanged, so argument handling happens
		// only in the private methods below.
		registry.addMethod("splitText", new MethodInvoker<Text, ScriptValue[], ScriptValue>() {
			@Override
			public ScriptValue invoke(Text instance, ScriptValue[] args) {
				return TextBinding.this.splitText(instance, args);
			}
		});
		registry.addMethod("replaceWholeText", new MethodInvoker<Text, ScriptValue[], ScriptValue>() {
			@Override
			public ScriptValue invoke(Text instance, ScriptValue[] args) {
				return TextBinding.this.replaceWholeText(instance, args);
			}
		});
	}

	/**
	 * The boolean is boxed and wrapped through TypeConverter before conversion, the same route the
	 * int nodeType takes.
	 */
	private ScriptValue getElementContentWhitespace(Text instance) {
		return toScriptValue(TypeConverter.wrap(Boolean.valueOf(instance.isElementContentWhitespace())));
	}

	private ScriptValue getWholeText(Text instance) {
		return toScriptValue((Object) instance.getWholeText());
	}

	private ScriptValue getNodeName(Text instance) {
		return toScriptValue((Object) instance.getNodeName());
	}

	private ScriptValue getNodeType(Text instance) {
		return toScriptValue(TypeConverter.wrap(Integer.valueOf(instance.getNodeType())));
	}

	/**
	 * args must hold at least one element, or indexing throws ArrayIndexOutOfBoundsException. The
	 * raw value is converted by ValueConverter toward int, coerced to Integer and unboxed before
	 * being passed as the split offset. The node that comes back is returned as its runtime
	 * binding, or as null when the cast to DOMObject yields null.
	 */
	private ScriptValue splitText(Text instance, ScriptValue[] args) {
		DOMObject ret = TypeConverter.cast(instance.splitText(((Integer) TypeConverter
						.coerce(ValueConverter.convert(args[0].getRawValue(), TypeConverter.typeOf(int.class)),
								int.class)).intValue()), DOMObject.class);
		return ret != null ? ObjectBinding.binding2(ret, this.getContext()).getRuntimeBinding() : null;
	}

	/**
	 * The raw value is cast straight to String with no ValueConverter step, so a non-String raw
	 * value throws ClassCastException. A null raw value passes through as null. As in splitText,
	 * the first argument must exist, and a result that casts to null is returned as null.
	 */
	private ScriptValue replaceWholeText(Text instance, ScriptValue[] args) {
		DOMObject ret = TypeConverter
				.cast(instance.replaceWholeText((String) args[0].getRawValue()), DOMObject.class);
		return ret != null ? ObjectBinding.binding2(ret, this.getContext()).getRuntimeBinding() : null;
	}
}
