/*
 * Defines a java.awt rendering hint key whose accepted values depend on its integer id: id 1
 * accepts a Map, HintTable or HintValue, id 3 accepts a Boolean, and any other id accepts nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.support.HintValue;
import com.belvovio.signature.internal.c.a.s.internal.support.HintTable;

import java.awt.RenderingHints;
import java.util.Map;

public final class RenderingHintKey extends RenderingHints.Key {

    private String name;

    public RenderingHintKey(int hintId, String name) {
        // RenderingHints.Key rejects a second key of the same class with an id already in use, so
        // each id can be constructed once.
        super(hintId);
        this.name = name;
    }

    @Override
    public boolean isCompatibleValue(Object value) {
        if (this.intKey() == 1
                && (value instanceof Map || value instanceof HintTable)) {
            return true;
        } else if (this.intKey() == 1
                && value instanceof HintValue) {
            return true;
        } else if (this.intKey() == 3
                && value instanceof Boolean) {
            return true;
        }
        return false;
    }
}
