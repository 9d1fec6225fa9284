/*
 * Orders layout boxes by a row and column pair, row compared first, to test positions against a
 * layout node's context rank. fromNode ranks kinds 1, 2, 16 and 1024 and maps every other kind to
 * a shared maximum rank. Rows come from paragraph index plus one, columns from position among
 * siblings.
 */
package com.belvovio.signature.internal.layout5;

class LayoutRank {
  private int row;
  private int column;
  static LayoutRank origin = new LayoutRank(0, 0);
  /**
   * Sentinel with both coordinates at Integer.MAX_VALUE; its row and column also fill coordinates
   * that a kind does not define.
   */
  private static LayoutRank maximum = new LayoutRank(Integer.MAX_VALUE, Integer.MAX_VALUE);

  private LayoutRank(int row, int column) {
    this.row = row;
    this.column = column;
  }

  LayoutRank(BoxNode node) {
    this.row = computeRow(node);
    this.column = computeColumn(node);
  }

  static LayoutRank fromNode(BoxNode node) {
    LayoutRank rank;
    switch(node.getKind()) {
    case 1:
    case 2:
    case 16:
    case 1024:
      rank = new LayoutRank(node);
      break;
    default:
      rank = maximum;
    }

    return rank;
  }

  /**
   * True when other is strictly earlier than this; with this at (3,1), other (2,5) gives true and
   * other (3,1) gives false.
   */
  final boolean isBefore(LayoutRank other) {
    if (other != origin && this != maximum) {
      int otherRow = other.row;
      int ownRow = this.row;
    }
    return other.row < this.row || other.row == this.row && other.column < this.column;
  }

  static boolean isBeforeNode(BoxNode node, LayoutNode layoutNode) {
    LayoutRank rank;
    boolean result = isBeforeRank(rank = fromNode(node), layoutNode);
    return result;
  }

  /**
   * Through isBeforeIn and isBefore the result is true when the context rank is strictly earlier
   * than rank, e.g. context (1,2) and rank (1,3).
   */
  static boolean isBeforeRank(LayoutRank rank, LayoutNode layoutNode) {
    LayoutRank contextRank;
    boolean result;
    if (!(result = (contextRank = layoutNode.getContext().getRank()).isBeforeIn(rank, layoutNode))) {
      Object[] details = new Object[]{layoutNode, rank, contextRank};
    }

    return result;
  }

  /**
   * Overridable hook; the base version swaps roles, so it is true when this lies strictly before
   * rank.
   */
  protected boolean isBeforeIn(LayoutRank rank, LayoutNode layoutNode) {
    boolean result = rank.isBefore(this);
    return result;
  }

  private static int computeRow(BoxNode node) {
    int row;
    switch(node.getKind()) {
    case 1:
    case 2:
      // Paragraph rows start at 1, so kinds 16 and 1024, with row 0, sort ahead of every paragraph
      // box when indexes are non-negative.
      row = node.getParagraph().getIndex() + 1;
      break;
    case 16:
    case 1024:
      row = 0;
      break;
    default:
      row = maximum.row;
    }

    return row;
  }

  private static int computeColumn(BoxNode node) {
    int column;
    switch(node.getKind()) {
    case 1:
    case 1024:
      column = maximum.column;
      break;
    case 2:
      column = 1;
      Paragraph paragraph;

      // Column counts from 1 at the paragraph's first child, so the third child gets 3; node must
      // be among those children for the walk to stop.
      for(Container3 child = (Container3)(paragraph = node.getParagraph()).getFirstChild(); child != node; child = (Container3)child.getNextElement()) {
        ++column;
      }
      break;
    case 16:
      column = 0;

      // Counts this line and every later sibling, so the last line gets 1 and the first gets the
      // highest column.
      for(LayoutLine line = (LayoutLine)node; line != null; line = (LayoutLine)line.getNextSibling()) {
        ++column;
      }
      break;
    default:
      column = maximum.column;
    }

    return column;
  }
}
