/*
 * Holds a byte array and reports its length, treating a null array as length 0.
 */
package com.belvovio.signature.internal.shapes4;

class ByteArrayHolder {
  static int recordType = 61728;

  byte[] data;

  int getLength() {
    if (this.data != null) {
      return this.data.length;
    }
    else {
      return 0;
    }
  }
}
