package com.belvovio.signature.internal.core.common.framework.formats.entities;

/**
* Marker interface extended by {@link ValueHolder}.
*/
public interface ValueMarker {
}
