/*
 * Declares the callbacks for walking layout nodes: paired visit and revisit calls for paragraphs,
 * chain builders, groups and cells, single calls for links and text portions, lifecycle calls, and
 * createResult, which builds a StyleSource from a ShapeLayout5 root.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;

interface NodeVisitor {
    void enter();

    void leave() throws Exception;

    void reset();

    void visitParagraph(ParagraphLayout node) throws Exception;

    void revisitParagraph(ParagraphLayout node) throws Exception;

    void visitChainBuilder(NodeChainBuilder node);

    void revisitChainBuilder(NodeChainBuilder node);

    void visitGroup(NodeGroup node);

    void revisitGroup(NodeGroup node);

    void visitCell(CellLayout node) throws Exception;

    void revisitCell(CellLayout node);

    void visitLink(LinkElement2 node);

    void endVisit();

    void visitTextPortion(TextPortion node) throws Exception;

    void finish();

    StyleSource createResult(ShapeLayout5 root) throws Exception;

    void begin();

    void close() throws Exception;

    /**
     * Start and end points are exposed as Document2 values.
     */
    Document2 getStartPoint();
    Document2 getEndPoint();
}
