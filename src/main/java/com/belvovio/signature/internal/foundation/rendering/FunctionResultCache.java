/*
 * Memoizes vector-valued function outputs keyed by a vector input. Each key is packed into a long
 * and mapped to a running entry index; the packing uses hashKey or quantizeKey, chosen by the
 * constructor's maxUniqueKeys. Output values are scaled by 255 into bytes stored at index times
 * dimensions, in blocks allocated lazily. A one-entry LastValueCache sits in front of both maps,
 * so repeating the last key skips the dictionary. tryLookup and store each dispatch on
 * useSingleEntry, so entries are always read from the same map they were written to.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import java.util.ArrayList;
import java.util.List;

// Caches function results as bytes (0..255) in fixed-size blocks, keyed by the quantized input.
class FunctionResultCache
{
  /**
   * Used only when useSingleEntry is false, keyed by hashKey.
   */
  private Dictionary2<Long, Integer> keyToIndex = new Dictionary2<Long, Integer>();
  /**
   * Used only when useSingleEntry is true, keyed by quantizeKey.
   */
  private Dictionary2<Long, Integer> hashToIndex = new Dictionary2<Long, Integer>();
  private static final int defaultDepth = 3;
  /**
   * Index of the most recently stored entry; -1 means empty, so the first store lands at index 0.
   */
  private int lastIndex = -1;
  /**
   * Bytes per block: room for 1024 entries of dimensions bytes each, 3072 with the default of 3.
   */
  private int blockSize;
  private int dimensions;
  private List<byte[]> blocks = new ArrayList();

  private LastValueCache lastValueCache = null;

  /**
   * Once lastIndex reaches this, the next store discards all blocks and both maps and restarts at
   * index 0.
   */
  private int maxEntries = 300000;
  private boolean useSingleEntry = false;

  /**
   * Defaults to maxUniqueKeys 4, which keeps the hashKey path.
   */
  FunctionResultCache() {
    this(4, 3);
  }

  FunctionResultCache(int dimensions) {
    this(4, dimensions);
  }

  FunctionResultCache(int maxUniqueKeys, int dimensions) {
    this.dimensions = dimensions;
    if (this.lastValueCache == null) this.lastValueCache = new LastValueCache(this.dimensions);
    this.blockSize = this.dimensions * 1024;
    // Only values above 4 switch to quantizeKey and hashToIndex; 4 or less use hashKey and
    // keyToIndex.
    if (maxUniqueKeys > 4) useSingleEntry = true;

    reset();
  }

  /**
   * Clears stored entries but not lastValueCache, so the most recent value can still hit after a
   * reset.
   */
  private void reset()
  {
    this.lastIndex = -1;
    this.blocks = new ArrayList();
    this.keyToIndex.clear();
    this.hashToIndex.clear();
  }

  boolean tryLookup(double[] key, double[] value)
  {
    if (!useSingleEntry) {
      return lookupIndexed(key, value);
    }
    return lookupSingle(key, value);
  }

  void store(double[] key, double[] value)
  {
    if (!useSingleEntry) {
      storeIndexed(key, value);
    }
    else
      storeSingle(key, value);
  }

  private boolean lookupIndexed(double[] key, double[] value)
  {
    long hash = hashKey(key);

    if (this.lastValueCache.tryGet(TypeConverter.toLong(hash, 10), value)) return true;

    int index = 0;
    Integer[] indexArr = { index };
    boolean found = this.keyToIndex.tryGetValue(hash, indexArr);
    index = indexArr[0];
    if (found)
    {
      byte[] block = null;
      int blockStart = 0;
      byte[][] blockArr = { block };
      int[] blockStartArr = { blockStart };
      locateBlock(index, blockArr, blockStartArr);
      block = blockArr[0];
      blockStart = blockStartArr[0];
      for (int i = 0; i < value.length; i++)
        value[i] = (TypeConverter.byteToInt(block[(blockStart + i)], 6) / 255.0D);
      this.lastValueCache.put(TypeConverter.toLong(hash, 10), value);
      return true;
    }
    return false;
  }

  private boolean lookupSingle(double[] key, double[] value)
  {
    long quantizedKey = quantizeKey(key);

    if (this.lastValueCache.tryGet(quantizedKey, value)) return true;

    int index = 0;
    Integer[] indexArr = { index };
    boolean found = this.hashToIndex.tryGetValue(quantizedKey, indexArr);
    index = indexArr[0];
    if (found)
    {
      byte[] block = null;
      int blockStart = 0;
      byte[][] blockArr = { block };
      int[] blockStartArr = { blockStart };
      locateBlock(index, blockArr, blockStartArr);
      block = blockArr[0];
      blockStart = blockStartArr[0];
      for (int i = 0; i < value.length; i++)
        value[i] = (TypeConverter.byteToInt(block[(blockStart + i)], 6) / 255.0D);
      this.lastValueCache.put(quantizedKey, value);
      return true;
    }
    return false;
  }

  private void storeIndexed(double[] key, double[] value)
  {
    long hash = hashKey(key);

    if (this.lastIndex >= this.maxEntries) reset();
    this.lastIndex += 1;

    byte[] block = null;
    int blockStart = 0;
    byte[][] blockArr = { block };
    int[] blockStartArr = { blockStart };
    locateBlock(this.lastIndex, blockArr, blockStartArr);
    block = blockArr[0];
    blockStart = blockStartArr[0];
    // Each entry is dimensions bytes wide, so value should have at most dimensions elements or it
    // writes into the next entry's bytes.
    for (int i = 0; i < value.length; i++) {
      block[(blockStart + i)] = TypeConverter.toByte(Double.valueOf(value[i] * 255.0D), 14);
    }
    this.keyToIndex.addItem(hash, this.lastIndex);

    this.lastValueCache.put(TypeConverter.toLong(hash, 10), value);
  }

  private void storeSingle(double[] key, double[] value)
  {
    long quantizedKey = quantizeKey(key);

    if (this.lastIndex >= this.maxEntries) reset();
    this.lastIndex += 1;

    byte[] block = null;
    int blockStart = 0;
    byte[][] blockArr = { block };
    int[] blockStartArr = { blockStart };
    locateBlock(this.lastIndex, blockArr, blockStartArr);
    block = blockArr[0];
    blockStart = blockStartArr[0];
    for (int i = 0; i < value.length; i++) {
      block[(blockStart + i)] = TypeConverter.toByte(Double.valueOf(value[i] * 255.0D), 14);
    }
    this.hashToIndex.addItem(quantizedKey, this.lastIndex);

    this.lastValueCache.put(quantizedKey, value);
  }

  private void locateBlock(int index, byte[][] block, int[] blockStart)
  {
    // Example with dimensions 3: index 1500 is byte 4500, block 4500 / 3072 = 1, offset 4500 -
    // 3072 = 1428; any missing blocks up to that one are appended first.
    int blockIndex = this.dimensions * index / this.blockSize;

    while (blockIndex >= this.blocks.size())
    {
      this.blocks.add(new byte[this.blockSize]);
    }
    blockStart[0] = (this.dimensions * index - this.blockSize * blockIndex);
    block[0] = TypeConverter.cast(this.blocks.get(blockIndex), byte[].class);
  }

  /**
   * Packs each component scaled to 0..255 into its own byte, component i at bits 8i; key {0, 1}
   * gives 255 << 8 = 65280. For a ninth component the long shift of 64 wraps to 0 under Java's
   * shift rule, so it adds onto the first byte.
   */
  private static long quantizeKey(double[] key) {
    long hash = 0L;
    for (int i = 0; i < key.length; i++)
    {
      hash += (TypeConverter.doubleToLong(key[i] * 255.0D, 14) << i * 8);
    }

    return hash;
  }

  /**
   * Same packing, but the shift is masked to 0..31, so a fifth component (shift 32) lands on bits
   * 0..7; key {1, 0, 1} gives 255 + (255 << 16) = 16711935.
   */
  private static long hashKey(double[] key) {
    long hash = 0;
    for (int i = 0; i < key.length; i++)
      hash = TypeConverter.convertToLong(TypeConverter.convertToLong(hash, 10)
          + TypeConverter.convertToLong(TypeConverter.convertToLong(TypeConverter.convertDoubleToLong(key[i] * 255.0D, 14), 10) << (i * 8 & 0x1F), 10), 10);
    return hash;
  }

  /**
   * Remembers only the last key and values put; a hit needs an exact match on the long key.
   */
  private static class LastValueCache
  {
    private long lastKey = 0L;
    private int capacity;
    private double[] lastValues = null;

    LastValueCache(int capacity) {
      this.capacity = capacity;
    }

    boolean tryGet(long key, double[] value)
    {
      // The null check keeps key 0 from matching before anything is stored, since lastKey starts
      // at 0.
      if ((key == this.lastKey) && (this.lastValues != null))
      {
        for (int i = 0; i < value.length; i++) {
          value[i] = this.lastValues[i];
        }
        return true;
      }
      return false;
    }

    void put(long key, double[] value)
    {
      // The buffer is sized on the first put to the larger of capacity and that value's length,
      // then reused.
      if (this.lastValues == null) { this.lastValues = new double[Math.max(this.capacity, value.length)];
      }
      this.lastKey = key;
      for (int i = 0; i < value.length; i++)
        this.lastValues[i] = value[i];
    }
  }
}
