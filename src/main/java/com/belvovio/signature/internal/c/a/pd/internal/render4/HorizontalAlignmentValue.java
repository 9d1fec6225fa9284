/*
 * Wraps one HorizontalAlignment value that cannot be changed after construction. Both the static
 * helpers and equals compare the wrapped values with ==.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

 public class HorizontalAlignmentValue implements ValueObject
 {
      private HorizontalAlignment alignment;

      public HorizontalAlignmentValue(HorizontalAlignment align)
      {
          alignment = align;
      }

     public HorizontalAlignment getAlignment()
     {
         return alignment;
     }

      /**
       * Dereferences both arguments, so neither may be null.
       */
      public static boolean isEqual(HorizontalAlignmentValue alignment1, HorizontalAlignmentValue alignment2)
     {
         return alignment1.getAlignment() == alignment2.getAlignment();
     }

     public static boolean isNotEqual(HorizontalAlignmentValue alignment1, HorizontalAlignmentValue alignment2)
     {
         return !isEqual(alignment1, alignment2);
     }

     /**
      * Shared by equals once the type check has passed.
      */
     private boolean equalsAlignment(HorizontalAlignmentValue other)
     {
         return other.getAlignment() == getAlignment();
     }

     @Override
     public boolean equals(Object obj)
     {
         // This assert stops a null argument only when assertions are enabled. Otherwise, the null
         // check below returns false.
         assert obj != null;

         if (ObjectHelper.referenceEquals(null, obj))
         {
             return false;
         }
         // The same instance is equal without comparing fields.
         if (ObjectHelper.referenceEquals(this, obj))
         {
             return true;
         }
         // Objects of any other type are never equal, including VerticalAlignmentValue.
         if (!(obj instanceof HorizontalAlignmentValue))
         {
             return false;
         }
         return equalsAlignment((HorizontalAlignmentValue) obj);
     }
 }
