/*
 * Binds a media-rule object for script over IDocumentNode values and reports INode as its
 * extension type. run registers insertRule and deleteRule as callable delegates, and registers
 * media and cssRules as properties with 1. invokeDefault resolves the member name to its
 * MEMBER_NAMES index and forwards the call to the node. Property reads arrive as get_ prefixed
 * names: get_media returns the node's format as Settings, and get_cssRules returns its children as
 * an INodeList.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.IDocumentNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INodeList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Settings;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssMediaRuleBinding extends ExtensionObject {

	private static final TypeInfo2 TYPE = TypeHelper.getType(IDocumentNode.class);
	/**
	 * The order fixes the case indexes in invokeDefault: 0 get_media, 1 get_cssRules, 2
	 * insertRule, 3 deleteRule. Reordering these names means renumbering the cases.
	 */
	private static final KeywordTable MEMBER_NAMES = new KeywordTable("get_media", "get_cssRules", "insertRule", "deleteRule");

	@Override
	public void run()
	{
		setDelegateName("insertRule");
		setDelegateName("deleteRule");
		setParameter("media", 1);
		setParameter("cssRules", 1);
	}

	@Override
	public TypeInfo2 getDelegateType()
	{
		return TYPE;
	}

	@Override
	protected TypeInfo2 getExtensionType()
	{
		return TypeHelper.getType(INode.class);
	}

	@Override
	protected Value invokeDefault(String name, Value thisObject, Value[] args)
	{
		IDocumentNode arg = (IDocumentNode) thisObject.getValue();
		switch (MEMBER_NAMES.indexOf(name))
		{
			case 0:
				return wrapResult(arg.getFormat(), TypeHelper.getType(Settings.class));
			case 1:
				return wrapResult(arg.getChildren(), TypeHelper.getType(INodeList.class));
			case 2:
				if (args.length != 2)
					throw new ScriptException("invalid arguments count.");
				// insertRule needs exactly two arguments: rule text through toString and an index
				// through toInt32. The node's int result goes back to script.
				return wrapInt(arg.insertRule(args[0].toString(), args[1].toInt32()));
			case 3:
				if (args.length != 1)
					throw new ScriptException("invalid arguments count.");
				// deleteRule takes one index through toInt32 and always returns undefined to
				// script.
				arg.deleteRule(args[0].toInt32());
				return getUndefined();
			default:
				throw new ScriptException("unknown function");
		}
	}
}
