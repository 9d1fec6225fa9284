/*
 * Holds one GlyphPathCollection, created with the holder and handed out by getState.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class StateHolder2
{
    final GlyphPathCollection getState()
    {
        return state;
    }
    private GlyphPathCollection state = new GlyphPathCollection();

	public StateHolder2(){}
}
