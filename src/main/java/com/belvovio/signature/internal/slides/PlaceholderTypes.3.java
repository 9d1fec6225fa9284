/*
 * Translates between values stored in binary presentation records and the values used by the
 * object model. Most conversions are lookups in static two-way dictionaries: a forward `get`, or a
 * reverse `getKey` on the same table, so paired methods invert each other. Slide and notes sizes
 * are rescaled between record units and EMUs in both directions. Shape adjust values go through
 * converters chosen by shape type, falling back to a plain linear scale. Date-time field names are
 * resolved through a table with 14 slots per insertion mode.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.slides.internal.collections.BiDictionary;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.ppt.records.DimensionsRecord;
import com.belvovio.signature.internal.slides.internal.ppt.NormalViewSetBarStates;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

// Conversion helpers between binary presentation record values and model values: lookup
// tables, slide and notes sizes, shape adjust values, view types and date-time field names.
class PlaceholderTypes {

  /**
   * Two-way table: methods use `get` for the forward direction and `getKey` for the reverse, so
   * one table serves both the read and write paths.
   */
  private static final BiDictionary<Integer, Byte> codeToByte;
  private static final BiDictionary<Byte, Integer> byteToIntA;
  private static final BiDictionary<Byte, Integer> byteToIntB;
  private static final BiDictionary<Byte, Integer> byteToAltIndex;
  private static final BiDictionary<Byte, Integer> byteToIntD;
  private static final BiDictionary<Byte, Integer> byteToIntE;
  private static final BiDictionary<Integer, Integer> intToIntA;
  /**
   * Maps the model slide-size type back to the record's short value through `getKey` when a slide
   * size is written.
   */
  private static final BiDictionary<Integer, Integer> presetDimensionsIndex;
  private static final BiDictionary<Integer, Byte> intToByteB;
  private static final BiDictionary<Byte, Integer> byteToIndexBase16;
  static final BiDictionary<Byte, Integer> byteToAnchorCode;
  static final BiDictionary<Integer, Byte> indexToByteB;
  static final BiDictionary<Byte, Integer> byteToIntH;
  static final BiDictionary<Integer, Byte> indexToByteC;
  static final BiDictionary<Byte, Integer> byteToIntI;
  private static final BiDictionary<Integer, Byte> indexToByteZ;
  private static final BiDictionary<Integer, Byte> indexToByteD;
  private static final BiDictionary<Byte, Integer> byteToAnchorIndex;
  private static final BiDictionary<Byte, Integer> byteToAnchorIndexAlt;

  /**
   * Valid indexes are 0 to 202; `lookupTableValue` returns -1 outside that range instead of
   * throwing.
   */
  private static final int[] lookupTable = new int[203];

  /**
   * Eight entries, so `clampedIndexValue` forces its index into 0 to 7 before reading.
   */
  private static final int[] clampedIndexTable =
  {
    0, 1, 2, 3, 4, 5, 10, 11
  };

  /**
   * Maps a mode value to a row number in `InsertionMode`; a mode that is absent or unknown uses
   * row 0.
   */
  private static final SortedList<Integer, Integer> groupIndexes =
      new SortedList<Integer, Integer>();

  /**
   * Adjust-value converters for the record-to-model direction, keyed by shape type; shape types
   * without an entry use `writeAbsoluteSizes`.
   */
  private static final Dictionary<Integer, AngleWriter> pptToDomConverters;
  /**
   * Converters for the model-to-record direction, keyed by shape type; shape types without an
   * entry use `readAbsoluteSizes`.
   */
  private static final Dictionary<Integer, AngleReader> domToPptConverters;

  /**
   * `codeByte` and `flag` are output parameters and need at least one element each; the flag is 1
   * only for themes 17 and 18.
   */
  static void fillCodeAndFlag(int theme, byte[] codeByte, byte[] flag)
  {
    codeByte[0] = codeToByte.get(theme).byteValue();
    switch (theme)
    {
      case 17:
      case 18:
        flag[0] = (byte) 1;
        break;
      default:
        flag[0] = (byte) 0;
        break;
    }
  }

  /**
   * Codes missing from the table give 0, as they do in the next three lookups.
   */
  static int normalIndexOf(byte code)
  {
    return byteToIntA.getOrDefault(code, (int) 0).intValue();
  }

  static int offsetIndexOf(byte code)
  {
    return byteToIntB.getOrDefault(code, (int) 0).intValue();
  }

  static int altIndexOf(byte code)
  {
    return byteToAltIndex.getOrDefault(code, (int) 0).intValue();
  }

  /**
   * The table depends on the flag: 0 selects one table, and any other flag value selects the
   * second.
   */
  static int textIndexOf(byte code, byte flag)
  {
    if (flag == 0)
      return byteToIntD.getOrDefault(code, (int) 0).intValue();
    return byteToIntE.getOrDefault(code, (int) 0).intValue();
  }

  static int lookupTableValue(int code)
  {
    if (code >= 0 && code < lookupTable.length)
      return lookupTable[code];
    return -1;
  }

  /**
   * The listed codes map to 0 and every other code maps to 2.
   */
  static byte byteForCode(int code)
  {
    switch (code)
    {
      case 0:
      case 82:
      case 92:
      case 93:
      case 95:
      case 122:
      case 123:
      case 124:
      case 125:
      case 129:
      case 130:
        return (byte) 0;
    }
    return (byte) 2;
  }

  /**
   * Record sizes are eighths of a point and the model uses EMUs at 12700 per point. For example, a
   * width of 5760 becomes 5760 * 12700 / 8 = 9144000 EMU. The multiplication and division run in
   * float before rounding to even.
   */
  static void readSlideSize(DimensionsRecord record, SlideSize dim)
  {
    // The record's short value is converted to the model size type with a forward lookup;
    // `writeSlideSize` uses the reverse lookup on `presetDimensionsIndex`.
    dim.type = intToIntA.get(record.getShortValue()).intValue();
    Size2 size = record.getPoint1().copy();
    dim.width = TypeHelper.toInt64(
        MathUtil.roundToEven(size.getWidth() * 12700L / 8.0F),
        14);
    dim.height = TypeHelper.toInt64(
        MathUtil.roundToEven(size.getHeight() * 12700L / 8.0F),
        14);
  }

  /**
   * Uses the record's second point, whereas slide size uses the first, with the same EMU scaling;
   * notes have no size type.
   */
  static void readNotesSize(DimensionsRecord record, NotesSize dim)
  {
    Size2 size = record.getPoint2().copy();
    dim.width = TypeHelper.toInt64(
        MathUtil.roundToEven(size.getWidth() * 12700L / 8.0F),
        14);
    dim.height = TypeHelper.toInt64(
        MathUtil.roundToEven(size.getHeight() * 12700L / 8.0F),
        14);
  }

  /**
   * Inverse of `readSlideSize`: EMU * 8 / 12700, rounded to even, so 9144000 EMU is written back
   * as 5760.
   */
  static void writeSlideSize(SlideSize dim, DimensionsRecord record)
  {
    record.setShortValue(presetDimensionsIndex.getKey(dim.type).intValue());
    record.setPoint1(new Size2(
        TypeHelper.toInt32(
            Double.valueOf(MathUtil.roundToEven(dim.width * 8.0F / 12700.0F)),
            14),
        TypeHelper.toInt32(
            Double.valueOf(MathUtil.roundToEven(dim.height * 8.0F / 12700.0F)),
            14)));
  }

  /**
   * Same scaling as `writeSlideSize`, but stored in the record's second point.
   */
  static void writeNotesSize(NotesSize dim, DimensionsRecord record)
  {
    record.setPoint2(new Size2(
        TypeHelper.toInt32(
            Double.valueOf(MathUtil.roundToEven(dim.width * 8.0F / 12700.0F)),
            14),
        TypeHelper.toInt32(
            Double.valueOf(MathUtil.roundToEven(dim.height * 8.0F / 12700.0F)),
            14)));
  }

  static byte intToByteForEnum(int code)
  {
    // Codes without an entry map to 11.
    return intToByteB.getOrDefault(code, (byte) 11).byteValue();
  }

  static int codeForByte(byte code)
  {
    // Codes without an entry map to 16.
    return byteToIndexBase16.getOrDefault(code, (int) 16).intValue();
  }

  /**
   * An index below 0 is treated as 0 and one above 7 as 7. For example, 9 reads slot 7 and returns
   * 11, and 6 returns 10.
   */
  public static int clampedIndexValue(int index)
  {
    if (index < 0)
      index = 0;
    else
    {
      if (index > 7)
        index = 7;
    }
    return clampedIndexTable[index];
  }

  static byte byteForIndex(int index)
  {
    return indexToByteB.get(index).byteValue();
  }

  static int intForByteL(byte code)
  {
    return byteToAnchorCode.get(code).intValue();
  }

  /**
   * Reverse lookup: the model index is found among the table's values and its byte key is
   * returned.
   */
  static byte byteForSlideCodeA(int index)
  {
    return byteToIntH.getKey(index).byteValue();
  }

  /**
   * Reverse lookup on `indexToByteC`: the byte is found among the values and its integer key is
   * returned.
   */
  static int codeForByteA(byte code)
  {
    return indexToByteC.getKey(code).intValue();
  }

  /**
   * `byteForPairIndex` and `intForPairByte` read the same table in opposite directions, so each
   * undoes the other.
   */
  static byte byteForPairIndex(int index)
  {
    return byteToIntI.getKey(index).byteValue();
  }

  static int intForPairByte(byte code)
  {
    return byteToIntI.get(code).intValue();
  }

  static byte byteForZIndex(int index)
  {
    return indexToByteZ.get(index).byteValue();
  }

  static byte byteForDjIndex(int index)
  {
    return indexToByteD.get(index).byteValue();
  }

  /**
   * An `anchorCenter` of exactly 1 selects the centered table, and any other value selects the
   * plain one. A type missing from the selected table throws `PptException` with both values
   * formatted into the message.
   */
  static int anchorIndexOf(byte anchorType, byte anchorCenter)
  {
    if (anchorCenter == 1)
    {
      if (byteToAnchorIndexAlt.containsKey(anchorType))
        return byteToAnchorIndexAlt.get(anchorType).intValue();
    }
    else if (byteToAnchorIndex.containsKey(anchorType))
      return byteToAnchorIndex.get(anchorType).intValue();
    throw new PptException(StringHelper.concat(
        new String[]
        {
            "Wrong TextAnchorType, AnchorCenter values: ",
            EnumFormatter.format(TextAnchorType.class, anchorType), ", ",
            EnumFormatter.format(NullableBool.class, anchorCenter)
        }));
  }

  /**
   * Record adjust values are converted into model ticks, and the preset's guide names are then
   * copied onto them by position. `adjustValues` must hold at least as many entries as the preset
   * has guides.
   */
  static void applyLayout(AdjustValue[] adjustValues, int customType,
      int[] pptValues, float slideWidth, float slideHeight)
  {
    AngleWriter converter = null;
    if (pptToDomConverters.containsKey(customType))
      converter = pptToDomConverters.get_Item(customType);
    // When no converter is registered for the shape type, a linear scale is used that ignores the
    // slide size.
    if (converter != null)
      converter.apply(slideWidth, slideHeight, adjustValues, pptValues);
    else
    {
      PlaceholderTypes.writeAbsoluteSizes(slideWidth, slideHeight, adjustValues,
          pptValues);
    }
    PresetGeometry preset = ShapeTypeRegistry.getOrCreate(customType);
    if (preset != null && preset.getGuides() != null)
    {
      for (int i = 0; i < preset.getGuides().length; i++)
      {
        adjustValues[i].setName(preset.getGuides()[i].getName());
      }
    }
  }

  /**
   * Computes the record adjust values for a shape type from model ticks, with the absolute scale
   * as the fallback; the result has at most 8 entries.
   */
  static int[] computeLayoutForKey(AdjustValue[] adjustValues, int key,
      float slideWidth, float slideHeight)
  {
    AngleReader converter = null;
    if (domToPptConverters.containsKey(key))
      converter = domToPptConverters.get_Item(key);
    if (converter != null)
      return converter.compute(slideWidth, slideHeight, adjustValues);
    return PlaceholderTypes.readAbsoluteSizes(slideWidth, slideHeight,
        adjustValues);
  }

  /**
   * Returns 1 when the low 32 bits are nonzero and bit 1 (value 2) is clear, and 0 otherwise; for
   * example, 1 gives 1 and 2 gives 0.
   */
  static byte flagFromLong(long value)
  {
    if ((value & 0xFFFFFFFFL) != 0L &&
        (value & 2L & 0xFFFFFFFFL) == 0L)
    {
      if ((value & 0xFFFFFFFFL) != 1L &&
          (value & 2L & 0xFFFFFFFFL) == 1L)
        return (byte) 1;
      return (byte) 1;
    }
    return (byte) 0;
  }

  /**
   * Any flag of 1 or more gives 1, and 0 or a negative flag gives 2, so 1 and 2 round-trip through
   * `flagFromLong`.
   */
  static long longFromByte(byte flag)
  {
    if (flag >= 1)
      return 1L;
    return 2L;
  }

  /**
   * `InsertionMode` holds 14 slots per mode row after one leading element. For example, mode row 2
   * and field 3 read element 1 + 2 * 14 + 3 = 32. A string entry is returned as it is, and an
   * integer entry is turned into a name by `fieldTypeName`.
   */
  static String lookupFieldName(int fieldIndex,
      com.belvovio.signature.internal.slides.ms.System.Nullable<Integer> mode)
  {
    int modeIndex = 0;
    if (mode.getHasValue() && groupIndexes.containsKey(mode.getValue()))
      modeIndex = groupIndexes.get_Item(mode.getValue()).intValue();
    Object entry = InsertionMode[1 + modeIndex * 14 + fieldIndex];
    if (TypeHelper.isInstanceOf(entry, String.class))
      return (String) entry;
    return fieldTypeName(TypeHelper.castTo(entry, int.class).intValue());
  }

  /**
   * Reverse of `lookupFieldName`: only the first 13 slots of the row are scanned, and only integer
   * entries are compared. The first slot whose type index matches is returned, or 0 when none
   * matches.
   */
  static byte lookupFieldIndex(String name,
      com.belvovio.signature.internal.slides.ms.System.Nullable<Integer> mode)
  {
    int k = 0;
    if (mode.getHasValue() && groupIndexes.containsKey(mode.getValue()))
    {
      k = groupIndexes.get_Item(mode.getValue()).intValue();
    }
    // An unknown name resolves to 4, the generic date-time type, so it can still match a slot.
    int fieldTypeIndex = fieldTypeIndex(name);
    int i = 1 + k * 14;
    for (byte j = 0; (j & 0xFF) < 13; j++)
    {
      Object entry = InsertionMode[i + (j & 0xFF)];
      if (!TypeHelper.isInstanceOf(entry, String.class))
      {
        if (fieldTypeIndex == TypeHelper.castTo(entry, int.class).intValue())
          return j;
      }
    }
    return (byte) 0;
  }

  /**
   * Indexes 6 to 8 and any value outside the listed cases fall back to the generic date-time name,
   * which is also what index 4 returns.
   */
  static String fieldTypeName(int index)
  {
    switch (index)
    {
      case 0:
        return FieldType.getDateTime1().getInternalString();
      case 1:
        return FieldType.getDateTime2().getInternalString();
      case 2:
        return FieldType.getDateTime3().getInternalString();
      case 3:
        return FieldType.getDateTime4().getInternalString();
      case 4:
        return FieldType.getDateTime().getInternalString();
      case 5:
        return FieldType.getDateTime5().getInternalString();
      case 9:
        return FieldType.getDateTime6().getInternalString();
      case 10:
        return FieldType.getDateTime7().getInternalString();
      case 11:
        return FieldType.getDateTime8().getInternalString();
      case 12:
        return FieldType.getDateTime9().getInternalString();
      case 13:
        return FieldType.getDateTime12().getInternalString();
      case 14:
        return FieldType.getDateTime13().getInternalString();
      case 15:
        return FieldType.getDateTime10().getInternalString();
      case 16:
        return FieldType.getDateTime11().getInternalString();
    }
    return FieldType.getDateTime().getInternalString();
  }

  /**
   * Inverse of `fieldTypeName`; names that match no type give 4, the same as the generic date-time
   * name.
   */
  static int fieldTypeIndex(String fieldType)
  {
    if (StringHelper.areEqual(FieldType.getDateTime().getInternalString(), fieldType))
      return 4;
    if (StringHelper.areEqual(FieldType.getDateTime1().getInternalString(), fieldType))
      return 0;
    if (StringHelper.areEqual(FieldType.getDateTime2().getInternalString(), fieldType))
      return 1;
    if (StringHelper.areEqual(FieldType.getDateTime3().getInternalString(), fieldType))
      return 2;
    if (StringHelper.areEqual(FieldType.getDateTime4().getInternalString(), fieldType))
      return 3;
    if (StringHelper.areEqual(FieldType.getDateTime5().getInternalString(), fieldType))
      return 5;
    if (StringHelper.areEqual(FieldType.getDateTime6().getInternalString(), fieldType))
      return 9;
    if (StringHelper.areEqual(FieldType.getDateTime7().getInternalString(), fieldType))
      return 10;
    if (StringHelper.areEqual(FieldType.getDateTime8().getInternalString(), fieldType))
      return 11;
    if (StringHelper.areEqual(FieldType.getDateTime9().getInternalString(), fieldType))
      return 12;
    if (StringHelper.areEqual(FieldType.getDateTime10().getInternalString(), fieldType))
      return 15;
    if (StringHelper.areEqual(FieldType.getDateTime11().getInternalString(), fieldType))
      return 16;
    if (StringHelper.areEqual(FieldType.getDateTime12().getInternalString(), fieldType))
      return 13;
    if (StringHelper.areEqual(FieldType.getDateTime13().getInternalString(), fieldType))
      return 14;
    return 4;
  }

  /**
   * View types 0 and 1 both map to code 1, so after `normalViewIndex` a view type of 0 comes back
   * as 1. Values outside 0 to 8 throw `PptEditException`.
   */
  static int viewTypeToCode(int viewType)
  {
    switch (viewType)
    {
      case 0:
        return 1;
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      case 6:
        return 7;
      case 7:
        return 8;
      case 8:
        return 15;
      default:
        throw new PptEditException(
            StringHelper.concat(new String[]
            {
                "Unknown view type: ", EnumFormatter.format(ViewType.class, viewType)
            }));
    }
  }

  /**
   * Inverse of `viewTypeToCode`: codes 7, 8 and 15 map back to 6, 7 and 8, and any code that is
   * not listed gives 1 instead of throwing.
   */
  static int normalViewIndex(int value)
  {
    switch (value)
    {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      case 7:
        return 6;
      case 8:
        return 7;
      case 15:
        return 8;
      default:
        return 1;
    }
  }

  /**
   * States 0 to 2 pass through unchanged; any other state throws `PptEditException`.
   */
  static int splitterBarStateCode(int state)
  {
    switch (state)
    {
      case 0:
        return 0;
      case 1:
        return 1;
      case 2:
        return 2;
      default:
        throw new PptEditException(
            StringHelper.concat(new String[]
            {
                "Unknown view type: ", EnumFormatter.format(SplitterBarStateType.class, state)
            }));
    }
  }

  /**
   * Same pass-through for 0 to 2 as above, but the exception message names
   * `NormalViewSetBarStates`.
   */
  static int normalViewBarStateCode(int state)
  {
    switch (state)
    {
      case 0:
        return 0;
      case 1:
        return 1;
      case 2:
        return 2;
      default:
        throw new PptEditException(
            StringHelper.concat(new String[]
            {
                "Unknown NormalViewSetBarStates enum item: ",
                EnumFormatter.format(NormalViewSetBarStates.class, state)
            }));
    }
  }

  /**
   * Default record-to-model scale: 21600 record units equal 100000 ticks, so 10800 becomes 50000.
   * Only as many entries as both arrays share are converted.
   */
  private static void writeAbsoluteSizes(float slideWidth, float slideHeight,
      AdjustValue[] adjustValues, int[] pptValues)
  {
    int length = MathUtil.min(adjustValues.length, pptValues.length);
    for (int i = 0; i < length; i++)
      adjustValues[i].setTicks(TypeHelper.toInt64(Double.valueOf(MathUtil.roundToEven(
          pptValues[i] * 1000.0 / 216.0)), 14));
  }

  /**
   * Inverse of `writeAbsoluteSizes`, producing at most 8 values; for example, 50000 ticks become
   * 10800.
   */
  private static int[] readAbsoluteSizes(float slideWidth, float slideHeight,
      AdjustValue[] adjustValues)
  {
    int length = MathUtil.min(adjustValues.length, 8);
    int[] pptValues = new int[length];
    for (int i = 0; i < length; i++)
      pptValues[i] = TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(
              adjustValues[i].getTicks() * 216L / 1000.0F)), 14);
    return pptValues;
  }

  /**
   * Mirrored scale that measures from the 21600 end: 25000 ticks give 21600 - 5400 = 16200.
   */
  private static int[] readInvertedSizes(float slideWidth, float slideHeight,
      AdjustValue[] adjustValues)
  {
    int length = MathUtil.min(adjustValues.length, 8);
    int[] pptValues = new int[length];
    for (int i = 0; i < length; i++)
      pptValues[i] = TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(
      21600.0F - adjustValues[i].getTicks() * 216.0F / 1000.0F)), 14);
    return pptValues;
  }

  /**
   * Inverse of `readInvertedSizes`: 16200 gives (21600 - 16200) * 1000 / 216 = 25000 ticks.
   */
  private static void writeInvertedSizes(float slideWidth, float slideHeight,
      AdjustValue[] adjustValues, int[] pptValues)
  {
    int length = MathUtil.min(adjustValues.length, pptValues.length);
    for (int i = 0; i < length; i++)
      adjustValues[i].setTicks(TypeHelper.toInt64(Double.valueOf(MathUtil.roundToEven(
              (21600 - pptValues[i]) * 1000.0 / 216.0)), 14));
  }

  /**
   * The absolute scale multiplied by height / min(height, width). For a 960 by 540 slide the
   * factor is 1, and for 540 by 960 it is 960 / 540.
   */
  private static void writeScaledSizes(float slideWidth, float slideHeight,
      AdjustValue[] adjustValues, int[] pptValues)
  {
    int length = MathUtil.min(adjustValues.length, pptValues.length);
    for (int i = 0; i < length; i++)
      adjustValues[i].setTicks(TypeHelper.toInt64(Double.valueOf(MathUtil.roundToEven(
          pptValues[i] * 1000.0 / 216.0 * slideHeight /
              MathUtil.min(slideHeight, slideWidth))), 14));
  }

  /**
   * Inverse of `writeScaledSizes`; it divides by the height and multiplies by the shorter side
   * before rounding.
   */
  private static int[] readScaledSizes(float slideWidth, float slideHeight,
      AdjustValue[] adjustValues)
  {
    int length = MathUtil.min(adjustValues.length, 8);
    int[] pptValues = new int[length];
    for (int i = 0; i < length; i++)
      pptValues[i] = TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(
              adjustValues[i].getTicks() / 1000.0F * 216.0F / slideHeight * MathUtil.min(slideHeight,
                  slideWidth))), 14);
    return pptValues;
  }

  /**
   * The absolute scale multiplied by width / min(height, width). For a 960 by 540 slide, 10800
   * gives 50000 * 960 / 540 ≈ 88889 ticks.
   */
  private static void writeRatioSizes(float slideWidth, float slideHeight,
      AdjustValue[] adjustValues, int[] pptValues)
  {
    int length = MathUtil.min(adjustValues.length, pptValues.length);
    for (int i = 0; i < length; i++)
      adjustValues[i].setTicks(TypeHelper.toInt64(Double.valueOf(MathUtil.roundToEven(
          pptValues[i] * 1000.0 / 216.0 * slideWidth / MathUtil.min(slideHeight, slideWidth))), 14));
  }

  /**
   * Inverse of `writeRatioSizes`; it divides by the width and multiplies by the shorter side,
   * producing at most 8 values.
   */
  private static int[] readRatioSizes(float slideWidth, float slideHeight,
      AdjustValue[] adjustValues)
  {
    int length = MathUtil.min(adjustValues.length, 8);
    int[] pptValues = new int[length];
    for (int i = 0; i < length; i++)
      pptValues[i] = TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(
              adjustValues[i].getTicks() / 1000.0F * 216.0F / slideWidth *
                  MathUtil.min(slideHeight, slideWidth))), 14);
    return pptValues;
  }

  /**
   * Converter stored in `domToPptConverters`, which turns model ticks into record values for a
   * given slide size.
   */
  private abstract static class AngleReader extends MulticastDelegate2 {
    public abstract int[] compute(float slideWidth, float slideHeight,
                                  AdjustValue[] adjustValues);
  }

  /**
   * Converter stored in `pptToDomConverters`, which writes ticks into the given adjust values from
   * record values.
   */
  private abstract static class AngleWriter extends MulticastDelegate2 {
    public abstract void apply(float slideWidth, float slideHeight,
                               AdjustValue[] adjustValues, int[] pptValues);

  }


}
