// Stand-in for the embedded presentation engine's IDigitalSignature (internal.slides): an XML digital
// signature of a presentation package.
package com.belvovio.signature.internal.slides;

import java.util.Date;

/** A digital signature of a presentation. */
public interface IDigitalSignature {
    /** Gets the signer's certificate (DER encoded). */
    byte[] getCertificate();

    /** Gets whether the signature holds for the presentation's content. */
    boolean isValid();

    /** Gets when the presentation was signed. */
    Date getSignTime();

    /** Gets the comments of the signature; empty when there are none. */
    String getComments();

    /** Sets the comments of the signature. */
    void setComments(String value);
}
