/*
 * Syntax tree node for a function with a name, parameter names and a body; accept dispatches to
 * the visitor's FunctionNode overload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.LinkedList;
import java.util.List;

@SerializableMarker
public class FunctionNode extends ExprNode implements DeclarationVisitable {
	private List<String> parameters = new LinkedList<>();
	private String name;
	private ExprNode body;

	public FunctionNode() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list, so a parser adds parameters to it in place; it starts empty, never
	 * null.
	 */
	public List<String> getParameters() {
		return this.parameters;
	}

	public ExprNode getBody() {
		return this.body;
	}

	public void setBody(ExprNode body) {
		this.body = body;
	}

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}

}
