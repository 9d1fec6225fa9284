/*
 * Mutable record passed to function resolvers: it carries the name and arguments to resolve, and a
 * resolver writes back a result value or an ExpressionStatus code. Status starts at 0, which
 * equals ExpressionStatus.OK, and value starts at 0.0.
 */
package com.belvovio.signature.internal.c.a.i.internal.expression;

import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.c.a.i.internal.collections.DoubleList;

public class FunctionCall extends EventArgs {
    private String name;
    private DoubleList arguments;
    private double value;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DoubleList getArguments() {
        return arguments;
    }

    public void setArguments(DoubleList arguments) {
        this.arguments = arguments;
    }

    public double getValue() {
        return value;
    }

    /**
     * Setting a value leaves status unchanged, so a caller reads both fields.
     */
    public void setValue(double value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
