package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

// Represents the graphics state.
public class GraphicsState extends ObjectBase
{
	private ByteSink matrix;
	
	public GraphicsState()
	{
		// Set here so that getMatrix works before any setMatrix call.
		matrix = new ByteSink();
	}
	
    /**
     * Gets a copy of the stored state data.
     * @return Returns a copy of the state data.
     */
    public final ByteSink getMatrix()
    {
    	// Returns a copy so callers cannot change the stored state through the result.
    	return this.matrix.copy();
    }
    
    /**
     * Stores a copy of the given state data.
     * @param value The state data to copy.
     */
    public final void setMatrix(ByteSink value)
    {
    	// Copies the input; a null value throws before assignment, leaving the previous state in
    	// place.
    	this.matrix = value.copy();
    }
}
