/*
 * Reads exactly as Lut8Tag does, but accepts a different tag type and swaps which count sizes each
 * curve array.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

class Lut16Tag extends Lut8Tag {
    public Lut16Tag() {
        super();
        useFirstCount = false;
    }

    @Override
    protected void validate() {
        if (tagType != 1832993312) {
            throw new ChannelException();
        }
    }
}
