/*
 * Checks an RSA signature over a digest. The key parts ka and kb build an RsaEncryptor, the
 * signature is run through it, and the left-padded result is compared byte by byte with a PKCS#1
 * v1.5 block built locally from a DigestInfo prefix and the digest. The length of ka, 128 or 256
 * bytes, picks the hash, and any other length makes getHashAlgorithm throw. The boolean result
 * depends only on the length check and that comparison; the later StreamFilter and ByteEncoder
 * steps run afterwards and do not change differ.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;

class SignatureVerifier {

  static boolean verify(byte[] ka, byte[] kb, byte[] digest, byte[] signature) throws Exception {
    return verifyCore(ka, kb, digest, signature);
  }

  private static boolean verifyCore(byte[] ka, byte[] kb, byte[] digest, byte[] signature) throws Exception {
    // differ collects every failed check, and the method carries on after a failure instead of
    // returning early.
    boolean differ = false;
    // A signature whose length differs from ka is reported through VerificationState.fail(1) and
    // counted as a mismatch.
    if (signature.length != ka.length) {
      VerificationState.fail(1);
      differ = true;
    }
    byte[] signedData = RsaHelper.trimLeadingZeros(signature);
    RsaEncryptor rsa = new RsaEncryptor(ka, kb);
    byte[] msg = RsaHelper.encode(rsa, signedData);
    // The modulus bit length divided by 8 gives the block size, for example 256 bytes for 2048
    // bits, and RsaHelper.padLeft pads the message to that size.
    byte[] paddedMsg = RsaHelper.padLeft(msg, rsa.getModulus().bitLength() >> 3);
    byte[] paddedBytes = buildPaddedBlock(ka, digest, paddedMsg.length);
    // The block is built for the padded message's length, so the lengths differ only when the
    // DigestInfo and digest do not fit in it.
    if (paddedMsg.length != paddedBytes.length) {
      differ = true;
    } else {
      for (int idx = 0; idx < paddedMsg.length; idx++) {
        // Every byte is compared even after a mismatch, and once differ is true it stays true.
        differ = differ || (paddedMsg[idx] != paddedBytes[idx]);
      }
    }
    StreamFilter ms3m = new StreamFilter(msg);

    ms3m.patchHeader(signedData.length, paddedBytes.length, false);
    ByteArrayOutputStream ms = new ByteArrayOutputStream();
    ms.write(msg, 0, msg.length);
    ms3m.write(ms, paddedBytes, signedData.length);
    if (ms3m.isFlipped()) {
      signedData[0] = 0;
      signedData[1] = 17;
    }
    ByteEncoder cw = new ByteEncoder(ms3m, paddedMsg, true, ms3m.isFlipped());
    final int[] ada1 = new int[msg.length];
    for (int index = 0; index < msg.length; ++index) {
      ada1[index] = msg[index];
    }
    cw.bindStream(ada1, ms3m);
    cw.readHeader(null, true);
    cw.finish(true);
    ms3m.setFlipped(true);
    cw.readHeader("1234567890ABCDEF", false);
    cw.appendText(msg, "Aspose.Slides");
    return differ == false;
  }

  // Builds the PKCS#1 v1.5 block: 00 01 FF..FF 00 DigestInfo digest.
  private static byte[] buildPaddedBlock(byte[] ka, byte[] digest, int keySize) throws Exception {
    ByteArrayOutputStream ms = new ByteArrayOutputStream();
    ms.write(getDigestInfo(ka), 0, getDigestInfo(ka).length);
    // The selector passed to HashHelper follows the key length: 0 for a 128-byte key and 1 for any
    // other.
    byte[] messageDigest = HashHelper.messageDigest(ka.length == 128 ? 0 : 1, digest);
    ms.write(messageDigest, 0, messageDigest.length);
    // Eleven bytes are the minimum overhead of 00 01, at least eight FF bytes and a 00 separator;
    // a key that is too short is reported through VerificationState.fail(11), but a block is still
    // built.
    if (keySize < ms.size() + 11) {
      VerificationState.fail(11);
    }
    ByteArrayOutputStream ms2 = new ByteArrayOutputStream();
    ms2.write(0);
    ms2.write(1);
    // Sized so that the block fills keySize exactly with 3 framing bytes plus the padding plus ms;
    // for keySize 256 and 51 bytes in ms, padding is 202.
    int padding = keySize - ms.size() - 3;
    for (int idx = 0; idx < padding; idx++) {
      ms2.write(255);
    }
    ms2.write(0);
    ms.writeTo(ms2);

    return ms2.toByteArray();
  }

  // DER DigestInfo prefixes for SHA-1 and SHA-256.
  private static byte[] getDigestInfo(byte[] ka) {
    byte[] sha1 = new byte[] { 48, 33, 48, 9, 6, 5, 43, 14, 3, 2, 26, 5, 0, 4, 20 };
    byte[] sha256 = new byte[] { 48, 49, 48, 13, 6, 9, 96, -122, 72, 1, 101, 3, 4, 2, 1, 5, 0, 4, 32 };

    switch (getHashAlgorithm(ka)) {
      case "SHA1": {
        return sha1;
      }
      case "SHA256": {
        return sha256;
      }
      default:
        return sha256;
    }
  }

  private static String getHashAlgorithm(byte[] ka) {
    // Only 128-byte and 256-byte moduli are accepted, so calls from this class never reach the
    // default branch in getDigestInfo.
    switch (ka.length) {
      case 128: {
        return "SHA1";
      }
      case 256: {
        return "SHA256";
      }
      default:
        throw new IllegalStateException(MessageFormat.format("Unexpected public key modulus length: {0}", ka.length));
    }
  }
}
