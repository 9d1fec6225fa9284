/*
 * Concrete GlyphBase subtype whose public constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureGlyphNode extends GlyphBase {
    public SignatureGlyphNode() {
        super();
    }
}
