/*
 * Builds a GraphicsPath2 from a table record. A type byte for each point is taken from the record
 * entries, and the point data is read with float precision only when bit 2048 (0x800) of the flags
 * is set.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.converters;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.conversion.PointConverter;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.AbstractPayload;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedFlagsRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedNibbles;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableRecord;

public class PathConverter
{
   public static GraphicsPath2 convertPath(TableRecord tableRecord)
   {
      byte[] types = PathConverter.convertPathTypes(tableRecord.getEntries());
      DotNetArray points = tableRecord.getInfo();
      // For example, flags 0x0800 give true and flags 0x0400 give false.
      boolean useFloatPrecision = (tableRecord.getFlags() & 2048) > 0;

      return new GraphicsPath2(PointConverter.readPointArray(points,
         useFloatPrecision, false), types);
   }

   /**
    * Keeps only the low 8 bits of each entry as its type byte. Entries that are not PackedNibbles
    * are cast to PackedFlagsRecord, so any other type fails with ClassCastException. The index i
    * follows the loop position, so the output order matches the input order.
    */
   private static byte[] convertPathTypes(AbstractPayload[] pathTypes)
   {
      byte[] types = new byte[pathTypes.length];
      int i = 0;
      for (AbstractPayload pathType : pathTypes)
      {
         if (pathType instanceof PackedNibbles)
         {
            types[i] = (byte)(((PackedNibbles)pathTypes[i]).getPacked() & 255);
         }
         else
         {
            types[i] = (byte)(((PackedFlagsRecord)pathTypes[i]).getFlags() & 255);
         }
         i++;
      }
      return types;
   }
}
