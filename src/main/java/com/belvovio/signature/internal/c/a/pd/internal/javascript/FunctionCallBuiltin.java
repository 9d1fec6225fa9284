/*
 * Calls a built-in function with an explicit this value and an array-like of arguments. The target
 * must be a BuiltinFunction, the first argument supplies this (the frame's this when absent), and
 * the second's elements become the arguments. The result is read back from the frame after
 * frame.invoke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class FunctionCallBuiltin extends BuiltinFunction {
	public FunctionCallBuiltin(ScriptRealm realm)
	{
		super(realm.getObjectPrototype());
		// Declares a length of 2, matching the this value and the argument array it accepts.
		defineProperty("length", realm.getContext().getNumbers().newNumber(2.0), 1);
	}
	
	@Override
	public JsValue call(CallFrame frame, OrderedMap target, JsValue[] args)
	{
		BuiltinFunction fn = TypeConverter.as(target, BuiltinFunction.class);
		if (fn == null)
			throw new ArgumentException("the target of call() must be a function");
		
		OrderedMap thisArg;
		if (args.length >= 1)
			thisArg = TypeConverter.as(args[0], OrderedMap.class);
		else
			thisArg = TypeConverter.as(frame.getThis(), OrderedMap.class);
		
		JsValue[] fnArgs;
		// A missing or NullValue second argument means no arguments. Anything else must convert to
		// JsObject, and its elements 0 to length-1 are copied in order.
		if (args.length >= 2 && args[1] != NullValue.INSTANCE)
		{
			JsObject array = TypeConverter.as(args[1], JsObject.class);
			if (array == null)
				throw new JsTypeError(frame.getThis().getValues().newString("second argument must be an array"));
			
			fnArgs = new JsValue[array.getLength()];
			for (int i = 0; i < array.getLength(); i++)
				fnArgs[i] = array.getProperty(IntParser.toKey(i));
		}
		else
		{
			fnArgs = JsValue.EMPTY_ARRAY;
		}
		
		frame.invoke(fn, thisArg, fnArgs);
		return frame.getReturnValue();
	}
}
