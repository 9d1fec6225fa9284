/*
 * Holds two fixed arrays of tag names taken from DomConstants.TagNames, six in defaultElements and
 * three in impliedElements, exposed as shared static constants with no behavior of their own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.load;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;

public class ElementTables {
    public static class ElementSets {

        /**
         * The final modifier fixes only the array reference, so any caller can still overwrite a
         * slot and change what every other reader sees.
         */
        public final static TagName[] defaultElements = new TagName[] {DomConstants.TagNames.defaultElementTag1,
                DomConstants.TagNames.defaultElementTag2, DomConstants.TagNames.defaultElementTag3,
                DomConstants.TagNames.defaultElementTag4, DomConstants.TagNames.defaultElementTag5,
                DomConstants.TagNames.defaultElementTag6};
        public final static TagName[] impliedElements = new TagName[] {DomConstants.TagNames.impliedElementTag1,
                DomConstants.TagNames.impliedElementTag2, DomConstants.TagNames.impliedElementTag3};

    }
}
