package com.belvovio.signature.internal.c.a.a.g.values;

/**
 * Represents a base interface for described items.
 */
public interface Described {
    /**
     Gets the identifier of this item.
     */
    short getId();

    /**
     Gets the title of this item.
     */
    String getTitle();

    /**
     Sets the title of this item.
     */
    void setTitle(String value);
}
