/*
 * Script error value whose message lives in the message property as a string value;
 * getPrimitiveValue and toString both return that message text, and getClassName reports Error for
 * every instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SerializableMarker
public class ErrorObject extends JsObject {
	private ExecutionContext realm;

	private String getMessage() {
		return this.getProperty("message").toString();
	}

	private void setMessage(String message) {
		this.setProperty("message", this.realm.getStrings().createString(message));
	}

	@Override
	public Object getPrimitiveValue() {
		return this.getMessage();
	}

	public ErrorObject(ExecutionContext realm) {
		this(realm, StringHelper.EMPTY);
	}

	public ErrorObject(ExecutionContext realm, String message) {
		super(realm.getErrorConstructor().getPrototype());
		// realm must be assigned before setMessage, which creates the string value through
		// realm.getStrings().
		this.realm = realm;
		this.setMessage(message);
	}

	@Override
	public String getClassName() {
		return "Error";
	}

	@Override
	public String toString() {
		return this.getPrimitiveValue().toString();
	}
}
