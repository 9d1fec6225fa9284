/*
 * Pairs a font property list with a BorderSet2 built from it; the no-argument constructor pairs an
 * empty BorderSet2 with FontPropertyList.empty instead.
 */
package com.belvovio.signature.internal.layout5;

final class FillState
{
    private BorderSet2 state;
    private FontPropertyList palette;

    FillState() {
        this.state = BorderSet2.createEmpty();
        this.palette = FontPropertyList.empty;
    }
    
    FillState(final FontPropertyList palette) {
        this.palette = palette;
        this.state = BorderSet2.create(palette, false);
    }
    
    final BorderSet2 getState() {
        return this.state;
    }
    
    final FontPropertyList getPalette() {
        return this.palette;
    }
}
