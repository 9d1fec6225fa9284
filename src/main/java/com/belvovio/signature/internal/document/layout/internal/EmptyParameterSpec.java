package com.belvovio.signature.internal.document.layout.internal;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Parameter spec without any parameters.
 */
public final class EmptyParameterSpec
    implements AlgorithmParameterSpec
{
}
