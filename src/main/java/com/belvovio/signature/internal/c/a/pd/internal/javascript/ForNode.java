/*
 * Syntax tree node for a for loop, holding init, test, update and body expressions set through
 * plain setters; accept hands the node to the visitor's ForNode overload, so the visitor decides
 * how and in what order the parts are evaluated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class ForNode extends ExprNode implements Visitable {
	private ExprNode init;
	private ExprNode test;
	private ExprNode update;
	private ExprNode body;

	public ForNode() {
	}

	public ExprNode getInit() {
		return this.init;
	}

	public void setInit(ExprNode init) {
		this.init = init;
	}

	public ExprNode getTest() {
		return this.test;
	}

	public void setTest(ExprNode test) {
		this.test = test;
	}

	public ExprNode getUpdate() {
		return this.update;
	}

	public void setUpdate(ExprNode update) {
		this.update = update;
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
