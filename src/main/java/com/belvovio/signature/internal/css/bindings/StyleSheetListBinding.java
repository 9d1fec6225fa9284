/*
 * Gives IPaletteProvider objects a stylesheets property that script can only read. run registers
 * it with 1, and invokeDefault answers get_stylesheets by returning getPalette wrapped as a
 * StyleSheet.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.IPaletteProvider;
import com.belvovio.signature.internal.core.api.shared.internal.geometry4.StyleSheet;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class StyleSheetListBinding extends ExtensionObject {

	private static final TypeInfo2 TYPE = TypeHelper.getType(IPaletteProvider.class);
	private static final KeywordTable MEMBER_NAMES = new KeywordTable("get_stylesheets");

	@Override
	public void run()
	{
		setParameter("stylesheets", 1);
	}

	@Override
	public TypeInfo2 getDelegateType()
	{
		return TYPE;
	}

	@Override
	protected Value invokeDefault(String name, Value thisObject, Value[] args)
	{
		IPaletteProvider arg = (IPaletteProvider) thisObject.getValue();
		// Only index 0 is known, so any other name, including a setter, throws "unknown function".
		switch (MEMBER_NAMES.indexOf(name))
		{
			case 0:
				return wrapResult(arg.getPalette(), TypeHelper.getType(StyleSheet.class));
			default:
				throw new ScriptException("unknown function");
		}
	}
}
