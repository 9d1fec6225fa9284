/*
 * Extends a TextInfo with a SignatureBlock. Construction copies the base text state and its three
 * strings, and copy also gives the result its own SignatureBlock.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.V4Header;

public final class ExtendedTextInfo extends TextInfo {

    public ExtendedTextInfo(TextInfo baseValue)
    {
        // The TextInfo constructor copies only the text-state properties, so the three strings
        // have to be set here.
        super(baseValue);
        this.setFirstText(baseValue.getFirstText());
        this.setSecondText(baseValue.getSecondText());
        this.setThirdText(baseValue.getThirdText());
    }

    private SignatureBlock signature;
    public SignatureBlock getSignature() { return this.signature; }
    public void setSignature(SignatureBlock signature) { this.signature = signature; }

    @Override
    public V4Header copy()
    {
        ExtendedTextInfo result = (ExtendedTextInfo)super.copy();
        // Copies the signature through SignatureBlock.copy, which clones its table, so the two
        // objects share no table array.
        result.signature = (SignatureBlock) this.signature.copy();
        return result;
    }

}
