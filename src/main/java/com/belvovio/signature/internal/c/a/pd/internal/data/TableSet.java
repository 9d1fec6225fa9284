/*
 * Wraps an outer array of int tables. The five named accessors read and write slots 0 through 4 of
 * that outer array, so setTables must supply it first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * Represents a collection of table entries.
 * @internal
 */
public final class TableSet extends RecordBase
{
	/**
	 * Starts as null, so any named accessor called before setTables throws NullPointerException.
	 * An outer array shorter than five throws ArrayIndexOutOfBoundsException for the missing
	 * slots.
	 */
	private int[][] tables;

	public int[] getFirstTable()
	{
        return tables[0];
	}

    public void setFirstTable(int[] value)
	{
        tables[0] = value;
	}

    public int[] getSecondTable()
    {
        return tables[1];
    }

    public void setSecondTable(int[] value)
    {
        tables[1] = value;
    }

    public int[] getThirdTable()
    {
        return tables[2];
    }

    public void setThirdTable(int[] value)
    {
        tables[2] = value;
    }

    public int[] getFourthTable()
    {
        return tables[3];
    }

    public void setFourthTable(int[] value)
    {
        tables[3] = value;
    }

    public int[] getFifthTable()
    {
        return tables[4];
    }

    public void setFifthTable(int[] value)
    {
        tables[4] = value;
    }

	public int[][] getTables()
	{
		return tables;
	}

	/**
	 * Keeps the caller's array itself, so the named setters write into that same array.
	 */
	public void setTables(int[][] value)
	{
		this.tables = value;
	}
}
