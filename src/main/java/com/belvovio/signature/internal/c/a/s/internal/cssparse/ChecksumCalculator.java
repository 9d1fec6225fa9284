/*
 * Builds an int array as long as the encoder's buffer and checks the buffer's leading bytes
 * against the key bytes of the encoder's wrap stream. Each mismatch is reported through
 * VerificationState.fail(150), and VerificationState.setValid(false) is called afterwards. Entry 0
 * starts as the unsigned sum of init0 and init1 truncated to int, but the first buffer byte
 * overwrites it whenever the buffer is not empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

class ChecksumCalculator {
  private ByteEncoder encoder;
  
  ChecksumCalculator(ByteEncoder encoder) {
    this.encoder = encoder;
  }

  int[] computeChecksums(int init0, int init1) throws Exception {
    int[] hcc = new int[encoder.getBuffer().size()];
    hcc[0] = (int) ((init0 & 0xFFFFFFFFL) + (init1 & 0xFFFFFFFFL));
    if ( encoder.getBuffer().size() > 0) {
      // Checks the first size/2 + 1 bytes, for example 5 of a 9-byte buffer, and stores each one
      // as 0 to 255.
      int limit = encoder.getBuffer().size() / 2 + 1;
      final byte[] hadvBytes = encoder.getBuffer().toByteArray();
      for (int i = 0; i < limit; i++) {
        if (hadvBytes[i] != (byte) encoder.getWrapStream().getKeyBytes()[i]) {
          VerificationState.fail(150);
        }
        hcc[i] = (int) (hadvBytes[i] & 0xFF);
      }
      VerificationState.setValid(false);
    }
    return hcc;
  }
}
