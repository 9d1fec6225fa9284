/*
 * Handles text that starts with '@' by peeking at the next four characters. For a "PJL " line, it
 * reads the line to its end, picks out the command name and runs the RESOLUTION or ENTER command
 * registered in initCommands. When ENTER names PCLXL, the page composer's strategy is switched and
 * the rest of the stream goes to a PclXlParser. parse rewinds the stream and returns false when
 * the text is not PJL, and IO and reflection failures go to handleException and count as handled.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.escape;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.Pcl6Composer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.Pcl6PdfComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclPageComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclPdfComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;
import com.belvovio.signature.internal.c.a.pd.internal.pjl.commands.EnterLanguageCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pjl.commands.SetResolutionCommand;

import java.io.IOException;
import java.io.InputStream;

public class PjlHandler extends HpglParserBase
{
	public PjlHandler(PCLParser parser)
	{
		super(parser);
	}

	

	@Override
	protected void initCommands()
	{
		commandClasses.put("RESOLUTION", SetResolutionCommand.class);
		commandClasses.put("ENTER", EnterLanguageCommand.class);
	}

	

	@Override
	public boolean parse(int c, InputStream stream)
	{
		if (c != '@')
		{
			throw new IllegalArgumentException("Character must be equal to 64 (@).");
		}

		StringBuilder word = new StringBuilder();
		// Five bytes of mark cover the four read-ahead characters, so reset can rewind to just
		// after '@' when the text is not PJL.
		stream.mark(5);
		try
		{
			for (int i = 0; i < 4 && c != -1; i++)
			{
				c = stream.read();
				word.append((char) c);
			}

			// A letter straight after "PJL", as in "@PJLX", counts as handled: true is returned
			// and the four characters stay consumed.
			if (CharUtil.isLetter(word.charAt(word.length() - 1)) && StringHelper.startsWith(word.toString(), "PJL"))
			{
				return true;
			}

			if (word.toString().equals("PJL "))
			{
				// read until end of line (end of PJL command) or end of stream
				do
				{
					c = stream.read();
					// CR, LF or end of stream ends the line. The terminator is not added to word,
					// which still starts with "PJL ".
					if (c == '\n' || c == '\r' || c == -1)
					{
						break;
					}
					else
					{
						word.append((char) c);
					}
				}
				while (true);
				// *\r\n sequence
				stream.mark(1);
				// One LF right after the terminator is swallowed, so "\r\n" is consumed as a pair;
				// any other character is pushed back by reset.
				if ((c = stream.read()) != '\n')
				{
					stream.reset();
				}
				// "PJL " alone is four characters, so a line with nothing after the space returns
				// false, and the line is not rewound.
				if (word.length() < 5)
				{
					// read a PJL-command with an invalid format.
					// so we just skip it.
					return false;
				}
				// readValue runs the command and returns a language only for ENTER.
				String lang = readValue(word.toString(), stream);
				if (lang == null)
				{
					return true;
				}

				enterPclXl(lang, stream);
				return true;
			}

			// not a PJL command
			stream.reset();
			return false;
		}
		catch (IOException e)
		{
			handleException(e);
			return true;
		}
		catch (IllegalAccessException e)
		{
			handleException(e);
			return true;
		}
		catch (InstantiationException e)
		{
			handleException(e);
			return true;
		}
	}

	

	/**
	 * Extracts the command name and runs it. For "PJL ENTER LANGUAGE=PCLXL", the line after the
	 * first space is "ENTER LANGUAGE=PCLXL" and the name is "ENTER". For "PJL SET RESOLUTION=600",
	 * the name lies between index 3 (the space in word) and the '=' of the line, giving "
	 * RESOLUTION", which is trimmed to "RESOLUTION". A line with no second word returns null and
	 * runs nothing.
	 */
	private String readValue(String word, InputStream reader) throws IOException, IllegalAccessException, InstantiationException
	{

		int i = word.indexOf(' ');

		String line = word.substring(i + 1).trim();

		i = line.indexOf(' ');

		if (i == -1)
		{
			return null;
		}

		String token = line.substring(0, i);

		String input = null;

		if ("SET".equals(token))
		{
			input = line.substring(word.indexOf(' '), line.indexOf('='));

			input = input.trim();

		}
		else
		{

			input = token;
		}

		PclCommand cmd = createCommand(input);

		if (cmd != null)
		{

			// The whole line is given to the command, not the extracted name.
			executeCommand(cmd, word, reader);

			if (cmd instanceof EnterLanguageCommand)
			{

				return ((EnterLanguageCommand) cmd).getLanguage();

			}

		}

		return null;

	}

	

	private boolean enterPclXl(String language, InputStream reader)
	{

		// Any language other than PCLXL, compared ignoring case, leaves the composer and the
		// stream untouched.
		if (!"PCLXL".equalsIgnoreCase(language))
		{
			// enter PCL-XL language only
			return true;
		}

		// A composer whose strategy is a PclPdfComposer gets a Pcl6PdfComposer. Any other gets a
		// Pcl6Composer, which needs the page composer to be a PclPageComposer.
		parser.getPageComposer().setStrategy(parser.getPageComposer().getStrategy() instanceof PclPdfComposer ? new Pcl6PdfComposer(parser.getPageComposer()) : new Pcl6Composer((PclPageComposer) parser.getPageComposer()));

		// The header is read first, and the body is then read from a data input built over the
		// same stream.
		PclXlParser xlParser = new PclXlParser(parser);

		// read PCLXL header

		xlParser.readHeader(reader);

		// parse PCLXL language

		xlParser.readStream(PclXlParser.createDataInput(reader));

		return true;

	}

}
