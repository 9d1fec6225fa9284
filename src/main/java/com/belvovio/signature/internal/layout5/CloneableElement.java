/*
 * Base for chart elements that can be duplicated. copy takes a shallow clone, then replaces the
 * clone's LockSettings with the result of deepClone and sets its extensions from
 * getExtensionsCopy.
 */
package com.belvovio.signature.internal.layout5;

abstract class CloneableElement extends ChartElement implements Cloneable
{
    private LockSettings properties;

    CloneableElement()
    {
        properties = new LockSettings();
    }

    final CloneableElement copy()
    {
        CloneableElement result = (CloneableElement) memberwiseClone();
        result.properties = properties.deepClone();
        result.setExtensions(getExtensionsCopy());
        return result;
    }

    abstract int getElementType();

    final LockSettings getProperties()
    {
        return properties;
    }

    /**
     * Wraps clone and rethrows its checked CloneNotSupportedException as an IllegalStateException.
     */
    private Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
