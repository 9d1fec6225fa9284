package com.belvovio.signature.internal.shared.imaging.core.internal.tiffproviders;

/**
 * Adds nothing to FixedValueProvider, so it returns the same integers.
 */
public class DefaultValueProvider extends FixedValueProvider {
}
