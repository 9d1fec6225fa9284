package com.belvovio.signature.internal.slides;

/**
 * A pair of strings fixed at construction. Either may be null, since the constructor checks
 * neither.
 */
class StringPair2
{
    private final String first;
    private final String second;

    /**
     * @param value1
     *            The first string value.
     * @param value2
     *            The second string value.
     */
    public StringPair2(String value1, String value2)
    {
        this.first = value1;
        this.second = value2;
    }

    /**
     * gets the first string value.
     */
    public final String getFirst()
    {
        return first;
    }

    /**
     * gets the second string value.
     */
    public final String getSecond()
    {
        return second;
    }
}
