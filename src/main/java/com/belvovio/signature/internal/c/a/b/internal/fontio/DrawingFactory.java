/*
 * Builds empty Dictionary2 maps, either DictionaryFactory's default or a Hashtable whose keys
 * compare ordinally, ignoring case.
 */
package com.belvovio.signature.internal.c.a.b.internal.fontio;

import com.belvovio.signature.internal.arrayutil.StringComparer2;
import com.belvovio.signature.internal.collections4.Dictionary2;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.collections.Hashtable;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.factories.DictionaryFactory;

public class DrawingFactory {
    public static Dictionary2 defaultCanvas() {
        return DictionaryFactory.create();
    }

    /**
     * Here "Arial" and "ARIAL" address the same entry.
     */
    public static Dictionary2 newCanvas() {
        return new Hashtable(StringComparer2.getOrdinalIgnoreCase());
    }
}
