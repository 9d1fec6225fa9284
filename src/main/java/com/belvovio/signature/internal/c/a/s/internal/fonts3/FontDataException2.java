package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * An internal exception of operation for handling font data
 */
public class FontDataException2 extends FontException3 {
    /// <summary>
    /// Initializes a new instance of the <see cref="FontDataException2"/> class.
    /// </summary>
    public FontDataException2() {
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="FontDataException2"/> class.
    /// </summary>
    /// <param name="message">The message that describes the error.</param>
    public FontDataException2(String message) {
        // The message is passed up unchanged. The no-argument constructor leaves it unset.
        super(message);
    }

}
