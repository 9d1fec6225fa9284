/*
 * Header model whose magic and block size setters each accept exactly one value and throw
 * ArgumentOutOfRangeException2 for any other. The five counts, the name and the PointHolder are
 * stored without checks. A header made with the default constructor keeps 0 for magic and block
 * size until those setters succeed, and holder stays null until setHolder is called.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.vendor.graphics.drawing.formats.errors.ArgumentOutOfRangeException2;

public class FileHeader extends CloneableObject {

    private int magic;
    private int blockSize;
    private int countA;
    private int countD;
    private int countB;
    private String name;
    private int countE;
    private PointHolder holder;
    private int countC;

    public int getMagic() {
        return magic;
    }

    public void setMagic(int value) {
        // Any other value throws before the assignment, so a rejected call leaves the previous
        // magic in place.
        if (value != 0x50534F43) {
            throw new ArgumentOutOfRangeException2("value");
        }
        magic = value;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int value) {
        // Follows the same pattern as setMagic: only 0x00000400 is stored, and the check runs
        // before the field changes.
        if (value != 0x00000400) {
            throw new ArgumentOutOfRangeException2("value");
        }
        blockSize = value;
    }

    public int getCountA() {
        return countA;
    }

    public void setCountA(int value) {
        countA = value;
    }

    public int getCountE() {
        return countE;
    }

    public void setCountE(int value) {
        countE = value;
    }

    public PointHolder getHolder() {
        return holder;
    }

    public void setHolder(PointHolder value) {
        this.holder = value;
    }

    public int getCountD() {
        return countD;
    }

    public void setCountD(int value) {
        countD = value;
    }

    public int getCountC() {
        return countC;
    }

    public void setCountC(int value) {
        countC = value;
    }

    public int getCountB() {
        return countB;
    }

    public void setCountB(int value) {
        countB = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

}
