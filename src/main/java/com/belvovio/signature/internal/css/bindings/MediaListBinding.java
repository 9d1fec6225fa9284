/*
 * Presents CffFdSelectReader objects to script as a list of CssValue items with item and length,
 * and reports CssValue as the extension type. run registers item as a delegate and length as a
 * property. invokeDefault maps names through MEMBER_NAMES and reads from the reader.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.shared.internal.geometry4.CffFdSelectReader;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class MediaListBinding extends ExtensionObject {

	private static final TypeInfo2 TYPE = TypeHelper.getType(CffFdSelectReader.class);
	/**
	 * Index 0 is item and index 1 is get_length; the cases below depend on this order.
	 */
	private static final KeywordTable MEMBER_NAMES = new KeywordTable("item", "get_length");

	@Override
	public void run()
	{
		setDelegateName("item");
		setParameter("length", 1);
	}

	@Override
	public TypeInfo2 getDelegateType()
	{
		return TYPE;
	}

	@Override
	protected TypeInfo2 getExtensionType()
	{
		return TypeHelper.getType(CssValue.class);
	}

	@Override
	protected Value invokeDefault(String name, Value thisObject, Value[] args)
	{
		CffFdSelectReader arg = (CffFdSelectReader) thisObject.getValue();
		switch (MEMBER_NAMES.indexOf(name))
		{
			case 0:
				if (args.length != 1)
					throw new ScriptException("invalid arguments count.");

				// item takes one index converted with toInt32 and wraps the result as CssValue,
				// the type CssValueBinding binds.
				return wrapResult(arg.getItem(args[0].toInt32()), TypeHelper.getType(CssValue.class));
			case 1:
				// length is read from getLength on each access.
				return wrapInt(arg.getLength());
			default:
				throw new ScriptException("unknown function");
		}
	}
}
