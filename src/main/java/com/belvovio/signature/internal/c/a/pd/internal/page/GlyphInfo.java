/*
 * Reads a glyph run description from one XML node into a GlyphInfo. read runs readGlyphs, which
 * takes the text of Glyphs child elements, and then readCodes, which parses three integer
 * attributes, both on the same fresh instance. Missing or unparseable values keep their defaults:
 * null for the glyph text and 0 for the three counts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class GlyphInfo {
    private String glyphs;
    private int codePosition;
    private int codeCount;
    private int glyphCount;

    final String getGlyphs() {
        return glyphs;
    }

    final void setGlyphs(String value) {
        glyphs = value;
    }

    final int getCodePosition() {
        return codePosition;
    }

    final void setCodePosition(int value) {
        codePosition = value;
    }

    final int getCodeCount() {
        return codeCount;
    }

    final void setCodeCount(int value) {
        codeCount = value;
    }

    final int getGlyphCount() {
        return glyphCount;
    }

    final void setGlyphCount(int value) {
        glyphCount = value;
    }

    public static GlyphInfo read(XmlNode node) {
        GlyphInfo region = new GlyphInfo();
        readGlyphs(node, region);
        readCodes(node, region);
        return region;
    }

    private static void readGlyphs(XmlNode node, GlyphInfo region) {
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                if (StringHelper.equals(child.getName(), "Glyphs", (short) 5)) {
                    // Takes the node value as it is; if there are several Glyphs children, the
                    // last one overwrites the earlier ones.
                    region.setGlyphs(child.getValue());
                }
            }
        } finally {
            // Release the enumerator if it holds resources
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private static void readCodes(XmlNode node, GlyphInfo region) {
        Iterator iterator = node.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 att = (XmlAttribute2) iterator.next();
                if (StringHelper.equals(att.getName(), "CodePosition", (short) 5)) {
                    // IntParser.tryParse fills res[0] and returns whether parsing succeeded. With
                    // CodePosition="x", the setter is skipped and codePosition stays 0. Attribute
                    // names other than the three listed are ignored.
                    int[] res = {0};
                    if (IntParser.tryParse(att.getValue(), res)) region.setCodePosition(res[0]);
                } else if (StringHelper.equals(att.getName(), "CodeCount", (short) 5)) {
                    int[] res = {0};
                    if (IntParser.tryParse(att.getValue(), res)) region.setCodeCount(res[0]);
                } else if (StringHelper.equals(att.getName(), "GlyphCount", (short) 5)) {
                    int[] res = {0};
                    if (IntParser.tryParse(att.getValue(), res)) region.setGlyphCount(res[0]);
                }
            }
        } finally {
            // Disposes the attribute enumerator on every exit, including a ClassCastException from
            // the cast inside the loop.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
