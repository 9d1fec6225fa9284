/*
 * Abstract base for a script element that has a name, which starts empty and is changed through
 * setName, and an optional syntax Node. Subclasses do their work in apply(ScriptContext).
 */
package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.SerializableAttribute;
import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.shaded.core.pd.internal.nodes.Node;

@SerializableAttribute
public abstract class ScriptElement {
	protected Node node;
	private String name;

	public ScriptElement() {
		setName(StringHelper.EMPTY);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public abstract void apply(ScriptContext context);

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}
}
