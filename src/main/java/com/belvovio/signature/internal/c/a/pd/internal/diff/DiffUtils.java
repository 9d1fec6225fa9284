/*
 * Helpers for string diffs: the prefix and suffix functions return the longest run of characters
 * two texts share at their start or end. sourceText and destinationText rebuild the old and new
 * text from a list of DiffOperation values. MyersDiffEngine uses commonPrefix and commonSuffix to
 * trim shared text before its search.
 */
package com.belvovio.signature.internal.c.a.pd.internal.diff;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 The diff utilities.
 */
public class DiffUtils {

    /**
     Common prefix.

     @param a A.

     @param b The b value.
     */
    public static String commonPrefix(String a, String b) {
        // Scans only up to the shorter length, so charAt never goes out of range; "abc" and "abd"
        // stop at i = 2 and return "ab", and an empty input returns an empty string.
        int n = MathHelper.min(a.length(), b.length());
        int i;

        for (i = 0; i < n && a.charAt(i) == b.charAt(i); i++) {
        }

        return StringHelper.substring(a, 0, i);
    }

    /**
     Common prefix.

     @param a A.

     @param b The b value.
     */
    public static String commonPrefixBuilder(TextBuilder2 a, TextBuilder2 b) {
        int n = MathHelper.min(a.getLength(), b.getLength());
        int i;

        // Same scan as commonPrefix, reading the builders' characters directly.
        for (i = 0; i < n && a.charAt(i) == b.charAt(i); i++) {
        }

        return a.substring(0, i);
    }

    /**
     Common suffix.

     @param a A.

     @param b The b value.
     */
    public static String commonSuffix(String a, String b) {
        int n = MathHelper.min(a.length(), b.length());
        // i starts at 1 so that charAt(length - i) reads the i-th character from the end, and
        // after the loop i - 1 characters have matched; "abc" and "xbc" stop at i = 3 and return
        // the last 2 characters, "bc".
        int i = 1;
        for (int aLength = a.length(), bLength = b.length(); i <= n && a.charAt(aLength - i) == b.charAt(bLength - i); i++) {
        }
        return StringHelper.substringFrom(a, a.length() - (i - 1));
    }

    /**
     Common suffix.

     @param a A.

     @param b The b value.
     */
    public static String commonSuffixBuilder(TextBuilder2 a, TextBuilder2 b) {
        int n = MathHelper.min(a.getLength(), b.getLength());
        int i = 1;
        // As in commonSuffix, i - 1 is the number of matching trailing characters once the loop
        // ends.
        for (int aLength = a.getLength(), bLength = b.getLength(); i <= n && a.charAt(aLength - i) == b.charAt(bLength - i); i++) {
        }
        return a.substring(a.getLength() - (i - 1), (i - 1));
    }

    /**
     Source text.

     @param operations The operations.

     @return The {@link String}.
     */
    public static String sourceText(GenericList<DiffOperation> operations) {
        TextBuilder2 builder = new TextBuilder2();
        Iterator<DiffOperation> iterator = operations.iterator();
        try {
            while (iterator.hasNext()) {
                DiffOperation o = iterator.next();
                // Every operation except Insert belongs to the old text, so Equal and Delete
                // pieces are joined in order; [Equal "ab", Delete "c", Insert "d"] gives "abc".
                if (o.getOperation() != Operation.Insert) {
                    builder.append(o.getText());
                }
            }
        } finally {
            // The iterator is disposed in finally, even if building throws, but only when it
            // implements Disposable.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return builder.toString();
    }

    /**
     Destination text.

     @param operations The operations.

     @return The {@link String}.
     */
    public static String destinationText(GenericList<DiffOperation> operations) {
        TextBuilder2 builder = new TextBuilder2();
        Iterator<DiffOperation> iterator = operations.iterator();
        try {
            while (iterator.hasNext()) {
                DiffOperation o = iterator.next();
                // Equal and Insert pieces form the new text; the same list as above gives "abd".
                if (o.getOperation() != Operation.Delete) {
                    builder.append(o.getText());
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return builder.toString();
    }
}
