/*
 * Base for compiled tests that yield true or false against a validation context and particle
 * state; compile does nothing unless a subclass overrides it.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

public abstract class Expression {

    public abstract boolean evaluate(ValidationContext context, ParticleState state);

    public void compile(ParserContext scanner) {
    }

}
