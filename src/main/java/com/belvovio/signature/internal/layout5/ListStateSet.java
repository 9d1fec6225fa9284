/*
 * Groups fifteen IntPair3 values, counterA through counterO, that are read from a BaseReader and
 * written to a ByteSink as one block. read and write visit the fields in the same order, A to O,
 * and keeping those two sequences in step is what lets a written set land in the same fields when
 * read back. The has-methods test the second value of one chosen pair, while setIndex changes only
 * counterA's first value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

/**
 * Holds a set of fifteen counters that can be read from and written to a stream.
 */
final class ListStateSet
{
    private IntPair3 counterA = new IntPair3();
    /**
     * counterB, counterE and counterG are open to the package; the other pairs are reached only
     * through this class's methods.
     */
    IntPair3 counterB = new IntPair3();
    private IntPair3 counterC = new IntPair3();
    private IntPair3 counterD = new IntPair3();
    IntPair3 counterE = new IntPair3();
    private IntPair3 counterF = new IntPair3();
    IntPair3 counterG = new IntPair3();
    private IntPair3 counterH = new IntPair3();
    private IntPair3 counterI = new IntPair3();
    private IntPair3 counterJ = new IntPair3();
    private IntPair3 counterK = new IntPair3();
    private IntPair3 counterL = new IntPair3();
    private IntPair3 counterM = new IntPair3();
    private IntPair3 counterN = new IntPair3();
    private IntPair3 counterO = new IntPair3();

    final boolean hasCounterB()
    {
        // Only a second value above zero counts as present, so zero and negative values both give
        // false; the four has-methods below apply the same test to their own pair.
        if (this.counterB.second > 0)
            return true;
        return false;
    }

    final boolean hasCounterD()
    {
        if (this.counterD.second > 0)
            return true;
        return false;
    }

    final boolean hasCounterE()
    {
        if (this.counterE.second > 0)
            return true;
        return false;
    }

    final boolean hasCounterF()
    {
        if (this.counterF.second > 0)
            return true;
        return false;
    }

    final boolean hasCounterH()
    {
        if (this.counterH.second > 0)
            return true;
        return false;
    }

    /**
     * Reads the list state set from the buffer.
     */
    final void read(BaseReader w) throws Exception
    {
        // Fields are filled in order A to O; changing this order without changing write the same
        // way would shift values into the wrong fields.
        this.counterA.read(w);
        this.counterB.read(w);
        this.counterC.read(w);
        this.counterD.read(w);
        this.counterE.read(w);
        this.counterF.read(w);
        this.counterG.read(w);
        this.counterH.read(w);
        this.counterI.read(w);
        this.counterJ.read(w);
        this.counterK.read(w);
        this.counterL.read(w);
        this.counterM.read(w);
        this.counterN.read(w);
        this.counterO.read(w);
    }

    /**
     * Writes the list state set to the buffer.
     */
    final void write(ByteSink o) throws Exception
    {
        this.counterA.write(o);
        this.counterB.write(o);
        this.counterC.write(o);
        this.counterD.write(o);
        this.counterE.write(o);
        this.counterF.write(o);
        this.counterG.write(o);
        this.counterH.write(o);
        this.counterI.write(o);
        this.counterJ.write(o);
        this.counterK.write(o);
        this.counterL.write(o);
        this.counterM.write(o);
        this.counterN.write(o);
        this.counterO.write(o);
    }

    /**
     * Sets the index number.
     */
    final void setIndex(int first)
    {
        // Only counterA's first value changes; its second value and every other pair stay as they
        // were.
        this.counterA.first = first;
    }
}
