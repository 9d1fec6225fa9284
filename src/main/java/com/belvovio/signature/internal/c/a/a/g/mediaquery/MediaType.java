/*
 * Media type term of a query: it keeps the type text as written for output and tries to match it
 * to an ActionBase keyword.
 */
package com.belvovio.signature.internal.c.a.a.g.mediaquery;

import com.belvovio.signature.internal.shared.html.rendering.css.cssenum.ActionBase;
import com.belvovio.signature.internal.css.keywords.HandlerRegistry;

public class MediaType extends QueryExpression {
    private ActionBase type = null;
    private String mediaType;

    public MediaType(String mediaType) {
        this.mediaType = mediaType;
        // The one-element array carries tryParse's output back to this code, seeded with
        // ActionBase.DEFAULT.
        ActionBase[] mediaKeyword = new ActionBase[1];
        mediaKeyword[0] = ActionBase.DEFAULT;
        boolean isMediaType = HandlerRegistry.getHandler(ActionBase.class).tryParse(mediaType, mediaKeyword);
        ActionBase out0 = mediaKeyword[0];
        // type is set only when parsing succeeds and otherwise stays null, while mediaType is kept
        // either way.
        if (isMediaType) {
            this.type = out0;
        }
    }

    @Override
    public String toQueryString() {
        return this.mediaType;
    }
}
