/*
 * CID font whose no-argument constructor marks the dictionary with an Identity CIDToGIDMap.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.PdfName;

public class IdentityCidFont extends CidFont {

    public IdentityCidFont() {
        super();
        // The entry is set after super() has run init.
        dictionary.put(PdfName.CID_TO_GID_MAP, PdfName.IDENTITY);
    }

    public IdentityCidFont(DictionaryObject dictionary) {
        super(dictionary);
    }


}
