/*
 * Defines integer codes 0..3 for token kinds and registers a display name for each with the Enum
 * base during class initialisation.
 */
package com.belvovio.signature.internal.lossless.modes;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class TokenType extends Enum {
   public static final int LITERAL = 0;
   public static final int CACHE_IDX = 1;
   public static final int COPY = 2;
   /**
    * The highest code, 3, comes after the three other kinds.
    */
   public static final int NONE = 3;

   private TokenType() {
   }

   static {
      // Runs once, at class load.
      register(new TokenType.TokenTypeNames());
   }

   private static final class TokenTypeNames extends Enum.SimpleEnum {
      TokenTypeNames() {
         super(TokenType.class, Integer.class);
         this.addConstant("Literal", 0L);
         this.addConstant("CacheIdx", 1L);
         this.addConstant("Copy", 2L);
         this.addConstant("None", 3L);
      }
   }
}
