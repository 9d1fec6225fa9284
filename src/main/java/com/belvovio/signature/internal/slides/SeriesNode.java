/*
 * Holds up to five text master style levels loaded from a TextMasterStyleAtom. It registers
 * itself, keyed by the atom's level index, either in a SlideLoader's child entry array or in a
 * PresentationContext2 map. resolveAdjacency fills the higher levels from the lower ones only
 * once, guarded by a flag that loadChildren resets. copyNeighbors pulls levels from another node,
 * and applyTextStyle creates the TextStyle lazily and marks the node styled.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom;
import com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel;

final class SeriesNode {

  private SlideLoader parent;
  private PresentationContext2 container;
  private int index;
  private TextMasterStyleLevel[] children = new TextMasterStyleLevel[5];
  private boolean resolved = false;
  private boolean styled = false;
  private TextStyle textStyle;

  SeriesNode(TextMasterStyleAtom atom, SlideLoader parent) {

    this.parent = parent;
    this.container = this.parent.getDeserializationContext();
    this.index = atom.getHeader().getLevelIndex();
    // The level index must fall within the parent's entry array. The node is registered before its
    // levels are loaded.
    this.parent.getChildSlideEntries()[this.index] = this;

    loadChildren(atom);
  }

  SeriesNode(TextMasterStyleAtom atom, PresentationContext2 container) {

    this.container = container;
    this.index = atom.getHeader().getLevelIndex();
    this.container.getSeriesNodeMap().addItem (this.index, this);

    loadChildren(atom);
  }

  final void loadChildren(TextMasterStyleAtom atom) {

    if (atom == null) {
      return;
    }

    children = new TextMasterStyleLevel[5];
    // Levels beyond the atom's count stay null, and later passes skip null slots.
    for (int i = 0; i < atom.getLevels().size(); i++) {
      children[i] = new TextMasterStyleLevel();
      children[i].copyFromLevel(atom.getLevels().get_Item(i));
    }

    resolved = false;
  }

  /**
   resolve text master style levels into full list
   */
  final void resolveAdjacency() {

    if (resolved) {
      return;
    }

    for (int level = 4; level > 0; level--) {
      if (children[level] != null) {
        // copyFromLevel is called for every non-null lower level, from level-1 down to 0, so level
        // 0 is applied last.
        for (int prev = level - 1; prev >= 0; prev--) {
          if (children[prev] != null) {
            children[level].copyFromLevel(children[prev]);
          }
        }
      }

    }

    resolved = true;

  }

  final void copyNeighbors(SeriesNode other) {
    if (other == null) {
      return;
    }

    for (int level = 0; level < 5; level++) {
      if (children[level] != null) {
        int prev = level;
        for (; prev >= 0; prev--) {
          if (other.getChildren()[prev] != null) {
            children[level].copyFromLevel(other.getChildren()[prev]);
            break;
          }

        }
        // If the other node has no level at or below this one, the method returns at once and the
        // remaining higher levels are skipped as well.
        if (prev < 0) {
          return;
        }

      }

    }

  }

  final void applyTextStyle() {

    if (textStyle == null) {
      // Only a node built with a SlideLoader has a parent here; the context-based constructor
      // leaves the parent null.
      textStyle = new TextStyle(this.parent.getSlide());
    }

    TextStyleApplier.applyParagraphStyles(this);

    styled = true;
  }

  final SlideLoader getParent() {
    return parent;
  }

  public final PresentationContext2 getContainer() {
    return container;
  }

  final TextMasterStyleLevel[] getChildren() {
    return children;
  }

  final int getIndex() {
    return index;
  }

  final TextStyle getTextStyle() {
    return textStyle;
  }

  final void setTextStyle(TextStyle value) {
    textStyle = value;
  }

  /**
   * An index below 5 gives -1, an index of exactly 6 gives 0, and 5 or 7 and above give 1.
   */
  final int classifyIndex() {

    if (index < 5) {
      return -1;
    } else if (index == 6) {
      return 0;
    }
    return 1;
  }

  public final boolean isStyled() {
    return styled;
  }
}
