package com.belvovio.signature.internal.c.a.i.internal.hatch2;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.core.common.drawing.internal.shapes.MarkedShape;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Path data taken from a shape: one type byte and one point per path point.
 */
public final class CffDictWriterBase implements DeepCloneable {
   /**
    * The points of the path, one for each item of the types array.
    */
   private FloatPoint[] points;

   /**
    * Path types represented by a single byte each, describing path points.
    * The low bits hold the segment type of the point (<code>0</code> start, <code>1</code> line,
    * <code>2</code> quadratic curve, <code>3</code> cubic curve), OR-ed with
    * <code>0x80</code> when the point closes its figure and <code>0x20</code> when the point is marked.
    */
   private byte[] types;

   /**
    * Leaves both arrays null; deepClone of such an instance also returns an instance with null
    * arrays.
    */
   public CffDictWriterBase() {
   }
   
   /**
    * Converts the shape's path into one type byte and one point per path point. A quadratic
    * segment adds two points and a cubic one adds three, each carrying the segment's type, so
    * types and points always end with equal lengths.
    */
   public CffDictWriterBase(Shape shape) {
      // shapes without marks are wrapped and get no marks
      MarkedShape shapeWithMarks = shape instanceof MarkedShape ? (MarkedShape) shape : new MarkedShape(shape);
      // Mark indices address entries of the resulting type array, not path segments.
      HashSet<Integer> marks = shape instanceof MarkedShape ? shapeWithMarks.getMarkedIndices() : new HashSet<Integer>(); // mark points in the resulting shape
      final int InitialTypeLength = 20;
      final int MaxGrowingLength = 500;
      byte[] appendTypes = new byte[InitialTypeLength];
      float[] coords = new float[6];
      FloatPoint[] appendPoints = new FloatPoint[InitialTypeLength];
      int typeCount = 0;
      int pointCount = 0;
      PathIterator path = shapeWithMarks.getPathIterator(null);
      while (!path.isDone()) {
         // The PathIterator segment constants (0 move, 1 line, 2 quadratic, 3 cubic) are stored
         // directly as the low bits.
         byte type = (byte) path.currentSegment(coords);

         // Growth keeps room for the three entries a cubic segment may add. Arrays double until
         // longer than 500 entries, then grow by 500: 20, 40, 80, 160, 320, 640, 1140.
         if (typeCount + 3 >= appendTypes.length) {
            int counter = appendTypes.length > MaxGrowingLength ? MaxGrowingLength : appendTypes.length;
            appendTypes = Arrays.copyOf(appendTypes, appendTypes.length + counter);
         }
         // The points threshold of 6 leaves more room than the three points a segment can add.
         if (pointCount + 6 >= appendPoints.length) {
            int counter = appendPoints.length > MaxGrowingLength ? MaxGrowingLength : appendPoints.length;
            appendPoints = Arrays.copyOf(appendPoints, appendPoints.length + counter);
         }

         switch (type) {
            case PathIterator.SEG_MOVETO:
            case PathIterator.SEG_LINETO:
               appendTypes[typeCount++] = type;
               appendPoints[pointCount++] = new FloatPoint(coords[0], coords[1]);
               break;
            case PathIterator.SEG_QUADTO:
               appendTypes[typeCount++] = type;
               appendTypes[typeCount++] = type;
               appendPoints[pointCount++] = new FloatPoint(coords[0], coords[1]);
               appendPoints[pointCount++] = new FloatPoint(coords[2], coords[3]);
               break;
            case PathIterator.SEG_CUBICTO:
               appendTypes[typeCount++] = type;
               appendTypes[typeCount++] = type;
               appendTypes[typeCount++] = type;
               appendPoints[pointCount++] = new FloatPoint(coords[0], coords[1]);
               appendPoints[pointCount++] = new FloatPoint(coords[2], coords[3]);
               appendPoints[pointCount++] = new FloatPoint(coords[4], coords[5]);
               break;
            case PathIterator.SEG_CLOSE:
               // A close adds no point; it flags the last written one. The compound assignment
               // narrows back to byte, so a closed point's byte is negative.
               appendTypes[typeCount - 1] |= createWriter.CLOSE_SUBPATH;
               break;
            default:
               break;
         }
         path.next();
      }

      // mark all marks in the resulting types
      Iterator iterator = marks.iterator();
      // Marks are applied after all segments are read, so a mark and a close flag can share one
      // byte.
      while (iterator.hasNext()) {
         appendTypes[((Integer) iterator.next()).intValue()] |= createWriter.PATH_MARKER;
      }
      // trim the result to the used size
      setTypes(Arrays.copyOf(appendTypes, typeCount));
      setPoints(Arrays.copyOf(appendPoints, pointCount));
   }

   /**
    * Gets the points of the path.
    * 
    * @return The array of points, one for each item of the types array.
    */
   public FloatPoint[] getPoints() {
      return points;
   }

   /**
    * Sets the points of the path.
    * 
    * @param value The array of points, one for each item of the types array.
    */
   public void setPoints(FloatPoint[] value) {
      this.points = value;
   }

   /**
    * Gets path types represented by a single byte each, describing path points.
    * 
    * @return Array of path type bytes: the segment type of each point, OR-ed with
    * <code>0x80</code> (<b>CloseSubpath</b>) for the last point of a closed figure and
    * <code>0x20</code> (<b>PathMarker</b>) for a marked point.
    */
   public byte[] getTypes() {
      return types;
   }

   /**
    * Sets path types represented by a single byte each, describing path points.
    * 
    * @param value Array of path type bytes: the segment type of each point, OR-ed with
    * <code>0x80</code> (<b>CloseSubpath</b>) for the last point of a closed figure and
    * <code>0x20</code> (<b>PathMarker</b>) for a marked point.
    */
   public void setTypes(byte[] value) {
      types = value;
   }

   /// <summary>
   /// Creates a deep copy of this structure.
   /// </summary>
   /// <returns>A copy with new arrays and new points.</returns>
   @Override
   public Object deepClone() {
      CffDictWriterBase copy = new CffDictWriterBase();
      // If either array is missing, the copy keeps both arrays null.
      if (types == null || points == null) return copy;
      // If either array is empty, the copy gets two empty arrays.
      if (types.length == 0 || points.length == 0) {
         copy.setPoints(new FloatPoint[0]);
         copy.setTypes(new byte[0]);
         return copy;
      }
      byte[] newTypes = new byte[types.length];
      System.arraycopy(types, 0, newTypes, 0, types.length);

      FloatPoint[] newPoints = new FloatPoint[points.length];
      // Each point is rebuilt, so the copy shares no FloatPoint with this instance.
      for (int i = 0; i < points.length; i++) {
         newPoints[i] = new FloatPoint(points[i].getX(), points[i].getY());
      }

      copy.setPoints(newPoints);
      copy.setTypes(newTypes);
      return copy;
   }   
}
