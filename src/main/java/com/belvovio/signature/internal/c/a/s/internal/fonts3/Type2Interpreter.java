/*
 * Runs Type 2 charstrings by turning each token from a CharStringParser into stack pushes or
 * recorded operator names.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Type2Interpreter extends PostScriptInterpreter2
{
	/**
	 * Passed on to each CharStringParser that createReader builds.
	 */
	private int hintLimit;

	/**
	 Initializes a new instance of the <see cref="Type2Interpreter"/> class.
	
	 @param hintLimit The hint limit.
	*/
	public Type2Interpreter(int hintLimit)
	{
	    this.hintLimit = hintLimit;
	}

	/**
	 Executes the operation.
	
	 @param reader The stream.
	*/
	protected void executeOperation(FontCursor reader)
	{
	    CharStringParser bReader = (CharStringParser)reader;

	    // The argument kind picks the action: 0 is an operator, 1 an integer operand, 2 a
	    // fixed-point operand, and any other kind is ignored.
	    switch (bReader.getArgumentKind())
	    {
	        case 0:
	            String operation = bReader.getOperatorName();
	            if (operation == null)
	            {
	                // An operator whose name the parser cannot give is reported as unsupported and
	                // not recorded.
	                reportUnsupported(operation);
	            }
	            else
	            {
	                getContext().record(operation);
	                
	                if ("hintmask".equals(operation) || "cntrmask".equals(operation))
	                {
	                    // Mask bytes are read only when the operand stack already holds values.
	                    if (graphicsState.size() > 0)
	                    {
	                        long bytes = TypeHelper.toLong(
	                            getGraphicsState().getHintMask(), 14);
	                        if (bytes != 0)
	                        {
	                            // For each mask byte the reader moves forward one byte and pushes
	                            // that byte's value as a number, so a count of 2 pushes two
	                            // values.
	                            for (int i = 0; i < bytes; i++)
	                            {
	                                bReader.skip();
	                                graphicsState.push((double)bReader.peekByte());
	                            }
	                        }
	                        // A marker name is recorded after every mask operator that had stack
	                        // values, even when no mask bytes were read.
	                        getContext().record("pickupyourfreakingmask");
	                    }
	                }
	            }

	            break;

	        case 1:
	            // Integer operands are pushed as doubles so that all stack values share one type.
	            graphicsState.push((double)bReader.readNumber());
	            break;

	        case 2:
	            graphicsState.push(bReader.readFixed());
	            break;
	    }
	}

	/**
	 Creates the reader.
	
	 @param buffer The buffer.
	 @return The reader.
	*/
	protected FontCursor createReader(ByteSegmentStack buffer)
	{
		return new CharStringParser(buffer, hintLimit);
	}
}
