package com.belvovio.signature.internal.c.a.a.g.arrays2;

/**
 * Holds the single shared instance of this class
 *
 */
@Metadata()
public class InvariantCulture {
    /**
     * The single shared instance
     */
    public static final InvariantCulture INSTANCE = new InvariantCulture();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private InvariantCulture() {
    }

}
