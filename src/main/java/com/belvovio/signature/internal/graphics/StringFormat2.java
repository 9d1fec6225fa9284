/*
 * Holds text layout settings: alignment, line alignment, hotkey prefix, trimming, a bit set of
 * format flags, digit substitution, tab stops and measurable character ranges. After dispose,
 * every accessor that calls checkDisposed throws ArgumentException, including the flag predicates
 * and toString, which read through getFormatFlags. The range-checked setters test the value before
 * disposal, so an out-of-range value raises InvalidEnumArgumentException even on a disposed
 * instance. Array-valued state is copied on the way in and on the way out, and deepClone
 * duplicates the arrays so clones never share them.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.EnumExtensions;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.IDisposable;

public final class StringFormat2 implements DeepCloneable, IDisposable, Cloneable {

   /**
    * Stays null until setMeasurableCharacterRanges receives a non-empty array.
    */
   private CharacterRange[] measurableCharacterRanges;
   private int alignment;
   private int lineAlignment;
   private int hotkeyPrefix;
   private int formatFlags;
   private int digitSubstitutionMethod;
   private int digitSubstitutionLanguage;
   private int trimming;
   private boolean genericTypographic = false;
   private boolean disposed = false;
   private float firstTabOffset;
   private float[] tabStops;

   public StringFormat2() {
      this(0, 0);
   }

   /**
    * The options argument becomes formatFlags unchanged, with no validation of its bits.
    */
   public StringFormat2(int options) {
      this(options, 0);
   }

   // language is not used
   public StringFormat2(int options, int language) {
      this.alignment = 0;
      this.digitSubstitutionLanguage = 0;
      this.digitSubstitutionMethod = 0;
      this.formatFlags = options;
      this.hotkeyPrefix = 0;
      this.lineAlignment = 0;
      // A trimming value of 1 is StringTrimming.character; getGenericTypographic changes it to
      // none.
      this.trimming = 1;
   }

   /**
    * Copies the scalar settings through the getters, so a disposed source throws
    * ArgumentException; tab stops, first tab offset and character ranges are not copied and keep
    * their defaults.
    */
   public StringFormat2(StringFormat2 format) {
      if(format == null) {
         throw new ArgumentNullException("format");
      } else {
         this.alignment = format.getAlignment();
         this.digitSubstitutionLanguage = format.getDigitSubstitutionLanguage();
         this.digitSubstitutionMethod = format.getDigitSubstitutionMethod();
         this.formatFlags = format.getFormatFlags();
         this.hotkeyPrefix = format.getHotkeyPrefix();
         this.lineAlignment = format.getLineAlignment();
         this.trimming = format.getTrimming();
         this.genericTypographic = format.isGenericTypographic();
      }
   }

   private void checkDisposed() {
      if(this.disposed) {
         throw new ArgumentException("Already disposed");
      }
   }

   @Override
   public void dispose() {
      this.disposed = true;
   }

   public int getAlignment() {
      this.checkDisposed();
      return this.alignment;
   }

   public void setAlignment(int value) {
      // The range 0 to 2 is checked first; the disposal check only runs for valid values.
      if(value >= 0 && value <= 2) {
         this.checkDisposed();
         this.alignment = value;
      } else {
         throw new InvalidEnumArgumentException("value");
      }
   }

   public int getLineAlignment() {
      this.checkDisposed();
      return this.lineAlignment;
   }

   public void setLineAlignment(int value) {
      if(value >= 0 && value <= 2) {
         this.checkDisposed();
         this.lineAlignment = value;
      } else {
         throw new InvalidEnumArgumentException("value");
      }
   }

   public int getFormatFlags() {
      this.checkDisposed();
      return this.formatFlags;
   }

   /**
    * Accepts any bit combination, unlike the range-checked setters.
    */
   public void setFormatFlags(int value) {
      this.checkDisposed();
      this.formatFlags = value;
   }

   public int getHotkeyPrefix() {
      this.checkDisposed();
      return this.hotkeyPrefix;
   }

   public void setHotkeyPrefix(int value) {
      if(value >= 0 && value <= 2) {
         this.checkDisposed();
         this.hotkeyPrefix = value;
      } else {
         throw new InvalidEnumArgumentException("value");
      }
   }

   public int getTrimming() {
      this.checkDisposed();
      return this.trimming;
   }

   public void setTrimming(int value) {
      // The range 0 to 5 covers StringTrimming.none through ellipsisPath.
      if(value >= 0 && value <= 5) {
         this.checkDisposed();
         this.trimming = value;
      } else {
         throw new InvalidEnumArgumentException("value");
      }
   }

   public int getDigitSubstitutionLanguage() {
      this.checkDisposed();
      return this.digitSubstitutionLanguage;
   }

   public int getDigitSubstitutionMethod() {
      this.checkDisposed();
      return this.digitSubstitutionMethod;
   }

   /**
    * Returns a fresh instance on each call, so callers may change it without affecting others.
    */
   public static StringFormat2 getGenericDefault() {
      return new StringFormat2();
   }

   public static StringFormat2 getGenericTypographic() {
      // NoClip | LineLimit | FitBlackBox
      StringFormat2 format = new StringFormat2(24580, 0);
      format.setTrimming(0);
      // Set directly because there is no setter; the copy constructor carries it over.
      format.genericTypographic = true;
      return format;
   }

   public boolean isNoWrap() {
      // 4096 is 0x1000, StringFormatFlags.noWrap; each predicate below tests one bit the same way.
      return (this.getFormatFlags() & 4096) != 0;
   }

   public boolean isDirectionVertical() {
      return (this.getFormatFlags() & 2) != 0;
   }

   public boolean isMeasureTrailingSpaces() {
      return (this.getFormatFlags() & 2048) != 0;
   }

   public boolean isLineLimit() {
      return (this.getFormatFlags() & 8192) != 0;
   }

   public boolean isNoClip() {
      return (this.getFormatFlags() & 16384) != 0;
   }

   public boolean isDirectionRightToLeft() {
      return (this.getFormatFlags() & 1) != 0;
   }

   public boolean isFitBlackBox() {
      return (this.getFormatFlags() & 4) != 0;
   }

   CharacterRange[] getMeasurableCharacterRanges() {
      return this.measurableCharacterRanges;
   }

   public boolean isGenericTypographic() {
      return this.genericTypographic;
   }

   /**
    * A null array throws NullReferenceException and more than 32 entries throw OverflowException.
    * An empty array returns without change, keeping any earlier ranges. Otherwise a clone of the
    * array is stored, while its elements stay shared with the caller.
    */
   public void setMeasurableCharacterRanges(CharacterRange[] ranges) {
      if(ranges == null) {
         throw new NullReferenceException("Value of \'range\' cannot be null");
      } else if(ranges.length > 32) {
         throw new OverflowException("Value of \'range.length\' should be less than 32");
      } else if(ranges.length == 0) {
         return;
      } else {
         this.measurableCharacterRanges = (CharacterRange[])ranges.clone();
      }
   }

   @Override
   public Object deepClone() {
      // memberwiseClone is a shallow Object.clone, so the disposed flag is copied and each array
      // must be duplicated below to avoid sharing.
      StringFormat2 copy = (StringFormat2)this.memberwiseClone();
      if(this.measurableCharacterRanges != null) {
         copy.measurableCharacterRanges = (CharacterRange[])this.measurableCharacterRanges.clone();
      }

      if(this.tabStops != null) {
         copy.tabStops = (float[])this.tabStops.clone();
      }

      return copy;
   }

   @Override
   public String toString() {
      // Renders the flag bits by name through StringFormatFlags, and throws after dispose because
      // it uses getFormatFlags.
      return "[StringFormat, FormatFlags=" + EnumExtensions.toString(StringFormatFlags.class, this.getFormatFlags()) + "]";
   }

   private void setTabStopsInternal(float offset, float[] stops) {
      this.tabStops = null;
      // An array length is never negative, so the given offset is always stored.
      this.firstTabOffset = stops.length >= 0?offset:0.0F;
      // With an empty array, tabStops stays null, so getTabStops reports offset 0 and no stops;
      // for example, setTabStops(5, new float[0]) later yields 0, not 5.
      if(stops.length > 0) {
         this.tabStops = new float[stops.length];
         System.arraycopy(stops, 0, this.tabStops, 0, stops.length);
      }
   }

   public void setTabStops(float offset, float[] stops) {
      if(stops == null) {
         throw new NullReferenceException("Value of \'tabStops\' cannot be null");
      } else if(offset < 0.0F) {
         throw new ArgumentException("Value of \'firstTabOffset\' is invalid");
      } else {
         this.setTabStopsInternal(offset, stops);
      }
   }

   public void setDigitSubstitution(int language, int substitute) {
      // Stored without a range or disposal check; note the parameter order: language first, then
      // method.
      this.digitSubstitutionMethod = substitute;
      this.digitSubstitutionLanguage = language;
   }

   // the first tab offset is returned through offset[0]
   public float[] getTabStops(float[] offset) {
      // The caller passes an array of length at least 1 to receive the offset; a zero-length array
      // fails at offset[0].
      if(offset == null) {
         throw new ArgumentNullException("Value of \'firstTabOffset\' cannot be null");
      } else if(this.tabStops == null) {
         offset[0] = 0.0F;
         return new float[0];
      } else {
         offset[0] = this.firstTabOffset;
         // Returns a copy so changes by the caller cannot alter the stored stops.
         float[] copy = new float[this.tabStops.length];
         System.arraycopy(this.tabStops, 0, copy, 0, this.tabStops.length);
         return copy;
      }
   }

   protected Object memberwiseClone() {
      try {
         // Object.clone succeeds because the class implements Cloneable; the checked exception is
         // wrapped only to satisfy the compiler.
         return this.clone();
      } catch (CloneNotSupportedException exc) {
         throw new IllegalStateException(exc);
      }
   }
}
