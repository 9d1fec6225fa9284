package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents an adaptive Huffman tree.
 */
class PrefixCodeTree {

  public Node2[] nodes;
  public short[] leaves;
  private int size;

  /**
   * Returns the 1-based position of the highest set bit, and 1 for 0 or 1. For example, 8 gives 4,
   * and any negative value gives 32.
   */
  public static int highestBit(int value) {
    int bit;
    for (bit = 32; bit > 1 && (value & (1 << (bit - 1))) == 0; bit--) {
    }
    return bit;
  }

  /**
   * Initializes a new instance of the {@link PrefixCodeTree} class.
   * 
   * @param count
   *            number of leaf symbols in the tree.
   */
  public PrefixCodeTree(int count) {
    this.size = count;
    // highestBit never returns 0, so every count from 257 to 511 takes the first seeding branch
    // below.
    int extraBits = count > 256 && count < 512 ? highestBit(count - 257) : 0;
    leaves = new short[count];

    // Uses a heap layout. Index 1 is the root, nodes 1 to count-1 are internal, and count to
    // 2*count-1 are leaves. Children of i are 2i and 2i+1, and the parent of i is i/2. Index 0 is
    // never part of the tree.
    int maxSize = 2 * count;

    nodes = (Node2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.toType(Node2.class), maxSize));
    for (int i = 0; i < nodes.length; ++i) {
      nodes[i] = new Node2();
    }

    for (int i = 2; i < maxSize; i++) {
      nodes[i].parent = (short) (i / 2);
      nodes[i].weight = 1;
    }
    for (int i = 1; i < size; i++) {
      nodes[i].left = (short) (i * 2);
      nodes[i].right = (short) (i * 2 + 1);
    }
    for (int i = 0; i < size; i++) {
      nodes[i].leaf = -1;
      nodes[size + i].leaf = (short) i;
      nodes[size + i].left = -1;
      nodes[size + i].right = -1;
      // leaves maps each symbol to its current node index. swapNodes keeps this map correct.
      leaves[i] = (short) (size + i);
    }

    // Build the Huffman tree, we dont worry about the return weight

    computeWeight(1);
    if (extraBits != 0) {
      incrementCount(leaves[256]);
      if (257 < size) {
        incrementCount(leaves[257]);
      }
      for (int i = 0; i < 12; i++) {
        incrementCount(leaves[size - 3]);
      }
      for (int i = 0; i < 6; i++) {
        incrementCount(leaves[size - 2]);
      }
    } else {
      // In this branch every symbol is bumped twice, so each leaf ends at weight 3.
      for (int j = 0; j < 2; ++j) {
        for (int i = 0; i < size; i++) {
          incrementCount(leaves[i]);
        }
      }
    }
  }

  /**
   * Before each weight increase, the node is swapped with the lowest-index node of equal weight.
   * That keeps weights non-increasing by index. The root is never a swap target. Starting at 1
   * bumps only the root.
   */
  public final void incrementCount(int at) {
    while (at != 1) {
      // bubble up
      int atWeight = nodes[at].weight;
      int block = at - 1;
      if (nodes[block].weight == atWeight) {
        // find the lowest index among the nodes with the same weight
        do {
          block--;
        } while (nodes[block].weight == atWeight);
        block++;
        if (block > 1) {
          swapNodes(at, block);
          at = block;
        }
      }
      nodes[at].weight = atWeight + 1;

      at = nodes[at].parent;
    }
    nodes[at].weight++;
  }

  private int computeWeight(int at) {
    int leftWeight, rightWeight;
    if (nodes[at].leaf >= 0) {
      return nodes[at].weight;
    } else {
      leftWeight = computeWeight(nodes[at].left);
      rightWeight = computeWeight(nodes[at].right);
      nodes[at].weight = leftWeight + rightWeight;
      return nodes[at].weight;
    }
  }

  /**
   * Node contents are exchanged but each slot keeps its own parent. The children or leaf entry of
   * each swapped node are then pointed back at its new slot.
   */
  private void swapNodes(int a, int b) {
    // all nodes referenced by either node a or node b have to have their parent changed from a to b or vice versa
    short oldParentA = nodes[a].parent;
    short oldParentB = nodes[b].parent;
    Node2 copy = nodes[a].copy();
    nodes[b].copyTo(nodes[a]);
    copy.copyTo(nodes[b]);

    nodes[a].parent = oldParentA;
    nodes[b].parent = oldParentB;

    if (nodes[a].leaf < 0) {
      nodes[nodes[a].left].parent = (short) a;
      nodes[nodes[a].right].parent = (short) a;
    } else // update leaf nodes
    {
      leaves[nodes[a].leaf] = (short) a;
    }

    if (nodes[b].leaf < 0) {
      nodes[nodes[b].left].parent = (short) b;
      nodes[nodes[b].right].parent = (short) b;
    } else // update leaf nodes
    {
      leaves[nodes[b].leaf] = (short) b;
    }
  }

  public static class Node2 extends CloneableBase {
    /**
     * Parent node index.
     */
    public short parent;
    /**
     * Left child node index.
     */
    public short left;
    /**
     * Right child node index.
     */
    public short right;
    /**
     * Represents an index of the leaf node.
     */
    public short leaf;
    public int weight;

    /**
     * Clones this node to the specified node.
     * 
     * @param node
     *            the target node.
     */
    public void copyTo(Node2 node) {
      node.parent = parent;
      node.left = left;
      node.right = right;
      node.leaf = leaf;
      node.weight = weight;
    }

    public Node2 copy() {
      Node2 theCopy = new Node2();
      copyTo(theCopy);
      return theCopy;
    }

    @Override
    public Object clone() {
      return copy();
    }

    private boolean sameAs(Node2 other) {
      return other.parent == parent && other.left == left && other.right == right && other.leaf == leaf
          && other.weight == weight;
    }

    @Override
    public boolean equals(Object value) {
      if (ObjectUtils.referenceEquals(null, value))
        return false;

      if (ObjectUtils.referenceEquals(this, value))
        return true;

      Node2 other = TypeHelper.tryCast(value, Node2.class);
      return other == null ? false : sameAs(other);
    }

    /**
     * Same as clone: returns an independent copy of this node.
     */
    @Override
    public Object Clone() {
      return copy();
    }

    @Override
    public void CloneTo(Object target) {
      Node2 entry = (Node2) target;
      copyTo(entry);
    }
  }
}
