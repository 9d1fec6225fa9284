/*
 * Binds style-sheet objects backed by RenderNode for script. run registers insertRule and
 * deleteRule as delegates, and ownerRule and cssRules as properties. invokeDefault resolves each
 * name through MEMBER_NAMES to a case index before calling the node. The rule list is wrapped as
 * INodeList, the type CssRuleListBinding delegates to, and ownerRule is wrapped as INode.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INodeList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssStyleSheetBinding extends ExtensionObject {

	private static final TypeInfo2 TYPE = TypeHelper.getType(RenderNode.class);
	/**
	 * The cases below depend on this order: 0 insertRule, 1 deleteRule, 2 get_ownerRule, 3
	 * get_cssRules.
	 */
	private static final KeywordTable MEMBER_NAMES = new KeywordTable("insertRule", "deleteRule", "get_ownerRule", "get_cssRules");

	@Override
	public void run()
	{
		setDelegateName("insertRule");
		setDelegateName("deleteRule");
		setParameter("ownerRule", 1);
		setParameter("cssRules", 1);
	}

	@Override
	public TypeInfo2 getDelegateType()
	{
		return TYPE;
	}

	@Override
	protected Value invokeDefault(String name, Value thisObject, Value[] args)
	{
		RenderNode arg = (RenderNode) thisObject.getValue();
		switch (MEMBER_NAMES.indexOf(name))
		{
			case 0:
				if (args.length != 2)
					throw new ScriptException("invalid arguments count.");
				// insertRule needs two arguments: rule text through toString and an index through
				// toInt32. The node's int result goes back to script.
				return wrapInt(arg.insertRule(args[0].toString(), args[1].toInt32()));
			case 1:
				if (args.length != 1)
					throw new ScriptException("invalid arguments count.");
				// deleteRule needs exactly one argument and returns undefined to script.
				arg.deleteRule(args[0].toInt32());
				return getUndefined();
			case 2:
				return wrapResult(arg.getOwnerRule(), TypeHelper.getType(INode.class));
			case 3:
				return wrapResult(arg.getCssRules(), TypeHelper.getType(INodeList.class));
			default:
				throw new ScriptException("unknown function");
		}
	}
}
