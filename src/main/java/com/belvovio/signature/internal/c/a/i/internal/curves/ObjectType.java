/*
 * Int constants for object kinds, plus a registry that maps the names Unknown, Vector, Raster and
 * ImageStack to the values 0 to 3. The registry is registered once when the class loads, and the
 * private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.core.api.graphics.system.Enum;

public final class ObjectType extends Enum {
   public static final int UNKNOWN = 0;
   public static final int VECTOR = 1;
   public static final int RASTER = 2;
   public static final int IMAGE_STACK = 3;

   private ObjectType() {
   }

   static {
      register(new ObjectType.ObjectTypeRegistry());
   }

   private static final class ObjectTypeRegistry extends SimpleEnum {
      ObjectTypeRegistry() {
         super(ObjectType.class, Integer.class);
         this.addConstant("Unknown", 0L);
         this.addConstant("Vector", 1L);
         this.addConstant("Raster", 2L);
         this.addConstant("ImageStack", 3L);
      }
   }
}
