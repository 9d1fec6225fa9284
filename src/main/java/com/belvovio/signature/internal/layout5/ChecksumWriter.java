package com.belvovio.signature.internal.layout5;

final class ChecksumWriter extends BufferedStream {
    private int checksum = 0;

    ChecksumWriter(int count) throws Exception {
        // Header of three ints: a fixed tag, 12, then the entry count.
        this.getStream().writeInt(1178882900);
        this.getStream().writeInt(12);
        this.getStream().writeInt(count);
    }

    final void updateChecksum(int value) throws Exception {
        // Unsigned 32-bit running sum; the previous and the new total are both written.
        int total = (int) ((long) this.checksum & 4294967295L) + (int) ((long) value & 4294967295L);
        // e.g. a running total of 5 and value 3 write 5, then 8.
        this.getStream().writeInt(this.checksum);
        this.getStream().writeInt(total);
        this.checksum = total;
    }
}
