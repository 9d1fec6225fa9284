/*
 * Joins two validators so an entity passes when either accepts it; toString shows them joined by "
 * || ".
 */
package com.belvovio.signature.internal.c.a.pd.internal.validation;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 Операция "ИЛИ".
 */
public class OrValidator<TEntity> extends ValidatorBase<TEntity> {
    private final Validator<TEntity> first;
    private final Validator<TEntity> second;

    public OrValidator(Validator<TEntity> first, Validator<TEntity> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean isValid(TEntity entity) {
        // The second validator runs only when the first rejects, so an acceptance skips its cost
        // and any side effects.
        if (first.isValid(entity))
            return true;
        return second.isValid(entity);
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        builder.append(first);
        builder.append(" || ");
        builder.append(second);
        return builder.toString();
    }
}
