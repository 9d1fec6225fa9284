/*
 * Abstract base that adds no members to Color3.
 */
package com.belvovio.signature.internal.shapes4;

abstract class RangeHandlerBase extends Color3 {}
