/*
 * Turns one XML font element into a Font2, reading its FontFile child first and then its
 * attributes. The attributes supply a numeric id, font and family names, a charset index chosen
 * from a fixed set of names and four boolean style flags; every value except the id goes through a
 * setter that FontBase supplies. Names and charset values are matched ignoring case, values that
 * fail to parse are skipped without an error, and unknown children or attributes are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.FontBase;

import java.util.Iterator;

public class Font2 extends FontBase {
    /**
     * Parsed from the ID attribute; remains 0 if that attribute is absent or cannot be parsed.
     */
    private long fontId;

    final long getFontId() {
        return fontId;
    }

    final void setFontId(long value) {
        fontId = value;
    }

    static Font2 parse(XmlNode root) {
        Font2 bFont = new Font2();
        readFontFile(root, bFont);
        // Attributes are read after the FontFile child; the two steps call different setters, so
        // either can be missing without affecting the other.
        readAttributes(root, bFont);
        return bFont;
    }

    /**
     * Only FontFile children are read; if more than one appears, setFontFile is called for each in
     * order, so the last one is passed last.
     */
    private static void readFontFile(XmlNode o, Font2 bFont) {
        Iterator iterator = o.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                // comparison mode 5: ordinal, ignoring case
                if (StringHelper.equals(node.getName(), "FontFile", (short) 5)) {
                    bFont.setFontFile(node.getInnerText());
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    // Charset names map to the indices 0 to 6 in the order checked below.
    private static void readCharset(Font2 bFont, XmlAttribute2 dAtt) {
        if (StringHelper.equals(dAtt.getValue(), "symbol", (short) 5)) {
            bFont.setCharset(0);
        } else if (StringHelper.equals(dAtt.getValue(), "prc", (short) 5)) {
            bFont.setCharset(1);
        } else if (StringHelper.equals(dAtt.getValue(), "big5", (short) 5)) {
            bFont.setCharset(2);
        } else if (StringHelper.equals(dAtt.getValue(), "shift-jis", (short) 5)) {
            bFont.setCharset(3);
        } else if (StringHelper.equals(dAtt.getValue(), "wansung", (short) 5)) {
            bFont.setCharset(4);
        } else if (StringHelper.equals(dAtt.getValue(), "johab", (short) 5)) {
            bFont.setCharset(5);
        } else if (StringHelper.equals(dAtt.getValue(), "unicode", (short) 5)) {
            // A value outside the seven names falls through every branch, so setCharset is never
            // called.
            bFont.setCharset(6);
        }
    }

    private static void readAttributes(XmlNode o, Font2 bFont) {
        Iterator iterator = o.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 xmlAttributes = (XmlAttribute2) iterator.next();
                // Attribute names are compared ignoring case, like the element names.
                if (StringHelper.equals(xmlAttributes.getName(), "ID", (short) 5)) {
                    long ID;
                    long[] tempRef_ID = {0L};
                    // The id is held in a long; a value such as abc fails to parse and setFontId
                    // is skipped.
                    if (UInt32Helper.tryParse(xmlAttributes.getValue(), tempRef_ID)) {
                        ID = tempRef_ID[0];
                        bFont.setFontId(ID);
                    } else {
                        ID = tempRef_ID[0];
                    }
                } else if (StringHelper.equals(xmlAttributes.getName(), "FontName", (short) 5)) {
                    bFont.setFontName(xmlAttributes.getValue());
                } else if (StringHelper.equals(xmlAttributes.getName(), "FamilyName", (short) 5)) {
                    bFont.setFamilyName(xmlAttributes.getValue());
                } else if (StringHelper.equals(xmlAttributes.getName(), "Charset", (short) 5)) {
                    // The Charset text is turned into an index by readCharset rather than stored
                    // as a string.
                    readCharset(bFont, xmlAttributes);
                } else if (StringHelper.equals(xmlAttributes.getName(), "Italic", (short) 5)) {
                    boolean isItalic;
                    boolean[] italic = {false};
                    // On success the parsed flag, true or false, is passed to setItalic; an
                    // unparsable value leaves italic unset, which differs from setting it to
                    // false.
                    if (Boolean.tryParse(xmlAttributes.getValue(), italic)) {
                        isItalic = italic[0];
                        bFont.setItalic(isItalic);
                    } else {
                        isItalic = italic[0];
                    }
                } else if (StringHelper.equals(xmlAttributes.getName(), "Bold", (short) 5)) {
                    // Bold, Serif and FixedWidth follow the same rule as Italic.
                    boolean isBold;
                    boolean[] bold = {false};
                    if (Boolean.tryParse(xmlAttributes.getValue(), bold)) {
                        isBold = bold[0];
                        bFont.setBold(isBold);
                    } else {
                        isBold = bold[0];
                    }
                } else if (StringHelper.equals(xmlAttributes.getName(), "Serif", (short) 5)) {
                    boolean isSerif;
                    boolean[] serif = {false};
                    if (Boolean.tryParse(xmlAttributes.getValue(), serif)) {
                        isSerif = serif[0];
                        bFont.setSerif(isSerif);
                    } else {
                        isSerif = serif[0];
                    }
                } else if (StringHelper.equals(xmlAttributes.getName(), "FixedWidth", (short) 5)) {
                    boolean isFixedWidth;
                    boolean[] fixedWidth = {false};
                    if (Boolean.tryParse(xmlAttributes.getValue(), fixedWidth)) {
                        isFixedWidth = fixedWidth[0];
                        bFont.setFixedWidth(isFixedWidth);
                    } else {
                        isFixedWidth = fixedWidth[0];
                    }
                }
            }
        } finally {
            // Disposes the attribute iterator even when a setter throws.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
