/*
 * Holds a compiled attribute value template in one of two forms: a single literal string or an
 * array of parts. compile hands the template to the scanner's parser and keeps the literal form
 * when the parser flags it as literal. Otherwise it keeps the parsed parts. evaluate returns the
 * literal at once, or joins each part's value in a builder borrowed from the context.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.s.internal.text.TextBuilder;

public final class AttributeValueTemplate {

    private String literal;

    private LiteralExpression[] parts;

    private AttributeValueTemplate(String literal) {
        this.literal = literal;
    }

    private AttributeValueTemplate(ArrayList parts) {
        // Copies the parsed list into a typed array; every item must be a LiteralExpression or the
        // cast fails.
        this.parts = new LiteralExpression[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            this.parts[i] = (LiteralExpression) parts.get_Item(i);
        }
    }

    public final boolean isConstant() {
        // The literal constructor leaves parts null, so a null array marks the constant form.
        return parts == null;
    }

    public final String evaluate(ValidationContext context, ParticleState state) {
        if (isConstant()) {
            return literal;
        }

        // The builder is lent by the context and handed back through releaseBuilder.
        TextBuilder result = context.getBuilder();

        for (int idx = 0; idx < parts.length; idx++) {
            result.append(parts[idx].getValue(context, state));
        }

        context.releaseBuilder();

        return result.toString();
    }

    public static AttributeValueTemplate compile(ParserContext scanner, String valueTemplate) {
        // A one-element array works as an out parameter that parseParts can set.
        boolean[] isLiteral = {false};
        ArrayList parts = scanner.parseParts(valueTemplate, isLiteral);
        if (isLiteral[0]) {

            // In the literal case the whole original string is kept and the parsed parts are
            // dropped.
            return new AttributeValueTemplate(valueTemplate);
        }
        return new AttributeValueTemplate(parts);
    }

}
