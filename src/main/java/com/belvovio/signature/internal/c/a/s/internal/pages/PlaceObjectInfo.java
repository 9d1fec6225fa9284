/*
 * Immutable record of one object placement, read by PlaceObjectWriter: depth, transform matrix,
 * character id, name and a clipping flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.drawing9.Matrix2;

public class PlaceObjectInfo {

   public PlaceObjectInfo(short depth, Matrix2 matrix, short characterId, String name)
   {
      // Placements made with this constructor are not clipped.
      this(depth, matrix, characterId, name, false);
   }

   public PlaceObjectInfo(short depth, Matrix2 matrix, short characterId, String name, boolean clipped)
   {
      this.depth = depth;
      // A null matrix is allowed; PlaceObjectWriter then leaves out the matrix field and clears
      // its flag.
      this.matrix = matrix;
      this.characterId = characterId;
      this.name = name;
      this.clipped = clipped;
   }
   private short depth;
   public final short getDepth()
   {
       return depth;
   }

   private Matrix2 matrix;
   public final Matrix2 getMatrix()
   {
      return matrix;
   }

   private short characterId;

   public final short getCharacterId()
   {
       return characterId;
   }
   private String name;

   public final String getName()
   {
      return name;
   }
   private boolean clipped;

   public final boolean isClipped()
   {
       return clipped;
   } 
}
