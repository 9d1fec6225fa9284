package com.belvovio.signature.internal.quantization.internal.octree;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.containers.Grouper;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

/**
 * Represents a node of an octree.
 */
class OctreeNode {
  /**
   * Leaf limit. Children are created with 0 and not reducible, so only the root reduces.
   */
  private final int maxColors;
  private final boolean reducible;
  /**
   * Passed down unchanged from the root and enables the smallest-into-largest fallback in reduce.
   * This is distinct from rootFlag, which marks the top node.
   */
  private final boolean root;

  /**
   * The children of this node, null for leafs.
   */
  private OctreeNode[] children;
  /**
   * True if the node doesn't have children.
   */
  private boolean leaf;
  /**
   * True if the node is root.
   */
  private boolean rootFlag;
  /**
   * The sums of colors, null for nodes that are not leafs.
   */
  private int[] colorSum;
  /**
   * The number of pixels that map to this leaf.
   */
  private int pixelCount;
  /**
   * The list of all leaves in the tree.
   */
  private Grouper<OctreeNode> leaves;
  /**
   * The parent node of this node.
   */
  private OctreeNode parent;

  /**
   * Argument order: root sets rootFlag, isroot sets the root field. Leaves get no children array.
   * Every node gets its own leaf list, but only the root's list is used.
   */
  private OctreeNode(boolean root, boolean leaf, int arrSize, int maxColors, boolean reducible, boolean isroot, OctreeNode parent) {
    if (!leaf) {
      this.setChildren(new OctreeNode[arrSize]);
    }

    this.setLeaves(new Grouper<OctreeNode>());
    this.setRoot(root);
    this.setLeaf(leaf);
    this.setParent(parent);
    this.maxColors = maxColors;
    this.reducible = reducible;
    this.root = isroot;
  }

  public static OctreeNode create(int arrSize, int maxColors, boolean reducible, boolean isRoot) {
    return new OctreeNode(true, false, arrSize, maxColors, reducible, isRoot, null);
  }

  /**
   * Gets the children of this node, null for leafs.
   */
  public final OctreeNode[] getChildren() {
    return this.children;
  }

  private void setChildren(OctreeNode[] value) {
    this.children = value;
  }

  /**
   * Gets a value indicating whether the node doesn't have children.
   */
  public final boolean isLeaf() {
    return this.leaf;
  }

  private void setLeaf(boolean value) {
    this.leaf = value;
  }

  /**
   * Gets a value indicating whether the node is root.
   */
  public final boolean isRoot() {
    return this.rootFlag;
  }

  private void setRoot(boolean value) {
    this.rootFlag = value;
  }

  /**
   * Gets the sums of colors, null for nodes that are not leafs.
   */
  public final int[] getColorSum() {
    return this.colorSum;
  }

  private void setColorSum(int[] value) {
    this.colorSum = value;
  }

  /**
   * Gets the number of pixels that map to this leaf.
   */
  public final int getPixelCount() {
  return this.pixelCount;
  }

  private void setPixelCount(int value) {
  this.pixelCount = value;
  }

  /**
   * Returns the list of all leaves in the tree.
   */
  public final Grouper<OctreeNode> getLeaves() {
    return this.leaves;
  }

  private void setLeaves(Grouper<OctreeNode> value) {
    this.leaves = value;
  }

  /**
   * The parent node of this node.
   */
  public final OctreeNode getParent() {
    return this.parent;
  }

  private void setParent(OctreeNode value) {
    this.parent = value;
  }

  // helpful functions
  /**
   * Adds the colors together.
   */
  public final int[] addColors(int[] a, int[] b) {
    int[] result = new int[a.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = a[i] + b[i];
    }
    return result;
  }

  /**
   * Divides each value in the array of colors by the specified
   * denominator.
   */
  public final int[] divideColors(int[] a, int denom) {
    int[] result = new int[a.length];
    for (int i = 0; i < a.length; i++) {
      // Integer division truncates: a sum of 301 over 2 pixels gives 150. Callers pass a leaf's
      // pixel count, which is at least 1.
      result[i] = a[i] / denom;
    }
    return result;
  }

  /**
   * Calculates the difference between two colors.
   *
   * The squared differences of the components are weighed so that
   * the result relates more to a human's perception of similarity.
   */
  public final float weightedError(int[] colors1, int[] colors2) {
    final float[] weight = new float[] { 0.299f, 0.587f, 0.144f };
    float result = 0;
    for (int i = 0; i < colors1.length; i++) {
      // Channels are weighted in red, green, blue order; a colour with more than three entries
      // would run past the weights.
      result += weight[i] * (colors1[i] - colors2[i]) * (colors1[i] - colors2[i]);
    }

    return result;
  }

  /**
   * Adds a sample to the node.
   */
  public final void addSample(int[] sample) {
    if (!this.isLeaf()) {
      throw new InvalidOperationException2("Only leafs can contain data");
    }

    // The first sample array becomes the sum itself. addColors always returns a new array, so the
    // caller's array is never changed.
    if (this.getColorSum() == null) {
      setColorSum(sample);
      setPixelCount(1);
    }
    else {
      setColorSum(addColors(this.getColorSum(), sample));
      setPixelCount(this.getPixelCount() + 1);
    }
  }

  /** Inserts a pixel to the octree.
   * @param color The color
   * @param path Representation byte array being used as a path.
   */
  public final void insert(byte[] path, int[] color) {
    // Leaf counting and reduction use the root's list, so only the root accepts inserts.
    if (!this.isRoot()) {
      throw new InvalidOperationException2("Insertion can be applied only to root node");
    }

    OctreeNode child = this;
    int childIndex = 0;

    // first, find the node to insert
    while (childIndex < path.length && child.getChildren() != null) {
      // The walk also stops at a leaf that a merge created higher up, so later colours with that
      // prefix join it.
      if (child.getChildren()[path[childIndex] & 0xff] == null) {
        // Marked as a leaf only at the last path entry; the array size is taken from the root.
        child.getChildren()[path[childIndex] & 0xff] = new OctreeNode(false, // root
            (childIndex == path.length - 1), // isleaf
            getChildren().length,
            0, false, // reducible
            this.root,
            child);
      }

      child = child.getChildren()[path[childIndex] & 0xff];
      childIndex++;
    }

    // then, add our color
    child.addSample(color);
    // add the link to the leaves list
    getLeaves().add(child);

    // merge to reduce size of the octree
    if (this.reducible && maxColors > 0 && maxColors < getLeaves().getCount()) {
      // Runs after every insert, so the leaf count stays at the limit unless reduce gives up.
      reduce(maxColors);
    }
  }

  /** Reduces the octree to a certain number in colors
   * by merging one level above the leaves into themselves.
   */
  public final void reduce(int colors) {
    if (!this.isRoot()) {
      throw new InvalidOperationException2("Reduction can be applied only to root node");
    }

    // we need to decrease our leave size
    while (getLeaves().getCount() > colors) {
      // find the parent of leaves with the fewest pixels
      int pixelCount = Integer.MAX_VALUE;
      OctreeNode leaf = null;

      // get our candidates
      GenericList<OctreeNode> candidates = new GenericList<OctreeNode>();
      Iterator<OctreeNode> leafIterator = getLeaves().iterator();
      while (leafIterator.hasNext()) {
        OctreeNode pixelLeaf = leafIterator.next();
        // Candidates are the distinct parents of the current leaves.
        if (!candidates.containsItem(pixelLeaf.getParent())) {
          candidates.append(pixelLeaf.getParent());
        }
      }

      Iterator<OctreeNode> candidateIterator = candidates.getListEnumerator();
      while (candidateIterator.hasNext()) {
        OctreeNode test = candidateIterator.next();
        // we only want to check for the lastest
        // non-leaf parents
        int nleafCount = 0;
        for (OctreeNode child : test.getChildren()) {
          if (child != null && !child.isLeaf()) {
            nleafCount += 1;
          }
        }

        // Only parents whose children are all leaves can be merged.
        if (nleafCount > 0) {
          // skip to next
          continue;
        }

        // pixelCount
        int ncount = 0;
        for (OctreeNode child : test.getChildren()) {
          if (child != null) {
            ncount += child.getPixelCount();
          }
        }

        // The strict comparison keeps the first candidate among equal pixel totals.
        if (pixelCount > ncount) {
          pixelCount = ncount;
          leaf = test;
        }
      }

      // No mergeable parent; the leaves stay above the limit.
      if (leaf == null) {
        return;
      }

      // check our number of children
      int mcount = 0;
      for (OctreeNode child : leaf.getChildren()) {
        if (child != null) {
          mcount++;
        }
      }

      // merge all children only if at least the requested number of colors remains
      if (getLeaves().getCount() + 1 - mcount >= colors) {
        // merge all children
        GenericList<int[]> cpointers = new GenericList<int[]>();
        // A merge replaces mcount leaves with one. For example, with 10 leaves and a limit of 8, a
        // parent with 3 children gives 8 and merges; one with 4 would give 7.
        int cpixels = 0;
        for (OctreeNode child : leaf.getChildren()) {
          if (child == null) {
            continue;
          }

          cpointers.append(child.getColorSum());
          cpixels += child.getPixelCount();
        }

        // At least one child exists, because this node was found as a leaf's parent.
        int[] values = cpointers.getItem(0);
        if (cpointers.size() > 1) {
          for (int i = 1; i < cpointers.size(); i++) {
            values = addColors(values, cpointers.getItem(i));
          }
        }

        for (int i = 0; i < leaf.getChildren().length; i++) {
          if (leaf.getChildren()[i] == null) {
            continue;
          }

          // remove children from the set
          getLeaves().remove(leaf.getChildren()[i]);
          leaf.getChildren()[i] = null;
        }

        // set this node as a leaf holding the sum of its children
        leaf.setColorSum(values);
        leaf.setPixelCount(cpixels);
        // Becomes a leaf, so later inserts stop here and findNearest uses its average.
        leaf.setChildren(null);
        leaf.setLeaf(true);

        // add this leaf to the set
        getLeaves().add(leaf);
      }
      else {
        // Merging all children would drop below the limit, so fold one child into another instead.
        if (root) {
          // merge the smallest child into the largest one
          int bcount = Integer.MAX_VALUE, bindex1 = -1;
          int mcount2 = Integer.MIN_VALUE, bindex2 = -1;
          for (int i = 0; i < leaf.getChildren().length; i++) {
            if (leaf.getChildren()[i] == null) {
              continue;
            }

            if (bcount > leaf.getChildren()[i].getPixelCount()) {
              // new smallest
              bcount = leaf.getChildren()[i].getPixelCount();
              bindex1 = i;
            }

            if (mcount2 <= leaf.getChildren()[i].getPixelCount()) {
              // new largest
              mcount2 = leaf.getChildren()[i].getPixelCount();
              bindex2 = i;
            }
          }

          // merge smallest to largest
          leaf.getChildren()[bindex2].setPixelCount(leaf.getChildren()[bindex2].getPixelCount() + leaf.getChildren()[bindex1].getPixelCount());
          leaf.getChildren()[bindex2].setColorSum(addColors(leaf.getChildren()[bindex2].getColorSum(), leaf.getChildren()[bindex1].getColorSum()));

          // remove smallest from the list
          getLeaves().remove(leaf.getChildren()[bindex1]);
          // remove from children
          leaf.getChildren()[bindex1] = null;
        }
        else {
          // cannot reduce any further
          break;
        }
      }
    }
  }

  /**
   * Maps a color to the closest value in the octree,
   * null if not found.
   */
  public final int[] lookup(int[] color) {
    OctreeNode node = this;
    int NodeLevel = 0;
    // color is a path here: each entry is used directly as a child index, so entries must be 0 to
    // 7.
    while (NodeLevel < color.length && node.getChildren() != null && node.getChildren()[color[NodeLevel]] != null) {
      if (node.getChildren()[color[NodeLevel]].isLeaf()) {
        // we found it

        // every value in the sum must be divided by pixelcount
        return divideColors(node.getChildren()[color[NodeLevel]].getColorSum(), node.getChildren()[color[NodeLevel]].getPixelCount());
      }

      // next level (go deeper)
      node = node.getChildren()[color[NodeLevel]];
      NodeLevel++;
    }

    // Null when the path reaches a missing child or ends before a leaf.
    return null;
  }

  /** Finds the nearest color value in our octree tree
   * using existing leaves. Gets the corresponding leaf
   * and returns its color value. */
  public final int[] findNearest(int[] color) {
    OctreeNode resultLeaf = null;
    // Ties keep the first leaf in iteration order.
    float leafDistance = Float.MAX_VALUE; // cost
    Iterator<OctreeNode> leafIterator = getLeaves().iterator();
    while (leafIterator.hasNext()) {
      OctreeNode leaf = leafIterator.next();
      // check for nearest
      float testDistance = weightedError(color, divideColors(leaf.getColorSum(), leaf.getPixelCount()));
      if (leafDistance > testDistance) {
        // found a nearer leaf
        leafDistance = testDistance;
        resultLeaf = leaf;
      }
    }

    // not found
    if (resultLeaf == null) {
      // Only when the tree has no leaves.
      return null;
    }

    return divideColors(resultLeaf.getColorSum(), resultLeaf.getPixelCount());
  }
}
