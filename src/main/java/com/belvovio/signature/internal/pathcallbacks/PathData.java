/*
 * Getters for a count, int values, ColorValue segments and a closed flag, plus two indexed
 * lookups.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.drawing8.ColorValue;

public interface PathData {
   int getCount();

   int[] getValues();

   ColorValue[] getSegments();

   boolean isClosed();

   int getValueAt(int index);

   int getIndexAt(int index);
}
