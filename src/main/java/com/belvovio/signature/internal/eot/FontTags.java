/*
 * Converts four-character table tags to and from their 32-bit big-endian integer form through
 * ASCII bytes, and keeps a list of known tag names that decodeTag looks a decoded tag up in.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ported.runtime.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class FontTags {
    private static final String[] KNOWN_TAGS = new String[]{"ttcf", "cmap", "head", "hhea", "hmtx", "maxp", "name", "OS/2", "post", "cvt ", "fpgm", "glyf", "loca", "prep", "CFF ", "VORG", "EBDT", "EBLC", "EBSC", "BASE", "GDEF", "GPOS", "GSUB", "JSTF", "DSIG", "gasp", "hdmx", "kern", "LTSH", "PCLT", "VDMX", "vhea", "vmtx", "bsln", "feat", "lcar", "morx", "opbd", "prop", "Feat", "Glat", "Gloc", "Sile", "Silf", "bhed", "bdat", "bloc"};

    /**
     * The four ASCII bytes are packed with the first character in the top byte, so "head" gives
     * 0x68656164; a tag of any other length throws ArgumentException2.
     */
    public static long encodeTag(String tag) {
        if (tag.length() == 4) {
            byte[] bytes = AsciiEncoding.getInstance().getBytes(tag);
            return (((((bytes[0] & 255) << 24) | ((bytes[1] & 255) << 16)) | ((bytes[2] & 255) << 8)) | (bytes[3] & 255)) & 0xffffffffL;
        }
        throw new ArgumentException2("Length of tag must be 4", "tag");
    }

    /**
     * Reverses encodeTag using only the low 32 bits, taking bytes from the most significant down,
     * so 0x68656164 decodes back to "head".
     */
    public static String decodeTag(long tag) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((int) ((255 & ((((0xffffffffL & tag) >> 24) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL)));
        bytes[1] = (byte) ((int) ((255 & ((((0xffffffffL & tag) >> 16) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL)));
        bytes[2] = (byte) ((int) ((255 & ((((0xffffffffL & tag) >> 8) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL)));
        bytes[3] = (byte) ((int) ((255 & (tag & 0xffffffffL) & 0xffffffffL) & 0xffffffffL));
        String strTag = AsciiEncoding.getInstance().getString(bytes);
        isKnownTag(strTag);
        return strTag;
    }

    /**
     * Linear scan of KNOWN_TAGS that stops at the first equal entry; a tag not in the list returns
     * false.
     */
    private static boolean isKnownTag(String strTag) {
        boolean found = false;
        for (String tag : KNOWN_TAGS) {
            if (StringUtils.stringEquals(strTag, tag)) {
                found = true;
                break;
            }
        }
        if (found) {
            return true;
        }
        return false;
    }
}
