/*
 * Reads one PCL escape sequence from a byte stream after its ESC byte, turns it into a lookup key
 * and runs the matching command object. parse collects the bytes up to a terminator, and
 * handleSequence derives the key. It then either picks a command class by prefix for combined
 * sequences, expands "&f…X" macros through runMacro, rewrites some sequences with normalizeMacro
 * and retries, or looks the key up in the commandClasses table filled by initCommands before
 * calling executeCommand. When the whole sequence is %0B or %1B, the rest of the stream goes to
 * the HpglParser held in hpgl. Unknown keys go into unsupportedCommands and the parser's warning
 * list, and the stream must support mark and reset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.escape;

import com.belvovio.signature.internal.c.a.pd.internal.commands.AbstractPclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.FormLinesCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.HorizontalPitchCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.LeftMarginCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PageLengthCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PageStateCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PaperSourceCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PclCursorPosition;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PclLeftMargin;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PclLineSpacing;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PclPaperSize;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PclTopMargin;
import com.belvovio.signature.internal.c.a.pd.internal.pagecontrol.OrientationCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PerforationCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.SpacingResetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.BooleanOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.CompositeBooleanOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.CompositeStateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.FlagOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.GrayOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.IndexedOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.PositionOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.RenderModeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.WidthOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.BoundsCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.ColorBrightnessCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.ColorIndexCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.ColorMapCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.ColorTypeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.FlagCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.IccProfileCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.ImageAdvanceCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.IndexCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.PageMetricsCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.PaletteCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.PaletteCommand2;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.PclOWCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.PlotterLimitCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.PolarityCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.RasterOrientationCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.ScaleCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.ShadingSourceCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.SpacingCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.VectorAngleCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.WindowCommand;
import com.belvovio.signature.internal.c.a.pd.internal.rectcommands.CursorXCommand;
import com.belvovio.signature.internal.c.a.pd.internal.rectcommands.CursorYCommand;
import com.belvovio.signature.internal.c.a.pd.internal.rectcommands.LineWidthCommand;
import com.belvovio.signature.internal.c.a.pd.internal.rectangle.PercentACommand;
import com.belvovio.signature.internal.c.a.pd.internal.rectcommands.PrintModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.rectcommands.RectangleAttributesCommand;
import com.belvovio.signature.internal.c.a.pd.internal.rectangle.RectangleTCommand;
import com.belvovio.signature.internal.c.a.pd.internal.rectcommands.ShadeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.control.PclECommand;
import com.belvovio.signature.internal.c.a.pd.internal.control.PclSCCommand;
import com.belvovio.signature.internal.c.a.pd.internal.jobcontrol.PclFloatPointCommand;
import com.belvovio.signature.internal.c.a.pd.internal.jobcontrol.PclFloatUnitCommand;
import com.belvovio.signature.internal.c.a.pd.internal.jobcontrol.PclIntRangeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.jobcontrol.PclIntValueCommand;
import com.belvovio.signature.internal.c.a.pd.internal.jobcontrol.PclUnitValueCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclCountCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclDecimalPlacementCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclEqualsCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclFloatOffsetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclIndexedCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclIntOffsetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclPatternCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclPlacementCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.HorizontalPositionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.RowPositionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.VerticalPositionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.offsets.CoordinatesCommand;
import com.belvovio.signature.internal.c.a.pd.internal.offsets.XOffsetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.offsets.YOffsetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.ClipModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.DimensionCode;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.DisableFlag;
import com.belvovio.signature.internal.c.a.pd.internal.font.DuplexModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.FontCode;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.FontProportionalCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.FontSizeCode;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.FontStyleCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.FontSymbolCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.FontTypefaceCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.FontWeightCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.FrameCode;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.HeightCode;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.LevelCode;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.LineCode;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.ParenthesisFlag;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.PageOffsetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.RowCount;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.SectionProperties;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.SpacingCode;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.SymbolSetCloseCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.SymbolSetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.WidthCode;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.WidthEndCode;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclBitmapFlagOffCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclBitmapFlagOnCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclCompositeStateCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclFloatHorizontalCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclFloatVerticalCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclFontStateCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclFullStateCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclPrintModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster.PclRasterBCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclRasterFillCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclRasterTopCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclRasterWidthCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclRasterYCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclResolutionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclRotationCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PdfImageDataOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclFill.PclFillArea;
import com.belvovio.signature.internal.c.a.pd.internal.pclFill.PclFillAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.pclFill.PclFillBorder;
import com.belvovio.signature.internal.c.a.pd.internal.pclFill.PclFillHorizontalSize;
import com.belvovio.signature.internal.c.a.pd.internal.pclFill.PclFillPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pclFill.PclFillVerticalSize;
import com.belvovio.signature.internal.c.a.pd.internal.warnings.UnsupportedCommandWarning;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handler for PCL escape sequence with enter to HPGL mode processing.
 */
public class PclEscapeHandler extends HpglParserBase
{
	/**
	 * The only first symbol parse accepts; any other value throws IllegalArgumentException.
	 */
	public static final char ESCAPE_CHAR = 0x1B;

	/**
	 * Uses matches(), so the whole collected sequence must fit, as in "%0B" or "%1B";
	 * checkHpglPatterns tests this pattern against sample strings.
	 */
	private static final java.util.regex.Pattern HPGL_MODE_PATTERN = java.util.regex.Pattern.compile("%[0|1]B");
    /**
     * A parenthesis, digits and one listed upper-case terminator, such as "(19U" or ")16500T".
     * handleSequence collapses such sequences to the one-character key "(" or ")". "(64X" does not
     * match because X is not in the list.
     */
    private static final java.util.regex.Pattern TERMINATED_COMMAND_PATTERN = java.util.regex.Pattern.compile("[\\(|\\)]\\d+[U|N|T|E|J|M|S|G|D|F|L|R|H|V]{1}");
    /**
     * Matches "(" plus digits plus "X", such as "(64X", which handleSequence turns into the key
     * "(X".
     */
    private static final java.util.regex.Pattern X_COMMAND_PATTERN = java.util.regex.Pattern.compile("[\\(]\\d+[X]{1}");

	/**
	 * Combined font sequences starting with "(s" or ")s" and holding more than two letters all go
	 * to SectionProperties.
	 */
	private static final String PREFIX_S = "(s";
	private static final String SUFFIX_S = ")s";



    /**
	 * HPGL parser
	 */
	private HpglParser hpgl;

	/**
	 * The HPGL parser receives the same PCLParser, so HPGL mode reports through the same parser
	 * object as PCL mode.
	 */
	public PclEscapeHandler(PCLParser pclParser)
	{
		super(pclParser);
		this.hpgl = new HpglParser(pclParser);
	}

	@Override
	public boolean parse(int symbolIndex, InputStream reader)
	{
		// Callers must pass the ESC they have already consumed; the stream is positioned just
		// after it.
		if (symbolIndex != ESCAPE_CHAR)
		{
			throw new IllegalArgumentException("Character must be equal to 27 (Escape).");
		}

		// The mark sits before the first command byte so the doubled-ESC branch can reset back to
		// it; one byte of read limit is enough because that reset follows a single read.
		reader.mark(1);

		StringBuilder builder = new StringBuilder();
		// read command
		int sym;
		try
		{
			sym = reader.read();
			builder.append((char)sym);

			// single character commands
			if (sym > 47 && sym < 127)
			{
				// Of the printable bytes 48..126, 'E', '9' and '=' are passed on as one-character
				// sequences; the table maps them to PclECommand, SpacingResetCommand and
				// PclEqualsCommand.
				if (sym == "E".charAt(0) || sym == "9".charAt(0) || sym == "=".charAt(0) || sym == "(".charAt(0) || sym == ")".charAt(0))
				{
					// 1 byte is read.
				}
				else
				{
					// Any other printable byte is not dispatched: the code calls skip(-1) and
					// reports success.
					reader.skip(-1);
					return true;	//process one symbol only
				}
				
			}
            else if (sym > 32 && sym < 48)	// parametrized command or command for hpgl mode
            {
				// Bytes 33..47, such as '&', '*', '(', ')' and '%', open a parameterized sequence
				// that is read up to its terminator.
				boolean stop = false;	// stop and exit if flag is true
				while (!stop && sym != -1)
				{
					// The mark moves before every byte so that an embedded ESC can be pushed back.
					reader.mark(1);
					sym = reader.read();
					builder.append((char)sym);
                    // Bytes 64..94 ('@', upper-case letters, '[', '\', ']', '^') end the sequence,
                    // and so does '-' directly after a digit. Lower-case letters, digits, '.' and
                    // other dashes continue it, so "&l2A" stops at 'A' and "(s1p12h5v0sB" is read
                    // as one sequence.
                    if ((sym > 63 && sym < 95) || (sym == 45 && builder.length() > 1 && Character.isDigit(builder.charAt(builder.length() - 2)))) // is letter or dash
					{
						stop = true;
					}
					else if (sym == 27)
					{
						// An ESC before any terminator ends the sequence unterminated, as in
						// "*c5". The ESC is removed and the stream is reset so the next parse call
						// starts on it.
						stop = true;
						builder.deleteCharAt(builder.length() - 1);
						reader.reset();
					}
				}
				
				// The sequence is dispatched first with isHPGL set, which gives key "%B" and
				// PrintModeCommand. The HPGL parser then reads on from the current stream position
				// and receives 0 instead of ESC as its symbol.
				if (HPGL_MODE_PATTERN.matcher(builder.toString()).matches())
				{
					// switch to HPGL mode
					this.handleSequence(builder.toString(), reader, true);
					hpgl.parse(0, reader);
					return true;
				}
            }
			else if (sym == 0x1b)
            {
				// to avoid problem with skipping the second escape char in file like:
				// <ESC><ESC>*p-1200x350Y@PJL COMMENT ...
				System.out.println("Doubled <ESC> sequence.");
				// Resetting to the first mark makes the second ESC the start of the next sequence;
				// the builder, which now holds only that ESC, is still passed to handleSequence
				// below.
				reader.reset();
            }
            else
            {
				// Control bytes up to 32, bytes from 127 up and end of stream end the call without
				// dispatching anything.
				return true;
            }

			// handleSequence's integer result is ignored here.
			this.handleSequence(builder.toString(), reader, false);
		}
		catch (IOException e)
		{
			// Read and instantiation failures go to handleException and parse still returns true;
			// unchecked exceptions from commands propagate to the caller.
			this.handleException(e);
		}
		catch (IllegalAccessException e)
		{
			this.handleException(e);
		}
		catch (InstantiationException e)
		{
			this.handleException(e);
		}

		// Every path that does not throw returns true, so the caller cannot tell a dispatched
		// sequence from a skipped one.
		return true;
	}

	/**
	 * Returns the result of executeCommand, or 0 when nothing runs: no command, an unsupported
	 * sequence or an expanded macro. The key is built from the sequence's shape, and the command
	 * is chosen either by prefix or through createCommand(key).
	 */
	private int handleSequence(String sequence, InputStream reader, boolean isHPGL) throws IOException, IllegalAccessException, InstantiationException
	{
		// define class for a command according to a prefix and suffix of the command
		String key = sequence.substring(0, 1);
		// A one-character sequence such as "E" keeps itself as key.
		if (sequence.length() > 1)
		{
			if (isHPGL)
			{
				// In HPGL entry the key is the first and last character, so "%1B" becomes "%B".
				key = sequence.substring(0, 1) + sequence.substring(sequence.length() - 1);
			}
			else
			{
				// The normal key is the two-character prefix plus the terminator, so "&l2A"
				// becomes "&lA" and "(3@" stays "(3@".
				key = sequence.substring(0, 2) + sequence.substring(sequence.length() - 1);
				
				// the key ends with a digit, use the whole sequence
				if (Character.isDigit(key.charAt(key.length() - 1)))
				{
					// A trailing digit means the sequence ended at an ESC without a terminator,
					// such as "*c5", and that whole text becomes the key.
					key = sequence;
				}
								
				// sequences like (19U use the first character only
				if (TERMINATED_COMMAND_PATTERN.matcher(sequence).matches())
				{
					// This rule runs after the digit rule and overrides it, so "(19U" gives "("
					// rather than "(1U".
					key = sequence.substring(0, 1);
				}
				
				// sequences like (64X use the first and the last character
                if (X_COMMAND_PATTERN.matcher(sequence).matches())
                {
					// "(64X" gives "(X"; the pattern above excludes X, so the two patterns never
					// both match.
					key = sequence.substring(0, 1) + sequence.substring(sequence.length() - 1);
                }
			}
		}

		PclCommand command = null;
		// if parameters exist
		if (sequence.length() > 4)
		{
			// check if the sequence has more than two letters (ex. *bFbeg or )sfmt )
			if (hasEnoughLetters(sequence))
			{
				// The prefixes tested in this chain are distinct, so at most one of them applies.
				if (sequence.startsWith("&l"))
				{
					command = new PageStateCommand();
				}
				else if (sequence.startsWith(PREFIX_S) || sequence.startsWith(SUFFIX_S))
				{
					// for cases like (s1p4v0s0b0T & construction like )s1p0v1s0bA
					command = new SectionProperties();
				}
				else if(sequence.startsWith("*b"))
				{
					command = new PclCompositeStateCommand();
				}
				else if(sequence.startsWith("*p"))
				{
					command = new PclPatternCommand();
				}
				else if(sequence.startsWith("&f"))
				{
					// A combined "&f" sequence ending in 'X', such as "&f1y3X", is split by
					// runMacro into single commands. Nothing is executed as a whole and 0 is
					// returned.
					if (sequence.charAt(sequence.length() - 1) == 'X')
					{
						// process macro &f3X
						runMacro(sequence);
						return 0;	//macro not to compare
					}
					else
					{
						command = new CoordinatesCommand();
					}
				}
				else if(sequence.startsWith("&p"))
				{
					command = new PageMetricsCommand();
				}
				else if(sequence.startsWith("*r"))
				{
					command = new PclFullStateCommand();
				}
				else if(sequence.startsWith("*t"))
				{
					command = new PclFontStateCommand();
				}
				else if(sequence.startsWith("&a"))
				{
					// POSITION_PATTERN belongs to PclCursorPosition; on a match the command is
					// built with true instead of being looked up.
					if (PclCursorPosition.POSITION_PATTERN.matcher(sequence).matches())
					{
						// for cases like &a-10P
						command = new PclCursorPosition(true);
					}
					else
					{
						command = new PclPlacementCommand();
					}
				}
				else if(sequence.startsWith("*v"))
				{
					char c = sequence.charAt(sequence.length() - 1);
					// The character comparison routes terminators after 'I' other than 'S' (for
					// example 'N', 'O' or 'T', as in "*v1n2O") to CompositeBooleanOperator. 'A',
					// 'B', 'C', 'I' and 'S' go to SpacingCommand.
					if (c > 'I' && c != 'S') // 73 = I, 83 = S
					{
						command = new CompositeBooleanOperator();
					}
					else
					{
						command = new SpacingCommand();
					}
				}
				else if(sequence.startsWith("*c"))
				{
					char c = sequence.charAt(sequence.length() - 1);
					// The terminator decides the class: Q, G and W select the state operator, and
					// H, V, A, B and P select the fill attributes. Any other terminator falls back
					// to rectangle attributes.
					if (c == 'Q' || c == 'G' || c == 'W')
					{
						command = new CompositeStateOperator();
					}
					else if (c == 'H' || c == 'V' || c == 'A' || c == 'B' || c == 'P')
					{
						command = new PclFillAttributes();
					}
					else
					{
						command = new RectangleAttributesCommand();
					}
				}
				else
				{
					// Example: "&k2g3G" normalizes to "&k3G", and the recursive call, at length 4,
					// gives key "&kG" and PclIndexedCommand.
					String commandKey = normalizeMacro(sequence);
					if (commandKey != null)
					{
						// try to handle the sequence again
						return this.handleSequence(commandKey, reader, isHPGL);
					}
					else
					{
						// remember the unsupported command and report it as a warning
						this.unsupportedCommands.add(key);
						this.parser.getOptions().getWarnings().add(new UnsupportedCommandWarning(key));
					}
				}

			}
			else
			{
				// Example: "*p1200X" gives key "*pX" and HorizontalPositionCommand.
				command = this.createCommand(key);
			}
		}
		else
		{
			// Only the exact text "&apP" gets the cursor-position command built with true; "&a5P"
			// goes through the table under key "&aP".
			if (sequence.equals("&apP"))
			{
				command = new PclCursorPosition(true);
			}
			else
			{
				// Short "&v" sequences ending in 'S', such as "&v1S", are served by the "*vS"
				// entry, IndexCommand.
				if (key.equals("&vS"))
				{
					key = "*vS";
				}
				command = this.createCommand(key);
			}
		}

		// If no class is found, the method returns 0 without executing anything.
		if (command == null)
		{
			return 0;
		}
		else
		{
			// The full sequence goes to the command so it can parse its own parameters, and the
			// reader lets it consume any data that follows.
			return this.executeCommand(command, sequence, reader);
		}
	}

		/**
		 * Counts Character.isLetter matches in both cases: "*b0M" has two and gives false, while
		 * "*bFbeg" has five and gives true.
		 */
		private boolean hasEnoughLetters(String sequence) {
			char[] charArray = sequence.toCharArray();
			int lettersCount = 0;
			for (char currentChar : charArray) {
				if (Character.isLetter(currentChar)) {
					lettersCount++;
				}
			}

			return lettersCount > 2;
		}

		/**
		 * Tries to normalize an unknown PCL sequence to a single command.
		 * The second and the third letter of the sequence must be equal, ignoring case,
		 * and the sequence must not contain more than four letters.
		 * @param sequence An unknown sequence of characters
		 * @return A normalized command or <c>null</c> if the sequence does not fit
		 */
		private static String normalizeMacro(String sequence)
		{
			char[] letterArray = new char[2];    // the second and the third letter of the sequence
			// The first letter is skipped, the second and third are stored, a fourth is counted
			// and a fifth makes the method return null. The caller only gets here with more than
			// two letters, so both slots are filled.
			int letterCount = 0;        // 0 - zero index, 1,2 - letterArray indexes, 3+ - anything else

			for (char c : sequence.toCharArray())
			{
				if (Character.isLetter(c))
				{
					if (letterCount > 0 && letterCount < 3)
					{
						letterArray[letterCount - 1] = c;
					}
					else if (letterCount > 3)
					{
						return null;
					}

					letterCount++;
				}
			}

			// check that the two letters in the extracted letter array are equal
			if (Character.toLowerCase(letterArray[0]) == Character.toLowerCase(letterArray[1]))
			{
				// Everything ok, assemble the command
				StringBuilder macroBuilder = new StringBuilder(sequence.substring(0, 2));
				// get command keys enclosed mask
				macroBuilder.append(sequence.substring(sequence.lastIndexOf(letterArray[0]) + 1, sequence.length() - 2 + 1));
				// append last command key
				macroBuilder.append(letterArray[1]);
				// The result is the first two characters, then the text between the last
				// occurrence of the second letter and the final character, then the third letter.
				// For "&k2g3G" that is "&k" + "3" + "G"; earlier parameter groups are dropped.
				return macroBuilder.toString();
			}

			// The two letters differ even ignoring case, so the caller reports the sequence as
			// unsupported.
			return null;
		}

		/**
		 * Splits a macro such as "&f1y3X" into "&f1y", run as YOffsetCommand, and then "&f3X", run
		 * as XOffsetCommand. Each letter closes one command built from the digits before it.
		 */
		private void runMacro(String macroCall) throws IOException {
			// Drops the "&f" prefix so that only parameter groups are scanned.
			String macroCall_ = macroCall.substring(2);
			StringBuilder command = new StringBuilder();
			for (char sym: macroCall_.toCharArray())
			{
				if (Character.isLetter(sym))
				{
					// The command name is rebuilt as "&f" plus the collected digits plus the
					// letter, so each command sees a one-parameter sequence.
					String name = "&f" + command.toString() + sym;
					AbstractPclCommand c = null;
					if (sym == 'x' || sym == 'X')
					{
						c = new XOffsetCommand();
					}
					else if (sym == 'y' || sym == 'Y')
					{
						c = new YOffsetCommand();
					}
					else if (sym == 's' || sym == 'S')
					{
						c = new PclCountCommand();
					}

					if (c != null)
					{
						// The reader is null, so these commands get no stream, and their result is
						// ignored.
						this.executeCommand(c, name, null);
					}
					else if (!this.parser.getOptions().isSilentMode())
					{
						// The message for an unrecognized letter is printed only when silent mode
						// is off.
						System.out.println("Macro command " + name + "is not recognized!!!");
					}
					// The digit buffer is cleared after every letter, whether or not a command
					// ran.
					command = new StringBuilder();
				}
				else if (Character.isDigit(sym))
				{
					// Characters that are neither letters nor digits, such as '-' or '.', are
					// dropped from the parameter.
					command.append(sym);
				}
			}
		}


	/**
	 * Init commands map.
	 */
	@Override
	protected void initCommands()
	{
		// Keys follow handleSequence's scheme: the two-character prefix plus terminator, single
		// characters for E, 9 and =, and the collapsed forms "(", ")" and "(X".
		commandClasses.put("&lS", PclIntValueCommand.class);
		commandClasses.put("&aG", PclIntRangeCommand.class);
		commandClasses.put("&lU", PclFloatUnitCommand.class);
		commandClasses.put("&lZ", PclFloatPointCommand.class);
		commandClasses.put("&uD", PclUnitValueCommand.class);
		commandClasses.put("9", SpacingResetCommand.class);
		commandClasses.put("&kH", HorizontalPitchCommand.class);
		commandClasses.put("&aL", LeftMarginCommand.class);
		commandClasses.put("&lD", PclLineSpacing.class);
		commandClasses.put("&lO", OrientationCommand.class);
		commandClasses.put("&l", PageStateCommand.class);
		commandClasses.put("*t", PclFontStateCommand.class);
		commandClasses.put("&lA", PclPaperSize.class);	// ESC&l2a7.5P
		commandClasses.put("&lH", PaperSourceCommand.class);
		commandClasses.put("&lL", PerforationCommand.class);
		commandClasses.put("&aP", PclCursorPosition.class);
		commandClasses.put("&aM", PclLeftMargin.class);
		commandClasses.put("&lF", FormLinesCommand.class);
		commandClasses.put("&lE", PclTopMargin.class);
		commandClasses.put("&lC", PageLengthCommand.class);
		commandClasses.put("&nW", RowCount.class);
		commandClasses.put("*cE", LineCode.class);
		commandClasses.put("(sW", WidthCode.class);
		commandClasses.put("(fW", FontCode.class);	// font header e.g. 001620sc04100000CourierNew
		commandClasses.put("&d@", DisableFlag.class);
		commandClasses.put("*cF", FrameCode.class);
		commandClasses.put(")sW", WidthEndCode.class);
		commandClasses.put("*cD", DimensionCode.class);
		commandClasses.put("()", SectionProperties.class);


		commandClasses.put("(sV", SpacingCode.class);
		commandClasses.put("(sH", HeightCode.class);
		commandClasses.put("&kS", FontSizeCode.class);


		// "(" and ")" are reached through TERMINATED_COMMAND_PATTERN.
		commandClasses.put("(", SymbolSetCommand.class);	// (19U
		commandClasses.put(")", SymbolSetCloseCommand.class);	// )16500T
		// "(X" is reached through X_COMMAND_PATTERN.
		commandClasses.put("(X", FontSymbolCommand.class);	// (64XaA
		// "(3@" comes from the two-character prefix "(3" plus the '@' terminator.
		commandClasses.put("(3@", ParenthesisFlag.class);	// (3@-1)s2304359U
		commandClasses.put("(sP", FontProportionalCommand.class);	// (s1p12h5v0sB(s3Tu
		commandClasses.put("(sB", FontWeightCommand.class);	// (s1p12h5v0sB(s3Tu
		commandClasses.put("(sS", FontStyleCommand.class);	// (s3S(s3Tu

		commandClasses.put("*cS", ClipModeCommand.class);
		commandClasses.put("*cR", LevelCode.class);	// *c2RP
		commandClasses.put("&pX", PageOffsetCommand.class);
		commandClasses.put("(sT", FontTypefaceCommand.class);
		commandClasses.put("&dD", DuplexModeCommand.class);

		commandClasses.put("*bM", PclPrintModeCommand.class);

		commandClasses.put("*tV", PclFloatVerticalCommand.class);
		commandClasses.put("*tH", PclFloatHorizontalCommand.class);
		commandClasses.put("*rC", PdfImageDataOperator.class);
		commandClasses.put("*rB", PclRasterBCommand.class);
		commandClasses.put("*b", PclCompositeStateCommand.class);
		commandClasses.put("*rT", PclRasterTopCommand.class);

		commandClasses.put("*r", PclFullStateCommand.class);
		commandClasses.put("*rF", PclRasterFillCommand.class);
		commandClasses.put("*tR", PclResolutionCommand.class);
		commandClasses.put("*rS", PclRasterWidthCommand.class);
		commandClasses.put("*bY", PclRasterYCommand.class);
		commandClasses.put("*rA", PclRotationCommand.class);
		commandClasses.put("*bV", PclBitmapFlagOffCommand.class);
		commandClasses.put("*bW", PclBitmapFlagOnCommand.class);

		commandClasses.put("*v", CompositeBooleanOperator.class);
		commandClasses.put("*cQ", RenderModeOperator.class);
		commandClasses.put("*cG", GrayOperator.class);
		commandClasses.put("*vO", BooleanOperator.class);
		commandClasses.put("*vT", IndexedOperator.class);
		commandClasses.put("*pR", PositionOperator.class);
		commandClasses.put("*vN", FlagOperator.class);
		commandClasses.put("*cW", WidthOperator.class);

		commandClasses.put("*c", CompositeStateOperator.class);
		commandClasses.put("*cP", PclFillPattern.class);
		commandClasses.put("*cH", PclFillHorizontalSize.class);
		commandClasses.put("*cA", PclFillArea.class);
		commandClasses.put("*cV", PclFillVerticalSize.class);
		commandClasses.put("*cB", PclFillBorder.class);

		commandClasses.put("&a", PclPlacementCommand.class);
		commandClasses.put("*p", PclPatternCommand.class);
		commandClasses.put("=", PclEqualsCommand.class);
		commandClasses.put("&aC", PclDecimalPlacementCommand.class);

		commandClasses.put("&aH", PclFloatOffsetCommand.class);
		commandClasses.put("*pX", HorizontalPositionCommand.class);
		commandClasses.put("&kG", PclIndexedCommand.class);
		commandClasses.put("&fS", PclCountCommand.class);
		commandClasses.put("&aV", VerticalPositionCommand.class);
		commandClasses.put("&aR", RowPositionCommand.class);
		commandClasses.put("*pY", PclIntOffsetCommand.class);

		commandClasses.put("%A", PercentACommand.class);
		commandClasses.put("*cX", CursorXCommand.class);
		commandClasses.put("*cK", ShadeCommand.class);
		commandClasses.put("*cL", LineWidthCommand.class);		
		commandClasses.put("*c", RectangleAttributesCommand.class);
		commandClasses.put("*cT", RectangleTCommand.class);
		// Reached on HPGL entry, where "%0B" or "%1B" is keyed "%B".
		commandClasses.put("%B", PrintModeCommand.class);
		commandClasses.put("*cY", CursorYCommand.class);

		commandClasses.put("&sC", PclSCCommand.class);
		commandClasses.put("E", PclECommand.class);

		commandClasses.put("*vI", ColorIndexCommand.class);
		commandClasses.put("*v", SpacingCommand.class);

		commandClasses.put("*vA", VectorAngleCommand.class);
		commandClasses.put("*vB", ColorBrightnessCommand.class);
		commandClasses.put("*vC", ScaleCommand.class);
		commandClasses.put("*lW", PaletteCommand2.class);
		commandClasses.put("*vW", WindowCommand.class);
		commandClasses.put("*mW", BoundsCommand.class);
		commandClasses.put("*oW", PclOWCommand.class);
		commandClasses.put("*bF", PolarityCommand.class);
		// Also serves short "&v…S" sequences, which handleSequence remaps to this key.
		commandClasses.put("*vS", IndexCommand.class);
		commandClasses.put("*tI", PlotterLimitCommand.class);
		commandClasses.put("&bM", FlagCommand.class);

		commandClasses.put("&p", PageMetricsCommand.class);

		commandClasses.put("&pC", ColorTypeCommand.class);
		commandClasses.put("&pI", ImageAdvanceCommand.class);
		commandClasses.put("*pP", PaletteCommand.class);
		commandClasses.put("*tJ", ColorMapCommand.class);
		commandClasses.put("&pS", ShadingSourceCommand.class);

		commandClasses.put("*rU", RasterOrientationCommand.class);
		commandClasses.put("*iW", IccProfileCommand.class);

		// macro
		commandClasses.put("&fX", XOffsetCommand.class);
		// Used for short sequences such as "&f3X", keyed "&fX"; runMacro creates these classes
		// directly instead of reading them from this table.
		commandClasses.put("&fY", YOffsetCommand.class);
	}

	/**
	 * Checks the HPGL mode pattern against known sequences.
	 */
	public static void checkHpglPatterns(String[] args)
	{
		// Two accepted and three rejected samples are checked in order, and the first mismatch
		// throws a RuntimeException.
		if (!HPGL_MODE_PATTERN.matcher("%0B").matches())
		{
			throw new RuntimeException("Enter HPGL mode pattern doesn't catch right command: %0B");
		}
		if (!HPGL_MODE_PATTERN.matcher("%1B").matches())
		{
			throw new RuntimeException("Enter HPGL mode pattern doesn't catch right command: %1B");
		}
		if (HPGL_MODE_PATTERN.matcher("%1M").matches())
		{
			throw new RuntimeException("Enter HPGL mode pattern catch incorrect command: %1M");
		}
		if (HPGL_MODE_PATTERN.matcher("%2B").matches())
		{
			throw new RuntimeException("Enter HPGL mode pattern catch incorrect command: %2B");
		}
		if (HPGL_MODE_PATTERN.matcher("&1B").matches())
		{
			throw new RuntimeException("Enter HPGL mode pattern catch incorrect command: &1B");
		}
	}
	
	/**
	 * Gets HPGL parser
	 *
	 * @return HPGL parser
	 */
	public HpglParser getHpgl()
	{
		return hpgl;
	}

	/**
	 * Sets HPGL parser
	 *
	 * @param value HPGL parser
	 */
	public void setHpgl(HpglParser value)
	{
		// The replacement is used by later parse calls that meet %0B or %1B.
		hpgl = value;
	}
}
