/*
 * Holds nineteen IntPair3 values that are read from and written to a binary stream as one
 * fixed-order record. Each slot is created in the constructor, so none is null. readFrom and
 * writeTo both visit the slots from bucket1 through bucket19, which makes that order the record
 * layout.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class StylePropertyCollection {
    private IntPair3 bucket1;
    private IntPair3 bucket2;
    private IntPair3 bucket3;
    private IntPair3 bucket4;
    private IntPair3 bucket5;
    private IntPair3 bucket6;
    private IntPair3 bucket7;
    private IntPair3 bucket8;
    private IntPair3 bucket9;
    private IntPair3 bucket10;
    private IntPair3 bucket11;
    private IntPair3 bucket12;
    private IntPair3 bucket13;
    private IntPair3 bucket14;
    private IntPair3 bucket15;
    private IntPair3 bucket16;
    private IntPair3 bucket17;
    /**
     * Package-visible, unlike the others, so other classes in this package can reach this slot
     * directly.
     */
    IntPair3 bucket18;
    private IntPair3 bucket19;

    /**
     * Every slot starts as a new IntPair3, so readFrom can fill each one in place.
     */
    StylePropertyCollection() {
        this.bucket1 = new IntPair3();
        this.bucket2 = new IntPair3();
        this.bucket3 = new IntPair3();
        this.bucket4 = new IntPair3();
        this.bucket5 = new IntPair3();
        this.bucket6 = new IntPair3();
        this.bucket7 = new IntPair3();
        this.bucket8 = new IntPair3();
        this.bucket9 = new IntPair3();
        this.bucket10 = new IntPair3();
        this.bucket11 = new IntPair3();
        this.bucket12 = new IntPair3();
        this.bucket13 = new IntPair3();
        this.bucket14 = new IntPair3();
        this.bucket15 = new IntPair3();
        this.bucket16 = new IntPair3();
        this.bucket17 = new IntPair3();
        this.bucket18 = new IntPair3();
        this.bucket19 = new IntPair3();
    }

    /**
     * Reads the slots in declaration order, each taking its own part of input; reordering these
     * calls, or those in writeTo, would misalign every later slot. An exception stops the read
     * partway, leaving earlier slots updated and later ones unchanged.
     */
    final void readFrom(BaseReader input) throws Exception {
        this.bucket1.read(input);
        this.bucket2.read(input);
        this.bucket3.read(input);
        this.bucket4.read(input);
        this.bucket5.read(input);
        this.bucket6.read(input);
        this.bucket7.read(input);
        this.bucket8.read(input);
        this.bucket9.read(input);
        this.bucket10.read(input);
        this.bucket11.read(input);
        this.bucket12.read(input);
        this.bucket13.read(input);
        this.bucket14.read(input);
        this.bucket15.read(input);
        this.bucket16.read(input);
        this.bucket17.read(input);
        this.bucket18.read(input);
        this.bucket19.read(input);
    }

    /**
     * Writes in exactly the order readFrom reads, so a written record reads back into the same
     * slots.
     */
    final void writeTo(ByteSink output) throws Exception {
        this.bucket1.write(output);
        this.bucket2.write(output);
        this.bucket3.write(output);
        this.bucket4.write(output);
        this.bucket5.write(output);
        this.bucket6.write(output);
        this.bucket7.write(output);
        this.bucket8.write(output);
        this.bucket9.write(output);
        this.bucket10.write(output);
        this.bucket11.write(output);
        this.bucket12.write(output);
        this.bucket13.write(output);
        this.bucket14.write(output);
        this.bucket15.write(output);
        this.bucket16.write(output);
        this.bucket17.write(output);
        this.bucket18.write(output);
        this.bucket19.write(output);
    }
}
