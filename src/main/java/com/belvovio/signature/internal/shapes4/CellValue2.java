/*
 * Holds one cell's value as an integer type tag plus an Object payload, along with a format code,
 * an index and a flag. Tag 5 wraps a CellAddressing whose c and d fields act as an inner tag and
 * payload, and most readers unwrap that level once before deciding. Writers (setObject into
 * setTypedValue, and setDateTime) choose a tag from a resolved class code and often hand storage
 * to NumberCodec. Readers (getNumber, formatValue, getTypeCode, resolveValue) switch on the tag
 * and cast the payload to match, so a tag must never be paired with a payload of another kind.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.FloatUtils;
import com.belvovio.signature.internal.shapes4.runtime.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.runtime.text.NumberFormatter;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;

class CellValue2 {
   /**
    * Stored as a short; the int constructor and resetTo narrow by cast, so values outside the
    * short range wrap.
    */
   short format;

   /**
    * -1 is the starting value and is restored by resetTo.
    */
   int index = -1;

   /**
    * 0 means no value; the tag decides how value is cast by every reader below.
    */
   int type = 0;

   Object value;

   /**
    * Copied together with type and value by copyFields, never on its own.
    */
   boolean flagged = false;

   CellValue2() {
   }

   CellValue2(int format) {
      this.format = (short)format;
   }

   /**
    * Shares the payload reference with the source rather than copying the payload object.
    */
   CellValue2(CellValue2 other) {
      this.format = other.format;
      this.index = other.index;
      this.type = other.type;
      this.value = other.value;
      this.flagged = other.flagged;
   }

   void copyFrom(CellValue2 other) {
      this.format = other.format;
      this.index = other.index;
      this.type = other.type;
      this.value = other.value;
      this.flagged = other.flagged;
   }

   // mask bits: 1 = format, 2 = index, 4 = type/value/flag; 7 copies everything
   void copyFields(CellValue2 other, int mask) {
      // Mask 7 has all three bits set, so copying everything through copyFrom gives the same
      // result as the three separate branches.
      if (mask == 7) {
         this.copyFrom(other);
      } else {
         if ((mask & 1) != 0) {
            this.format = other.format;
         }

         if ((mask & 2) != 0) {
            this.index = other.index;
         }

         // Tag, payload and flag move as one group so the payload always matches its tag.
         if ((mask & 4) != 0) {
            this.type = other.type;
            this.value = other.value;
            this.flagged = other.flagged;
         }
      }
   }

   void resetTo(int format) {
      this.format = (short)format;
      this.index = -1;
      this.type = 0;
      this.value = null;
      this.flagged = false;
   }

   /**
    * A null payload counts as empty for any tag; for tag 4 the payload is cast to StyleRun, so a
    * plain String there would fail the cast.
    */
   boolean isEmpty() {
      if (this.value == null) {
         return true;
      } else if (this.type == 4) {
         return "".equals(((StyleRun)this.value).name);
      } else {
         return false;
      }
   }

   /**
    * Looks only at tags: tag 0, or tag 5 whose inner tag c is 0; the payload itself is not
    * checked.
    */
   boolean isNull() {
      if (this.type == 0) {
         return true;
      } else {
         return this.type == 5 && ((CellAddressing)this.value).c == 0;
      }
   }

   /**
    * Extends isNull with empty-text cases: for example tag 5 with c = 4 and d = "" returns true,
    * as does tag 4 whose StyleRun name is "".
    */
   boolean isEmptyResult() {
      switch (this.type) {
         case 0:
            return true;
         case 1:
         case 2:
         case 3:
         case 6:
         default:
            return false;
         case 4:
            return "".equals(((StyleRun)this.value).name);
         case 5:
            CellAddressing addressing = (CellAddressing)this.value;
            switch (addressing.c) {
               case 0:
                  return true;
               case 1:
               case 6:
               default:
                  return false;
               case 4:
                  return "".equals((String)addressing.d);
            }
      }
   }

   /**
    * Only tag 4 payloads are asked; every other tag reports false.
    */
   boolean hasError() {
      return this.type == 4 ? ((StyleRun)this.value).isComplex() : false;
   }

   /**
    * Tags 4, 5 and 6 yield a new copy with a flattened payload, while every other tag returns this
    * same object, so callers must not assume the result is independent.
    */
   CellValue2 resolveValue() {
      switch (this.type) {
         case 4:
            CellValue2 copy = new CellValue2(this);
            copy.value = ((StyleRun)this.value).name;
            return copy;
         case 5:
            CellAddressing addressing = (CellAddressing)this.value;
            CellValue2 resolved = new CellValue2(this);
            // A packed inner integer is decoded through storeInteger instead of being copied raw.
            if (addressing.c == 6) {
               this.storeInteger(resolved, ((Integer)addressing.d).intValue());
            } else {
               resolved.type = addressing.c;
               resolved.value = addressing.d;
            }
            return resolved;
         case 6:
            CellValue2 decoded = new CellValue2(this);
            this.storeInteger(decoded, ((Integer)this.value).intValue());
            return decoded;
         default:
            return this;
      }
   }

   /**
    * Any tag or inner tag other than 1 or 6 falls through to 0.0, including tag 5 wrapping text.
    */
   double getNumber() {
      switch (this.type) {
         case 1:
            return (Double)this.value;
         case 5:
            CellAddressing addressing = (CellAddressing)this.value;
            if (addressing.c == 1) {
               return (Double)addressing.d;
            }

            if (addressing.c == 6) {
               return NumberCodec.decodePacked(((Integer)addressing.d).intValue());
            }
            break;
         case 6:
            return NumberCodec.decodePacked(((Integer)this.value).intValue());
      }

      return 0.0;
   }

   /**
    * Accepts exactly the cases for which getNumber decodes a value instead of returning 0.0.
    */
   boolean isNumeric() {
      switch (this.type) {
         case 1:
         case 6:
            return true;
         case 2:
         case 3:
         case 4:
         default:
            return false;
         case 5:
            int innerType = ((CellAddressing)this.value).c;
            return innerType == 1 || innerType == 6;
      }
   }

   // low two bits equal to 2 mark a plain integer stored in the upper bits
   private void storeInteger(CellValue2 target, int packed) {
      // Example: packed 14 is binary 1110, 14 & 3 is 2, so tag 6 with value 14 >> 2 = 3; the shift
      // is arithmetic, so negative integers keep their sign.
      if ((packed & 3) == 2) {
         target.type = 6;
         target.value = packed >> 2;
      } else {
         target.type = 1;
         target.value = NumberCodec.decodePacked(packed);
      }
   }

   String getStringValue(boolean unwrapStyleRun, WorkbookSettings settings) {
      return formatValue(this.type, this.value, unwrapStyleRun, settings);
   }

   /**
    * Tag 2 and unknown tags are rendered through StringBuilderUtil.toText.
    */
   static String formatValue(int type, Object value, boolean unwrapStyleRun, WorkbookSettings settings) {
      switch (type) {
         case 0:
            return "";
         case 1:
            return DateFormatter.formatDouble((Double)value, settings.getSignificantDigits());
         case 2:
         default:
            return StringBuilderUtil.toText(value);
         case 3:
            return errorToString(value);
         case 4:
            return unwrapStyleRun ? ((StyleRun)value).name : (String)value;
         case 5:
            CellAddressing addressing = (CellAddressing)value;
            // The recursive call passes false, so an inner tag 4 payload must be a String, not a
            // StyleRun.
            return formatValue(addressing.c, addressing.d, false, settings);
         case 6:
            return NumberCodec.formatPacked((Integer)value);
      }
   }

   String getText() {
      // Treats the payload, or the inner d for tag 5, as a Byte error code; any other payload
      // fails the cast.
      return errorToString(this.type == 5 ? ((CellAddressing)this.value).d : this.value);
   }

   static String errorToString(Object code) {
      ErrorValue error = ErrorValue.fromCode(((Byte)code).byteValue());
      // Codes that ErrorValue does not recognize are rendered as "#VALUE!".
      return error == null ? "#VALUE!" : error.getText();
   }

   /**
    * Maps internal tags to a separate code set: a null payload yields 3 before the tag is read,
    * tags 1 and 6 both give 4, and tag 5 is mapped by its inner tag, so c = 6 also gives 4.
    */
   int getTypeCode() {
      if (this.value == null) {
         return 3;
      } else {
         int effectiveType = this.type;
         if (effectiveType == 5) {
            effectiveType = ((CellAddressing)this.value).c;
         }

         switch (effectiveType) {
            case 0:
               return 3;
            case 1:
            case 6:
               return 4;
            case 2:
               return 0;
            case 3:
               return 2;
            case 4:
               return 5;
            default:
               return 6;
         }
      }
   }

   /**
    * Null clears the cell and returns true; otherwise the class is turned into a code by
    * TypeResolver and dispatched.
    */
   boolean setObject(Object obj, boolean encode) {
      if (obj == null) {
         this.type = 0;
         this.value = null;
         return true;
      } else {
         return this.setTypedValue(TypeResolver.resolve(obj.getClass()), obj, encode);
      }
   }

   /**
    * These codes come from TypeResolver and differ from the internal tags; the result is false
    * when a text or DateTime payload is stored and true for empty, numeric and error results.
    */
   boolean setTypedValue(int typeCode, Object obj, boolean encode) {
      switch (typeCode) {
         case 0:
         case 2:
            this.type = 0;
            this.value = null;
            return true;
         case 1:
         case 15:
         default:
            if (!CellsUtil.assignValue(this, typeCode, obj, encode)) {
               // When CellsUtil cannot assign the object, its text is retried as code 18, which
               // stores an error or a String.
               return this.setTypedValue(18, StringBuilderUtil.toText(obj), encode);
            }

            // Reports false when the assignment left text, or tag 1 holding something other than a
            // Double.
            return this.type != 4 && (this.type != 1 || this.value instanceof Double);
         case 3:
            this.type = 2;
            // Stores tag 2 with one of two shared constants chosen by ByteWriter.isTrue.
            this.value = ByteWriter.isTrue(obj) ? CellsConstants.trueValue : CellsConstants.falseValue;
            return true;
         case 4:
            this.type = 4;
            this.value = Character.toString((Character)obj);
            return false;
         case 5:
            NumberCodec.encodeLongChecked(((Byte)obj).byteValue(), this, false);
            return true;
         case 6:
            NumberCodec.encodeLongChecked(((Byte)obj).byteValue(), this, false);
            return true;
         case 7:
            NumberCodec.encodeLongChecked(((Short)obj).shortValue(), this, false);
            return true;
         case 8:
            NumberCodec.encodeLongChecked(((Integer)obj).intValue(), this, false);
            return true;
         case 9:
            NumberCodec.encodeLongChecked(ByteWriter.toLong(obj), this, false);
            return true;
         case 10:
            // Keeps only the low 32 bits, so -1L is encoded as 4294967295.
            NumberCodec.encodeLongChecked(((Long)obj).longValue() & 4294967295L, this, false);
            return true;
         case 11:
            NumberCodec.encodeLongChecked(((Long)obj).longValue(), this, false);
            return true;
         case 12:
            NumberCodec.encodeDouble((double)((Long)obj).longValue(), this);
            return true;
         case 13:
            NumberCodec.encodeDouble(FloatUtils.toDouble(((Float)obj).floatValue(), NumberFormatter.current()), this);
            return true;
         case 14:
            double number = ByteWriter.toDouble(obj);
            // NaN or infinity cannot be stored as a number and becomes tag 3 with error byte 42.
            if (!Double.isNaN(number) && !Double.isInfinite(number)) {
               // values below the smallest normal double are stored as packed zero
               if (number < 2.2250738585072014E-308 && number > -2.2250738585072014E-308) {
                  // 2 is the packed form of integer zero under storeInteger's rule: 2 & 3 is 2 and
                  // 2 >> 2 is 0.
                  this.type = 6;
                  this.value = 2;
               } else if (encode) {
                  NumberCodec.encodeDouble((double)((Double)obj), this);
               } else {
                  this.type = 1;
                  this.value = (double)number;
               }
            } else {
               this.type = 3;
               this.value = ByteWriter.fromByte((byte)42);
            }

            return true;
         case 16:
            this.type = 1;
            this.value = (DateTime)obj;
            return false;
         case 18:
            // Error text is tried first; recognized text becomes tag 3 with its code byte,
            // anything else stays a plain String under tag 4.
            ErrorValue error = ErrorValue.parse((String)obj);
            if (error != null) {
               this.type = 3;
               this.value = ByteWriter.fromByte(error.getCode4());
               return true;
            } else {
               this.type = 4;
               this.value = (String)obj;
               return false;
            }
      }
   }

   /**
    * The date is converted to a serial number with the 1904 setting; a negative serial returns
    * false and leaves the cell untouched.
    */
   boolean setDateTime(DateTime dateTime, boolean date1904) {
      double serial = DateConverter.toOADate(dateTime, date1904);
      if (serial < 0.0) {
         return false;
      } else {
         NumberCodec.encodeDouble(serial, this);
         return true;
      }
   }
}
