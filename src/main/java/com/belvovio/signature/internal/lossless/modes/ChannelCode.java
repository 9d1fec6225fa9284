/*
 * Defines integer codes 0..13 for channels, predicted channels, green-subtracted variants and
 * palette, plus a closing TOTAL. A static initialiser registers a display name for each value with
 * the Enum base through a nested SimpleEnum, so name lookups work once the class has loaded.
 */
package com.belvovio.signature.internal.lossless.modes;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class ChannelCode extends Enum {
   public static final int ALPHA = 0;
   public static final int ALPHA_PRED = 1;
   public static final int GREEN = 2;
   public static final int GREEN_PRED = 3;
   public static final int RED = 4;
   public static final int RED_PRED = 5;
   public static final int BLUE = 6;
   public static final int BLUE_PRED = 7;
   public static final int RED_SUB_GREEN = 8;
   public static final int RED_PRED_SUB_GREEN = 9;
   public static final int BLUE_SUB_GREEN = 10;
   public static final int BLUE_PRED_SUB_GREEN = 11;
   public static final int PALETTE = 12;
   /**
    * Equals the number of codes declared before it, 0 through 12.
    */
   public static final int TOTAL = 13;

   /**
    * The private constructor means the class is used only for its constants and registration.
    */
   private ChannelCode() {
   }

   static {
      // Runs once at class initialisation, so names are available only after the class is loaded.
      register(new ChannelCode.ChannelCodeNames());
   }

   private static final class ChannelCodeNames extends Enum.SimpleEnum {
      ChannelCodeNames() {
         super(ChannelCode.class, Integer.class);
         // Each name is paired with its value by hand, so a new constant needs a matching entry
         // here too.
         this.addConstant("Alpha", 0L);
         this.addConstant("AlphaPred", 1L);
         this.addConstant("Green", 2L);
         this.addConstant("GreenPred", 3L);
         this.addConstant("Red", 4L);
         this.addConstant("RedPred", 5L);
         this.addConstant("Blue", 6L);
         this.addConstant("BluePred", 7L);
         this.addConstant("RedSubGreen", 8L);
         this.addConstant("RedPredSubGreen", 9L);
         this.addConstant("BlueSubGreen", 10L);
         this.addConstant("BluePredSubGreen", 11L);
         this.addConstant("Palette", 12L);
         this.addConstant("Total", 13L);
      }
   }
}
