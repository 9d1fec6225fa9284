/*
 * Mutable holder pairing an int with a boolean flag.
 */
package com.belvovio.signature.internal.layout5;

final class ValuePair {
   int value;
   boolean flag;

   ValuePair(int value, boolean flag) {
      this.value = value;
      this.flag = flag;
   }
}
