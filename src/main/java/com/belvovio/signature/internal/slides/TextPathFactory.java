/*
 * Produces layout providers: one for a character glyph at (x, y) and one for a shape point at (x,
 * y, z).
 */
package com.belvovio.signature.internal.slides;

interface TextPathFactory {

    LayoutProvider<Vector33> createGlyphPath(char ch, float x, float y);

    LayoutProvider<Point3D2> createShapePath(float x, float y, float z);
}
