/*
 * Holds one EntryCollection2, starting with a new instance; getState hands out that same instance,
 * and setState replaces it outright.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class StateHolder3
{
    private EntryCollection2 state;

    public StateHolder3()
    {
        this.setState(new EntryCollection2());
    }

	/**
	 Возвращает коллекцию узлов
	*/
	public final EntryCollection2 getState()
    {
        return this.state;
    }
    public final void setState(EntryCollection2 value)
    {
        this.state = value;
    }
}
