/*
 * Orders strings case-insensitively, one character at a time. Null sorts before any string, and a
 * shorter string that is a prefix of a longer one sorts first.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.core.adapter.imaging.internal.text.CharUtils;
import java.util.Comparator;

public class OrdinalComparer implements Comparator
{
	/**
	 * The constructor is private, so this shared instance is the only one.
	 */
	static final Comparator INSTANCE = new OrdinalComparer();
	
	private OrdinalComparer() {		
	}

	@Override
	public int compare(Object object1, Object object2) {
		if (object1 == object2)
			return 0;
		else if (object1 == null)
			return -1;
		else if (object2 == null)
			return 1;

		String strA = (String) object1;
		String strB = (String) object2;

		int len1 = strA.length();
		int len2 = strB.length();
		for (int i = 0, j = 0; ((i < len1) && (j < len2)); i++, j++) {
			int c1 = strA.charAt(i), c2 = strB.charAt(j);
			// The mask test is true only when both characters are below 128, which lets plain
			// ASCII skip the CharUtils calls. XOR 0x20 maps 'a' (0x61) to 'A' (0x41). For example,
			// "abc" against "ABD" gives 'C' - 'D' = -1.
			if (((c1 | c2) & 0xFFFFFF80) == 0) {

				// ASCII lower-case letters are turned to upper case
				if (c1 >= 'a' && c1 <= 'z')
					c1 ^= 0x20;
				if (c2 >= 'a' && c2 <= 'z')
					c2 ^= 0x20;

				if (c1 != c2)
					return c1 - c2;
			} else {
				// Other characters are compared after upper-casing and then again after
				// lower-casing, and the lower-case difference decides.
				if (c1 != c2) {
					c1 = CharUtils.toUpper((char) c1);
					c2 = CharUtils.toUpper((char) c2);
					if (c1 != c2) {
						c1 = CharUtils.toLower((char) c1);
						c2 = CharUtils.toLower((char) c2);
						if (c1 != c2)
							return c1 - c2;
					}
				}
			}
		}

		// All compared characters match, so the length difference decides; "ab" against "abc"
		// gives -1.
		return len1 - len2;
	}
}
