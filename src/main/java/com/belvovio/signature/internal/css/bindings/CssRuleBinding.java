/*
 * Binds rule objects backed by INode for script. run registers type, cssText, parentStyleSheet and
 * parentRule as properties. onValueCreated places rule-kind constants on each new script object.
 * invokeDefault dispatches get_ and set_ member names by their MEMBER_NAMES index to the node, and
 * rule text is read and written through the node's name.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssRuleBinding extends ExtensionObject {

	private static final TypeInfo2 TYPE = TypeHelper.getType(INode.class);
	private static final KeywordTable MEMBER_NAMES = new KeywordTable("get_type", "get_cssText", "set_cssText", "get_parentStyleSheet", "get_parentRule");

	@Override
	public void run()
	{
		setParameter("type", 1);
		// cssText is registered with 3 and is the only property here with both a get_ and a set_
		// entry in MEMBER_NAMES; the others use 1 and have only a getter.
		setParameter("cssText", 3);
		setParameter("parentStyleSheet", 1);
		setParameter("parentRule", 1);
	}

	@Override
	public TypeInfo2 getDelegateType()
	{
		return TYPE;
	}

	@Override
	protected void onValueCreated(Value thisObject)
	{
		// The constants are added as doubles 0 through 6 before the superclass hook runs, so they
		// are already on the value when super.onValueCreated sees it.
		addProperty(thisObject, "CSS_INHERIT", wrapDouble(0.0));
		addProperty(thisObject, "STYLE_RULE", wrapDouble(1.0));
		addProperty(thisObject, "CHARSET_RULE", wrapDouble(2.0));
		addProperty(thisObject, "IMPORT_RULE", wrapDouble(3.0));
		addProperty(thisObject, "MEDIA_RULE", wrapDouble(4.0));
		addProperty(thisObject, "FONT_FACE_RULE", wrapDouble(5.0));
		addProperty(thisObject, "PAGE_RULE", wrapDouble(6.0));
		super.onValueCreated(thisObject);
	}

	@Override
	protected Value invokeDefault(String name, Value thisObject, Value[] args)
	{
		INode arg = (INode) thisObject.getValue();

		switch (MEMBER_NAMES.indexOf(name))
		{
			case 0:
				// type is the node's getKind wrapped as an int.
				return wrapInt(arg.getKind());
			case 1:
				return wrapString(arg.getName());
			case 2:
				// A cssText write with any argument count other than one throws before setName is
				// reached.
				if (args.length != 1)
					throw new ScriptException("invalid arguments count.");
				arg.setName(args[0].toString());
				return getUndefined();
			case 3:
				// The wrapper type comes from the runtime object through ObjectUtils.getType, not
				// a fixed type. So parentStyleSheet and parentRule bind whatever concrete class
				// the node returns.
				return wrapResult(arg.getTypeInfo(), ObjectUtils.getType(arg.getTypeInfo()));
			case 4:
				return wrapResult(arg.getParent(), ObjectUtils.getType(arg.getParent()));
			default:
				throw new ScriptException("unknown function");
		}
	}
}
