/*
 * Base for PCL6 commands: subclasses consume operands, produce an execution list and serialize
 * themselves to binary. processOperands pops each operand off a list and hands it to
 * processOperand; by default getCommands yields only the command itself and execute does nothing.
 * writeAttribute, helped by writeCount and writeAttributeHeader, encodes a typed attribute as a
 * type code, its value and a name header through DataOutput, which writes high byte first. The get
 * helpers turn attributes of several numeric shapes into plain Java numbers or arrays, throwing
 * IllegalArgumentException for other shapes, and toRectangle turns a four-number box into a
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl6commands;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.ByteArrayAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.DataType;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Int32ArrayAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Int32Attribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Int32BoxAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Int32XyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Real32Attribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Real32ArrayAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Real32BoxAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Real32XyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.BaseCommand;
import com.belvovio.signature.internal.c.a.pd.internal.commands.Command;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.GraphicsBase;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.GraphicsContext;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.awt.geom.Rectangle2D;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 PCL6 commands, having one or more input operands
 */
public abstract class PclCommand extends BaseCommand {

    /**
     Write bytes to output
     @param output output pipe
     @throws IOException
     */
    public abstract void write(DataOutput output) throws IOException;

    /**
     Process single operand
     @param operand
     */
    protected abstract void processOperand(PclAttribute operand);

    /**
     Process all operands, removing them from the stack
     @param arguments arguments list
     */
    public void processOperands(LinkedList<? extends PclAttribute> arguments) {
        // Pops from the head of the list until it is empty, so operands reach processOperand in
        // list order and the caller's list is left empty; an empty list does nothing.
        while (arguments.size() != 0)
            processOperand(arguments.pop());
    }

    /**
     * Default expansion is a new single-element list holding this command; subclasses may bracket
     * themselves with other commands.
     */
    public List<Command> getCommands() {
        List<Command> commands = new ArrayList<Command>();
        commands.add(this);
        return commands;
    }

    /**
     Convert integer to hexadecimal number in string format
     @param number number to convert
     @return hexadecimal number in string format
     */
    public String toHex(int number) {
        // Lowercase hex with no prefix or padding, e.g. 191 gives "bf" and 10 gives "a".
        return Integer.toHexString(number);
    }

    @Override
    public int lookupIndex(String name) {
      // PCL6 commands have no lookup by name; every call throws.
      throw new UnsupportedOperationException("Method is not implemented in PCL6 commands");
    }

    @Override
    public void execute(PclComposer composer) {
      //do nothing
    }

    /**
     * Every PCL6 command prints as an empty string.
     */
    @Override
    public String toString() {
      return "";
    }
    
    /**
     Write attribute without name
     @param attr attribute
     @param output
     @throws IOException
     */
    protected void writeAttribute(PclAttribute attr, DataOutput output) throws IOException {
        // A null attribute writes nothing at all, not even the type code.
        if (attr == null)
            return;

        DataType dataType = attr.getDataType();

        // Order on the wire: the type code byte, then the value, then the name header from
        // writeAttributeHeader; arrays put a count between the type code and the elements.
        output.writeByte((byte) dataType.getCode());

        // Each branch casts attr to the class that holds its data type, so an attribute whose
        // class does not match its type throws ClassCastException after the type byte is already
        // written.
        if (dataType.equals(DataType.REAL32)) {
            // Floats go out as 4-byte IEEE 754 values, high byte first, as DataOutput.writeFloat
            // defines.
            output.writeFloat(((Real32Attribute) attr).getValue());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.REAL32_ARRAY)) {
            float[] array = ((Real32ArrayAttribute) attr).getValue();
            // Arrays carry their element count first, e.g. 3 floats give the UBYTE code, 3, then
            // 12 value bytes.
            writeCount(array.length, output);
            for (float element : array)
                output.writeFloat(element);
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.REAL32_BOX)) {
            // Box values are written in the order left, top, right, bottom.
            Real32BoxAttribute array = (Real32BoxAttribute) attr;
            output.writeFloat(array.getLeft());
            output.writeFloat(array.getTop());
            output.writeFloat(array.getRight());
            output.writeFloat(array.getBottom());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.REAL32_XY)) {
            Real32XyAttribute point = (Real32XyAttribute) attr;
            output.writeFloat(point.getXCoordinate());
            output.writeFloat(point.getYCoordinate());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.SINT16)) {
            // The cast keeps only the low 16 bits, so 70000 is written as 4464.
            output.writeShort((short) ((Int32Attribute) attr).getValue());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.SINT16_ARRAY)) {
            int[] array = ((Int32ArrayAttribute) attr).getValue();
            writeCount(array.length, output);
            for (int element : array)
                output.writeShort((short) element);
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.SINT16_BOX)) {
            Int32BoxAttribute array = (Int32BoxAttribute) attr;
            output.writeShort((short) array.getLeft());
            output.writeShort((short) array.getTop());
            output.writeShort((short) array.getRight());
            output.writeShort((short) array.getBottom());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.SINT16_XY)) {
            Int32XyAttribute point = (Int32XyAttribute) attr;
            output.writeShort((short) point.getXCoordinate());
            output.writeShort((short) point.getYCoordinate());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.SINT32)) {
            output.writeInt(((Int32Attribute) attr).getValue());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.SINT32_ARRAY)) {
            int[] array = ((Int32ArrayAttribute) attr).getValue();
            writeCount(array.length, output);
            for (int element : array)
                output.writeInt(element);
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.SINT32_BOX)) {
            Int32BoxAttribute array = (Int32BoxAttribute) attr;
            output.writeInt(array.getLeft());
            output.writeInt(array.getTop());
            output.writeInt(array.getRight());
            output.writeInt(array.getBottom());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.SINT32_XY)) {
            Int32XyAttribute point = (Int32XyAttribute) attr;
            output.writeInt(point.getXCoordinate());
            output.writeInt(point.getYCoordinate());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UBYTE)) {
            // Only the low 8 bits are written, e.g. 300 becomes 44.
            output.writeByte((byte) ((Int32Attribute) attr).getValue());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UBYTE_ARRAY)) {
            // UBYTE_ARRAY keeps its elements in a ByteArrayAttribute, one byte each, written
            // unchanged.
            byte[] array = ((ByteArrayAttribute) attr).getValue();
            writeCount(array.length, output);
            for (byte element : array)
                output.writeByte(element);
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UBYTE_BOX)) {
            Int32BoxAttribute array = (Int32BoxAttribute) attr;
            output.writeByte((byte) array.getLeft());
            output.writeByte((byte) array.getTop());
            output.writeByte((byte) array.getRight());
            output.writeByte((byte) array.getBottom());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UBYTE_XY)) {
            Int32XyAttribute point = (Int32XyAttribute) attr;
            output.writeByte((byte) point.getXCoordinate());
            output.writeByte((byte) point.getYCoordinate());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UINT16)) {
            // UINT16 and SINT16 write identical bytes; only the type code byte tells them apart.
            output.writeShort((short) ((Int32Attribute) attr).getValue());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UINT16_ARRAY)) {
            int[] array = ((Int32ArrayAttribute) attr).getValue();
            writeCount(array.length, output);
            for (int element : array)
                output.writeShort((short) element);
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UINT16_BOX)) {
            Int32BoxAttribute array = (Int32BoxAttribute) attr;
            output.writeShort((short) array.getLeft());
            output.writeShort((short) array.getTop());
            output.writeShort((short) array.getRight());
            output.writeShort((short) array.getBottom());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UINT16_XY)) {
            Int32XyAttribute point = (Int32XyAttribute) attr;
            output.writeShort((short) point.getXCoordinate());
            output.writeShort((short) point.getYCoordinate());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UINT32)) {
            // Same bytes as SINT32; only the type code differs.
            output.writeInt(((Int32Attribute) attr).getValue());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UINT32_ARRAY)) {
            int[] array = ((Int32ArrayAttribute) attr).getValue();
            writeCount(array.length, output);
            for (int element : array)
                output.writeInt(element);
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UINT32_BOX)) {
            Int32BoxAttribute array = (Int32BoxAttribute) attr;
            output.writeInt(array.getLeft());
            output.writeInt(array.getTop());
            output.writeInt(array.getRight());
            output.writeInt(array.getBottom());
            writeAttributeHeader(attr, output);
        } else if (dataType.equals(DataType.UINT32_XY)) {
            Int32XyAttribute point = (Int32XyAttribute) attr;
            output.writeInt(point.getXCoordinate());
            output.writeInt(point.getYCoordinate());
            writeAttributeHeader(attr, output);
        } else {
            // Any other data type ends here, including the ATTR and EMBEDDED codes; the type code
            // byte has already been written when this throws.
            throw new RuntimeException("Invalid attribute value type: " + Integer.toHexString(attr.getDataType().getCode()));
        }
    }

    /**
     * Raw bytes prefixed by an embedded-length header instead of writeAttribute's type code and
     * count, and with no name header.
     */
    protected void writeByteArray(byte[] array, DataOutput output) throws IOException {
        writeEmbeddedLength(array.length, output);
        output.write(array);
    }

    /**
     Write attribute header
     @param attr attribute
     @param output output
     @throws IOException
     */
    protected void writeAttributeHeader(PclAttribute attr, DataOutput output) throws IOException {
        // Name ids up to 255 take the one-byte form and larger ones the two-byte form, e.g. id 300
        // writes the ATTR_UINT16 code, then 0x012C.
        if (attr.getName().getId() <= 255) {
            output.writeByte((byte) DataType.ATTR_UBYTE.getCode());
            output.writeByte((byte) attr.getName().getId());
        } else {
            output.writeByte((byte) DataType.ATTR_UINT16.getCode());
            output.writeShort((short) attr.getName().getId());
        }
    }

    /**
     * Counts up to 255 are written as the UBYTE code and one byte, larger ones as the UINT16 code
     * and two bytes: 300 gives the UINT16 code, then 0x012C.
     */
    protected void writeCount(int count, DataOutput output) throws IOException {
        if (count <= 255) {
            output.writeByte((byte) DataType.UBYTE.getCode());
            output.writeByte((byte) count);
        } else {
            output.writeByte((byte) DataType.UINT16.getCode());
            output.writeShort((short) count);
        }
    }

    /**
     * Lengths up to 255 use the one-byte embedded form and longer data gets a four-byte length,
     * e.g. 1000 writes the EMBEDDED_DATA code, then 0x000003E8.
     */
    protected void writeEmbeddedLength(int length, DataOutput output) throws IOException {
        if (length <= 255) {
            output.writeByte((byte) DataType.EMBEDDED_DATA_BYTE.getCode());
            output.writeByte((byte) length);
        } else {
            output.writeByte((byte) DataType.EMBEDDED_DATA.getCode());
            output.writeInt(length);
        }
    }

    /**
     * Converts a color array to integers on a 0..255 scale. Floats must lie in [0, 1] and are
     * scaled by 255 and truncated, so 0.5 gives 127 and 1.0 gives 255. Bytes are read unsigned, so
     * -1 gives 255.
     */
    protected int[] getColorComponents(PclAttribute attr) {
      if (attr instanceof Real32ArrayAttribute) {
          final float[] components = ((Real32ArrayAttribute) attr).getValue();
          int[] result = new int[components.length];
          int count = 0;
          for (final float component : components) {
              // One component outside [0, 1], or NaN, rejects the whole array.
              if (component >= 0 && component <= 1)
                  result[count ++] = (int) (component * 255);
              else
                  throw new IllegalArgumentException("Float Color Component must be greater than 0 and less then 1, but it is " + component);
          }
          return result;
      } else if (attr instanceof ByteArrayAttribute && attr.getDataType() == DataType.UBYTE_ARRAY) {
          final byte[] components = ((ByteArrayAttribute) attr).getValue();
          int[] result = new int[components.length];
          int count = 0;
          for (final byte component : components) {
              // Masking with 0xff reads the signed byte as unsigned, e.g. -128 gives 128.
              result[count ++] = component & 0xff;
          }
          return result;
      } else {
          throw new IllegalArgumentException("Color components must has REAL32_ARRAY or UBYTE_ARRAY value type, but has: " +
                attr.getDataType().name());
      }
  }

  /**
   * Single-component variant. A float in [0, 1] is scaled by 255 and truncated, e.g. 0.25 gives
   * 63. A UBYTE value is returned as stored, with no scaling or range check.
   */
  protected int getColorComponent(PclAttribute attr) {
      if (attr instanceof Real32Attribute) {
          final float component = ((Real32Attribute) attr).getValue();
          if (component >= 0 && component <= 1)
              return (int) (component * 255);
          else
              throw new IllegalArgumentException("Float Color Component must be greater than 0 and less then 1, but it is " + component);
      } else if (attr instanceof Int32Attribute && attr.getDataType() == DataType.UBYTE) {
          final int component = ((Int32Attribute) attr).getValue();
          return component;
      } else {
          throw new IllegalArgumentException("Color component must has REAL32 or UBYTE value type, but has: " +
                  attr.getDataType().name());
      }
  }

  /**
   * Reads any scalar number as a float; an Int32Attribute of any integer data type passes.
   */
  protected float getNumber(PclAttribute attr) {
      if (attr instanceof Real32Attribute) {
          return ((Real32Attribute) attr).getValue();
      } else if (attr instanceof Int32Attribute) {
          return ((Int32Attribute) attr).getValue();
      } else {
          throw new IllegalArgumentException(attr.getName().name() + " must be a number (REAL32, SINT, UINT, UBYTE), but it is a " +
                  attr.getDataType().name());
      }
  }

  /**
   * Float values are truncated toward zero, so 2.9 gives 2 and -2.9 gives -2; integers pass
   * through.
   */
  protected int getInt(PclAttribute attr) {
      if (attr instanceof Real32Attribute) {
          return (int) ((Real32Attribute) attr).getValue();
      } else if (attr instanceof Int32Attribute) {
          return ((Int32Attribute) attr).getValue();
      } else {
          throw new IllegalArgumentException(attr.getName().name() + " must be a number (REAL32, SINT, UINT, UBYTE), but it is a " +
                  attr.getDataType().name());
      }
  }

  /**
   * Returns a new two-element array {x, y} from either a float point or an integer point.
   */
  protected float[] getFloatXY(PclAttribute attr) {
      if (attr instanceof Real32XyAttribute) {
          return new float[] { ((Real32XyAttribute) attr).getXCoordinate(), ((Real32XyAttribute) attr).getYCoordinate() };
      } else if (attr instanceof Int32XyAttribute) {
          return new float[] { ((Int32XyAttribute) attr).getXCoordinate(), ((Int32XyAttribute) attr).getYCoordinate() };
      } else {
          throw new IllegalArgumentException(attr.getName().name() + " must be a number (REAL32, SINT, UINT, UBYTE) XY, but it is a " +
                  attr.getDataType().name());
      }
  }

  /**
   * Integer form of getFloatXY; float coordinates truncate toward zero, so (1.7, -0.5) gives {1,
   * 0}.
   */
  protected int[] getIntXY(PclAttribute attr) {
      if (attr instanceof Real32XyAttribute) {
          return new int[] { (int) ((Real32XyAttribute) attr).getXCoordinate(), (int) ((Real32XyAttribute) attr).getYCoordinate() };
      } else if (attr instanceof Int32XyAttribute) {
          return new int[] { ((Int32XyAttribute) attr).getXCoordinate(), ((Int32XyAttribute) attr).getYCoordinate() };
      } else {
          throw new IllegalArgumentException(attr.getName().name() + " must be a number (REAL32, SINT, UINT, UBYTE) XY, but it is a " +
                  attr.getDataType().name());
      }
  }

  /**
   * Returns {left, top, right, bottom}, the layout that toRectangle expects, from a float box or
   * an integer box.
   */
  protected float[] getFloatBox(PclAttribute attr) {
      if (attr instanceof Real32BoxAttribute) {
          Real32BoxAttribute box = (Real32BoxAttribute) attr;
          return new float[] { (float)box.getLeft(), (float)box.getTop(), (float)box.getRight(), (float)box.getBottom() };
      } else if (attr instanceof Int32BoxAttribute) {
          Int32BoxAttribute box = (Int32BoxAttribute) attr;
          return new float[] { box.getLeft(), box.getTop(), box.getRight(), box.getBottom() };
      } else {
          throw new IllegalArgumentException(attr.getName().name() + " must be a number (REAL32, SINT, UINT, UBYTE) box, but it is a " +
                  attr.getDataType().name());
      }
  }

  /**
   * Integer form of getFloatBox; float edges are truncated toward zero.
   */
  protected int[] getIntBox(PclAttribute attr) {
      if (attr instanceof Real32BoxAttribute) {
          Real32BoxAttribute box = (Real32BoxAttribute) attr;
          return new int[] { (int)box.getLeft(), (int)box.getTop(), (int)box.getRight(), (int)box.getBottom() };
      } else if (attr instanceof Int32BoxAttribute) {
          Int32BoxAttribute box = (Int32BoxAttribute) attr;
          return new int[] { box.getLeft(), box.getTop(), box.getRight(), box.getBottom() };
      } else {
          throw new IllegalArgumentException(attr.getName().name() + " must be a number (REAL32, SINT, UINT, UBYTE) box, but it is a " +
                  attr.getDataType().name());
      }
  }

  /**
   * A float array is returned as getValue gives it. Integer arrays are converted into a new array,
   * and bytes are read unsigned, so -1 becomes 255.
   */
  protected float[] getFloatArray(PclAttribute attr) {
      if (attr instanceof Real32ArrayAttribute) {
          return ((Real32ArrayAttribute) attr).getValue();
      } else if (attr instanceof Int32ArrayAttribute) {
          Int32ArrayAttribute box = (Int32ArrayAttribute) attr;
          final float[] result = new float[box.getValue().length];
          for (int i = 0; i < result.length; i ++)
        	  result[i] = (float) (box.getValue()[i]);
          return result;
      } else if (attr instanceof ByteArrayAttribute) {
          ByteArrayAttribute box = (ByteArrayAttribute) attr;
          final float[] result = new float[box.getValue().length];
          for (int i = 0; i < result.length; i ++)
        	  result[i] = (float) (box.getValue()[i] & 0xff);
          return result;
      } else {
          throw new IllegalArgumentException(attr.getName().name() + " must be a number (REAL32, SINT, UINT, UBYTE) array, but it is a " +
                  attr.getDataType().name());
      }
  }

  /**
   * Mirror of getFloatArray: float elements truncate toward zero (3.8 gives 3), an integer array
   * is returned as getValue gives it, and bytes are read unsigned.
   */
  protected int[] getIntArray(PclAttribute attr) {
      if (attr instanceof Real32ArrayAttribute) {
    	  Real32ArrayAttribute box = (Real32ArrayAttribute) attr;
          final int[] result = new int[box.getValue().length];
          for (int i = 0; i < result.length; i ++)
        	  result[i] = (int) box.getValue()[i];
          return result;
      } else if (attr instanceof Int32ArrayAttribute) {
    	  return ((Int32ArrayAttribute) attr).getValue();
      } else if (attr instanceof ByteArrayAttribute) {
          ByteArrayAttribute box = (ByteArrayAttribute) attr;
          final int[] result = new int[box.getValue().length];
          for (int i = 0; i < result.length; i ++)
        	  result[i] = (int) (box.getValue()[i] & 0xff);
          return result;
      } else {
          throw new IllegalArgumentException(attr.getName().name() + " must be a number (REAL32, SINT, UINT, UBYTE) array, but it is a " +
                  attr.getDataType().name());
      }
  }

  /**
   * Byte arrays are decoded with the platform default charset; an integer attribute becomes a name
   * built from its number, e.g. 3 gives "Font3".
   */
  protected String getString(PclAttribute attr) {
      if (attr instanceof ByteArrayAttribute) {
          final byte[] string = ((ByteArrayAttribute) attr).getValue();
          return new String(string);
      } else if (attr instanceof Int32Attribute) {
          final int stringNum = ((Int32Attribute) attr).getValue();
          return "Font" + stringNum;
      } else {
          throw new IllegalArgumentException(attr.getName().name() + " must be a number a byte array, but it is a " +
                  attr.getDataType().name());
      }
  }

  /**
   * Reads clipArea as {left, top, right, bottom} and needs at least four entries: {10, 20, 50, 80}
   * gives x 10, y 20, width 40, height 60.
   */
  protected Rectangle2D.Float toRectangle(float[] clipArea, GraphicsContext g) {
      Rectangle2D.Float clip = new Rectangle2D.Float(clipArea[0], clipArea[1], clipArea[2] - clipArea[0], clipArea[3] - clipArea[1]);
      // Walk up to the generic superclass to find the canvas type
      Class clazz = g.getClass();
      // Climbs from g's runtime class to the first class whose direct superclass is parameterized;
      // some ancestor must be, or the loop reaches null and throws NullPointerException.
      while (!(clazz.getGenericSuperclass() instanceof ParameterizedType))
          clazz = clazz.getSuperclass();

      // The first type argument of that superclass is taken as the canvas class; the cast holds
      // only if it is a plain class, not a type variable or a parameterized type.
      Class generic = (Class) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];

      // Only a canvas class whose simple name is ApsCanvas gets the minimum-size adjustment; any
      // other canvas gets the rectangle back unchanged.
      if (generic.getSimpleName().equals("ApsCanvas")) {
          // Enlarge a too narrow or too flat area to the minimum size
          Rectangle2D.Float newClip = null;
          // Whenever the canvas is ApsCanvas, g must be a GraphicsBase for this cast to hold.
          GraphicsBase gBase = (GraphicsBase) g;

          // Start from the current size, so a side that passes its test keeps it.
          float newW = (float) clip.getWidth();
          float newH = (float) clip.getHeight();
          float minLen = 0.72f;

          // Width is tested first, scaled by rise and stroke width; height is checked only when
          // width passes, so at most one side grows. Example: width 0.1, rise 2, stroke width 1
          // gives 0.2 < 0.72, so newW = 0.72 / 2 / 1 = 0.36.
          if ((clip.getWidth() * gBase.getRise() * gBase.getStrokeWidth()) < minLen) {
              newW = (float) (minLen / gBase.getRise() / gBase.getStrokeWidth());
          } else if ((clip.getHeight() * gBase.getFontSize() * gBase.getMiterLimit()) < minLen) {
              newH = (float) (minLen / gBase.getFontSize() / gBase.getMiterLimit());
          }

          // The origin is kept; only the width or the height changes.
          newClip = new Rectangle2D.Float(clip.x, clip.y, newW, newH);
          clip = newClip;
      }

      return clip;
  }
}
