package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.array.MathUtils;

/**
 * Copying the bits from one source to the other.
 */
public final class BitCopier
{
    private BitCopier()
    {
      
    }
    /**
     * Copies numBits bits between arbitrary bit offsets. Bit 0 is the high bit of each byte, and
     * destination bits outside the range keep their values.
     */
    public static void copyBits(byte[] sourceBytes, int sourceBitOffset, byte[] destinationBytes, int destinationBitOffset, int numBits)
    {
      int bitsRemaining = numBits;
      byte[] inPixelRow = new byte[1];
      while (bitsRemaining > 0)
      {
        int sourceBitPosition = sourceBitOffset % 8;
        byte sourceByte = sourceBytes[sourceBitOffset / 8];
        // Each pass reads at most up to the end of the current source byte.
        int numBitsToRead = MathUtils.min(8 - sourceBitPosition, bitsRemaining);
        int destBitPosition = destinationBitOffset % 8;
        byte destByte = destinationBytes[destinationBitOffset / 8];

        // The bits read may straddle a destination byte boundary. The first write fills up to the
        // end of that byte and the remainder goes into the next. Example: 6 bits landing at
        // destination position 5 split into 3 bits plus 3 bits.
        int numWriteInFirst = MathUtils.min(8 - destBitPosition, numBitsToRead);
        // A one-byte holder lets writeBits modify the destination byte, which is then stored back.
        inPixelRow[0] = destByte;
        BitCopier.writeBits(sourceByte, sourceBitPosition, inPixelRow, destBitPosition, numWriteInFirst);

        byte[] updated = inPixelRow;
        updated[0] = destinationBytes[destinationBitOffset / 8] = updated[0];
        destinationBitOffset += numWriteInFirst;
        if (numBitsToRead > numWriteInFirst)
        {
          inPixelRow[0] = destinationBytes[destinationBitOffset / 8];
          BitCopier.writeBits(sourceByte, sourceBitPosition + numWriteInFirst, inPixelRow, destinationBitOffset % 8,
              numBitsToRead - numWriteInFirst);

          updated = inPixelRow;
          updated[0] = destinationBytes[destinationBitOffset / 8] = updated[0];
          destinationBitOffset += numBitsToRead - numWriteInFirst;
        }

        bitsRemaining -= numBitsToRead;
        sourceBitOffset += numBitsToRead;
      }
    }
    /**
    * Copies the bits to buffer
    * @param sourceBytes The bytes.
    * @param sourceBitOffset The source bit offset.
    * @param destinationBytes The buffer.
    * @param destinationBitOffset The destination bit offset.
    * @param numBits The number bits.
    */
    public static void copyBitsToBuffer(byte[] sourceBytes, int sourceBitOffset, ByteAccessor destinationBytes, int destinationBitOffset, int numBits)
    {
      // Same splitting as copyBits, except the destination bytes are read and written through get
      // and set.
      int bitsRemaining = numBits;
      byte[] inPixelRow = new byte[1];
      while (bitsRemaining > 0)
      {
        int sourceBitPosition = sourceBitOffset % 8;
        byte sourceByte = sourceBytes[sourceBitOffset / 8];
        int numBitsToRead = MathUtils.min(8 - sourceBitPosition, bitsRemaining);
        int destBitPosition = destinationBitOffset % 8;
        byte destByte = destinationBytes.get(destinationBitOffset / 8);

        int numWriteInFirst = MathUtils.min(8 - destBitPosition, numBitsToRead);
        inPixelRow[0] = destByte;
        BitCopier.writeBits(sourceByte, sourceBitPosition, inPixelRow, destBitPosition, numWriteInFirst);

        byte[] updated = inPixelRow;
        destinationBytes.set(destinationBitOffset / 8, updated[0]) ;
        destinationBitOffset += numWriteInFirst;
        if (numBitsToRead > numWriteInFirst)
        {
          inPixelRow[0] =
            destinationBytes.get(destinationBitOffset / 8);
          BitCopier.writeBits(sourceByte, sourceBitPosition + numWriteInFirst, inPixelRow, destinationBitOffset % 8,
              numBitsToRead - numWriteInFirst);

          updated = inPixelRow;
          destinationBytes.set(destinationBitOffset / 8, updated[0]);
          
          destinationBitOffset += numBitsToRead - numWriteInFirst;
        }

        bitsRemaining -= numBitsToRead;
        sourceBitOffset += numBitsToRead;
      }
    }


    ///<summary>
    /// Writes the bits from one source to other one.
    ///</summary>
    ///<param name="sourceValue">The source value.</param>
    ///<param name="sourceBitOffset">The source bit offset where bits have to be written from.</param>
    ///<param name="destinationValue">The destination value to write bits to.</param>
    ///<param name="destinationBitOffset">The destination bit offset where bits has to be written to.</param>
    ///<param name="numBits">The number of bits to be written.</param>
    private static void writeBits(byte sourceValue, int sourceBitOffset, byte[] destinationValue, int destinationBitOffset, int numBits)
    {
      // Right-aligns the selected bits. Example: offset 2 with 3 bits of 0b00111000 shifts right
      // by 3, giving 0b111.
      writeBitsHelper(destinationValue, (0xFFL & sourceValue) >>> 8 - sourceBitOffset - numBits & 0xFFFFFFFFL, numBits, destinationBitOffset);
    }

    ///<summary>
    /// Writes the bits of one integer to another.
    ///</summary>
    ///<param name="destinationValue">The destination value.</param>
    ///<param name="sourceValue">The source value.</param>
    ///<param name="numBits">The number of bits.</param>
    ///<param name="bitPosition">The bit position where new bits has to be written.</param>
    private static void writeBitsHelper(byte[] destinationValue, long sourceValue, int numBits, int bitPosition)
    {
        // Moves the right-aligned bits to bitPosition, counted from the high bit. They are shifted
        // to the top of a 32-bit word, then down by 24 + bitPosition. Example: 3 bits at position
        // 5 end up as 0b00000111.
        long lv = (sourceValue << (32 - numBits & 0x1F) & 0xFFFFFFFFL) >>> 24 + bitPosition & 0xFFFFFFFFL;
        // Mask of the same numBits positions, cleared in the destination before the new bits are
        // OR-ed in. Example: 3 bits at position 0 give 0xE0.
        long maskRemove = ((0xFFL >>> 8 - bitPosition - numBits & 0xFFFFFFFFL) << (32 - numBits & 0x1F)
                & 0xFFFFFFFFL) >>> 24 + bitPosition & 0xFFFFFFFFL;

        long temp2 = destinationValue[0] & 0xFFL & (~maskRemove & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        byte result = (byte) (int) ((temp2 | lv) & 0xFFFFFFFFL);

        destinationValue[0] = result;
    }
}
