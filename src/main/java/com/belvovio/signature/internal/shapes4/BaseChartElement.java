/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.belvovio.signature.internal.shapes4;

abstract class BaseChartElement {
}
