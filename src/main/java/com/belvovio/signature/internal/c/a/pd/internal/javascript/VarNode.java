/*
 * Declaration node carrying a list of names, a single name and an initializer expression; because
 * it extends IntegerBoxer it can serve as an IfNode consequent, and accept dispatches to the
 * visitor's VarNode overload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.LinkedList;
import java.util.List;

@SerializableMarker
public class VarNode extends IntegerBoxer implements DeclarationVisitable {
	/**
	 * getNames returns this list itself, which starts empty.
	 */
	private List<String> names = new LinkedList<String>();
	private ExprNode initializer;
	private String name;

	public VarNode() {
	}

	public List<String> getNames() {
		return this.names;
	}

	public ExprNode getInitializer() {
		return this.initializer;
	}

	public void setInitializer(ExprNode initializer) {
		this.initializer = initializer;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}

}
