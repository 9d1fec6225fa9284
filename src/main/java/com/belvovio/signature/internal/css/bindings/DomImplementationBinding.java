/*
 * Exposes createCSSStyleSheet to script on AdjustValue objects and reports DocumentFactory2 as the
 * extension type. run registers the single delegate. invokeDefault checks the name against
 * MEMBER_NAMES and requires two arguments. It returns the new sheet wrapped as a RenderNode, the
 * type CssStyleSheetBinding binds.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.shared.internal.geometry4.AdjustValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.dom2.DocumentFactory2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DomImplementationBinding extends ExtensionObject {

	private static final TypeInfo2 TYPE = TypeHelper.getType(AdjustValue.class);
	private static final KeywordTable MEMBER_NAMES = new KeywordTable("createCSSStyleSheet");

	@Override
	public void run()
	{
		setDelegateName("createCSSStyleSheet");
	}

	@Override
	public TypeInfo2 getDelegateType()
	{
		return TYPE;
	}

	@Override
	protected TypeInfo2 getExtensionType()
	{
		return TypeHelper.getType(DocumentFactory2.class);
	}

	@Override
	protected Value invokeDefault(String name, Value thisObject, Value[] args)
	{
		AdjustValue arg = (AdjustValue) thisObject.getValue();
		// Only index 0 exists; any other name throws "unknown function".
		switch (MEMBER_NAMES.indexOf(name))
		{
			case 0:
				if (args.length != 2)
					throw new ScriptException("invalid arguments count.");
				// Both arguments go through toString and are passed to createStyleSheet in the
				// order given.
				return wrapResult(arg.createStyleSheet(args[0].toString(), args[1].toString()), TypeHelper.getType(RenderNode.class));
			default:
				throw new ScriptException("unknown function"); 
		}
	}
}
