package com.belvovio.signature.internal.c.a.i.internal.hatch2;

import com.belvovio.signature.internal.core.common.drawing.system.Enum;

/**
 * Alignment of a pen against a line's geometric edge, with values 0 to 4.
 */
public final class PenAlignment extends Enum {
   /**Pen is centered over the geometric boundary.    
 */
   public static final int CENTER = 0;

   /**Geometric edge of the line aligns with the inner edge of the pen.    
 */
   public static final int INSET = 1;

   /**Geometric edge of the line aligns with the outer edge of the pen.    
 */
   public static final int OUTSET = 2;
   
   /**Geometric edge of the line aligns with the left edge of the pen.    
*/
   public static final int LEFT = 3;
   
   /**Geometric edge of the line aligns with the right edge of the pen.    
*/
   public static final int RIGHT = 4;   

   static {
      // The registration keeps its own copy of each name and value, so a new constant also needs
      // an entry here.
      com.belvovio.signature.internal.core.common.drawing.system.Enum.register(new Enum.SimpleEnum(PenAlignment.class, Integer.class) {
         {
            addConstant("Center", 0L);
            addConstant("Inset", 1L);
            addConstant("Outset", 2L);
            addConstant("Left", 3L);
            addConstant("Right", 4L);
         }
      });
   }
}
