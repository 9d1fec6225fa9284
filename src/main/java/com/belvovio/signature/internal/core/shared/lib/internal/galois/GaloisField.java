package com.belvovio.signature.internal.core.shared.lib.internal.galois;

/**
 * Galois field.
 */
public class GaloisField extends com.belvovio.signature.internal.core.shared.lib.internal.math.GaloisFieldBase {

    /**
     * Pre-initialized {@link GaloisField} instances for {@code 929}.
     *
     * @see #getField929()
     */
    private static GaloisField field929 = null;

    /**
     * Pre-initialized {@link GaloisField} instances for {@code 113}.
     *
     * @see #getField113()
     */
    private static GaloisField field113 = null;

    /**
     * Gets the pre-initialized {@link GaloisField} instance for {@code 929}.
     *
     * @return The pre-initialized {@link GaloisField} instance for {@code 929}.
     */
    public static com.belvovio.signature.internal.core.shared.lib.internal.math.GaloisFieldBase getField929() {
        GaloisField c;
        c = field929;
        if (c == null) {
            // Built on the first call and cached in field929 for later calls.
            field929 = c = new GaloisField(929, 3, 1);
        }
        return c;
    }

    /**
     * Gets the pre-initialized {@link GaloisField} instance for {@code 113}.
     *
     * @return The pre-initialized {@link GaloisField} instance for {@code 113}.
     */
    public static com.belvovio.signature.internal.core.shared.lib.internal.math.GaloisFieldBase getField113() {
        GaloisField c;
        c = field113;
        if (c == null) {
            // Built on the first call and cached in field113 for later calls.
            field113 = c = new GaloisField(113, 3, 1);
        }
        return c;
    }

    /**
     * Creates a Galois Field.
     *
     * @param size                 The size of the field.
     * @param primitiveRootOfField The primitive root of the field.
     */
    public GaloisField(int size, int primitiveRootOfField) {
        super.setSize(size);

        setExpTable(new int[size]);
        setLogTable(new int[size]);

        // The exponent table holds root to the power index, reduced modulo size; for size 929 and
        // root 3 it starts 1, 3, 9, 27, and 3^7 gives 2187 mod 929 = 329. b stays below size, so b
        // times the root fits in an int while size times the root does.
        for (int index = 0, b = 1; index < getSize(); index++) {
            getExpTable()[index] = b;

            b *= primitiveRootOfField;
            b %= size;
        }
        // Zero has no logarithm, so its slot holds size - 1 as a placeholder.
        getLogTable()[0] = size - 1;

        // Stops before size - 1 because, for a primitive root, the last exponent entry is 1 again
        // and would overwrite log of 1 = 0.
        for (int index = 0; index < size - 1; index++) {
            getLogTable()[getExpTable()[index]] = index;
        }
    }

    /**
     * Creates a Galois Field.
     *
     * @param size                 The size of the field.
     * @param primitiveRootOfField The primitive root of the field.
     * @param primitiveRootOfPoly  Primitive root of polynomial.
     */
    private GaloisField(int size, int primitiveRootOfField, int primitiveRootOfPoly) {
        this(size, primitiveRootOfField);
        // The generator base is set after the tables are filled.
        setGeneratorBase(primitiveRootOfPoly);
    }

    /**
     * Add two field elements.
     *
     * @param a First field element.
     * @param b Second field element.
     * @return A plus b, which should be in the same field.
     */
    @Override
    public int add(int a, int b) {
        // Both operands must lie in [0, size); their sum is then below twice the size, so one
        // modulo reduces it.
        return (a + b) % getSize();
    }

    /**
     * Subtract two field elements.
     *
     * @param a First field element.
     * @param b Second element.
     * @return a minus b, which should be in the same field.
     */
    @Override
    public int subtract(int a, int b) {
        // Adding size first keeps the operand non-negative when a < b, since Java's % keeps the
        // dividend's sign; in field 929, 2 - 5 gives 926.
        return (getSize() + a - b) % getSize();
    }
}
