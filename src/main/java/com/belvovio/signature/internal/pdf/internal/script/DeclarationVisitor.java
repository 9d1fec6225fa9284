/*
 * Collects top-level declarations from a parsed script into a target object. Only function
 * declarations, unary wrappers and operand pairs do work; every other visit is empty. Each
 * function or var value becomes a BuiltinFunction stored on the target under its name, and its
 * name is remembered. After the top-level pass, each remembered function's body is walked by a
 * ScriptTreeVisitor given the same name list. The class doubles as a CallFrame whose only live
 * state is the current value, which hands a var's builtin back to the enclosing operand pair.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.BreakNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ContinueNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.TypeRef;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ReturnNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.OrderedMap;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ThrowNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.EmptyNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ConditionalNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ListNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.UnaryNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ForNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.IfNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.VarNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.FunctionNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.BuiltinFunction;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NumberObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ExecutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.DeclarationVisitable;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ThisNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.StatementNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.CallFrame;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.LiteralNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ArrayNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ValueRef;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ArgumentsNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.SourceNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ObjectRef;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ParsedScript;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ExprNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NoopNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.SwitchNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ConditionNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.Scope;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.BinaryNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.AssignNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.WhileNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.OperatorNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.CommaNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.MemberNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.CallNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NewNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.OperandPair;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class DeclarationVisitor implements NodeVisitor, CallFrame {

    /**
     * Object that receives each declared name and its BuiltinFunction.
     */
    private JsObject target;
    /**
     * Engine that supplies the object factory used by toBuiltin, exposed through getContext.
     */
    private NumberObject engine;
    /**
     * Value produced by the latest child visit; an operand pair reads it after visiting its right
     * side.
     */
    private JsValue current;
    /**
     * Names collected so far, in declaration order; a name declared twice is listed twice.
     */
    private GenericList<String> names = new GenericList<String>();

    public DeclarationVisitor(JsObject target, NumberObject engine) {
        this.target = target;
        this.engine = engine;
    }

    @Override
    public void visit(ParsedScript parsedScript) {
        // Only top-level statements are visited here; nested code is reached later through the
        // per-function body walks below.
        for (ExprNode node : parsedScript.getStatements()) {
            node.accept(this);
        }
        if (names.size() != 0) {
            // Each listed name is looked up again on the target, so a later declaration with the
            // same name replaces the earlier value and that body is walked once per listing;
            // values stored by this class come from toBuiltin, which returns a BuiltinFunction.
            for (String name : names) {
                BuiltinFunction function = (BuiltinFunction) target.get(name);
                // A fresh visitor for each function receives the full name list, so every body
                // walk sees every top-level name.
                ScriptTreeVisitor visitor = new ScriptTreeVisitor(names);
                function.getBody().accept(visitor);
            }
        }
    }

    @Override
    public void visitNode(ExprNode exprNode) {
    }

    @Override
    public void visit(WhileNode whileNode) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.c.a.pd.internal.javascript.EntryIterator entryIterator) {
    }

    @Override
    public void visit(ForNode forNode) {
    }

    @Override
    public void visit(ListNode listNode) {
    }

    @Override
    public void visit(SwitchNode switchNode) {
    }

    @Override
    public void visit(TypeRef typeRef) {
    }

    @Override
    public void visit(EmptyNode emptyNode) {
    }

    @Override
    public void visit(BreakNode node) {
    }

    @Override
    public void visit(OperatorNode operatorNode) {
    }

    @Override
    public void visit(NoopNode node) {

    }

    @Override
    public void visit(ConditionalNode conditionNode) {

    }

    @Override
    public void visit(ContinueNode node) {
    }

    @Override
    public void visit(OperandPair conditionNode) {
        // Index 0 clears current and visits the right side, so current ends non-null only if that
        // side, such as a var node, produced a value; other indices skip both steps and reuse
        // whatever current already holds.
        switch (conditionNode.getIndex()) {
            case 0:
                setCurrent(null);
                conditionNode.getRight().accept(this);
                break;

        }
        if (getCurrent() != null) {
            // A left side that does not convert to a ValueRef is wrapped in one, so the literal
            // check below applies either way.
            ValueRef ref = TypeConverter.convert(conditionNode.getLeft(), ValueRef.class);
            if (ref == null) {
                ref = new ValueRef(conditionNode.getLeft(), null);
            }
            // Only a literal left side gives a usable name; for any other left side nothing is
            // stored.
            if (ref.getValue() instanceof LiteralNode) {
                String name = ((LiteralNode) ref.getValue()).getText();
                // The name joins the list walked after the top-level pass only when the value is a
                // DeclarationVisitable, but the value is stored on the target either way.
                if (getCurrent() instanceof DeclarationVisitable) {
                    names.addItem(name);
                }
                JsValue value = getCurrent();
                target.put(name, value);
                setCurrent(value);
            }
        }
    }

    @Override
    public void visit(UnaryNode unaryNode) {
        // The operand is visited so that a declaration wrapped in a unary node is still collected.
        unaryNode.getOperand().accept(this);
    }

    @Override
    public void visit(ObjectRef objectRef) {

    }

    @Override
    public void visit(IfNode ifNode) {
    }

    @Override
    public void visit(ValueRef onInvoke) {

    }

    @Override
    public void visit(SourceNode onInvoke) {

    }

    @Override
    public void visit(ConditionNode conditionNode) {

    }

    @Override
    public void visit(ArgumentsNode conditionNode) {

    }

    @Override
    public void visit(CommaNode onInvoke) {

    }

    @Override
    public void visit(FunctionNode function) {
        // A function declaration is stored at once and always listed, so its body is walked after
        // the top-level pass.
        target.put(function.getName(), toBuiltin(function));
        names.addItem(function.getName());
    }

    @Override
    public void visit(NewNode functionNode) {
    }

    @Override
    public void visit(CallNode callNode) {

    }

    @Override
    public void visit(LiteralNode literalNode) {

    }

    @Override
    public void visit(VarNode varNode) {
        // A var node stores nothing itself; its builtin is left in current for the enclosing
        // operand pair to bind to a name.
        setCurrent(toBuiltin(varNode));
    }

    @Override
    public void visit(AssignNode assignNode) {

    }

    @Override
    public void visit(BinaryNode binaryExprNode) {
    }

    @Override
    public void visit(MemberNode memberNode) {

    }

    @Override
    public void visit(ReturnNode returnNode) {

    }

    @Override
    public void visit(StatementNode statementNode) {

    }

    @Override
    public void visit(ThisNode thisNode) {

    }

    @Override
    public void visit(ArrayNode arrayNode) {

    }

    @Override
    public void visit(ThrowNode throwNode) {
    }

    /**
     * Of the CallFrame methods below, only current and getContext carry state; the rest return
     * false or null or do nothing.
     */
    @Override
    public boolean isConstructor() {
        return false;
    }

    @Override
    public JsValue getCurrent() {
        return current;
    }

    @Override
    public void setCurrent(JsValue jsValue) {
        current = jsValue;
    }

    @Override
    public OrderedMap getArguments() {
        return null;
    }

    @Override
    public ExecutionContext getContext() {
        // Returns the engine, which toBuiltin uses to reach the object factory.
        return engine;
    }

    @Override
    public JsValue getCallee() {
        return null;
    }

    @Override
    public JsValue setResult(JsValue jsValue) {
        return null;
    }

    @Override
    public Scope getScope() {
        return null;
    }

    @Override
    public void onInvoke(BuiltinFunction function, OrderedMap args, JsValue[] rest) {
    }

    /**
     * Creates an empty builtin from the engine's object factory and copies the declaration's body,
     * name and parameters onto it; that body is what visit(ParsedScript) later walks.
     */
    private BuiltinFunction toBuiltin(DeclarationVisitable declaration) {
        BuiltinFunction builtin = getContext().getObjects().newBuiltin();
        builtin.setBody(declaration.getValue());
        builtin.setName(declaration.getName());
        builtin.setParameters(declaration.getParameters());
        return builtin;
    }
}
