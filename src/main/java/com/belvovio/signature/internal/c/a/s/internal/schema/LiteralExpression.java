/*
 * An expression holding one fixed string, taken either from the constructor or from the cursor's
 * current value. As a test, it asks the context whether that string is declared. getValue returns
 * the string as is, ignoring context and state.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

public class LiteralExpression extends Expression {

    private String value;

    protected LiteralExpression() {
    }

    public LiteralExpression(String value) {
        this.value = value;
    }

    public LiteralExpression(ParserContext scanner) {
        value = scanner.getCursor().getValue();
    }

    @Override
    public boolean evaluate(ValidationContext context, ParticleState state) {
        return context.isDeclared(value);
    }

    public String getValue(ValidationContext context, ParticleState state) {
        return value;
    }

}
