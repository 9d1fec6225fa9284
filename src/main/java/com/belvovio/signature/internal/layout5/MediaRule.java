/*
 * Holds an @media block as a query plus its nested rule tokens, and renders it back to text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class MediaRule extends TypedToken {
    private ScreenModeFlag query;
    private TypedToken[] rules;

    MediaRule(ScreenModeFlag query, TypedToken[] rules) {
        super(2);
        this.query = query;
        this.rules = rules;
    }

    final ScreenModeFlag getQuery() {
        return this.query;
    }

    final TypedToken[] getRules() {
        return this.rules;
    }

    @Override
    final String getKeyword() {
        StringBuilder builder = new StringBuilder();

        ObjectUtil.append(builder, "@media ");
        ObjectUtil.appendObject(builder, this.query);
        ObjectUtil.append(builder, " { ");

        // Rules are joined by single spaces. With query q and rules a and b the text is "@media q
        // { a b }", and with no rules it is "@media q {  }".
        boolean isFirst = true;

        TypedToken[] rules = this.rules;
        for (TypedToken rule : rules) {
            if (!isFirst) {
                builder.append(' ');
            }
            isFirst = false;

            ObjectUtil.append(builder, rule.getKeyword());
        }

        ObjectUtil.append(builder, " }");
        return builder.toString();
    }
}
