/*
 * Static helpers that ask the JVM to collect garbage and run finalizers, and that estimate how
 * much heap can still be obtained. When forceGC is set, the estimate is taken after a collection
 * and a 300 ms pause.
 */
package com.belvovio.signature.internal.array;

public class MemoryUtil {
   public static void keepAlive(Object ob) {}

   public static void collectGarbage()
   {
      System.gc();
      System.runFinalization();
      Thread.yield();
   }

   public static void waitForFinalizers()
   {
      System.runFinalization();
      Thread.yield();
      try {
         Thread.sleep(300);
      } catch (InterruptedException e) {
      }
   }

   public static long getAvailableMemory(boolean forceGC)
   {
      if (forceGC)
      {
         System.gc();
         System.runFinalization();
         Thread.yield();
         try {
            Thread.sleep(300);
         } catch (InterruptedException e) {
         }
      }

      Runtime rt = Runtime.getRuntime();
      // Heap not yet reserved plus the free part of the reserved heap; for example a maximum of
      // 512 MB, a total of 128 MB and 32 MB free give 416 MB.
      return rt.maxMemory() - rt.totalMemory() + rt.freeMemory();
   }
}
