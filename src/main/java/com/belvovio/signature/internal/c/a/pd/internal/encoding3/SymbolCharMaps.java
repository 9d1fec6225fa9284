/*
 * Holds two single-entry character maps between the private-use bullet U+F0A7 and '.', each built
 * on first request. It also offers an in-place replacement of that bullet inside a text builder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class SymbolCharMaps {
    /**
     * Both maps stay null until their getter first runs; the synchronized getters make sure only
     * one instance of each is built.
     */
    private static Dictionary2<Character, Character> bulletToDotMap = null;
    private static Dictionary2<Character, Character> dotToBulletMap = null;
    
    /**
     * Rewrites the builder in place, turning every U+F0A7 into '.' and leaving all other
     * characters and the length unchanged.
     */
    static void replaceBulletChars(TextBuilder2 textBuilder) {
        for (int i = 0; i < textBuilder.getLength(); i++) {
            if (textBuilder.charAt(i) == '\uf0a7') {
            	textBuilder.setCharAt(i, '.');
            }
        }
    }
    
    // Returns dictionary with key-value pairs for:
    // private-use bullet character U+F0A7 -> dot '.'
    public static synchronized Dictionary2<Character, Character> getBulletToDotMap() {
		// The same dictionary object is returned on every call, so a change one caller makes is
		// seen by all later callers.
		if (SymbolCharMaps.bulletToDotMap == null) {
			SymbolCharMaps.bulletToDotMap = new Dictionary2<Character, Character>();
			SymbolCharMaps.bulletToDotMap.addItem((char)0xF0A7, '.');
		}
		return SymbolCharMaps.bulletToDotMap;
    }

    // Returns dictionary with key-value pairs for:
    // dot '.' -> private-use bullet character U+F0A7
    public static synchronized Dictionary2<Character, Character> getDotToBulletMap() {
		if (SymbolCharMaps.dotToBulletMap == null) {
			SymbolCharMaps.dotToBulletMap = new Dictionary2<Character, Character>();
			SymbolCharMaps.dotToBulletMap.addItem('.', (char)0xF0A7);
		}
		return SymbolCharMaps.dotToBulletMap;
	}
}
