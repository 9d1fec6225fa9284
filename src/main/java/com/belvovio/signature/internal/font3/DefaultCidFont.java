/*
 * Concrete CID font that adds nothing to CidFont's dictionary-based width and metric handling.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.objects.DictionaryObject;

public class DefaultCidFont extends CidFont {

    public DefaultCidFont(DictionaryObject dictionary) {
        super(dictionary);
    }

}
