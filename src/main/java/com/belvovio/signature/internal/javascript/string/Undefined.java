/*
 * The script's undefined value. It reports typeOf "undefined" but typeName "Object", converts to
 * false and NaN, has no properties and keeps its element count at 0, ignoring any attempt to set
 * it.
 */
package com.belvovio.signature.internal.javascript.string;

public class Undefined extends EventNameSet {
    /**
     * Callers test for undefined with == against this shared instance, so a separately constructed
     * Undefined does not pass those checks.
     */
    public final static Undefined UNDEFINED = new Undefined();

    public Undefined() {
        setKind(6);
    }

    @Override
    public int getElementCount() {
        return 0;
    }

    @Override
    public void setElementCount(int var) {
    }

    @Override
    public AdjustValue getProperty(String name) {
        return null;
    }

    @Override
    public String typeName() {
        return "Object";
    }

    @Override
    public String typeOf() {
        return "undefined";
    }

    @Override
    public String toString() {
        return "undefined";
    }

    @Override
    public Object getRaw() {
        return null;
    }

    @Override
    public boolean toBoolean() {
        return false;
    }

    @Override
    public double toNumber() {
        return Double.NaN;
    }
}
