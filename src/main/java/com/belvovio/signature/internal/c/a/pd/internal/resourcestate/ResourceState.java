/*
 * Mutable holder for a resource's base and current URLs plus pending and closed flags. These
 * default to null and false, and no method here ties them to one another.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcestate;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public class ResourceState {
    private Url baseUrl;
    private Url currentUrl;
    private boolean pending;
    private boolean closed;

    public ResourceState() {
    }

    /**
     * Lets subclasses create an instance that starts in the closed state.
     */
    protected ResourceState(boolean closed) {
        setClosed(closed);
    }

    public Url getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(Url value) {
        baseUrl = value;
    }

    public Url getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(Url value) {
        currentUrl = value;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean value) {
        pending = value;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean value) {
        closed = value;
    }

    /**
     * Returns the reflected type for Java's void through TypeConverter; it reads no instance
     * state.
     */
    public ReflectedType getVoidType() {
        return TypeConverter.getType((Class<?>) Void.TYPE);
    }

}
