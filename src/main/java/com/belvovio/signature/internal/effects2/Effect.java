package com.belvovio.signature.internal.effects2;

/**
 * Marker interface for layer effects.
 */
public interface Effect {

}
