/*
 * Defines byte constants that name text-shape kinds, from NotDefined (-1) and None (0) through
 * Custom (41). A static block registers every name with its value so the Enum helper can map
 * between names and numbers. The class cannot be instantiated and only holds these constants,
 * which callers use as plain byte values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

public final class TextShapeType extends Enum
{
 /**
  * Sentinel below every real kind; it is registered like the others, so it also maps back to its
  * name.
  */
 public  static final byte NotDefined = -1;

 /**
 No shape.
 
 **/
 public  static final byte None = 0;

 public  static final byte Plain = 1;

 public  static final byte Stop = 2;

 public  static final byte Triangle = 3;

 public  static final byte TriangleInverted = 4;

 public  static final byte Chevron = 5;

 public  static final byte ChevronInverted = 6;

 public  static final byte RingInside = 7;

 public  static final byte RingOutside = 8;

 public  static final byte ArchUp = 9;

 public  static final byte ArchDown = 10;

 public  static final byte Circle = 11;

 public  static final byte Button = 12;

 public  static final byte ArchUpPour = 13;

 public  static final byte ArchDownPour = 14;

 public  static final byte CirclePour = 15;

 public  static final byte ButtonPour = 16;

 public  static final byte CurveUp = 17;

 public  static final byte CurveDown = 18;

 public  static final byte CanUp = 19;

 public  static final byte CanDown = 20;

 public  static final byte Wave1 = 21;

 public  static final byte Wave2 = 22;

 public  static final byte DoubleWave1 = 23;

 public  static final byte Wave4 = 24;

 public  static final byte Inflate = 25;

 public  static final byte Deflate = 26;

 public  static final byte InflateBottom = 27;

 public  static final byte DeflateBottom = 28;

 public  static final byte InflateTop = 29;

 public  static final byte DeflateTop = 30;

 public  static final byte DeflateInflate = 31;

 public  static final byte DeflateInflateDeflate = 32;

 public  static final byte FadeRight = 33;

 public  static final byte FadeLeft = 34;

 public  static final byte FadeUp = 35;

 public  static final byte FadeDown = 36;

 public  static final byte SlantUp = 37;

 public  static final byte SlantDown = 38;

 public  static final byte CascadeUp = 39;

 public  static final byte CascadeDown = 40;

 /**
 User-defined shape.
 
 **/
 public  static final byte Custom = 41;

 /**
  * Runs once when the class is initialised and fills in the name-to-value registration for this
  * type.
  */
 static
 {
  // The registration list must stay in step with the constants above. Each name is paired with its
  // value widened to long, and PlainEnumInfo is told that the underlying type is Byte, so adding a
  // constant means adding it in both places with the same number.
  Enum.register(new Enum.PlainEnumInfo(TextShapeType.class, Byte.class) {{
   addConstant("NotDefined", -1L);
   addConstant("None", 0L);
   addConstant("Plain", 1L);
   addConstant("Stop", 2L);
   addConstant("Triangle", 3L);
   addConstant("TriangleInverted", 4L);
   addConstant("Chevron", 5L);
   addConstant("ChevronInverted", 6L);
   addConstant("RingInside", 7L);
   addConstant("RingOutside", 8L);
   addConstant("ArchUp", 9L);
   addConstant("ArchDown", 10L);
   addConstant("Circle", 11L);
   addConstant("Button", 12L);
   addConstant("ArchUpPour", 13L);
   addConstant("ArchDownPour", 14L);
   addConstant("CirclePour", 15L);
   addConstant("ButtonPour", 16L);
   addConstant("CurveUp", 17L);
   addConstant("CurveDown", 18L);
   addConstant("CanUp", 19L);
   addConstant("CanDown", 20L);
   addConstant("Wave1", 21L);
   addConstant("Wave2", 22L);
   addConstant("DoubleWave1", 23L);
   addConstant("Wave4", 24L);
   addConstant("Inflate", 25L);
   addConstant("Deflate", 26L);
   addConstant("InflateBottom", 27L);
   addConstant("DeflateBottom", 28L);
   addConstant("InflateTop", 29L);
   addConstant("DeflateTop", 30L);
   addConstant("DeflateInflate", 31L);
   addConstant("DeflateInflateDeflate", 32L);
   addConstant("FadeRight", 33L);
   addConstant("FadeLeft", 34L);
   addConstant("FadeUp", 35L);
   addConstant("FadeDown", 36L);
   addConstant("SlantUp", 37L);
   addConstant("SlantDown", 38L);
   addConstant("CascadeUp", 39L);
   addConstant("CascadeDown", 40L);
   addConstant("Custom", 41L);
  }});
 }

 /**
  * The private constructor prevents instances; only the static byte constants are meant to be
  * used.
  */
 private TextShapeType() {}
};
