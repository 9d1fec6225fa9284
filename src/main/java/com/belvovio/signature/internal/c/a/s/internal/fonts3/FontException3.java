package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * An internal exception of operation for handling font data
 */
public class FontException3 extends MtxFormatException {
    /// <summary>
    /// Initializes a new instance of the <see cref="FontException3"/> class.
    /// </summary>
    public FontException3() {
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="FontException3"/> class.
    /// </summary>
    /// <param name="message">The message that describes the error.</param>
    public FontException3(String message) {
        // The message goes up the chain to MtxFormatException unchanged.
        super(message);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="FontException3"/> class.
    /// </summary>
    /// <param name="message">The message that describes the error.</param>
    /// <param name="ex">An inner exception.</param>
    public FontException3(String message, RuntimeException ex) {
        // Only a RuntimeException can be attached as the cause. Checked exceptions must be wrapped
        // before they are passed in.
        super(message, ex);
    }

}
