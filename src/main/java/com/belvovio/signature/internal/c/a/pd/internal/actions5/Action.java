/*
 * Abstract base for actions that write themselves through an XmlWriter. Each action carries an
 * optional name and an owning FontSource2, and subclasses define equivalence through matches,
 * which ActionRegistry uses to keep one shared instance per equivalent action.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions5;

import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontSource2;
import com.belvovio.signature.internal.codec.core.pd.internal.events.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.sax.XmlWriter;

public abstract class Action implements XmlNode {
    public abstract boolean matches(Action action);

    private String name;
    private FontSource2 owner;

    public void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    public void setOwner(FontSource2 value) {
        owner = value;
    }

    public FontSource2 getOwner() {
        return owner;
    }

    public boolean hasName() {
        return name != null;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Returns null unless a subclass overrides it, and ActionRegistry.createKey throws for any
     * action whose key is null.
     */
    public String getKey() { return null; }

    public abstract void execute(XmlWriter writer);
}
