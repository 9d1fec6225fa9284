/*
 * Declares nine callbacks, one for each math component type a visitor can handle; implementers
 * receive the concrete component in the matching method.
 */
package com.belvovio.signature.internal.layout5;

interface MathVisitor {
    void visitMathRun(CssSpacing component);

    void visitFraction(ListDescriptor component);

    void visitElementGroup(ElementGroup2 component);

    void visitScript(NodeCollection5 component);

    void visitNary(ItemListNode component);

    void visitDelimiter(DrawingShape component);

    void visitMatrix(NamedGroup component);

    void visitAccent(ParagraphFormat2 component);

    void visitGroupElement(RtfGroupNode component);
}
