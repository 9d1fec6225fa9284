/*
 * Allocates a byte buffer sized by BufferLayout and, through isValidIndex, records in offset where
 * reading should continue; getCount reports it.
 */
package com.belvovio.signature.internal.shapes4;

class ByteRangeReader implements IndexedCollection
{
    private byte[] data;
    private int length;
    private int start;
    private int base;
    private int threshold;
    private int stop;
    private int offset;
    
    ByteRangeReader() {
        this.data = new byte[BufferLayout.getBufferSize()];
    }
    
    public void setBase(final int b) {
        this.base = b;
    }
    
    @Override
    public boolean isValidIndex(final int i) {
        // Accepts an index at or past stop, giving stop, or at or past the threshold, giving the
        // index itself. A rejected index also leaves stop in offset, so getCount reflects only the
        // latest call.
        if (i >= this.stop) {
            this.offset = this.stop;
            return true;
        }
        if (this.threshold < 0) {
            this.threshold = this.start + BufferLayout.getBlockSize(this.length);
        }
        if (i >= this.threshold) {
            this.offset = i;
            return true;
        }
        this.offset = this.stop;
        return false;
    }
    
    @Override
    public int getCount() {
        return this.offset;
    }
}
