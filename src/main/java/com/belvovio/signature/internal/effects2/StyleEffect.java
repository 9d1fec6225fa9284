package com.belvovio.signature.internal.effects2;

/**
 * Marker interface for layer effects that are targeted for style adjustments.
 */
public interface StyleEffect extends Effect {

}
