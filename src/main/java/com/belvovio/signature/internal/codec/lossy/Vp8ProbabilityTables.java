/*
 * Allocates and holds the coefficient tables: probabilities, costs, levels and counts, each with
 * four outer entries and three in the third dimension. The getters return the live arrays, so
 * callers change them in place. The constructor fills dcProbTable with 0xFF, allocates the zeroed
 * cost, level and count arrays, and copies the default probabilities before setting initialized.
 * ready starts false, while qualityLevel and tableFlag start at zero until a caller sets them.
 */
package com.belvovio.signature.internal.codec.lossy;

import com.belvovio.signature.internal.c.a.i.internal.prediction.CodecTables;

import java.util.Arrays;

/**
 * Encapsulates probability and cost tables used in VP8 coefficient encoding.
 * 
 * Provides access to per-coefficient statistics, probabilities, bit costs, and levels.
 */
public class Vp8ProbabilityTables
{
    // --- Fields ---

    private int qualityLevel;
    private int[][][][] coeffLevels;
    private int[][][][] coeffCounts;
    private boolean ready = false;
    private long[][][][] coeffCosts;
    private byte[][][][] coeffProbs;
    private final byte[] dcProbTable;
    private byte tableFlag;
    private boolean initialized;
    // --- Constructor ---

    Vp8ProbabilityTables()
    {
        dcProbTable = new byte[3];
        // getDcProbTable returns the field assigned just above, so this fills all three bytes.
        Arrays.fill(getDcProbTable(), (byte) 0xFF);
        allocCosts();
        allocLevels();
        allocCounts();
        copyProbabilities();
        initialized = true;
    }

    // --- Getters and Setters ---

    byte[] getDcProbTable()
    {
        return dcProbTable;
    }

    byte getTableFlag()
    {
        return tableFlag;
    }

    void setTableFlag(byte tableFlag)
    {
        this.tableFlag = tableFlag;
    }

    byte[][][][] getCoeffProbs()
    {
        return coeffProbs;
    }

    long[][][][] getCoeffCosts()
    {
        return coeffCosts;
    }

    int[][][][] getCoeffLevels()
    {
        return coeffLevels;
    }

    int[][][][] getCoeffCounts()
    {
        return coeffCounts;
    }

    boolean isInitialized()
    {
        return initialized;
    }

    void setInitialized(boolean initialized)
    {
        this.initialized = initialized;
    }

    int getQualityLevel()
    {
        return qualityLevel;
    }

    void setQualityLevel(int qualityLevel)
    {
        this.qualityLevel = qualityLevel;
    }

    boolean isReady()
    {
        return ready;
    }

    void setReady(boolean ready)
    {
        this.ready = ready;
    }

    // --- Allocation Helpers ---

    private void allocLevels()
    {
        coeffLevels = new int[4][][][];
        for (int i = 0; i < getCoeffLevels().length; i++)
        {
            // Levels use 8 entries in the second dimension and 68 ints in the innermost one.
            getCoeffLevels()[i] = new int[8][][];
            for (int j = 0; j < getCoeffLevels()[i].length; j++)
            {
                getCoeffLevels()[i][j] = new int[3][];
                for (int k = 0; k < getCoeffLevels()[i][j].length; k++)
                {
                    getCoeffLevels()[i][j][k] = new int[68];
                }
            }
        }
    }

    private void allocCounts()
    {
        coeffCounts = new int[4][][][];
        for (int i = 0; i < getCoeffCounts().length; i++)
        {
            // Counts have 16 entries in the second dimension, against 8 in the other tables.
            getCoeffCounts()[i] = new int[16][][];
            for (int j = 0; j < getCoeffCounts()[i].length; j++)
            {
                getCoeffCounts()[i][j] = new int[3][];
                for (int k = 0; k < getCoeffCounts()[i][j].length; k++)
                {
                    getCoeffCounts()[i][j][k] = new int[68];
                }
            }
        }
    }

    private void allocCosts()
    {
        coeffCosts = new long[4][][][];
        for (int i = 0; i < 4; i++)
        {
            getCoeffCosts()[i] = new long[8][][];
            for (int j = 0; j < 8; j++)
            {
                getCoeffCosts()[i][j] = new long[3][];
                for (int k = 0; k < 3; k++)
                {
                    // Costs hold 11 longs in the innermost dimension, against 68 for levels and
                    // counts.
                    getCoeffCosts()[i][j][k] = new long[11];
                }
            }
        }
    }

    private void copyProbabilities()
    {
        coeffProbs = new byte[4][][][];
        for (int i = 0; i < coeffProbs.length; i++)
        {
            coeffProbs[i] = new byte[8][][];
            for (int j = 0; j < coeffProbs[i].length; j++)
            {
                coeffProbs[i][j] = new byte[3][];
                for (int k = 0; k < coeffProbs[i][j].length; k++)
                {
                    // Each innermost row is a clone, so edits through getCoeffProbs leave
                    // CodecTables.defaultProbs unchanged; defaultProbs needs at least [4][8][3]
                    // entries.
                    coeffProbs[i][j][k] = (byte[]) CodecTables.defaultProbs[i][j][k].clone();
                }
            }
        }
    }
}
