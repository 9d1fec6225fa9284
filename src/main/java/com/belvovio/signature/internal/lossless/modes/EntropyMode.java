/*
 * Defines integer codes 0..5 for entropy modes and registers a display name for each with the Enum
 * base during class initialisation.
 */
package com.belvovio.signature.internal.lossless.modes;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class EntropyMode extends Enum {
   public static final int DIRECT = 0;
   public static final int SPATIAL = 1;
   public static final int SUB_GREEN = 2;
   public static final int SPATIAL_SUB_GREEN = 3;
   public static final int PALETTE = 4;
   /**
    * Equals the count of the five modes declared before it.
    */
   public static final int NUM_ENTROPY_IX = 5;

   private EntropyMode() {
   }

   static {
      // Registers the names once, when the class first loads.
      register(new EntropyMode.EntropyModeNames());
   }

   private static final class EntropyModeNames extends Enum.SimpleEnum {
      EntropyModeNames() {
         super(EntropyMode.class, Integer.class);
         this.addConstant("Direct", 0L);
         this.addConstant("Spatial", 1L);
         this.addConstant("SubGreen", 2L);
         this.addConstant("SpatialSubGreen", 3L);
         this.addConstant("Palette", 4L);
         // The name list mirrors the constants above and must be kept in step with them by hand.
         this.addConstant("NumEntropyIx", 5L);
      }
   }
}
