/*
 * Writes a resource block with id 1009 holding a FixedPoint value limited to 0 through 0.15 and an
 * integer level, six bytes in all. The constructor sets the defaults 0.15 and 1 through the same
 * setters, so the range check also covers the default.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.shaded.imaging.core.impl.system.ArgumentOutOfRangeException2;

public final class FixedValueRecord extends ResourceBlock
{
    private FixedPoint fixedValue;
    private int level;
    
    public FixedValueRecord() {
        this.setId((short)1009);
        this.setFixedValue(0.15);
        this.setLevel(1);
    }
    
    @Override
    public int getDataLength() {
        return 6;
    }
    
    public final void setFixedValue(final double value) {
        // Bounds are inclusive; an out-of-range value throws ArgumentOutOfRangeException2 before
        // the field is replaced, so a failed call keeps the previous value.
        if (value < 0.0 || value > 0.15) {
            throw new ArgumentOutOfRangeException2("value", StringUtils.concat(new String[]{"A number between 0,000 and 0,150 is required. Actual value is ", DoubleChecks.formatDouble(value)}));
        }
        this.fixedValue = new FixedPoint(value);
    }
    
    public final int getLevel() {
        return this.level;
    }
    
    public final void setLevel(final int value) {
        this.level = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        // Three 16-bit fields in this order: integer part, fraction part, level. Each is masked to
        // its low 16 bits, so a level of 65537 is written as 1.
        stream.write(ByteConverter.uint16ToBytes(this.fixedValue.getIntegerPart() & 0xFFFF));
        stream.write(ByteConverter.uint16ToBytes(this.fixedValue.getFractionPart() & 0xFFFF));
        stream.write(ByteConverter.uint16ToBytes(this.getLevel() & 0xFFFF));
    }
}
