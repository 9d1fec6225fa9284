/*
 * Joins two validators so an entity passes only when both accept it; toString shows them joined by
 * " && ".
 */
package com.belvovio.signature.internal.c.a.pd.internal.validation;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 Операция "И".
 */
public class AndValidator<TEntity> extends ValidatorBase<TEntity> {
    private final Validator<TEntity> first;
    private final Validator<TEntity> second;

    public AndValidator(Validator<TEntity> first, Validator<TEntity> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean isValid(TEntity entity) {
        // The second validator runs only after the first accepts, so a rejection skips its cost
        // and any side effects.
        if (!first.isValid(entity))
            return false;
        return second.isValid(entity);
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        builder.append(first);
        builder.append(" && ");
        builder.append(second);
        return builder.toString();
    }
}
