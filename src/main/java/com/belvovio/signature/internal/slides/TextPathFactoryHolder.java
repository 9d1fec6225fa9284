/*
 * A public mutable static slot holding the shared factory; replacing it affects every caller.
 */
package com.belvovio.signature.internal.slides;

class TextPathFactoryHolder {
    public static TextPathFactory factory = new DefaultTextPathFactory();
}
