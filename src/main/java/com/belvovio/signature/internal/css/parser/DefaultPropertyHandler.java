/*
 * Converts parsed CSS properties and collects them into one declaration block. It uses the same
 * lookup, conversion and checks as the style sheet builder, but keeps no rule stack. Every
 * property goes into the block made in the constructor, which getPropertyStore returns.
 */
package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.css.CssDeclarationBlock;
import com.belvovio.signature.internal.c.a.a.g.css.ResolverStyleSheet;
import com.belvovio.signature.internal.c.a.a.g.css.StyleDeclarationBlock;
import com.belvovio.signature.internal.c.a.a.g.parsers.ConverterBase;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.css.value.CssDeclarations;
import com.belvovio.signature.internal.c.a.a.g.domerror.ErrorInfoSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

class DefaultPropertyHandler implements PropertyHandler {

    private CssDeclarationBlock propertyStore;

    private CssContext context;

    public DefaultPropertyHandler(CssContext context, ErrorInfoSource resources) {
        this.context = context;
        // With error resources, the block is a ResolverStyleSheet over fresh CssDeclarations;
        // without them, it is a plain StyleDeclarationBlock.
        if (resources != null)
            propertyStore = new ResolverStyleSheet(new CssDeclarations(context), resources, context);
        else
            propertyStore = new StyleDeclarationBlock(context);
    }

    public CssDeclarationBlock getPropertyStore() {
        return propertyStore;
    }

    @Override
    public void handleProperty(String propertyName, TermValue propertyValue, boolean important) {
        // An unknown name gives -1 and is only reported through the context's resolver, so parsing
        // goes on.
        int index = this.context.getIndexByName(StringUtils.normalize(propertyName));
        if (index != -1) {
            ConverterBase rule = this.context.getRule(index);
            if (!this.context.isImportant(index)) {
                Element2 value = rule.convert(propertyValue, this.context);

                // A type code other than 2, with an operand still present, throws instead of
                // storing the value.
                if (value.getTypeCode() != 2 && propertyValue.getOperand() != null)
                    throw CssErrors.invalidPropertyValues(propertyName);
                propertyStore.setDeclaration(index, value, important);
            } else {
                // For indices flagged by isImportant, the rule is used as a PropertyConverter that
                // writes the property itself, with this handler passed in.
                PropertyConverter converter = TypeUtils.tryCast(rule, PropertyConverter.class);
                converter.writeProperty(this.context, this, propertyValue, important);
            }
        } else
            this.context
                    .getResolver()
                    .reportError(
                            new CssParseException(StringUtils.format("Invalid property name '{0}'.",
                                    new Object[] { propertyName })));
    }
}
