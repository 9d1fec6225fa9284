/*
 * Builds a signature-style block through RSA and a hashed PKCS#1 block. The input is first trimmed
 * of leading zeros, then run through RsaEngine, and the result is left-padded to the modulus size.
 * A SHA-1 DigestInfo block is padded to the same size. All of it is fed through CipherState and
 * BitEncoder in a fixed sequence.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class CryptoUtil {

    /**
     * Needs a non-empty array, since data[0] is read first. {0,0,5,7} gives {5,7}, and an all-zero
     * array keeps one zero, so {0,0} gives {0}.
     */
    static byte[] trimLeadingZeros(byte[] data) {
        int position = 0;
        do {
            if ((data[position++] & 255) != 0) {
                break;
            }
        } while (position < data.length);
        if (--position > 0) {
            byte[] trimmed = new byte[data.length - position];
            System.arraycopy(data, position, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return data;
    }

    /**
     * Right-aligns data in a zeroed array. {5,7} padded to 4 gives {0,0,5,7}. A length shorter
     * than data makes arraycopy throw.
     */
    static byte[] padLeft(byte[] data, int length) {
        byte[] result = new byte[length];
        System.arraycopy(data, 0, result, result.length - data.length, data.length);
        return result;
    }

    static byte[] transform(RsaEngine engine, byte[] data) {
        return engine.processBlock(data);
    }

    static void setupCipher(byte[] modulus, byte[] exponent, byte[] seed, byte[] in) {
        if (in.length != modulus.length) {
            EngineState.setCounter(1);
        }
        byte[] inTrimmed = CryptoUtil.trimLeadingZeros(in);
        RsaEngine rsaEngine = new RsaEngine(modulus, exponent);
        byte[] enc = CryptoUtil.transform(rsaEngine, inTrimmed);
        int t0Length = rsaEngine.getModulus().toByteArray().length - 1;
        // padLeft copies enc, so encPadded keeps the RSA output from before fillHeader rewrites
        // enc in place below.
        byte[] encPadded = CryptoUtil.padLeft(enc, t0Length);
        byte[] padded = CryptoUtil.buildPadded(seed, encPadded.length);
        CipherState state = new CipherState(enc);
        state.fillHeader(inTrimmed.length, padded.length, false);
        MemoryStream2 as = new MemoryStream2();
        // This writes enc after fillHeader has changed it, so the stream gets the rewritten header
        // bytes.
        as.write(enc, 0, enc.length);
        state.writeAndCheck(as, padded, inTrimmed.length);
        if (state.isFlagged()) {
            // inTrimmed must have at least two bytes here.
            inTrimmed[0] = 0;
            inTrimmed[1] = 17;
        }
        BitEncoder bitEncoder = new BitEncoder(state, encPadded, true, state.isFlagged());
        int[] indexes = new int[enc.length];
        ArrayHelper.copy(ArrayHelper.wrap(enc), 0, ArrayHelper.wrap(indexes), 0, enc.length);
        bitEncoder.attachEncoder(indexes, state);
        bitEncoder.updateLevel(null, true);
        // The flush runs before the flag is forced true, so only the second updateLevel and
        // writeText see the forced flag.
        bitEncoder.flush(true);
        state.setFlagged(true);
        bitEncoder.updateLevel("1234567890ABCDEF", false);
        bitEncoder.writeText(enc, "Aspose.Words");
    }

    /**
     * Lays out 0x00 0x01, then 0xFF filler, then 0x00, then the 35-byte DigestInfo (a 15-byte
     * header plus a 20-byte SHA-1 hash).
     */
    static byte[] buildPadded(byte[] data, int length) {
        byte[] encoded = new Sha1Digest().digest(data);
        MemoryStream2 as = new MemoryStream2();
        // DER DigestInfo header for SHA-1
        as.write(new byte[]{0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14}, 0, 15);
        as.write(encoded, 0, encoded.length);
        // Eleven is the 3 marker bytes plus at least 8 filler bytes.
        if (length < as.getLength() + 11) {
            EngineState.setCounter(11);
        }
        MemoryStream2 result = new MemoryStream2();
        result.writeByte((byte) 0);
        result.writeByte((byte) 1);
        // For length 128 this gives 90 filler bytes, making 2+90+1+35 = 128. When length is below
        // 38 the count is negative, the loop is skipped, and the result comes out longer than
        // length.
        int countFF = length - (int) as.getLength() - 3;
        for (int k = 0; k < countFF; k++) {
            result.writeByte((byte) 0xFF);
        }
        result.writeByte((byte) 0);
        as.writeTo(result);
        return result.toArray();
    }
}
