package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.borders.LengthRange;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthUnit;

/**
 * State parsing context
 */
public interface ParserState2 {

	/**
	 * Returns the input node range
	 *
	 * @return Returns the input node range
	 */
	LengthRange getInput();

	/**
	 * Returns the output node range
	 *
	 * @return Returns the output node range
	 */
	LengthRange getOutput();

	/**
	 * Returns the head unit
	 *
	 * @return Returns the head unit
	 */
	LengthUnit getHead();

	/**
	 * Returns the tail unit
	 *
	 * @return Returns the tail unit
	 */
	LengthUnit getTail();

	/**
	 * Returns the input nodes deph
	 *
	 * @return Returns the input nodes deph
	 */
	int getDepth();

	/**
	 * Returns the start document line number
	 *
	 * @return Returns the start document line number
	 */
	int getLine();

	/**
	 * Returns the start document column number
	 *
	 * @return Returns the start document column number
	 */
	int getColumn();

	/**
	 * Returns the state flags
	 *
	 * @return Returns the state flags
	 */
	int getFlags();
}
