/*
 * Represents a page rule of token type 3 with a media selector and a declaration body, and prints
 * it as CSS text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class PageRule extends TypedToken {
    private MediaTypeList selector;
    private FontPropertyList body;

    PageRule(MediaTypeList selector, FontPropertyList body) {
        super(3);

        this.selector = selector;
        this.body = body;
    }

    final MediaTypeList getSelector() {
        return selector;
    }

    final FontPropertyList getBody() {
        return body;
    }

    @Override
    final String getKeyword() {
        StringBuilder builder = new StringBuilder();

        ObjectUtil.append(builder, "@page");

        // The space and selector are left out when the selector text is null or empty, e.g. "@page
        // { ... }" rather than "@page :first { ... }".
        String selectors = selector.toCssString();
        if (StringUtil2.isNotNullOrEmpty(selectors)) {
            builder.append(' ');
            ObjectUtil.append(builder, selectors);
        }

        ObjectUtil.append(builder, " { ");
        // The body is normalized before it is printed.
        ObjectUtil.append(builder, body.normalize().toCssString());
        ObjectUtil.append(builder, " }");

        return builder.toString();
    }
}
