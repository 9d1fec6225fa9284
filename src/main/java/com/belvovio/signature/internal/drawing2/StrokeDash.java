package com.belvovio.signature.internal.drawing2;

import com.belvovio.signature.internal.imaging.core.engine.internal.options.Align;
import com.belvovio.signature.internal.imaging.core.engine.internal.options.Option2;
import com.belvovio.signature.internal.imaging.core.engine.internal.options.Tier;

/**
 * A set of pen's styles, possibly including dash pattern.
 */
public final class StrokeDash implements Cloneable {
   private StrokeDash(int flags, int phase, Align align, Option2 option, int[] dashArray) {
      this.flags = flags;
      if (align != null) {
         this.flags |= align.getSize();
      }
      if (option != null) {
         this.flags |= option.getValue();
      }

      this.phase = phase;
      this.dashArray = dashArray;
   }

   public static StrokeDash createSolid(int phase, Align align, Option2 option) {
      return new StrokeDash(0, phase, align, option, null);
   }


   /**
    * Creates dash pattern for given pen style and optional pen's style flags.
    *
    * @param align Pen alignment. Set value or <code>null</code> to not alter curenet settings.
    * @param option Pen's end cap style. Set value or <code>null</code> to not alter curenet settings.
    */
   public static StrokeDash createFromStyle(int phase, Tier tier, Align align, Option2 option) {
      if (tier == null) {
         throw new IllegalArgumentException("DashStyle can't be null");
      }
      return new StrokeDash(tier.getValue(), phase, align, option, null);
   }

   /**
    * Creates dash pattern of given elements lengths.
    *
    * @param align Pen alignment. Set value or <code>null</code> to not alter curenet settings.
    * @param option Pen's end cap style. Set value or <code>null</code> to not alter curenet settings.
    */
   public static StrokeDash createDashed(int phase, int[] ary, Align align, Option2 option) {
      if (ary == null) {
         throw new IllegalArgumentException("dashArray can't be null");
      }
      if (ary.length == 0) {
         throw new IllegalArgumentException("dashArray can't be empty");
      }
      return new StrokeDash(7, phase, align, option, ary);
   }

   // package level access
   int flags;
   int phase;
   int[] dashArray;

   /**
    * Gets set of flags, corrensponded to WMF lPenStyle.
    */
   public int getFlags() {
      return flags;
   }

   /**
    * Gets WMF dash phase.
    */
   public int getPhase() {
      return phase;
   }

   /**
    * Gets WMF dash pattern.
    */
   public int[] getDashArray() {
      return dashArray;
   }
}
