/*
 * Holds static, writable layout defaults: a size of 28 and a ratio of 0.5.
 */
package com.belvovio.signature.internal.shapes4;

class LayoutDefaults {
    static int defaultSize = 28;
    static float defaultRatio = 0.5f;
}
