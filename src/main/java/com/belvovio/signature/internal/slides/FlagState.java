/*
 * Packs two flags read from the shared effects into a bit mask, which is rebuilt on each reset and
 * read back through loadParagraphIndex.
 */
package com.belvovio.signature.internal.slides;

class FlagState extends ItemElement {
    private byte flags = 0;

    FlagState(ShapeContext3 context) {
        super(context);
    }

    final byte loadParagraphIndex() {
        return this.flags;
    }

    @Override
    void onReset() {
        super.onReset();
        // bit 0: first flag set, bit 1: second flag set
        this.flags = (byte) (effects.getFlagOne() != 0 ? 1 : 0);
        // The second flag is ORed onto the first, so both set gives 1 | 2 = 3 and only the second
        // gives 2.
        this.flags = (byte) ((effects.getFlagTwo() != 0 ? 2 : 0) | this.flags);
    }
}
