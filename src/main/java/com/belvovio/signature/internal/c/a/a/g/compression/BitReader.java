/*
 * Reads values of any bit width from a SubStream, taking the lowest bits of each byte first and
 * spanning byte boundaries; it can also read whole bytes straight from the stream.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

public class BitReader {
	private final SubStream input;
	private int bitBuffer;
	private int bitsLeft;
	
	private static final byte[] BIT_MASKS = new byte[] 
			{ 
				0b00000001, 
		        0b00000011, 
		        0b00000111, 
		        0b00001111,
		        0b00011111, 
		        0b00111111, 
		        0b01111111, 
		        (byte)0b11111111 };
	
	public BitReader(SubStream inputStream) {
	    input = inputStream;
	    // bitsLeft counts the bits already taken from the byte in bitBuffer; -1 means no byte is
	    // loaded, so the next readBits fetches one.
	    bitsLeft = -1;
	}
	
	public int readBytes(byte[] buffer, int offset, int count) {
	    // Dropping the partly used byte makes byte reads start at the stream's next whole byte.
	    resetBuffer();
	    return input.read(buffer, offset, count);
	}
	
	public int readBits(int count) {
	    int result = 0;
	    int index = 0;
	    int num;
	    for (; count > 0; count -= num)
	    {
	    	if (bitsLeft < 0 || 8 <= bitsLeft) {
	            bitBuffer = input.readByte();
	            bitsLeft = 0;
	            if (bitBuffer == -1) {
	                throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2();
	            }
	        }
	        // Takes either all remaining requested bits or whatever is left of the current byte.
	        // Example: after reading 3 bits, readBits(7) takes 5 bits here, then loads a new byte
	        // for the last 2 bits, which land at bit 5 of the result.
	        num = bitsLeft + count - 8 > 0 ? 8 - bitsLeft : count;
	        result |= (bitBuffer & (BIT_MASKS[num - 1] & 0xFF)) << index;
	        index += num;
	        bitsLeft += num;
	        // At 8 the byte is used up and the next pass reloads, so no shift is needed.
	        if (bitsLeft < 8) {
	            bitBuffer >>= num;
	        }
	    }
	    return result;
	}

	public void resetBuffer() {
	    bitsLeft = -1;
	}
}
