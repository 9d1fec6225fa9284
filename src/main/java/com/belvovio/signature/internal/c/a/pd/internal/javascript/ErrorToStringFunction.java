/*
 * Builtin that turns an error-like receiver into text: call dispatches on the inherited name
 * field, where toString and toLocaleString both use describe and any other name throws
 * ScriptException, then stores the result in the frame.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ErrorToStringFunction extends BuiltinFunction {
	private ExecutionContext realm;

	public JsValue describe(OrderedMap thisObject, JsValue[] args) {
		// Joins the two property values with a colon, e.g. name TypeError and message bad input
		// give "TypeError: bad input"; args is unused.
		return this.realm.getStrings().createString(thisObject.getProperty("name") + ": " + thisObject.getProperty("message"));
	}

	public ErrorToStringFunction(ExecutionContext realm, String name, JsObject prototype) {
		super(prototype);
		this.name = name;
		this.realm = realm;
	}

	@Override
	public JsValue call(CallFrame frame, OrderedMap thisObject, JsValue[] args) {
		JsValue result;
		if ("toString".equals(this.name)) {
			result = this.describe(thisObject, args);
		} else {
			if (!"toLocaleString".equals(this.name)) {
				throw new ScriptException("unknown error function");
			}

			result = this.describe(thisObject, args);
		}

		frame.setResult(result);
		return result;
	}

	@Override
	public String toString() {
		return StringHelper.format("function {0}", new Object[]{this.getName()});
	}
}
