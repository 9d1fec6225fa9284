/*
 * Hands the given context straight to the inherited shape conversion, adding no chart-specific
 * steps.
 */
package com.belvovio.signature.internal.slides;

class ChartHelper extends ShapeConverter3 {
    static void convert(ShapeContext3 shapeContext) {

        convertShape(shapeContext);
    }
}
