package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.Int64Extensions;
import com.belvovio.signature.internal.c.a.ms.System.msArray;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;
import org.hamcrest.Factory;
import org.hamcrest.Matcher;

/**
 * Tests whether the first object equals to the second byte by byte.
 */
public class IsStreamEqual<T> extends BaseMatcher<T> {
    /**
     * Both streams are read in 256-byte blocks.
     */
    private static final int BUFFER_SIZE = 256;

    private final T expectedObject;
    /**
     * Set during matches and read back by describeTo and describeMismatch.
     */
    private String resultExpected;
    private String resultActual;
    /**
     * -1 means no differing byte was found, so describeMismatch then prints no position.
     */
    private long failurePosition = -1;

    /**
     * Initializes a new instance of the IsStreamEqual class.
     *
     * @param expected The expected object to compare the test object to.
     */
    public IsStreamEqual(T expected) {
        this.expectedObject = expected;
    }

    public boolean matches(Object item) {
        return this.areEqual(item, this.expectedObject);
    }

    public void describeTo(Description description) {
        description.appendValue(this.resultExpected);
    }

    public void describeMismatch(Object item, Description description) {
        description.appendValue(this.resultActual);
        if (failurePosition >= 0) {
            description.appendText("\nposition: 0x" + Int64Extensions.toString(this.failurePosition, "x8") + "L");
        }
    }

    /**
     * Determins if two objects are equal.
     *
     * @param left  The left side.
     * @param right The right side.
     * @return True if the two objects are equal.
     */
    private boolean areEqual(Object left, Object right) {
        if (left == null) {
            return right == null;
        }

        // Only the actual value is type-checked here. The expected value is cast directly.
        if (isStream(left)) {
            return areStreamsEqual((Stream) left, (Stream) right);
        }

        // An actual value that is not a Stream is reported as a type mismatch, not thrown.
        this.resultExpected = "Stream or derived type";
        this.resultActual = left.getClass().getName() + " class";
        return false;
    }

    /**
     * Determins if two streams are equal.
     *
     * @param left  The left side stream.
     * @param right The right side stream.
     * @return True if the two streams are equal.
     */
    private boolean areStreamsEqual(Stream left, Stream right) {
        // The same instance matches without any reading, even if it cannot seek.
        if (left == right) {
            return true;
        }

        // Both streams must be readable and seekable because the comparison rewinds to the start
        // and then restores the position. Failing this throws instead of returning false.
        if (!left.canRead()) {
            throw new ArgumentException("Expected stream is not readable");
        }
        if (!right.canRead()) {
            throw new ArgumentException("Actual stream is not readable");
        }
        if (!left.canSeek()) {
            throw new ArgumentException("Expected stream is not seekable");
        }
        if (!right.canSeek()) {
            throw new ArgumentException("Actual stream is not seekable");
        }

        // Different lengths fail without reading any bytes.
        if (left.getLength() != right.getLength()) {
            this.resultExpected = right.getLength() + " bytes";
            this.resultActual = left.getLength() + " bytes";
            return false;
        }

        byte[] lb = new byte[BUFFER_SIZE];
        byte[] rb = new byte[BUFFER_SIZE];
        BinaryReader lBR = new BinaryReader(left);
        BinaryReader rBR = new BinaryReader(right);
        // Positions are saved so the finally block leaves both streams where they were, even on a
        // mismatch or an exception.
        long lPos = left.getPosition();
        long rPos = right.getPosition();
        try {
            // seek to the beginning of both streams
            lBR.getBaseStream().seek(0, 0);
            rBR.getBaseStream().seek(0, 0);

            // i is the start offset of each block. A 600-byte stream is read at 0, 256 and 512,
            // and the last read returns 88 bytes.
            for (long i = 0; i < left.getLength(); i += BUFFER_SIZE) {
                int lr = lBR.read(lb, 0, BUFFER_SIZE);
                int rr = rBR.read(rb, 0, BUFFER_SIZE);
                // Reads of different sizes throw instead of being reported as a mismatch.
                if (lr != rr) {
                    throw new ArgumentException("Reading from expected and actual stream returns different bytes number");
                }
                for (int j = 0; j < lr; j++) {
                    // A nonzero XOR means the bytes differ. Offset 44 in the second block gives
                    // position 256 + 44 = 300.
                    if ((lb[j] ^ rb[j]) != 0) {
                        this.resultExpected = msArray.arrayToStringCombined(rb, 0, lr);
                        this.resultActual = msArray.arrayToStringCombined(lb, 0, lr);
                        this.failurePosition = i + j;
                        return false;
                    }
                }
            }
        } finally {
            left.setPosition(lPos);
            right.setPosition(rPos);
        }
        return true;
    }

    /**
     * @param object The object to check.
     * @return True if the object is a Stream.
     */
    public static boolean isStream(Object object) {
        return Stream.class.isInstance(object);
    }

    /**
     * The IsStreamEqual method is a convenience method to wrap the
     * constructor of the IsStreamEqual object that has a default
     * constructor.
     *
     * @param expected The expected value.
     * @return A IsStreamEqual object.
     */
    @Factory
    public static Matcher<Stream> equalTo(Stream expected) {
        return new IsStreamEqual<Stream>(expected);
    }
}
