/*
 * Mutable holder pairing a PdfVisitor content object with a long position and a String key.
 * Content starts as a fresh instance, so getContent returns non-null until setContent replaces it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data2;

class Record {
    private PdfVisitor content = new PdfVisitor();
    private long position;
    private String key;

    public Record() {
    }



    public PdfVisitor getContent() {
        return content;
    }

    public void setContent(PdfVisitor content) {
        this.content = content;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
