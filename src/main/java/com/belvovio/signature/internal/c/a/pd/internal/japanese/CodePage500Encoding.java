/*
 * Converts between single bytes and Unicode chars through a pair of static hash maps. The
 * constructor fills forward with one entry per byte value from 0x00 to 0xFF, then builds reverse
 * by swapping every forward entry, so both maps are filled before toByte or toChar can run on any
 * instance. toChar is a plain forward lookup. toByte first tries reverse; when the char is absent
 * it falls back to a switch that sends fullwidth forms and two other chars to the byte of a
 * related character, or to 'o' (0x6F) otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import java.util.HashMap;
import java.util.Map;

/**
 * The tables are static fields shared by all instances, but the constructor fills them rather than
 * a static initializer, so code that reads forward or reverse before any instance exists sees
 * empty maps.
 */
public class CodePage500Encoding extends BitmapException {
    // code page byte -> Unicode code point
    static HashMap<Integer, Integer> forward = new HashMap<Integer, Integer>();
    // Unicode code point -> code page byte
    static HashMap<Integer, Integer> reverse = new HashMap<Integer, Integer>();

    public CodePage500Encoding() {
        // Passes the code page number 500 to the superclass; the table puts below run only after
        // that call returns.
        super(500);
        // Keys rise one at a time from 0x00 to 0xFF, so every value toChar can form with 0xff & i
        // has an entry; dropping a key here would make toChar throw a NullPointerException on
        // intValue().
        forward.put(0x00, 0x00);
        forward.put(0x01, 0x01);
        forward.put(0x02, 0x02);
        forward.put(0x03, 0x03);
        forward.put(0x04, 0x9C);
        forward.put(0x05, 0x09);
        forward.put(0x06, 0x86);
        forward.put(0x07, 0x7F);
        forward.put(0x08, 0x97);
        forward.put(0x09, 0x8D);
        forward.put(0x0A, 0x8E);
        forward.put(0x0B, 0x0B);
        forward.put(0x0C, 0x0C);
        forward.put(0x0D, 0x0D);
        forward.put(0x0E, 0x0E);
        forward.put(0x0F, 0x0F);
        forward.put(0x10, 0x10);
        forward.put(0x11, 0x11);
        forward.put(0x12, 0x12);
        forward.put(0x13, 0x13);
        forward.put(0x14, 0x9D);
        forward.put(0x15, 0x85);
        forward.put(0x16, 0x08);
        forward.put(0x17, 0x87);
        forward.put(0x18, 0x18);
        forward.put(0x19, 0x19);
        forward.put(0x1A, 0x92);
        forward.put(0x1B, 0x8F);
        forward.put(0x1C, 0x1C);
        forward.put(0x1D, 0x1D);
        forward.put(0x1E, 0x1E);
        forward.put(0x1F, 0x1F);
        forward.put(0x20, 0x80);
        forward.put(0x21, 0x81);
        forward.put(0x22, 0x82);
        forward.put(0x23, 0x83);
        forward.put(0x24, 0x84);
        forward.put(0x25, 0x0A);
        forward.put(0x26, 0x17);
        forward.put(0x27, 0x1B);
        forward.put(0x28, 0x88);
        forward.put(0x29, 0x89);
        forward.put(0x2A, 0x8A);
        forward.put(0x2B, 0x8B);
        forward.put(0x2C, 0x8C);
        forward.put(0x2D, 0x05);
        forward.put(0x2E, 0x06);
        forward.put(0x2F, 0x07);
        forward.put(0x30, 0x90);
        forward.put(0x31, 0x91);
        forward.put(0x32, 0x16);
        forward.put(0x33, 0x93);
        forward.put(0x34, 0x94);
        forward.put(0x35, 0x95);
        forward.put(0x36, 0x96);
        forward.put(0x37, 0x04);
        forward.put(0x38, 0x98);
        forward.put(0x39, 0x99);
        forward.put(0x3A, 0x9A);
        forward.put(0x3B, 0x9B);
        forward.put(0x3C, 0x14);
        forward.put(0x3D, 0x15);
        forward.put(0x3E, 0x9E);
        forward.put(0x3F, 0x1A);
        forward.put(0x40, 0x20);
        forward.put(0x41, 0xA0);
        forward.put(0x42, 0xE2);
        forward.put(0x43, 0xE4);
        forward.put(0x44, 0xE0);
        forward.put(0x45, 0xE1);
        forward.put(0x46, 0xE3);
        forward.put(0x47, 0xE5);
        forward.put(0x48, 0xE7);
        forward.put(0x49, 0xF1);
        forward.put(0x4A, 0x5B);
        forward.put(0x4B, 0x2E);
        forward.put(0x4C, 0x3C);
        forward.put(0x4D, 0x28);
        forward.put(0x4E, 0x2B);
        forward.put(0x4F, 0x21);
        forward.put(0x50, 0x26);
        forward.put(0x51, 0xE9);
        forward.put(0x52, 0xEA);
        forward.put(0x53, 0xEB);
        forward.put(0x54, 0xE8);
        forward.put(0x55, 0xED);
        forward.put(0x56, 0xEE);
        forward.put(0x57, 0xEF);
        forward.put(0x58, 0xEC);
        forward.put(0x59, 0xDF);
        forward.put(0x5A, 0x5D);
        forward.put(0x5B, 0x24);
        forward.put(0x5C, 0x2A);
        forward.put(0x5D, 0x29);
        forward.put(0x5E, 0x3B);
        forward.put(0x5F, 0x5E);
        forward.put(0x60, 0x2D);
        forward.put(0x61, 0x2F);
        forward.put(0x62, 0xC2);
        forward.put(0x63, 0xC4);
        forward.put(0x64, 0xC0);
        forward.put(0x65, 0xC1);
        forward.put(0x66, 0xC3);
        forward.put(0x67, 0xC5);
        forward.put(0x68, 0xC7);
        forward.put(0x69, 0xD1);
        forward.put(0x6A, 0xA6);
        forward.put(0x6B, 0x2C);
        forward.put(0x6C, 0x25);
        forward.put(0x6D, 0x5F);
        forward.put(0x6E, 0x3E);
        forward.put(0x6F, 0x3F);
        forward.put(0x70, 0xF8);
        forward.put(0x71, 0xC9);
        forward.put(0x72, 0xCA);
        forward.put(0x73, 0xCB);
        forward.put(0x74, 0xC8);
        forward.put(0x75, 0xCD);
        forward.put(0x76, 0xCE);
        forward.put(0x77, 0xCF);
        forward.put(0x78, 0xCC);
        forward.put(0x79, 0x60);
        forward.put(0x7A, 0x3A);
        forward.put(0x7B, 0x23);
        forward.put(0x7C, 0x40);
        forward.put(0x7D, 0x27);
        forward.put(0x7E, 0x3D);
        forward.put(0x7F, 0x22);
        forward.put(0x80, 0xD8);
        forward.put(0x81, 0x61);
        forward.put(0x82, 0x62);
        forward.put(0x83, 0x63);
        forward.put(0x84, 0x64);
        forward.put(0x85, 0x65);
        forward.put(0x86, 0x66);
        forward.put(0x87, 0x67);
        forward.put(0x88, 0x68);
        forward.put(0x89, 0x69);
        forward.put(0x8A, 0xAB);
        forward.put(0x8B, 0xBB);
        forward.put(0x8C, 0xF0);
        forward.put(0x8D, 0xFD);
        forward.put(0x8E, 0xFE);
        forward.put(0x8F, 0xB1);
        forward.put(0x90, 0xB0);
        forward.put(0x91, 0x6A);
        forward.put(0x92, 0x6B);
        forward.put(0x93, 0x6C);
        forward.put(0x94, 0x6D);
        forward.put(0x95, 0x6E);
        forward.put(0x96, 0x6F);
        forward.put(0x97, 0x70);
        forward.put(0x98, 0x71);
        forward.put(0x99, 0x72);
        forward.put(0x9A, 0xAA);
        forward.put(0x9B, 0xBA);
        forward.put(0x9C, 0xE6);
        forward.put(0x9D, 0xB8);
        forward.put(0x9E, 0xC6);
        forward.put(0x9F, 0xA4);
        forward.put(0xA0, 0xB5);
        forward.put(0xA1, 0x7E);
        forward.put(0xA2, 0x73);
        forward.put(0xA3, 0x74);
        forward.put(0xA4, 0x75);
        forward.put(0xA5, 0x76);
        forward.put(0xA6, 0x77);
        forward.put(0xA7, 0x78);
        forward.put(0xA8, 0x79);
        forward.put(0xA9, 0x7A);
        forward.put(0xAA, 0xA1);
        forward.put(0xAB, 0xBF);
        forward.put(0xAC, 0xD0);
        forward.put(0xAD, 0xDD);
        forward.put(0xAE, 0xDE);
        forward.put(0xAF, 0xAE);
        forward.put(0xB0, 0xA2);
        forward.put(0xB1, 0xA3);
        forward.put(0xB2, 0xA5);
        forward.put(0xB3, 0xB7);
        forward.put(0xB4, 0xA9);
        forward.put(0xB5, 0xA7);
        forward.put(0xB6, 0xB6);
        forward.put(0xB7, 0xBC);
        forward.put(0xB8, 0xBD);
        forward.put(0xB9, 0xBE);
        forward.put(0xBA, 0xAC);
        forward.put(0xBB, 0x7C);
        forward.put(0xBC, 0xAF);
        forward.put(0xBD, 0xA8);
        forward.put(0xBE, 0xB4);
        forward.put(0xBF, 0xD7);
        forward.put(0xC0, 0x7B);
        forward.put(0xC1, 0x41);
        forward.put(0xC2, 0x42);
        forward.put(0xC3, 0x43);
        forward.put(0xC4, 0x44);
        forward.put(0xC5, 0x45);
        forward.put(0xC6, 0x46);
        forward.put(0xC7, 0x47);
        forward.put(0xC8, 0x48);
        forward.put(0xC9, 0x49);
        forward.put(0xCA, 0xAD);
        forward.put(0xCB, 0xF4);
        forward.put(0xCC, 0xF6);
        forward.put(0xCD, 0xF2);
        forward.put(0xCE, 0xF3);
        forward.put(0xCF, 0xF5);
        forward.put(0xD0, 0x7D);
        forward.put(0xD1, 0x4A);
        forward.put(0xD2, 0x4B);
        forward.put(0xD3, 0x4C);
        forward.put(0xD4, 0x4D);
        forward.put(0xD5, 0x4E);
        forward.put(0xD6, 0x4F);
        forward.put(0xD7, 0x50);
        forward.put(0xD8, 0x51);
        forward.put(0xD9, 0x52);
        forward.put(0xDA, 0xB9);
        forward.put(0xDB, 0xFB);
        forward.put(0xDC, 0xFC);
        forward.put(0xDD, 0xF9);
        forward.put(0xDE, 0xFA);
        forward.put(0xDF, 0xFF);
        forward.put(0xE0, 0x5C);
        forward.put(0xE1, 0xF7);
        forward.put(0xE2, 0x53);
        forward.put(0xE3, 0x54);
        forward.put(0xE4, 0x55);
        forward.put(0xE5, 0x56);
        forward.put(0xE6, 0x57);
        forward.put(0xE7, 0x58);
        forward.put(0xE8, 0x59);
        forward.put(0xE9, 0x5A);
        forward.put(0xEA, 0xB2);
        forward.put(0xEB, 0xD4);
        forward.put(0xEC, 0xD6);
        forward.put(0xED, 0xD2);
        forward.put(0xEE, 0xD3);
        forward.put(0xEF, 0xD5);
        forward.put(0xF0, 0x30);
        forward.put(0xF1, 0x31);
        forward.put(0xF2, 0x32);
        forward.put(0xF3, 0x33);
        forward.put(0xF4, 0x34);
        forward.put(0xF5, 0x35);
        forward.put(0xF6, 0x36);
        forward.put(0xF7, 0x37);
        forward.put(0xF8, 0x38);
        forward.put(0xF9, 0x39);
        forward.put(0xFA, 0xB3);
        forward.put(0xFB, 0xDB);
        forward.put(0xFC, 0xDC);
        forward.put(0xFD, 0xD9);
        forward.put(0xFE, 0xDA);
        forward.put(0xFF, 0x9F);
        // Builds the inverse by swapping each pair; if two bytes ever shared a code point, the one
        // iterated last would win, and HashMap iteration does not follow key order.
        for (Map.Entry<Integer, Integer> i : forward.entrySet()) {
            reverse.put(i.getValue(), i.getKey());
        }
    }

    /**
     * Encodes one char in two stages, so a direct table match always wins over the fallback
     * switch; every reverse key is a forward value and all of those are at most 0xFF, so the
     * switch runs only for chars that miss the table, which includes every char above 0xFF.
     */
    @Override
    protected byte toByte(char i) {

        // simple chars first
        if (reverse.containsKey(0xffff & ((int) i)))
            return reverse.get(0xffff & ((int) i)).byteValue();

        // fullwidth forms fall back to the code of their ASCII counterpart
        int result = 'o';
        // The default 'o' is 0x6F, the same byte the U+FF1F case gives; forward maps 0x6F to 0x3F,
        // so any char matched by neither stage comes back from toChar as '?'.
        switch (i) {
            // U+0178 gets 0xE8, which forward maps to 0x59, the plain 'Y', so the diaeresis is
            // lost on a round trip.
            case '\u0178': {
                result = 0xE8;
                break;
            } //Ÿ (LATIN CAPITAL LETTER Y WITH DIAERESIS)
            // U+203E gets 0xBC, which forward maps to 0xAF, instead of falling to the default.
            case '\u203e': {
                result = 0xBC;
                break;
            } //‾ (OVERLINE)
            // Each single fullwidth punctuation case returns the byte whose forward entry is the
            // ASCII form of the same sign; for U+FF01, 0x4F maps forward to 0x21 '!'.
            case '\uff01': {
                result = 0x4F;
                break;
            }
            case '\uff02': {
                result = 0x7F;
                break;
            }
            case '\uff03': {
                result = 0x7B;
                break;
            }
            case '\uff04': {
                result = 0x5B;
                break;
            }
            case '\uff05': {
                result = 0x6C;
                break;
            }
            case '\uff06': {
                result = 0x50;
                break;
            }
            case '\uff07': {
                result = 0x7D;
                break;
            }
            case '\uff08': {
                result = 0x4D;
                break;
            }
            case '\uff09': {
                result = 0x5D;
                break;
            }
            case '\uff0a': {
                result = 0x5C;
                break;
            }
            case '\uff0b': {
                result = 0x4E;
                break;
            }
            case '\uff0c': {
                result = 0x6B;
                break;
            }
            case '\uff0d': {
                result = 0x60;
                break;
            }
            case '\uff0e': {
                result = 0x4B;
                break;
            }
            case '\uff0f': {
                result = 0x61;
                break;
            }
            case '\uff10':
            case '\uff11':
            case '\uff12':
            case '\uff13':
            case '\uff14':
            case '\uff15':
            case '\uff16':
            case '\uff17':
            case '\uff18':
            case '\uff19': {
                // Fullwidth digits form one run, so a single subtraction works: U+FF10 minus
                // 0xFE20 is 0xF0, which forward maps to 0x30 '0', and U+FF19 gives 0xF9, mapped to
                // '9'.
                result = i - 0xFE20;
                break;
            } // fullwidth digits
            case '\uff1a': {
                result = 0x7A;
                break;
            }
            case '\uff1b': {
                result = 0x5E;
                break;
            }
            case '\uff1c': {
                result = 0x4C;
                break;
            }
            case '\uff1d': {
                result = 0x7E;
                break;
            }
            case '\uff1e': {
                result = 0x6E;
                break;
            }
            case '\uff1f': {
                result = 0x6F;
                break;
            }
            case '\uff20': {
                result = 0x7C;
                break;
            }
            case '\uff21':
            case '\uff22':
            case '\uff23':
            case '\uff24':
            case '\uff25':
            case '\uff26':
            case '\uff27':
            case '\uff28':
            case '\uff29': {
                // Capitals need three offsets because their bytes form three runs with gaps, 0xC1
                // to 0xC9, 0xD1 to 0xD9 and 0xE2 to 0xE9; here U+FF21 minus 0xFE60 is 0xC1, which
                // forward maps to 0x41 'A'.
                result = i - 0xFE60;
                break;
            } // fullwidth A-I
            case '\uff2a':
            case '\uff2b':
            case '\uff2c':
            case '\uff2d':
            case '\uff2e':
            case '\uff2f':
            case '\uff30':
            case '\uff31':
            case '\uff32': {
                // U+FF2A minus 0xFE59 is 0xD1, forward 0x4A 'J'; the offset is seven less than for
                // A to I, matching the gap between 0xC9 and 0xD1.
                result = i - 0xFE59;
                break;
            } // fullwidth J-R
            case '\uff33':
            case '\uff34':
            case '\uff35':
            case '\uff36':
            case '\uff37':
            case '\uff38':
            case '\uff39':
            case '\uff3a': {
                // U+FF33 minus 0xFE51 is 0xE2, forward 0x53 'S'; the offset drops by eight here
                // because the run jumps from 0xD9 to 0xE2.
                result = i - 0xFE51;
                break;
            } // fullwidth S-Z
            // Bracket and backslash cases reuse the bytes of the ASCII signs: 0x4A maps forward to
            // 0x5B '[' and the 0xE0 below maps to 0x5C.
            case '\uff3b': {
                result = 0x4A;
                break;
            }
            case '\uff3c': {
                result = 0xE0;
                break;
            }
            case '\uff3d': {
                result = 0x5A;
                break;
            }
            case '\uff3e': {
                result = 0x5F;
                break;
            }
            case '\uff3f': {
                result = 0x6D;
                break;
            }
            case '\uff40': {
                result = 0x79;
                break;
            }
            case '\uff41':
            case '\uff42':
            case '\uff43':
            case '\uff44':
            case '\uff45':
            case '\uff46':
            case '\uff47':
            case '\uff48':
            case '\uff49': {
                // Lowercase follows the same three-run pattern starting at 0x81, 0x91 and 0xA2:
                // U+FF41 minus 0xFEC0 is 0x81, forward 0x61 'a'.
                result = i - 0xFEC0;
                break;
            } // fullwidth a-i
            case '\uff4a':
            case '\uff4b':
            case '\uff4c':
            case '\uff4d':
            case '\uff4e':
            case '\uff4f':
            case '\uff50':
            case '\uff51':
            case '\uff52': {
                // U+FF4A minus 0xFEB9 is 0x91, forward 0x6A 'j'.
                result = i - 0xFEB9;
                break;
            } // fullwidth j-r
            case '\uff53':
            case '\uff54':
            case '\uff55':
            case '\uff56':
            case '\uff57':
            case '\uff58':
            case '\uff59':
            case '\uff5a': {
                // U+FF53 minus 0xFEB1 is 0xA2, forward 0x73 's'; this offset is eight below the
                // previous one, not seven, matching the wider gap before this run.
                result = i - 0xFEB1;
                break;
            } // fullwidth s-z
            // U+FF5B and U+FF5D reuse 0xC0 and 0xD0, whose forward entries are 0x7B '{' and 0x7D
            // '}'.
            case '\uff5b': {
                result = 0xC0;
                break;
            }
            case '\uff5c': {
                result = 0xBB;
                break;
            }
            case '\uff5d': {
                result = 0xD0;
                break;
            }
            // U+FF5E is the last case; chars after it, such as U+FF5F, keep the 'o' default.
            case '\uff5e': {
                result = 0xA1;
                break;
            }
        }

        // The cast keeps the low eight bits, so a result of 0xC1 is returned as the byte -63;
        // toChar undoes this with its 0xff mask.
        return (byte)result;
    }

    /**
     * Decodes one byte with a single forward lookup and no fallback.
     */
    @Override
    protected char toChar(byte i) {

        // Masking with 0xff turns the signed byte into 0 to 255, the key range the constructor
        // fills; without it (byte)0xC1 would look up -63 and find no entry.
        return (char)(forward.get(0xff&i).intValue());
    }


}
