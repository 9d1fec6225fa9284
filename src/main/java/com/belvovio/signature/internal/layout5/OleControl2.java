/*
 * Control whose constructor sets style flags 5 and a default size of 108 by 18 points. It reports
 * type 0, type code 27 and a fixed class id string.
 */
package com.belvovio.signature.internal.layout5;

final class OleControl2 extends BaseOleControl {
   private ImageSize size = ImageSize.fromPoints(108.0D, 18.0D);

   OleControl2(String name) {
      super(name);
      this.setStyleFlags(5);
      this.setSize(this.size);
   }

   @Override
   public final int getType() {
      return 0;
   }

   @Override
   final int getTypeCode() {
      return 27;
   }

   @Override
   protected final String getClsidVirtual() {
      return "8bd21d50-ec42-11ce-9e0d-00aa006002f3";
   }
}
