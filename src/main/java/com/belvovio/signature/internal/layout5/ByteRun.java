/*
 * Builds and replays the units of a back-reference byte codec. A run is either one literal byte or
 * a 16-bit code. In that code, the split between distance bits and length bits grows with the
 * stream position. Encode and CopyMatch must be given the same position, because both derive the
 * split from it through GetBitShift.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ByteRun
{
    /**
     * Either the single literal byte, or the bytes ObjectUtil.toBytes produces for the code.
     */
    private byte[] m_bytes;
    /**
     * Number of output bytes the run stands for: 1 for a literal, or the match length for a code.
     */
    private int m_length;
    
    private ByteRun(final byte[] bytes, final int length) {
        this.m_bytes = bytes;
        this.m_length = length;
    }
    
    static ByteRun FromByte(final byte b) {
        return new ByteRun(new byte[] { b }, 1);
    }
    
    // Packs distance - 1 into the high bits and length - 3 into the low bits of a 16-bit code;
    // the split point depends on the current position.
    static ByteRun Encode(final int pos, final int codePos, final int maxLen) throws Exception {
        final int bitShift = GetBitShift(pos);
        // The low part holds length - 3, so the longest match is the low-bit mask plus 3; at
        // position 100, bitShift 7 gives 65535 >> 7 = 511, so at most 514 bytes.
        final int length = Math.min(maxLen, ((65535 >> bitShift) + 3) & 0xffff);
        final short distance = (short)(pos - codePos);
        // Worked case: pos 100, codePos 90 and maxLen 20 give bitShift 7, length 20, distance 10
        // and code (9 << 9) | 17 = 4625.
        final short code = (short)(((((distance & 0xffff) - 1) & 0xffff) << (16 - bitShift)) | ((length - 3) & 0xffff));
        return new ByteRun(ObjectUtil.toBytes(code), length);
    }
    
    // Copies a back-reference from the bytes already written to the stream.
    static void CopyMatch(final short encoded, final int position, final ByteSink writer) throws Exception {
        final int bitShift = GetBitShift(position);
        // Undoes Encode: the masked low bits plus 3 give the length, and the high bits shifted
        // down plus 1 give the distance.
        final int mask = encoded & '\uffff' & (65535 >> bitShift) & '\uffff';
        final int length = mask + 3;
        final int dist = 1 + ((encoded & '\uffff' & ~(65535 >> bitShift) & '\uffff') >> 16 - bitShift);
        // The source start is counted back from the current end of the written output; the stream
        // must be a MemoryStream2 so its buffer can be read directly.
        final int pos = (int)writer.getStream().getPosition() - dist;
        for (int i = 0; i < length; ++i) {
            writer.writeByte(((MemoryStream2)writer.getStream()).getBuffer()[pos + i]);
        }
    }
    
    private static int GetBitShift(final int position) throws Exception {
        // Distance bits are ceil(log2(position)) but never fewer than 4, so positions up to 16 use
        // 4 bits, 100 uses 7 and 4096 uses 12; larger positions give 13 and are rejected.
        final int bitShift = Math.max((int)Math.ceil(MathUtil.logBase((double)position, 2.0)), 4);
        if (bitShift > 12) {
            throw new IllegalArgumentException();
        }
        return bitShift;
    }
    
    final byte[] getBytes() {
        return this.m_bytes;
    }
    
    final int getLength() {
        return this.m_length;
    }
    
    /**
     * Tests the stored array, not the run length, which is how literals are told apart from codes.
     */
    final boolean IsSingleByte() {
        return this.m_bytes.length == 1;
    }
}
