/*
 * Exposes a CSS style sheet to scripts under the class name CSSStyleSheet. It registers read-only
 * ownerRule and cssRules accessors plus insertRule and deleteRule. The object-valued accessors
 * obtain a wrapper through ObjectBinding.fromObject with this binding's context, while the rule
 * methods convert their arguments and call the sheet directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.Action2;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Function1;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Function2;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class CssStyleSheetBinding extends ElementBinding2<ICSSStyleSheet>
{
	@Override
	public String getClassName()
	{
		return "CSSStyleSheet";
	}

	public CssStyleSheetBinding(HtmlBrowsingContext context)
	{
		super(context);
	}

	@Override
	protected void defineProperties(MemberRegistry registry)
	{
		registry.addAccessor("ownerRule", 1, new Function1<ICSSStyleSheet, ScriptValue>() {
			@Override
			public ScriptValue invoke(ICSSStyleSheet sheet) {
				return CssStyleSheetBinding.this.getOwnerRule(sheet);
			}
		}, null);
		registry.addAccessor("cssRules", 1, new Function1<ICSSStyleSheet, ScriptValue>() {
			@Override
			public ScriptValue invoke(ICSSStyleSheet sheet) {
				return CssStyleSheetBinding.this.getCssRules(sheet);
			}
		}, null);
		registry.addMethod("insertRule", new Function2<ICSSStyleSheet, ScriptValue[], ScriptValue>() {
			@Override
			public ScriptValue invoke(ICSSStyleSheet sheet, ScriptValue[] values) {
				return CssStyleSheetBinding.this.insertRule(sheet, values);
			}
		});
		registry.addFunction("deleteRule", new Action2<ICSSStyleSheet, ScriptValue[]>() {
			@Override
			public void invoke(ICSSStyleSheet sheet, ScriptValue[] values) {
				CssStyleSheetBinding.this.deleteRule(sheet, values);
			}
		});
	}

	private ScriptValue getOwnerRule(ICSSStyleSheet sheet)
	{
		// The owner rule is taken as a DOMObject. When that yields null, the accessor returns Java
		// null instead of a wrapped script value; otherwise it returns the runtime binding of the
		// wrapper ObjectBinding builds for it.
		DOMObject domObject = TypeConverter.asType(sheet.getOwnerRule(), DOMObject.class);
		return domObject != null ? ObjectBinding.fromObject(domObject, getContext2()).getRuntimeBinding() : null;
	}

	private ScriptValue getCssRules(ICSSStyleSheet sheet)
	{
		// Same lookup as getOwnerRule, applied to the sheet's rule list, with the same null result
		// when no DOMObject is obtained.
		DOMObject domObject = TypeConverter.asType(sheet.getCSSRules(), DOMObject.class);
		return domObject != null ? ObjectBinding.fromObject(domObject, getContext2()).getRuntimeBinding() : null;
	}

	private ScriptValue insertRule(ICSSStyleSheet sheet, ScriptValue[] values)
	{
		// The rule text in the first argument is cast directly to String and the second argument
		// is converted to int. The sheet's result is widened to Long and boxed before wrapping, so
		// a script call insertRule(text, 0) gets the sheet's numeric result back.
		return convertToValue(TypeConverter.box(Long.valueOf(sheet.insertRule((String)values[0].getValue(), TypeConverter.unbox(ValueConverter.convert(values[1].getValue(),
				TypeConverter.typeOf(int.class)), int.class).intValue()))));
	}

	private void deleteRule(ICSSStyleSheet sheet, ScriptValue[] values)
	{
		// Only the first argument is read and converted to int, and nothing is returned to the
		// script.
		sheet.deleteRule(TypeConverter.unbox(ValueConverter.convert(values[0].getValue(), TypeConverter.typeOf(int.class)), int.class).intValue());
	}
}
