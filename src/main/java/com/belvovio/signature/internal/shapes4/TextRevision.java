/*
 * Revision that stores a text string and always reports type code 13.
 */
package com.belvovio.signature.internal.shapes4;

class TextRevision extends Revision {
    String text;

    TextRevision(RevisionCollection owner, String text) {
        super(owner);
        this.text = text;
    }

    @Override
    public int getType() {
        return 13;
    }
}
