/*
 * Turns a single control byte into one of the token commands registered in initCommands and runs
 * it through the base class. Bytes with no registered token are recorded in unsupportedCommands
 * instead. parse checks the byte range first and wraps any failure from creating or running the
 * token in a RuntimeException, so it either returns true or throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.escape;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.controlcodes.BackspaceToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens5.CarriageReturnToken;
import com.belvovio.signature.internal.c.a.pd.internal.controlcodes.FormFeedToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens5.NewlineToken;
import com.belvovio.signature.internal.c.a.pd.internal.controlcodes.ShiftInToken;
import com.belvovio.signature.internal.c.a.pd.internal.controlcodes.ShiftOutToken;
import com.belvovio.signature.internal.c.a.pd.internal.controlcodes.SpaceToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens5.TabToken;
import com.belvovio.signature.internal.c.a.pd.internal.controlcodes.VerticalTabToken;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;

import java.io.InputStream;

public class ControlCodeHandler extends HpglParserBase
{

	public static final char BACKSPACE = '\b';

	/**
	 * 0x0F is also the highest value parse accepts, apart from SPACE.
	 */
	public static final char SHIFT_IN = (char) 0xf;

	public static final char SPACE = (char) 0x20;

	

	public ControlCodeHandler(PCLParser parser)
	{

		super(parser);

	}
	
	

	

	/**
	 * Parses control code character
	 * 
	 * @param controlCode
	 * @param reader
	 */

	@Override
	public boolean parse(int controlCode, InputStream reader)
	{

		// Values up to 0x0F pass, as does 0x20, while 0x41 ('A') throws IllegalArgumentException
		// before any lookup.
		if (controlCode > 0x0F)
		{
			if (controlCode == SPACE) {} else

				throw new IllegalArgumentException("Control code character must be from range 10-15, 32.");

		}

		try
		{
			handleCode(controlCode, reader);
			return true;
		}

		catch (Exception ex)
		{

			// Checked and unchecked failures alike end up as a RuntimeException with the original
			// as its cause.
			throw new RuntimeException("Catched exception: ", ex);
		}

	}

	

	private void handleCode(int controlCode, InputStream reader) throws Exception
	{

		// The lookup key is the byte as a one-character string, so a token is found only if its
		// code or symbol constant is that same single character.
		String input = String.valueOf((char) controlCode);

		PclCommand cmd = createCommand(input);

		// A null command means the character has no registered token, so it is remembered and
		// parsing goes on.
		if (cmd != null)
		{

			executeCommand(cmd, input, reader);

		}
		else
		{
			unsupportedCommands.add(new String(new char[] { (char) controlCode }));
		}

	}

	

	/**
	 * Nine tokens are registered, each keyed by its own code or symbol constant. These keys decide
	 * which control characters handleCode can run.
	 */
	@Override
	protected void initCommands()
	{

		commandClasses.put(BackspaceToken.code, BackspaceToken.class);

		commandClasses.put(TabToken.symbol, TabToken.class);

		commandClasses.put(NewlineToken.symbol, NewlineToken.class);

		commandClasses.put(VerticalTabToken.code, VerticalTabToken.class);

		commandClasses.put(FormFeedToken.code, FormFeedToken.class);

		commandClasses.put(CarriageReturnToken.symbol, CarriageReturnToken.class);

		commandClasses.put(ShiftOutToken.code, ShiftOutToken.class);

		commandClasses.put(ShiftInToken.code, ShiftInToken.class);

		commandClasses.put(SpaceToken.symbol, SpaceToken.class);

	}

}
