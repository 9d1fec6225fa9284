/*
 * Provides a base for visitors over a tree of layout and formatting nodes: every visit method is
 * an empty hook, so a subclass overrides only the node kinds it needs. Most node types get a pair
 * of overloads, apply and revert, while FoExternalGraphic, FoTableBody and TextNode get apply
 * alone. The hooks begin, end, onStart, onEnd and onBlank take no node, and nothing here fixes an
 * order among them. The only state is the optional owner rendering context, and getDefaultContext
 * yields null unless overridden.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.elements.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineBreak;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineIndent;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBasicLink;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoColumnGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoExternalGraphic;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInline;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInlineLink;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInlineMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInlineSpan;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoRowBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoRowGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoTableCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoTableBody;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoTable;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoTableRow;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.NodeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ChildNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ParentNode;
import com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode;

public abstract class AbstractMappingVisitor {
    /**
     * Set only by the public constructor and left null by the protected no-argument one, so code
     * reading it through getOwner has to allow for null.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext owner;

    public AbstractMappingVisitor(com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext owner) {
        this.owner = owner;
    }

    protected AbstractMappingVisitor() {
    }

    public com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext getOwner() {
        return owner;
    }

    /**
     * No-op by default, so a subclass may override begin without end, or neither, without losing
     * any base behaviour.
     */
    public void begin() {
    }

    public void end() {
    }

    /**
     * Java picks an overload from the argument's compile-time type, not its runtime class, so a
     * subclass must override the exact overload the caller's declared type selects. For example,
     * overriding apply(FoBlock) does nothing for a call made through a ChildNode-typed reference,
     * which still reaches apply(ChildNode).
     */
    public void apply(ChildNode oNode) {
    }

    /**
     * The default revert does nothing, so a subclass that changes state in an apply override must
     * override the matching revert itself to undo it.
     */
    public void revert(ChildNode oNode) {
    }

    public void apply(SingleChildNode oNode) {
    }

    public void revert(SingleChildNode oNode) {
    }

    public void apply(FoColumnGroup oNode) {
    }

    public void revert(FoColumnGroup oNode) {
    }

    public void apply(FoTableRow oNode) {
    }

    public void revert(FoTableRow oNode) {
    }

    public void apply(FoTableCell oNode) {
    }

    public void revert(FoTableCell oNode) {
    }

    public void apply(ParentNode oNode) {
    }

    public void revert(ParentNode oNode) {
    }

    public void apply(FoBlock oNode) {
    }

    public void revert(FoBlock oNode) {
    }

    public void apply(FoBlockContainer oNode) {
    }

    public void revert(FoBlockContainer oNode) {
    }

    public void apply(FoInline oNode) {
    }

    public void revert(FoInline oNode) {
    }

    public void apply(LineBox oNode) {
    }

    public void revert(LineBox oNode) {
    }

    public void apply(LineItem oNode) {
    }

    public void revert(LineItem oNode) {
    }

    public void apply(LineBreak oNode) {
    }

    public void revert(LineBreak oNode) {
    }

    public void apply(LineSegment oNode) {
    }

    public void revert(LineSegment oNode) {
    }

    public void apply(LineMarker oNode) {
    }

    public void revert(LineMarker oNode) {
    }

    public void apply(LineLayout oNode) {
    }

    public void revert(LineLayout oNode) {
    }

    public void apply(LineIndent oNode) {
    }

    public void revert(LineIndent oNode) {
    }

    public void apply(NodeWrapper oNode) {
    }

    public void revert(NodeWrapper oNode) {
    }

    public void apply(FoRowBlock oNode) {
    }

    public void revert(FoRowBlock oNode) {
    }

    public void apply(ContainerNode oNode) {
    }

    public void revert(ContainerNode oNode) {
    }

    /**
     * A second pair of argument-less hooks, separate from begin and end; both defaults are empty
     * and nothing here links the two pairs.
     */
    public void onStart() {
    }

    public void onEnd() {
    }

    public void apply(FoBasicLink oNode) {
    }

    public void revert(FoBasicLink oNode) {
    }

    /**
     * There is no revert overload for FoExternalGraphic, so a subclass has no type-specific revert
     * hook to override for it.
     */
    public void apply(FoExternalGraphic oNode) {
    }

    /**
     * Takes no node, so an override gets no detail about what triggered it; empty by default.
     */
    public void onBlank() {
    }

    public void apply(FoInlineMarker oNode) {
    }

    public void revert(FoInlineMarker oNode) {
    }

    public void apply(FoInlineSpan oNode) {
    }

    public void revert(FoInlineSpan oNode) {
    }

    public void apply(FoInlineLink oNode) {
    }

    public void revert(FoInlineLink oNode) {
    }

    public void apply(FoRowGroup oNode) {
    }

    public void revert(FoRowGroup oNode) {
    }

    public void apply(FoTable oNode) {
    }

    public void revert(FoTable oNode) {
    }

    /**
     * Like TextNode below, FoTableBody has an apply overload only.
     */
    public void apply(FoTableBody oNode) {
    }

    public void apply(TextNode oNode) {
    }

    public void apply(ElementNode oNode) {
    }

    public void revert(ElementNode oNode) {
    }

    /**
     * Returns null unless overridden, so a caller relying on the base class has to treat a null
     * LayoutState as the normal result.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.fop.LayoutState getDefaultContext() {
        return null;
    }
}
