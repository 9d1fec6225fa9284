/*
 * Builtin constructor for one named error kind, whose prototype carries that name and the string
 * conversion methods. initialize reads the prototype installed by the constructor, so it must run
 * after construction. Plain calls and construct both produce ErrorObject instances holding a
 * message, while a call whose receiver is not the frame's context rewrites that receiver's value
 * instead of creating an error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

@SerializableMarker
public class ErrorConstructor extends BuiltinConstructor {
	private String errorName;

	public ErrorConstructor(ExecutionContext realm, String errorName) {
		super(realm);
		this.errorName = errorName;
		this.setName(errorName);
		this.defineProperty(prototypeKey, realm.getFunctionFactory().create(this), 7);
	}

	@Override
	public void initialize(ExecutionContext realm) {
		JsObject prototype = this.getPrototype();
		prototype.defineProperty("name", realm.getStrings().createString(this.errorName), 7);
		prototype.defineProperty("toString", new ErrorToStringFunction(realm, "toString", prototype), 2);
		// Both methods are created with the name toString, so toLocaleString runs the toString
		// branch of ErrorToStringFunction.call.
		prototype.defineProperty("toLocaleString", new ErrorToStringFunction(realm, "toString", prototype), 2);
	}

	public ErrorObject createError(String message) {
		ErrorObject error = new ErrorObject(this.getRealm());
		// The ErrorObject constructor has already stored an empty message; this replaces it, and
		// the object's prototype is the realm's Error prototype whatever errorName is.
		error.setProperty("message", this.getRealm().getStrings().createString(message));
		return error;
	}

	public ErrorObject createDefaultError() {
		return this.createError(StringHelper.EMPTY);
	}

	@Override
	public JsValue call(CallFrame frame, OrderedMap thisObject, JsValue[] args) {
		// When the receiver, cast by TypeConverter to ExecutionContext, is not the frame's
		// context, the first argument's text (or the empty string) becomes the receiver's value
		// and the receiver itself is returned.
		if (thisObject != null && TypeConverter.castTo(thisObject, ExecutionContext.class) != frame.getContext()) {
			if (args.length > 0) {
				thisObject.setValue((Object) args[0].toString());
			} else {
				thisObject.setValue((Object) StringHelper.EMPTY);
			}

			frame.setResult(thisObject);
			return thisObject;
		} else {
			ErrorObject error = args.length > 0 ? this.createError(args[0].toString()) : this.createDefaultError();
			frame.setResult(error);
			return error;
		}
	}

	@Override
	public JsObject construct(JsValue[] args, ReflectedType[] types, CallFrame frame) {
		// The types argument is unused, and the error is built by the context's Error constructor
		// rather than by this instance.
		return args != null && args.length > 0 ? frame.getContext().getErrorConstructor()
				.createError(args[0].toString()) : frame.getContext().getErrorConstructor().createDefaultError();
	}
}
