/*
 * Represents a numeric literal in a formula token tree, as either a 32-bit integer node or a
 * double node chosen by the factory methods. measure advances a FormulaBuffer position by exactly
 * the bytes write later emits for the same value, so both must take the same branch. Integers from
 * -65535 to 65535 get a compact form led by byte 30; every other int and every double uses byte 31
 * plus an 8-byte double. Nodes take no children, resolve to themselves and render text through
 * their own toString.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;

/**
 * Base class for double token. Immutable
 */
abstract class NumberToken implements TokenInterface
{
    public static NumberToken ofInt(int v)
    {
        return new IntegerNode(v);
    }

    /**
     * Only a whole value that survives the int cast becomes an IntegerNode: 3.0 gives
     * IntegerNode(3) and 2.5 gives a DoubleNode. NaN and 1e10 also give DoubleNode, because their
     * int cast differs from the original.
     */
    public static NumberToken ofDouble(double v)
    {
        return (int)v != v ? new DoubleNode(v) : new IntegerNode((int)v);
    }

    public abstract double toDouble();

    public abstract int toInt();

    public abstract NumberToken negate();

    @Override
    public boolean isFormula()
    {
        return false;
    }

    @Override
    public boolean isSimple()
    {
        return true;
    }

    @Override
    public boolean isOperator()
    {
        return false;
    }

    @Override
    public int getLength()
    {
        return 1 << 6;
    }

    /**
     * Adding a child always fails: an error goes to the collector and false is returned.
     */
    @Override
    public boolean addChild(TokenInterface child, ErrorCollector collector)
    {
        collector.addError("Simple double should not have child.");
        return false;
    }

    @Override
    public TokenInterface resolve(final char[] tokenBuffer,
                                  ErrorCollector collector)
    {
        return this;
    }

    @Override
    public void collectRefs(PdfVisitor refCollect)
    {
        // nothing to collect from number.
    }

    /**
     * Both appendTo overloads rely on the subclass toString, so each kind of number is printed by
     * its own DateFormatter call.
     */
    @Override
    public void appendTo(char[] tokenBuffer, ErrorCollector collector,
                         final StringBuilder stringBuffer)
    {
        /// Merely append the string of the concrete class.(integer,double).
        stringBuffer.append(this);
    }

    @Override
    public void appendTo(final StringBuilder stringBuilder)
    {
        /// Merely append the string of the concrete class.(integer,double).
        stringBuilder.append(this);
    }

    private static class IntegerNode extends NumberToken
    {
        private final int value;

        IntegerNode(int v)
        {
            this.value = v;
        }

        @Override
        public double toDouble()
        {
            return this.value;
        }

        @Override
        public int toInt()
        {
            return this.value;
        }

        /**
         * Only a positive value is negated; zero or a negative value returns null, so callers must
         * check before using the result.
         */
        @Override
        public NumberToken negate()
        {
            return this.value > 0 ? new IntegerNode(-this.value) : null;
        }

        @Override
        public byte getBiffType()
        {
            return 30;
        }

        /**
         * Must match write byte for byte: 4 for -65535 to -1, 3 for 0 to 65535, and 9 for anything
         * else.
         */
        @Override
        public TokenInterface measure(final char[] tokenBuffer,
                                      ErrorCollector collector,
                                      FormulaBuffer stream)
        {
            if (this.value < 0)
            {
                if (this.value > -(1 << 16))
                {
                    stream.position += 4;
                    return this;
                }
            }
            else
            {
                if (this.value < 1 << 16)
                {
                    stream.position += 3;
                    return this;
                }
            }

            stream.position += 9; // change to float
            return this;
        }

        @Override
        public TokenInterface write(final char[] tokenBuffer,
                                    ErrorCollector collector,
                                    FormulaBuffer stream)
        {
            if (this.value < 0)
            {
                if (this.value > -(1 << 16))
                {
                    // A negative value is stored as its magnitude in two little-endian bytes
                    // between byte 30 and byte 19, so -5 writes 30, 5, 0, 19.
                    stream.buffer[stream.position++] = 30;
                    int res = -this.value;
                    stream.buffer[stream.position++] = (byte)(res & 0xFF);
                    stream.buffer[stream.position++] = (byte)(res >> 8);
                    stream.buffer[stream.position++] = 19;
                    return this;
                }
            }
            else
            {
                if (this.value < 1 << 16)
                {
                    // Values from 0 to 65535 take two little-endian bytes, so 300 writes 30, 0x2C,
                    // 0x01.
                    stream.buffer[stream.position++] = 30;
                    stream.buffer[stream.position++] = (byte)(this.value & 0xFF);
                    stream.buffer[stream.position++] = (byte)(this.value >> 8);
                    return this;
                }
            }

            // Values outside both compact ranges, such as 70000 or -65536, are widened to a
            // double. The 9 bytes measure reserves assume writeDouble reports 8.
            stream.buffer[stream.position++] = 31;
            stream.position += ByteWriter.writeDouble(stream.buffer, stream.position, (double)this.value);
            return this;
        }

        @Override
        public CellValue toOperand(final char[] tokenBuffer,
                                   ErrorCollector collector)
        {
            return new NumberCellValue(this.value);
        }

        @Override
        public String toString()
        {
            return DateFormatter.formatInt(this.value);
        }
    }

    private static class DoubleNode extends NumberToken
    {
        private final double value;

        DoubleNode(double v)
        {
            this.value = v;
        }

        @Override
        public double toDouble()
        {
            return this.value;
        }

        @Override
        public int toInt()
        {
            // A double node refuses integer conversion instead of truncating, raising
            // CellsException with code 5.
            throw new CellsException(5,
                "Should not use double as int directly");
        }

        @Override
        public NumberToken negate()
        {
            // As with IntegerNode, only a positive value is negated; otherwise the result is null.
            return this.value > 0 ? new DoubleNode(-this.value) : null;
        }

        @Override
        public byte getBiffType()
        {
            return 31;
        }

        @Override
        public TokenInterface measure(final char[] tokenBuffer,
                                      ErrorCollector collector,
                                      FormulaBuffer stream)
        {
            // The size is always 9 bytes, the type byte plus the 8-byte double, matching write
            // below.
            stream.position += 9;
            return this;
        }

        @Override
        public TokenInterface write(final char[] tokenBuffer,
                                    ErrorCollector collector,
                                    FormulaBuffer stream)
        {
            stream.buffer[stream.position++] = 31;
            stream.position += ByteWriter.writeDouble(stream.buffer, stream.position, this.value);
            return this;
        }

        @Override
        public CellValue toOperand(final char[] tokenBuffer,
                                   ErrorCollector collector)
        {
            return new NumberCellValue(this.value);
        }

        @Override
        public String toString()
        {
            return DateFormatter.formatDouble(this.value);
        }
    }
}
