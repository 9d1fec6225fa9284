// Stand-in for the word-processing engine's SignatureLineOptions (internal.layout5): what a new signature line starts with.
package com.belvovio.signature.internal.layout5;

/**
 * Options for DocumentBuilder.insertSignatureLine. The library sets the line's signer, title and
 * the rest on the inserted line itself, so a new line starts with no suggested signer, comments
 * allowed, the sign date shown and the default instructions.
 */
public class SignatureLineOptions {
    public SignatureLineOptions() {
    }
}
