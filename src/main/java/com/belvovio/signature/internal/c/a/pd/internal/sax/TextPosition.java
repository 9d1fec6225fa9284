/*
 * Mutable line and column pair that starts at 0, 0 or is copied from another Event2. The public
 * and system identifiers are always the empty string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sax;

public class TextPosition implements Event2 {
   private int line;
   private int column;

   public TextPosition() {
      this.line = 0;
      this.column = 0;
   }

   /**
    * Copies both numbers once, giving a snapshot that later changes to src do not affect.
    */
   public TextPosition(Event2 src) {
      this.line = src.getLine();
      this.column = src.getColumn();
   }

   public void setLine(int value) {
      this.line = value;
   }

   public void setColumn(int value) {
      this.column = value;
   }

   public int getLine() {
      return this.line;
   }

   public int getColumn() {
      return this.column;
   }

   public String getPublicId() {
      return "";
   }

   public String getSystemId() {
      return "";
   }
}
