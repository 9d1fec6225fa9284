// Stand-in for the embedded presentation engine's IDigitalSignatureCollection (internal.slides): the XML
// digital signatures of a presentation.
package com.belvovio.signature.internal.slides;

/** The digital signatures of a presentation: those in the file and those added to be applied on save. */
public interface IDigitalSignatureCollection extends Iterable<IDigitalSignature> {
    /** Adds a signature, made with its certificate when the presentation is saved. */
    void add(IDigitalSignature digitalSignature);

    /** Removes a signature; one the file holds is taken out of the package when it is saved. */
    void remove(IDigitalSignature digitalSignature);

    /** Removes all signatures. */
    void clear();
}
