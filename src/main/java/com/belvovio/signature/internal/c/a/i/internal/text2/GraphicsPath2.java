/*
 * Stores a path as packed arrays of x values, y values, weights and segments, plus one flag byte
 * per entry that records which of those values the entry carries. GraphicsPathBuilder collects
 * entries, skips absent or zero values, sets the matching flag bits, and build() turns its lists
 * into the arrays. PathIndexMap walks the flag bytes to turn an entry number into a position in
 * each packed array. write and read serialize the arrays in a fixed order (x, y, weights,
 * segments, flags), each preceded by its count.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.core.runtime.engine.internal.binary.BinaryReader;
import com.belvovio.signature.internal.core.runtime.engine.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.core.runtime.engine.internal.buffers.ByteStream;
import com.belvovio.signature.internal.core.runtime.engine.internal.buffers.SortedFloatList;
import com.belvovio.signature.internal.core.runtime.engine.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class GraphicsPath2
{
  /**
   * These arrays hold only the values whose flag bit is set, so their lengths can differ from the
   * number of entries.
   */
  private float[] xCoords;
  private float[] yCoords;
  private float[] weights;
  private GraphicsPath2.PathSegment[] segments;
  /**
   * One byte per entry: 0x1 means x is present, 0x2 y, 0x4 weight, and 0x8 segment.
   */
  private byte[] pointFlags;

  /**
   * All arrays stay null here, so isEmpty reports true until read or the builder fills them.
   */
  public GraphicsPath2()
  {
  }

  private GraphicsPath2(GraphicsPathBuilder builder)
  {
    this.xCoords = builder.getXs().toArray();
    this.yCoords = builder.getYs().toArray();
    this.weights = builder.getWeights().toArray();
    this.segments = builder.getSegments().toArray(new GraphicsPath2.PathSegment[0]);
    this.pointFlags = builder.getFlags().toArray();
  }

  /**
   * Writes the count and then each float. A null array writes count 0, so null and a zero-length
   * array look the same in the stream.
   */
  private static void writeFloats(float[] points, BinaryWriter writer)
  {
    if (points != null) {
      writer.writeInt(points.length);

      for (float point : points)
        writer.writeFloat(point);
    }
    else {
      writer.writeInt(0);
    }
  }

  /**
   * The one-element array acts as an out-parameter. A count of 0 leaves it null; a count of 2
   * reads two floats into a new array.
   */
  private static void readFloatArray(float[][] array, BinaryReader reader) {
    array[0] = null;
    int length = reader.readInt();

    if (length == 0) {
      return;
    }

    array[0] = new float[length];

    for (int i = 0; i < length; i++)
      array[0][i] = reader.readFloat();
  }

  /**
   * The order of the sections here must match read exactly, because the stream has no markers
   * between them.
   */
  public void write(Stream stream)
  {
    BinaryWriter writer = new BinaryWriter(stream);
    writeFloats(this.xCoords, writer);
    writeFloats(this.yCoords, writer);
    writeFloats(this.weights, writer);

    if (this.segments != null) {
      writer.writeInt(this.segments.length);

      for (GraphicsPath2.PathSegment segment : this.segments)
      {
        // Each segment takes three ints: degree, order, flags.
        writer.writeInt(segment.getDegree());
        writer.writeInt(segment.getOrder());
        writer.writeInt(segment.getFlags());
      }
    }
    else
    {
      writer.writeInt(0);
    }

    if (this.pointFlags != null) {
      writer.writeInt(this.pointFlags.length);
      writer.writeBytes(this.pointFlags);
    } else {
      writer.writeInt(0);
    }
  }

  /**
   * Only the flag array decides emptiness; the value arrays are not checked.
   */
  public boolean isEmpty() {
    return this.pointFlags == null;
  }

  public void read(Stream stream)
  {
    BinaryReader reader = new BinaryReader(stream);
    // The buffer slot is reused for all three float arrays. readFloatArray first sets the slot to
    // null, so the previous field value is never kept.
    float[][] buffer = { this.xCoords };
    readFloatArray(buffer, reader);
    this.xCoords = buffer[0];
    buffer[0] = this.yCoords;
    readFloatArray(buffer, reader);
    this.yCoords = buffer[0];
    buffer[0] = this.weights;
    readFloatArray(buffer, reader);
    this.weights = buffer[0];
    int size = reader.readInt();

    // With a count of 0, segments keeps whatever value it held before this call.
    if (size != 0)
    {
      this.segments = new GraphicsPath2.PathSegment[size];

      for (int i = 0; i < size; i++)
      {
        GraphicsPath2.PathSegment segment = new GraphicsPath2.PathSegment();
        segment.setDegree(reader.readInt());
        segment.setOrder(reader.readInt());
        segment.setFlags(reader.readInt());
        this.segments[i] = segment;
      }
    }

    size = reader.readInt();

    // Flags are read only when the count is non-zero; otherwise pointFlags keeps its earlier
    // value.
    if (size != 0)
      this.pointFlags = reader.readBytes(size);
  }

  public static class GraphicsPathBuilder
  {
    private final SortedFloatList xList = new SortedFloatList();
    private final SortedFloatList yList = new SortedFloatList();
    private final SortedFloatList weightList = new SortedFloatList();
    private final List<GraphicsPath2.PathSegment> segmentList = new List();
    private final ByteStream flagList = new ByteStream();

    public List<GraphicsPath2.PathSegment> getSegments()
    {
      return this.segmentList;
    }

    public SortedFloatList getXs()
    {
      return this.xList;
    }

    public SortedFloatList getYs()
    {
      return this.yList;
    }

    public SortedFloatList getWeights()
    {
      return this.weightList;
    }

    public ByteStream getFlags()
    {
      return this.flagList;
    }

    /**
     * Records an entry with only an x value, and only when x is positive.
     */
    public void addX(float x)
    {
      addSegment(null, x, 0.0F, 0.0F);
    }

    /**
     * Example: addSegment(null, 3f, 0f, 2f) appends 3 to the x list and 2 to the weight list, and
     * stores flag 0x1 | 0x4 = 5.
     */
    public void addSegment(GraphicsPath2.PathSegment segment, float x, float y, float weight)
    {
      // Each bit of the flag marks which values were stored for this entry.
      byte flag = 0;

      // x is kept only when strictly positive, while y and weight are kept when non-zero, so a
      // zero or negative x is dropped.
      if (x > 0.0F) {
        this.xList.add(x);
        flag = (byte)(flag | 0x1);
      }

      if (y != 0.0F) {
        this.yList.add(y);
        flag = (byte)(flag | 0x2);
      }

      if (weight != 0.0F) {
        this.weightList.add(weight);
        flag = (byte)(flag | 0x4);
      }

      if (segment != null) {
        this.segmentList.add(segment);
        flag = (byte)(flag | 0x8);
      }

      this.flagList.add(flag);
    }

    public GraphicsPath2 build() {
      return new GraphicsPath2(this);
    }
  }

  public static class PathIndexMap
  {
    private final int[] xIndex;
    private final int[] yIndex;
    private final int[] weightIndex;
    private final int[] segmentIndex;
    private final GraphicsPath2 owner;

    public PathIndexMap(GraphicsPath2 path)
    {
      this.owner = path;
      // Needs pointFlags to be non-null; each index array has one slot per entry.
      this.xIndex = new int[path.pointFlags.length];
      this.yIndex = new int[path.pointFlags.length];
      this.weightIndex = new int[path.pointFlags.length];
      this.segmentIndex = new int[path.pointFlags.length];
      int xCount = 0;
      int yCount = 0;
      int weightCount = 0;
      int segmentCount = 0;

      // Maps each entry to its position in the packed value arrays, or -1 when absent.
      for (int i = 0; i < path.pointFlags.length; i++) {
        byte flag = path.pointFlags[i];

        // Example: flags [1, 5, 4] give xIndex [0, 1, -1] and weightIndex [-1, 0, 1].
        if ((flag & 0xFF & 0x1) == 1)
        {
          this.xIndex[i] = (xCount++);
        }
        else {
          this.xIndex[i] = -1;
        }

        if ((flag & 0xFF & 0x2) == 2)
        {
          this.yIndex[i] = (yCount++);
        }
        else {
          this.yIndex[i] = -1;
        }

        if ((flag & 0xFF & 0x4) == 4)
        {
          this.weightIndex[i] = (weightCount++);
        }
        else {
          this.weightIndex[i] = -1;
        }

        if ((flag & 0xFF & 0x8) == 8)
        {
          this.segmentIndex[i] = (segmentCount++);
        }
        else
          this.segmentIndex[i] = -1;
      }
    }

    public int getCount()
    {
      return this.owner.pointFlags.length;
    }

    public float getX(int index) {
      // A missing x reads as -1, while a missing y or weight reads as 0.
      return this.xIndex[index] == -1 ? -1.0F : this.owner.xCoords[this.xIndex[index]];
    }

    public float getY(int index) {
      return this.yIndex[index] == -1 ? 0.0F : this.owner.yCoords[this.yIndex[index]];
    }

    public float getWeight(int index) {
      return this.weightIndex[index] == -1 ? 0.0F : this.owner.weights[this.weightIndex[index]];
    }

    public GraphicsPath2.PathSegment getSegment(int index) {
      return this.segmentIndex[index] == -1 ? null : this.owner.segments[this.segmentIndex[index]];
    }
  }

  /**
   * Defaults are degree 1, order 1 and flags 0 until the setters or read change them.
   */
  public static class PathSegment
  {
    private int degree = 1;
    private int order = 1;
    private int flags;

    public int getDegree()
    {
      return this.degree;
    }

    public void setDegree(int value) {
      this.degree = value;
    }

    public int getOrder()
    {
      return this.order;
    }

    public void setOrder(int value) {
      this.order = value;
    }

    public int getFlags()
    {
      return this.flags;
    }

    public void setFlags(int value) {
      this.flags = value;
    }
  }
}
