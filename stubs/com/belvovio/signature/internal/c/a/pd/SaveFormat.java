// Stand-in for the embedded PDF engine's SaveFormat enumeration (output formats of Document.save).
package com.belvovio.signature.internal.c.a.pd;

/**
 * Formats a document can be saved to.
 */
public enum SaveFormat {
    Pdf(0),
    Doc(1),
    Xps(2),
    Html(3),
    Xml(4),
    TeX(5),
    DocX(6),
    Svg(7),
    MobiXml(8),
    Excel(9),
    Epub(10),
    Pptx(11);

    private final int value;

    SaveFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
