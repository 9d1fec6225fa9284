/*
 * Defines the script-side DOMException class: its numeric error-code constants, a read-only code
 * property, and construction of new instances from a message string. Unlike the other bindings, it
 * extends ClassBinding directly and keeps its own browsing-context field, which the constructor
 * sets. createInstance looks up this class's registered type by its class name and pairs it with a
 * newly created exception in a ScriptErrorValue. Calling the class as a plain function yields
 * undefined, and locking it is not supported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.Function1;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ScriptErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BaseException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.ClassBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.values.ScriptErrorValue;
import com.belvovio.signature.internal.c.a.pd.internal.values.ScriptTypeInfo;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class DomExceptionBinding extends ClassBinding<DOMException>
{
        public DomExceptionBinding(HtmlBrowsingContext context)
	{
		setContext(context);
	}

	@Override
	public String getClassName()
	{
		return "DOMException";
	}

	@Override
	protected void defineProperties(MemberRegistry registry)
	{
		// Each constant is an Integer passed through TypeConverter.castTo with the same second
		// argument, 8, before createConstant wraps it. The codes run from 1 through 25 in order,
		// then jump to 51 and 52 for the last two names.
		registry.addConstant("INDEX_SIZE_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(1), 8)));
		registry.addConstant("DOMSTRING_SIZE_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(2), 8)));
		registry.addConstant("HIERARCHY_REQUEST_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(3), 8)));
		registry.addConstant("WRONG_DOCUMENT_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(4), 8)));
		registry.addConstant("INVALID_CHARACTER_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(5), 8)));
		registry.addConstant("NO_DATA_ALLOWED_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(6), 8)));
		registry.addConstant("NO_MODIFICATION_ALLOWED_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(7), 8)));
		registry.addConstant("NOT_FOUND_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(8), 8)));
		registry.addConstant("NOT_SUPPORTED_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(9), 8)));
		registry.addConstant("INUSE_ATTRIBUTE_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(10), 8)));
		registry.addConstant("INVALID_STATE_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(11), 8)));
		registry.addConstant("SYNTAX_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(12), 8)));
		registry.addConstant("INVALID_MODIFICATION_ERR",
                createConstant(TypeConverter.castTo(Integer.valueOf(13), 8)));
		registry.addConstant("NAMESPACE_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(14), 8)));
		registry.addConstant("INVALID_ACCESS_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(15), 8)));
		registry.addConstant("VALIDATION_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(16), 8)));
		registry.addConstant("TYPE_MISMATCH_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(17), 8)));
		registry.addConstant("SECURITY_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(18), 8)));
		registry.addConstant("NETWORK_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(19), 8)));
		registry.addConstant("ABORT_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(20), 8)));
		registry.addConstant("URL_MISMATCH_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(21), 8)));
		registry.addConstant("QUOTA_EXCEEDED_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(22), 8)));
		registry.addConstant("TIMEOUT_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(23), 8)));
		registry.addConstant("INVALID_NODE_TYPE_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(24), 8)));
		registry.addConstant("DATA_CLONE_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(25), 8)));
		registry.addConstant("INVALID_EXPRESSION_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(51), 8)));
		registry.addConstant("TYPE_ERR", createConstant(TypeConverter.castTo(Integer.valueOf(52), 8)));

		// Read-only, since the setter slot is null, so code can only be read from an instance.
		registry.addAccessor("code", 1, new Function1<DOMException, ScriptValue>() {
			@Override
			public ScriptValue invoke(DOMException exception) {
				return DomExceptionBinding.this.getCode(exception);
			}
		}, null);
	}

	private ScriptValue getCode(DOMException exception)
	{
		// The exception's code is widened to Long and boxed before wrapping, the same way
		// CssStyleSheetBinding returns insertRule's result.
		return convertToValue(TypeConverter.box(Long.valueOf(exception.getCode())));
	}


	/**
	 * Holds the context handed to the constructor. Because the constructor passes it to no
	 * superclass constructor, getContext2 here reads only this field.
	 */
	private HtmlBrowsingContext context2;

        protected HtmlBrowsingContext getContext2()
	{
		return context2;
	}

	private void setContext(HtmlBrowsingContext context)
	{
		context2 = context;
	}

	// Builds a script-side DOMException from the message passed as the first argument.
	@Override
	protected ScriptValue createInstance(ScriptValue[] args)
	{
		// At least one argument is required because the first one supplies the message. An empty
		// argument list raises the not-enough-arguments script error before any type lookup
		// happens.
		if (args.length == 0)
		{
			throw ScriptErrors.notEnoughArguments();
		}

		// The type info is found by this binding's own class name, DOMException, so the new value
		// carries the type registered under that name.
		ScriptTypeInfo objectType = TypeConverter.asType(getTypeRegistry().getType(getClassName()), ScriptTypeInfo.class);
		// The message is cast straight to String with no conversion, so the first argument must
		// already hold a Java String.
		BaseException exception = ScriptErrors.createException((String)args[0].getValue());

		return new ScriptErrorValue(exception, objectType.getTypeValue());
	}

	@Override
	public ScriptValue call(ScriptValue n1)
	{
		// Calling the class as a function ignores its argument and returns undefined; only
		// createInstance builds an exception value.
		return getUndefined();
	}

	@Override
	public void bindInstance(ScriptValue n1, ScriptValue n2)
	{
	}

	@Override
	public void lock()
	{
		// Locking this binding throws NotSupportedException3 on every call.
		throw new NotSupportedException3();
	}

	@Override
	protected void registerValue(ScriptValue n1)
	{
		super.registerValue(n1);
	}

}
