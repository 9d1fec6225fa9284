/*
 * Static helpers for document information: flattening a name tree into a map with unique keys,
 * copying strings into and out of a TextBuffer, picking a random integer in a range from
 * cryptographic random bytes, and URL-decoding file names. The methods share no state.
 * collectFields recurses into child nodes and fills the map the caller passes in. The two range
 * methods compute the same way and differ only in whether they create their own CryptoRandom.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.pages.NameTreeLimits;
import com.belvovio.signature.internal.c.a.pd.internal.pages.NameTreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.CryptoRandom;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class DocumentUtils {

    /**
     * Walks the tree depth-first: nodes with kids are only descended into, and only nodes without
     * kids contribute their name entries. The same map is filled and returned, so entries already
     * in it count when duplicates are checked.
     */
    public static <TObject> ObjectMap<String, TObject> collectFields(NameTreeNode node, ObjectMap<String, TObject> result) {

        if (node.getKids() == null) {
            if (node.getNames() != null) {
                for (NameTreeLimits kid : node.getNames()) {
                    // Entries whose key is not a string are skipped and never reach the map.
                    if (kid.getKey().asString() != null) {
                        String name = kid.getKey().asString().getText();
                        // A repeated name gets the first free numeric suffix: with "a" and "a:1"
                        // already present, the next "a" is stored as "a:2".
                        if (result.containsKey(name)) {
                            // find the first free "name:index" key
                            int index = 1;
                            while (result.containsKey(StringHelper.concat(new String[]{name, ":", IntParser.toString(index)})))
                                index++;
                            name = StringHelper.concat(new String[]{name, ":", IntParser.toString(index)});
                        }
                        // Unchecked cast, so a value of the wrong type only fails later, where the
                        // caller reads it as TObject.
                        result.add(name, (TObject) kid.getValue());
                    }
                }
            }
        } else {
            for (NameTreeNode child : node.getKids()) {
                DocumentUtils.collectFields(child, result);
            }
        }
        return result;
    }

    public static TextBuffer toCharBuffer(String value) {
        TextBuffer result = new TextBuffer();
        // An empty string yields an empty buffer; a null string throws at length().
        if (value.length() > 0) {

            char[] data = StringHelper.toCharArray(value);
            for (char c : data) {
                result.append(c);
            }
        }
        return result;
    }

    public static String bufferToString(TextBuffer contents) {
        return contents.getContents();
    }

    public static int randomInRange(int minValue, int maxValue) {
        if (minValue > maxValue) {
            throw new ArgumentException3("Min value should be geater than max");
        }
        CryptoRandom csp = new CryptoRandom();
        byte[] b = new byte[8];

        csp.getBytes(b);
        // The result is minValue plus the interval scaled by the ratio of the read value to
        // 4294967295; for min 10, max 20 and a ratio of 0.5, it returns 10 + 5 = 15.
        int fInterval = maxValue - minValue;
        long uInt32Value = BitConverter2.toUInt32(b, 0);
        Double dblRes = fInterval * (TypeConverter.toDouble(uInt32Value, 10) / TypeConverter.toDouble(4294967295L, 10));
        return minValue + TypeConverter.toInt32(dblRes, 14);
    }

    /**
     * Same computation as randomInRange, but uses a generator supplied by the caller, so one
     * generator can serve many calls.
     */
    public static int randomInRangeFrom(CryptoRandom csp, int minValue, int maxValue) {
        if (minValue > maxValue) {
            throw new ArgumentException3("Min value should be geater than max");
        }

        byte[] b = new byte[8];
        csp.getBytes(b);
        int fInterval = maxValue - minValue;
        long uInt32Value = BitConverter2.toUInt32(b, 0);
        Double dblRes = fInterval * (TypeConverter.toDouble(uInt32Value, 10) / TypeConverter.toDouble(4294967295L, 10));
        return minValue + TypeConverter.toInt32(dblRes, 14);
    }

    public static String decodeFileName(String str) {

        // Null and empty input are both rejected here, before any decoding.
        if (StringHelper.isNullOrEmpty(str)) {
            throw new ArgumentNullException2();
        }
        // "+" becomes "%20" before unescaping, so it decodes to a space: "my+file%2Epdf" becomes
        // "my file.pdf".
        str = Uri.unescapeDataString(StringHelper.replace(str, "+", "%20"));

        // convert the decoded file path into an absolute file path and compare it with the decoded file path
        if (!StringHelper.areEqual(StringHelper.replaceChar(PathHelper.getFullPath(new Uri(str).getLocalPath()), PathHelper.separatorChar, PathHelper.altSeparatorChar),
                str) && StringHelper.isNullOrEmpty(str) && StringHelper.indexOfAny(str, PathHelper.getInvalidPathChars()) > -1) {
            throw new ArgumentException2("FileName not valid");
        }
        return str;
    }

}
