/*
 * A PatternFill subtype that adds no fields or behavior.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public class ImageLayer extends PatternFill {
}
