/*
 * Enum-style holder of paragraph alignment names, registered with Enum over Integer values from
 * Default -1 through JustifyLow 6.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class ParagraphAlignment2 extends Enum {
   /**
    * Private, so the class serves only as a registration key and is never instantiated.
    */
   private ParagraphAlignment2() {
   }

   static {
      Enum.register(new Enum.PlainEnumInfo(ParagraphAlignment2.class, Integer.class) {
         {
            this.addConstant("Default", -1L);
            this.addConstant("Left", 0L);
            this.addConstant("Center", 1L);
            this.addConstant("Right", 2L);
            this.addConstant("Justify", 3L);
            this.addConstant("Distributed", 4L);
            this.addConstant("ThaiDistributed", 5L);
            this.addConstant("JustifyLow", 6L);
         }
      });
   }
}
