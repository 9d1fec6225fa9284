/*
 * Buffers bookmark start/end and comment range start/end nodes. On flush(), it hands each one, in
 * the order added, to the bookmark or comment visitor given at construction, then empties the
 * buffer. Any other node type makes flush throw.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class NodeFlusher {
  private NodeVisitor2 commentHandler;
  private BookmarkVisitor bookmarkHandler;
  private ArrayList<Node> nodes = new ArrayList<>();

  NodeFlusher(NodeVisitor2 commentHandler, BookmarkVisitor bookmarkHandler) {
    this.commentHandler = commentHandler;
    this.bookmarkHandler = bookmarkHandler;
  }

  final void add(Node node) {
    ListUtil.add(this.nodes, node);
  }

  // Hands the collected bookmark and comment range nodes to their handlers, then empties the list.
  final void flush() throws Exception {
    Iterator iterator = this.nodes.iterator();
    while (iterator.hasNext()) {
      Node node;
      // Node types 9 and 10 go to the bookmark visitor, and 33 and 34 to the comment visitor. Each
      // node is cast to the class that matches its type.
      switch ((node = (Node)iterator.next()).getNodeType()) {
        case 9:
          this.bookmarkHandler.visitStart((BookmarkStart)node);
          break;
        case 10:
          this.bookmarkHandler.visitEnd((BookmarkEnd)node);
          break;
        case 33:
          this.commentHandler.visitCommentRangeStart((CommentRangeStart)node);
          break;
        case 34:
          this.commentHandler.visitCommentRangeEnd((CommentRangeEnd)node);
          break;
        default:
          // Throwing here skips clear(), so nodes already visited remain queued and would be
          // visited again on the next flush.
          throw new IllegalStateException("Unexpected node type.");
      }
    }
    this.nodes.clear();
  }
}
