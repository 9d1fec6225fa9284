/*
 * Declares the storage operations a concrete array of CellValue2 nodes must supply and builds copy
 * and insert helpers on top of them. copyFrom reads nodes out of another array through setNode
 * with flag 7 and inserts them here, either singly via insert or as a batch via insertRange.
 * copyRange first turns a start/end key pair into source positions with find, search and locate,
 * then copies them and, for modes 3 and up, removes them from the source. assign calls
 * truncate(-1) and then copies source.itemCount() items, forwarding its index argument as the
 * mode. insertNode adds a node at the position find reports for a missing key, or hands it to
 * putNode when the key exists.
 */
package com.belvovio.signature.internal.shapes4;

abstract class AbstractBitArray extends AbstractIndexRange {
  public abstract boolean isEmpty();

  public abstract boolean isFull();

  public abstract boolean isDirty();

  public abstract int size9();

  public abstract void clear();

  public abstract void setSize(int paramInt);

  public abstract int insert(int paramInt, CellValue2 paramCellValue2);

  public abstract int insertRange(int paramInt1, CellValue2[] paramArrayOfCellValue2, int paramInt2,
      int paramInt3);

  public abstract BitFlags readValue(BitFlags paramBitFlags, int paramInt);

  public abstract void writeValue(BitFlags paramBitFlags, int paramInt);

  public abstract int getRank(int paramInt);

  public abstract void swap(int paramInt1, int paramInt2);

  public abstract int getParent(int paramInt);

  public abstract Object getItem(int paramInt);

  public abstract void setItem(int paramInt, CellValue2 paramCellValue2);

  public abstract int getLength(int paramInt);

  public abstract void setLength(int paramInt1, int paramInt2);

  public abstract CellValue2 getNode(int paramInt, CellValue2 paramCellValue2);

  public abstract CellValue2 setNode(int paramInt1, CellValue2 paramCellValue2, int paramInt2);

  public abstract void putNode(int paramInt1, CellValue2 paramCellValue2, int paramInt2);

  public abstract int getCount();

  public abstract int getCapacity();

  public abstract void removeAt2(int paramInt);

  public abstract byte getByte(int paramInt);

  public abstract void setByte(int paramInt, byte paramByte);

  public abstract int getOffset();

  public abstract void trim(int paramInt);

  public abstract boolean isEqual(int paramInt1, int paramInt2);

  public abstract Object getData();

  /**
   * Returns index unchanged when count is zero; otherwise it returns whatever insert or
   * insertRange returns.
   */
  public int copyFrom(int index, AbstractBitArray source, int sourceIndex, int count, int mode) {
    if (count == 0) {
      return index;
    }

    CellValue2 node1 = new CellValue2();

    if (count == 1) {
      // A negative sourceIndex on the single-node path is replaced by source.locate(-1, false)
      // before reading.
      if (sourceIndex < 0) {
        sourceIndex = source.locate(-1, false);
      }

      CellValue2 result = source.setNode(sourceIndex, node1, 7);

      // Mode 0 works on a private copy when the source hands out its own node.
      if ((mode == 0) && (result != node1)) {
        node1.copyFrom(result);
        result = node1;
      }

      return insert(index, result);
    }

    // For several nodes, the method walks count positions with a source cursor, collects the nodes
    // and inserts them in one insertRange call.
    CellValue2[] nodes = new CellValue2[count];

    IntCursor cursor = source.openCursor(sourceIndex, -1, false);
    int i = 0;

    while (i < nodes.length) {
      CellValue2 result = source.setNode(cursor.next(), node1, 7);

      // When setNode filled the scratch node, that node is kept and a fresh scratch is allocated
      // so the next pass cannot overwrite it. In mode 0 a node returned by the source is copied
      // into the scratch. Other modes store the source's node itself.
      if (result == node1) {
        nodes[i] = result;
        node1 = new CellValue2();
      } else if (mode == 0) {
        node1.copyFrom(result);
        nodes[i] = node1;
        node1 = new CellValue2();
      } else {
        nodes[i] = result;
      }

      ++i;
    }

    return insertRange(index, nodes, 0, nodes.length);
  }

  /**
   * A negative find result is decoded as -first - 1; for example, -4 gives position 3. Returns -1
   * when start is absent and equals end, or when end decodes to the same position as first,
   * leaving nothing between them.
   */
  public int copyRange(int index, AbstractBitArray source, int start, int end, int mode) {
    int first = source.find(start);
    int last;

    if (first < 0) {
      if (start == end) {
        return -1;
      }

      first = -first - 1;
      last = source.search(end, first, -1);

      if (last < 0) {
        int i2 = -last - 1;

        if (i2 == first) {
          return -1;
        }

        // When end is absent, locate(i2, true) turns its insertion point into the position used as
        // the last entry.
        last = source.locate(i2, true);
      }
    } else if (start == end) {
      last = first;
    } else {
      last = source.search(end, first, -1);

      if (last < 0) {
        last = source.locate(-last - 1, true);
      }
    }

    // This single-entry path returns before the removal below, so it removes the source entry
    // itself for modes 3 and up.
    if (first == last) {
      CellValue2 node1 = new CellValue2();
      CellValue2 result = source.setNode(first, node1, 7);

      if ((mode == 0) && (result != node1)) {
        node1.copyFrom(result);
        result = node1;
      }

      int inserted = insert(index, result);

      if (mode >= 3) {
        source.removeRange(first, last);
      }

      return inserted;
    }

    // countBetween(first, last) supplies the node count. Removal runs after the copy so the nodes
    // are read before the source drops them.
    int result = copyFrom(index, source, first, source.countBetween(first, last), mode);

    if (mode >= 3) {
      source.removeRange(first, last);
    }

    return result;
  }

  public int assign(AbstractBitArray source, int index) {
    truncate(-1);
    return copyFrom(-1, source, -1, source.itemCount(), index);
  }

  public boolean isFirstSet() {
    return BitFlags.isSet(getByte(0));
  }

  public void setFirst(boolean value) {
    byte flags = getByte(0);

    // Writes only when the flag actually changes, so setting the current value leaves byte 0
    // untouched.
    if (BitFlags.isSet(flags) != value) {
      setByte(0, BitFlags.withFlag(flags, value));
    }
  }

  /**
   * For a new key, returns the result of insert at the decoded position. For an existing key,
   * returns its position j; mode 0 leaves the stored entry unchanged.
   */
  public int insertNode(CellValue2 node, int mode) {
    int j = find(node.key);

    if (j < 0) {
      return insert(-j - 1, node);
    }

    if (mode != 0) {
      putNode(j, node, mode);
    }

    return j;
  }
}
