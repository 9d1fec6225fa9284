/*
 * Walks a parsed script tree depth first and rewrites one pattern in place: an assignment whose
 * object is an array node and whose property is a literal naming one of the supplied member names.
 * Most visit methods only forward to their children. Names, literals, constants, this, empty, list
 * and condition nodes have nothing walked. Children are visited without null checks except where a
 * getter is tested below, so every other child must be non-null or a NullPointerException follows.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.ArgumentListNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ArrayNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.AssignNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.BinaryNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.CallNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ConditionNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ConditionalNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ConstantNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.EmptyNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.EntryIterator;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ExprNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ForNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.FunctionNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.GroupNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.IfNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.IntegerBoxer;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ListNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.LiteralNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.MemberNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.MethodCallNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NameNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NewNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ObjectLiteralNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ObjectRef;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.OperandPair;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ParsedScript;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.PostfixNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.PropertyEntry;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ReturnNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.SourceNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.StatementNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.SwitchNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ThisNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ThrowNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.TypeRef;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.UnaryNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.VarNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.WhileNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ScriptTreeVisitor implements NodeVisitor {

	/**
	 * The constructor replaces this initial list. Only contains() is used on it, to test literal
	 * values against the known member names.
	 */
	private List<String> names = new LinkedList<String>();

	/**
	 * The list is kept by reference, so names added to it later still affect rewriting.
	 */
	public ScriptTreeVisitor(GenericList<String> names) {

		this.names = names;
	}

	@Override
	public void visit(ParsedScript expr) {
	}

	@Override
	public void visit(OperandPair operand) {
		operand.getLeft().accept(this);
		operand.getRight().accept(this);
	}

	@Override
	public void visit(TypeRef typeRef) {
		for (ExprNode node : typeRef.getTypeArguments()) {
			node.accept(this);
		}
	}

	@Override
	public void visit(ThisNode thisNode) {
	}

	@Override
	public void visit(ConditionalNode conditionalNode) {
		conditionalNode.getExpression().accept(this);
	}

	@Override
	public void visit(UnaryNode unaryNode) {
		unaryNode.getOperand().accept(this);
	}

	@Override
	public void visitNode(ExprNode node) {
	}

	@Override
	public void visit(IfNode ifNode) {

		ifNode.getTest().accept(this);
		ifNode.getConsequent().accept(this);
		// Test, consequent and alternate are all visited, so a missing else branch must still be
		// represented by a non-null node.
		ifNode.getAlternate().accept(this);
	}

	@Override
	public void visit(ForNode forNode) {
		// The header parts are walked in order (init, test, update), then the body.
		forNode.getInit().accept(this);
		forNode.getTest().accept(this);
		forNode.getUpdate().accept(this);
		forNode.getBody().accept(this);
	}

	@Override
	public void visit(FunctionNode functionNode) {
		functionNode.getBody().accept(this);
	}

	@Override
	public void visit(StatementNode statementNode) {
		statementNode.getTarget().accept(this);
		statementNode.getValue().accept(this);
		// Only the extra part is optional here.
		if (statementNode.getExtra() != null) {
			statementNode.getExtra().accept(this);
		}
	}

	@Override
	public void visit(ThrowNode throwNode) {
		throwNode.getValue().accept(this);
	}

	@Override
	public void visit(CallNode callNode) {
		callNode.getCallee().accept(this);
		// The this-argument and the property list are optional. For each property, the value is
		// walked before the key.
		if (callNode.getThis() != null)
			callNode.getThis().accept(this);

		if (callNode.getProperties() != null) {
			for (PropertyEntry property : callNode.getProperties()) {
				property.getValue().accept(this);
				property.getKey().accept(this);
			}
		}
	}

	@Override
	public void visit(GroupNode groupNode) {
		groupNode.getExpression().accept(this);
	}

	@Override
	public void visit(MethodCallNode methodCallNode) {
		methodCallNode.getTarget().accept(this);
		// Only the member's value and the argument list's expression are walked, not the member or
		// argument-list nodes themselves.
		methodCallNode.getMember().getValue().accept(this);
		methodCallNode.getArguments().getExpression().accept(this);
	}

	@Override
	public void visit(ReturnNode returnNode) {
		returnNode.getValue().accept(this);
	}

	@Override
	public void visit(BinaryNode binaryNode) {
		binaryNode.getLeft().accept(this);
		binaryNode.getRight().accept(this);
	}

	@Override
	public void visit(EntryIterator iterator) {
		for (ExprNode node : iterator.getItems()) {
			node.accept(this);
		}
	}

	@Override
	public void visit(ArgumentListNode node) {
		for (ExprNode arg : node.getItems()) {
			arg.accept(this);
		}
	}

	@Override
	public void visit(VarNode varNode) {
		varNode.getInitializer().accept(this);
	}

	@Override
	public void visit(AssignNode assignNode) {
		// The property is walked first, before any rewrite of the object.
		if (assignNode.getProperty() != null)
			assignNode.getProperty().accept(this);

		// a literal that names a known member is rebound to "this"
		if (assignNode.getObject() instanceof ArrayNode && assignNode.getProperty() instanceof LiteralNode) {
			LiteralNode prop = (LiteralNode) assignNode.getProperty();
			if (names.contains(prop.getValue())) {
				assignNode.setObject(new AssignNode(new NameNode(prop.getValue()), new LiteralNode("this")));
			}
		}
		// This runs after the possible replacement, so the substituted node is walked too.
		assignNode.getObject().accept(this);
	}

	@Override
	public void visit(ArrayNode arrayNode) {
		// Items are walked in index order starting from 0.
		for (int index = 0; index < arrayNode.getItems().size(); index++) {
			arrayNode.getItems().get_Item(index).accept(this);
		}
	}

	@Override
	public void visit(NewNode newNode) {
		newNode.getCallee().accept(this);
	}

	@Override
	public void visit(NameNode nameNode) {
	}

	@Override
	public void visit(SourceNode sourceNode) {
		sourceNode.getTarget().accept(this);
		sourceNode.getValue().accept(this);
		sourceNode.getFallback().accept(this);
	}

	@Override
	public void visit(LiteralNode literalNode) {

	}

	@Override
	public void visit(ObjectLiteralNode objectLiteralNode) {
		// Only entry values are walked, because the string keys are not nodes.
		for (KeyValuePair<String, IntegerBoxer> entry : objectLiteralNode.getEntries()) {
			entry.getValue().accept(this);
		}
	}

	@Override
	public void visit(ObjectRef objectRef) {
		objectRef.getObject().accept(this);
		// The target object is walked before each argument, and the arguments go in index order.
		for (int index = 0; index < objectRef.getArgs().size(); index++) {
			objectRef.getArgs().get_Item(index).accept(this);
		}
	}

	@Override
	public void visit(MemberNode memberNode) {
		memberNode.getObject().accept(this);
		memberNode.getProperty().accept(this);
	}

	@Override
	public void visit(ConstantNode constantNode) {

	}

	@Override
	public void visit(WhileNode whileNode) {
		// The body is walked before the test, the reverse of the order used for ForNode.
		whileNode.getBody().accept(this);
		whileNode.getTest().accept(this);
	}

	@Override
	public void visit(EmptyNode emptyNode) {

	}

	@Override
	public void visit(ListNode listNode) {

	}

	@Override
	public void visit(ConditionNode conditionNode) {

	}

	@Override
	public void visit(PostfixNode postfixNode) {
		postfixNode.getOperand().accept(this);
	}

	@Override
	public void visit(SwitchNode switchNode) {
		switchNode.getDiscriminant().accept(this);
		switchNode.getCases().accept(this);
		// The default case is walked unconditionally, so a switch without one still needs a
		// non-null node there.
		switchNode.getDefaultCase().accept(this);
	}

}
