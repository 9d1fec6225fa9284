package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.core.document.words.internal.LayoutItem;
import com.belvovio.signature.internal.core.document.words.internal.LayoutResult;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

/**
 * Callbacks for a layout walk, grouped in visit/leave, begin/end and open/close pairs. Many of
 * them throw Exception, so callers must handle checked failures raised by any visit or leave step.
 */
interface LayoutVisitor
{
    void visitGraphicsState(long trackId, GraphicsStateManager stateManager);

    void close();

    void open();

    void visitTimedShape(TimedShape target) throws Exception;

    void leaveTimedShape(TimedShape target);

    void visitShapeContext(ShapeContext3 context) throws Exception;

    void leaveShapeContext(ShapeContext3 context) throws Exception;

    /**
     * Its result is the StyleSource type that applyRenderResult takes alongside a RenderResult.
     */
    StyleSource resolveStyleSource(ShapeLayout5 fontLayout) throws Exception;

    void applyRenderResult(RenderResult layoutResult, StyleSource styleSource) throws Exception;

    void visitTextPortion(TextPortion element) throws Exception;

    void finish();

    void visitNodeChain(NodeChainBuilder node);

    void leaveNodeChain(NodeChainBuilder node);

    void visitNodeGroup(NodeGroup node);

    void leaveNodeGroup(NodeGroup node);

    void visitCellLayout(CellLayout renderper) throws Exception;

    void leaveCellLayout(CellLayout renderper);

    void visitShapeTransform(ShapeTransform border) throws Exception;

    void beginLayout();

    void visitLinkElement(LinkElement2 linkElement);

    void endLayout();

    void leaveShapeTransform(ShapeTransform border) throws Exception;

    void beginPass();

    void endPass();

    void completeShapeTransform(ShapeTransform border);

    void visitLayoutItem(LayoutItem widget);

    Document2 getPrimaryDocument();

    Document2 getSecondaryDocument();

    void dispose();

    void validate() throws Exception;

    LayoutResult getResult();

    boolean isComplete();
}
