/*
 * Wraps one VerticalAlignment value that cannot be changed after construction. Both the static
 * helpers and equals compare the wrapped values with ==.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

import com.belvovio.signature.internal.c.a.pd.VerticalAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

 public class VerticalAlignmentValue implements ValueObject
 {
      private VerticalAlignment alignment;

      public VerticalAlignmentValue(VerticalAlignment align)
      {
          alignment = align;
      }

     public VerticalAlignment getAlignment()
     {
         return alignment;
     }

      /**
       * Dereferences both arguments, so neither may be null.
       */
      public static boolean isEqual(VerticalAlignmentValue alignment1, VerticalAlignmentValue alignment2)
     {
         return alignment1.getAlignment() == alignment2.getAlignment();
     }

     public static boolean isNotEqual(VerticalAlignmentValue alignment1, VerticalAlignmentValue alignment2)
     {
         return !isEqual(alignment1, alignment2);
     }

     /**
      * Shared by equals once the type check has passed.
      */
     private boolean equalsAlignment(VerticalAlignmentValue other)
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
         if (ObjectHelper.referenceEquals(this, obj))
         {
             return true;
         }
         // Objects of any other type are never equal, including HorizontalAlignmentValue.
         if (!(obj instanceof VerticalAlignmentValue))
         {
             return false;
         }
         return equalsAlignment((VerticalAlignmentValue) obj);
     }
 }
