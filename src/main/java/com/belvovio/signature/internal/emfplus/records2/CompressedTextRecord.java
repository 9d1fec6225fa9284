package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class CompressedTextRecord extends EmfPlusRecord2 {
    
	private static abstract class BitSource {
		public abstract boolean hasMoreBits();
		
	    public abstract int readBits(int count);
	}
	
	/**
	 * Reads bits most-significant first across consecutive bytes. readBits returns -1 when a read
	 * runs past the end, and hasMoreBits turns false once the last byte is used up.
	 */
	private static class BitReader extends BitSource {
		private final byte[] bytes;
	    private final int length;
	    private int bitCount;
	    private int index;
	    private int current;

	    public BitReader(byte[] bs) {
	        bytes = bs;
	        length = bs.length;
	        // set bit count to read first byte
	        bitCount = 8;
	        // read first byte
	        index = 0;
	        current = bytes[0];
	    }

	    @Override
	    public boolean hasMoreBits() {
	        return bitCount > 0;
	    }

	    @Override
	    public int readBits(int count) {
	        if (bitCount > count) {
	            // just shift out few bits
	            bitCount -= count;
	            int value = current >> bitCount;
	            return value & ((1 << count) - 1);
	        } else if (bitCount == count) {
	            // shift by all remaining bits
	            int value = current & ((1 << count) - 1);
	            // read next byte
	            index++;
	            if (index < length) {
	                bitCount = 8;
	                current = bytes[index] & 0xFF;
	            } else {
	                bitCount = 0;
	                index--;
	            }
	            return value;
	        } else {
	            // read next byte
	            index++;
	            if (index >= length) {
	                bitCount = 0;
	                index--;
	                return -1;
	            }

	            // new bits needed
	            int need = count - bitCount;

	            // get rest bits from current
	            int value = (current & ((1 << bitCount) - 1)) << need;

	            // A read that needs more than one further byte spans three bytes. For example,
	            // with 3 bits left and count 15: the 3 old bits, 8 from the next byte, then 4 from
	            // the one after, leaving 4.
	            if (need > 8) {
	                // read from next byte(s)
	                need -= 8;
	                value |= (bytes[index] & 0xFF) << need;
	                // read from next byte
	                index++;
	                if (index >= length) {
	                    bitCount = 0;
	                    index--;
	                    return -1;
	                }
	            } else if (need == 8) {
	                // get last bits from next byte
	                value |= bytes[index] & 0xFF;
	                index++;
	                // read next byte
	                if (index < length) {
	                    bitCount = 8;
	                    current = bytes[index] & 0xFF;
	                } else {
	                    bitCount = 0;
	                    index--;
	                }
	                return value;
	            }

	            current = bytes[index] & 0xFF;
	            // bits remaining in new byte
	            bitCount = 8 - need;
	            value |= (current >> bitCount) & ((1 << need) - 1);
	            return value;
	        }
	    }
	}

    /**
     * This XORs data in place, so the caller's array is changed. data must hold at least one byte,
     * since data[0] is read at once.
     */
    public static String decode(byte[] data) {
        // The low 6 bits of the first byte hold the length code; the number of bits to skip is 8 larger than it.
        int lengthBytes = (data[0] & 0x3F) + 8;
        // All bytes except for the first byte are xored with 0x2A.
        for (int i = 1; i < data.length; i++) {
            data[i] ^= 0x2A;
        }

        BitSource bitSource = new BitReader(data);

        // Skip the first byte
        bitSource.readBits(8);
        // Example: low six bits of 10 give 18. That skips the first byte, 8 more bits, then 2
        // bits, so the text starts at bit 18.
        lengthBytes -= 8;
        // Skip further whole bytes
        while (lengthBytes > 8) {
            bitSource.readBits(8);
            lengthBytes -= 8;
        }
        // Skip the remaining bits
        if (lengthBytes > 0) {
            bitSource.readBits(lengthBytes);
        }

        return decodeBits(bitSource);
    }

    private static String decodeBits(BitSource bitSource) {
        StringBuilder stringBuilder = new StringBuilder();
        while (bitSource.hasMoreBits()) {
            // A command of 0 ends the text, and so does -1 when the input runs out.
            int command = bitSource.readBits(5);

            if (command <= 0) {
                return stringBuilder.toString();
            }

            int bits = bitSource.readBits(2);

            // Command 1 is one literal character whose width is 5, 6 or 7 bits, or 15 when the
            // selector is 3.
            if (command == 1) {
                switch (bits) {
                    case 3:
                        bits = 15;
                        break;
                    default:
                        bits += 5;
                        break;
                }

                int value = bitSource.readBits(bits);

                stringBuilder.append((char) value);
            } else {

                int offset;

                // Otherwise "command" characters follow, each a base offset plus a delta. Offset
                // widths 5-7 go with delta widths 3-6, or a 15-bit offset goes with delta widths
                // 4, 6, 8 or 10.
                switch (bits) {
                    case 3:
                        offset = bitSource.readBits(15);
                        bits = (2 + bitSource.readBits(2)) << 1;
                        break;
                    default:
                        offset = bitSource.readBits(5 + bits);
                        bits = 3 + bitSource.readBits(2);
                        break;

                }

                while (command > 0) {
                    stringBuilder.append((char) (offset + bitSource.readBits(bits)));
                    command--;
                }
            }
        }
        return stringBuilder.toString();
    }
    
    @Override
    public int getRecordType() {
        return 16433;
    }

    @Override
    public int getSize() {
        return 12;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16433);
	    out.writeWord(0);
	    // record size
	    out.writeDWord(12);
	    // parameter size
	    out.writeDWord(0);
	    
	    return 12;
	}
}
