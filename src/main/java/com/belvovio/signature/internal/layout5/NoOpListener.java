/*
 * A LayoutListener that ignores every layout event. Each void callback has an empty body, so a
 * layout pass run through it produces no output. The methods that must return something give new
 * or neutral values. Style sources and documents come from a new DefaultPropertyFactory on each
 * call, getOwner gives null, and isActive gives false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.LayoutOwner;
import com.belvovio.signature.internal.document.layout.internal.LineElement;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

final class NoOpListener implements LayoutListener {
    @Override
    public final void start(long taskHandle, GraphicsStateManager state) {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void startParagraph(ParagraphLayout paragraph) {
    }

    @Override
    public final void endParagraph(ParagraphLayout paragraph) {
    }

    @Override
    public final void startShape(TimedShape shape) {
    }

    @Override
    public final void endShape(TimedShape shape) {
    }

    /**
     * A new factory is built on every call, so no style source is shared between shapes.
     */
    @Override
    public final StyleSource createStyleSource(ShapeLayout5 shape) {
        return (new DefaultPropertyFactory());
    }

    @Override
    public final void applyStyle(RenderResult text, StyleSource context) {
    }

    @Override
    public final void addTextPortion(TextPortion child) {
    }

    @Override
    public final void endLine() {
    }

    @Override
    public final void startChain(NodeChainBuilder graph) {
    }

    @Override
    public final void endChain(NodeChainBuilder graph) {
    }

    @Override
    public final void startGroup(NodeGroup group) {
    }

    @Override
    public final void endGroup(NodeGroup group) {
    }

    @Override
    public final void startCell(CellLayout cell) {
    }

    @Override
    public final void endCell(CellLayout cell) {
    }

    @Override
    public final void pushTransform(ShapeTransform transform) {
    }

    @Override
    public final void startLinks() {
    }

    @Override
    public final void addLink(LinkElement2 link) {
    }

    @Override
    public final void endLinks() {
    }

    @Override
    public final void popTransform(ShapeTransform transform) {
    }

    @Override
    public final void startPage() {
    }

    @Override
    public final void endPage() {
    }

    @Override
    public final void applyTransform(ShapeTransform transform) {
    }

    @Override
    public final void addLine(LineElement line) {
    }

    /**
     * The primary and secondary documents are built the same way, each from its own new factory.
     */
    @Override
    public final Document2 createPrimaryDocument() {
        return new DefaultPropertyFactory().createDocument();
    }

    @Override
    public final Document2 createSecondaryDocument() {
        return new DefaultPropertyFactory().createDocument();
    }

    @Override
    public final void startColumn() {
    }

    @Override
    public final void endColumn() {
    }

    /**
     * There is no owner, so callers must be ready for null here.
     */
    @Override
    public final LayoutOwner getOwner() {
        return null;
    }

    /**
     * Always false for this listener.
     */
    @Override
    public final boolean isActive() {
        return false;
    }
}
