/*
 * Type 1 font that takes all its behaviour from StandardFont.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.objects.DictionaryObject;

public class Type1Font extends StandardFont {

    public Type1Font(DictionaryObject dictionary) {
        super(dictionary);
    }

}
