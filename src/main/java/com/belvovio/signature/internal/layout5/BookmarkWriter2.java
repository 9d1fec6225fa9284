/*
 * Writes bookmark starts and ends as self-closing text:bookmark-start and text:bookmark-end
 * elements with a text:name attribute, driven by visitBookmarkStart and visitBookmarkEnd. While
 * the context is collecting inside a field whose result has not begun, each visited node goes into
 * the context's shared collected list, which hasStartNamed and hasEndNamed later search to pair up
 * halves. Nodes with placement 6 are written at once; the rest wait in nodes until flushNodes
 * writes them in visit order. Cell checks decide whether a start also writes its end at once and
 * whether an end is dropped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class BookmarkWriter2 {

    BookmarkWriter2(WriterContext context) {
        this.context = context;
    }

    final int visitBookmarkStart(BookmarkStart node) throws Exception {
        // Recording happens before the skip test, and shouldSkip is true whenever the context is
        // collecting bookmarks, so a recorded node is never written in the same call.
        if (isCollecting()) {
            this.context.getCollectedBookmarkNodes()
                    .add(node);
        }
        if (shouldSkip(node)) {
            return 0;
        }
        // Placement 6 is written at once; other bookmarks wait in the list until flushNodes().
        if (node.getPlacement() == 6) {
            this.writeBookmarkStart(node);
        } else {
            ListUtil.add(this.nodes, node);
        }
        return 0;
    }

    private void writeBookmarkStart(BookmarkStart node) throws Exception {
        String name = node.getName();
        // When valid, the end also follows right away if an end of this name was collected
        // earlier, or if the bookmark's own end fails isEndValid and will be dropped by
        // visitBookmarkEnd; either way the name still gets a closing element.
        if (isStartValid(node)) {
            this.writeEmptyElement("text:bookmark-start", name);
            BookmarkEnd bookmarkEnd = node.getBookmark()
                    .getBookmarkEnd();
            if (this.hasEndNamed(node.getName()) || !isEndValid(bookmarkEnd)) {
                this.writeEmptyElement("text:bookmark-end", name);
            }
        } else {
            // Start and end are written back to back, so a bookmark whose end lies in another cell
            // becomes an empty point at the start's position.
            this.writeEmptyElement("text:bookmark-start", name);
            this.writeEmptyElement("text:bookmark-end", name);
        }
    }

    final int visitBookmarkEnd(BookmarkEnd node) {
        if (isCollecting()) {
            this.context.getCollectedBookmarkNodes()
                    .add(node);
        }
        // An end failing isEndValid is dropped here; whenever its start is written,
        // writeBookmarkStart also writes an end for that name.
        if (shouldSkip(node) || !isEndValid(node)) {
            return 0;
        }
        if (node.getPlacement() == 6) {
            this.writeBookmarkEnd(node);
        } else {
            ListUtil.add(this.nodes, node);
        }
        return 0;
    }

    private void writeBookmarkEnd(BookmarkEnd node) {
        // A start of this name in the collected list was skipped when visited, so it is written
        // first to give this end a matching start.
        if (this.hasStartNamed(node.getName())) {
            this.writeEmptyElement("text:bookmark-start", node.getName());
        }
        this.writeEmptyElement("text:bookmark-end", node.getName());
    }

    /**
     * Only types 9 and 10, the start and end nodes queued by the visit methods, are expected; any
     * other type throws and leaves the queue uncleared.
     */
    final void flushNodes() throws Exception {
        Iterator iterator = this.nodes.iterator();
        while (iterator.hasNext()) {
            Node node;
            switch ((node = (Node)iterator.next()).getNodeType()) {
                case 9:
                {
                    this.writeBookmarkStart((BookmarkStart)node);
                    continue;
                }
                case 10:
                {
                    this.writeBookmarkEnd((BookmarkEnd)node);
                    continue;
                }
            }
            throw new IllegalStateException("Unexpected node type.");
        }
        this.nodes.clear();
    }

    private void writeEmptyElement(String name, String value) {
        this.context.getXmlWriter()
                .writeElementStart(name);
        this.context.getXmlWriter()
                .writeAttribute("text:name", value);
        this.context.getXmlWriter()
                .writeRaw("/>");
    }

    private boolean isCollecting() {
        if (this.context.isInsideField() && !this.context.isFieldResultStarted() && this.context.isCollectingBookmarks()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false, meaning write the node, only when the export mode is neither 5 nor 6, the
     * node is exportable or the export is not partial, the writer is outside a field or past its
     * result start, and bookmarks are not being collected.
     */
    private boolean shouldSkip(Node node) {
        if (this.context.getExportMode() != 6 && this.context.getExportMode() != 5 && (WriterContext.isExportable(node) || !this.context.isPartialExport())
                && (!this.context.isInsideField() || this.context.isFieldResultStarted()) && !this.context.isCollectingBookmarks()) {
            return false;
        }
        return true;
    }

    // A start is invalid when its end lies in a paragraph of a different cell.
    private static boolean isStartValid(BookmarkStart node) throws Exception {
        Paragraph paragraph = ObjectUtil.safeCast(node.getBookmark()
                .getBookmarkEnd()
                .getParentNode(), Paragraph.class);
        Paragraph paragraph2 = ObjectUtil.safeCast(node.getParentNode(), Paragraph.class);
        if (paragraph2 != null && paragraph != null && paragraph2.isInCell() && paragraph.isInCell() && paragraph.getContainingCell() != paragraph2.getContainingCell()) {
            return false;
        }
        return true;
    }

    /**
     * Invalid only when the end sits in a paragraph inside a cell whose range has no bookmark of
     * that name; ends outside paragraphs or cells always pass.
     */
    private static boolean isEndValid(BookmarkEnd node) {
        Paragraph paragraph = ObjectUtil.safeCast(node.getParentNode(), Paragraph.class);
        if (paragraph != null && paragraph.isInCell() && paragraph.getContainingCell()
                .getRange()
                .getBookmarks()
                .get(node.getName()) == null) {
            return false;
        }
        return true;
    }

    /**
     * Linear scan of the collected nodes with StringUtil.areEqual, stopping at the first start of
     * that name.
     */
    private boolean hasStartNamed(String name) {
        BookmarkStart bookmarkStart;
        Iterator iterator = this.context.getCollectedBookmarkNodes()
                .iterator();
        while (iterator.hasNext()) {
            Node node;
            if ((bookmarkStart = ObjectUtil.safeCast(node = (Node)iterator.next(), BookmarkStart.class)) == null || !StringUtil.areEqual(bookmarkStart.getName(), name)) {
                continue;
            }
            return true;
        }
        return false;
    }

    private boolean hasEndNamed(String name) {
        BookmarkEnd bookmarkEnd;
        Iterator iterator = this.context.getCollectedBookmarkNodes()
                .iterator();
        while (iterator.hasNext()) {
            Node node;
            if ((bookmarkEnd = ObjectUtil.safeCast(node = (Node)iterator.next(), BookmarkEnd.class)) == null || !StringUtil.areEqual(bookmarkEnd.getName(), name)) {
                continue;
            }
            return true;
        }
        return false;
    }

    private WriterContext context;

    private ArrayList<Node> nodes = new ArrayList<>();
}
