/*
 * Declares one visit overload for each syntax-tree node type. A node's accept method, as
 * ListNode's does, calls visitor.visit(this), and Java's overload resolution picks the handler
 * from the node's static type. Every implementation must handle all listed types. Adding a node
 * type means adding an overload here and in each implementing visitor.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.javascript;

public interface NodeVisitor {
    void visit(LeafNode node);

    void visit(BinaryNode node);

    void visit(ElementSizeProvider node);

    void visit(AssignmentNode node);

    void visit(InsertionMode node);

    void visit(CallNode node);

    void visit(BlockNode node);

    void visit(XmlElementBase node);

    void visit(MemberNode node);

    void visit(IndexerNode node);

    void visit(IdentifierNode node);

    void visit(ValueNode node);

    void visit(UnaryNode node);

    void visit(NewNode node);

    void visit(AlignParser node);

    void visit(AxisContext node);

    void visit(ConditionalNode node);

    void visit(ArrayNode node);

    void visit(FunctionNode node);

    void visit(CssCallback node);

    void visit(ListNode node);

    void visit(ReturnNode node);

    void visit(BreakNode node);

    void visit(ContinueNode node);

    void visit(ChartAxis node);

    void visit(ThrowNode node);

    void visit(TryNode node);

    void visit(WhileNode node);

    void visit(Color3 node);

    void visit(DoWhileNode node);

    void visit(ForNode node);

    void visit(ForInNode node);

    void visit(IfNode node);

    void visit(SwitchNode node);

    void visit(VariableNode node);
}
