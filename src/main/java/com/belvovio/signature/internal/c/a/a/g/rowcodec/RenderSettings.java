/*
 * Holds a resolution and a depth as static values shared by every caller, protected so subclasses
 * such as StreamChunkDecoder can read them.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

public class RenderSettings {
   protected static int resolution;

   public static void setResolution(int value) {
      resolution = value;
   }

   protected static int depth;

   public static void setDepth(int value) {
      depth = value;
   }
}
