/*
 * Turns a stored position in a content stream into an Operator by reading its operands and keyword
 * through a TokenSource. A static, name-keyed registry of command prototypes is filled once by the
 * static initializer and shared by every instance; getCommand hands out a clone, and
 * createOperator fills that clone with the operands before InternalHelper wraps it. The tokenizer
 * and the offsets list must be set before createOperator runs. Keywords that are not registered
 * are split into registered names written back to back, and any leftover text is reported as
 * corrupt content.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.codec.core.pd.exceptions.CorruptContentException;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetAdvancedColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetAdvancedStrokeColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetCmykColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetCmykColorStrokeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetGrayOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetGrayStrokeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetNonStrokeColorOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.color.SetNonStrokeColorSpaceOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetRgbColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetStrokeColorOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.color.SetStrokeColorSpaceOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetStrokeRgbColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.font.FontOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.font.FontSizeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.ConcatMatrixOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.DashOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.ExtGStateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.LineCapOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.LineJoinOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.LineWidthOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.MiterLimitOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.RenderingIntentOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.SetFlatnessOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.graphics.SetStrokeRenderingOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.graphics.SetStrokeStyleOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.graphicsstate.RestoreGraphicsStateOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.graphicsstate.SaveGraphicsStateOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.image.ImageMaskOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.image.ImageOperator;
import com.belvovio.signature.internal.c.a.pd.internal.inlineimage.InlineImage;
import com.belvovio.signature.internal.codec.core.pd.internal.inlineimage.InlineImageBegin;
import com.belvovio.signature.internal.c.a.pd.internal.inlineimage.InlineImageEnd;
import com.belvovio.signature.internal.c.a.pd.internal.operators.BeginMarkedContent;
import com.belvovio.signature.internal.c.a.pd.internal.operators.BeginMarkedContentWithProperties;
import com.belvovio.signature.internal.c.a.pd.internal.operators.EmptyOperand;
import com.belvovio.signature.internal.codec.core.pd.internal.markedcontent.EndMarkedContent;
import com.belvovio.signature.internal.codec.core.pd.internal.markedcontent.MarkedContentPoint;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.codec.core.pd.internal.objects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.codec.core.pd.internal.pathconstruction.ClosePathOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CurveToOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CurveVOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CurveYOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.LineToOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.MoveToOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.RectangleOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.ArrowTerminator;
import com.belvovio.signature.internal.codec.core.pd.internal.pathpainting.ClipEvenOddOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.pathpainting.ClipNonZeroOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.pathpainting.CloseFillStrokePathOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.pathpainting.CloseStrokePathOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.pathpainting.EndPathOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.FillPath;
import com.belvovio.signature.internal.codec.core.pd.internal.pathpainting.FillPathEvenOddOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.pathpainting.FillStrokePathOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.pathpainting.StrokePathOperator;
import com.belvovio.signature.internal.c.a.pd.internal.shading5.ShadingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.MoveTextPositionOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.MoveTextPositionSetLeadingOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.textpositioning.NextLineOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.TextMatrixOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.MoveNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.SetSpacingMoveNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowText2;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowTextArray;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.CharacterSpacingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.HorizontalScalingOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.textstate.TextFontOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.TextLeadingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.TextRenderingModeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.TextRiseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.WordSpacingOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.transparency.BeginTransparencyGroupOperator;
import com.belvovio.signature.internal.codec.core.pd.internal.transparency.EndTransparencyGroupOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l6l.XObjectDoOperator;

public class OperatorParser
{
	/**
	 * Matches the 73 registerCommand calls in RegisterCommands; keep the two in step when a
	 * command is added or removed.
	 */
	private final static int capacity = 73;
	/**
	 * Keyed by each command's getName(), filled during class initialization and read by every
	 * instance; callers never receive these entries directly, only clones through getCommand.
	 */
	private static ObjectMap<String, CommandContainer> commands = new ObjectMap<String, CommandContainer>(capacity);

	/**
	 * Positions the tokenizer can seek to; the int passed to createOperator indexes this list, and
	 * the long stored there is what setPosition receives.
	 */
	private GenericList<Long> offsets = new GenericList<Long>();
	public GenericList<Long> getOffsets()
	{
		return offsets;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes the caller makes to it are
	 * seen by createOperator.
	 */
	public void setOffsets(GenericList<Long> value)
	{
		offsets = value;
	}

	/**
	 * Must be set before createOperator, which dereferences it without a check; each call to
	 * createOperator moves its position.
	 */
	private TokenSource tokenizer;
	public TokenSource getTokenizer()
	{
		return tokenizer;
	}

	public void setTokenizer(TokenSource value)
	{
		tokenizer = value;
	}

	private PdfDocument source;
	public PdfDocument getSource()
	{
		return source;
	}

	public void setSource(PdfDocument value)
	{
		source = value;
	}

	/**
	 * Runs RegisterCommands once when the class is initialized, so isCommand and getCommand work
	 * before any parser instance exists.
	 */
	static
	{
		OperatorParser.RegisterCommands();
	}

	/**
	 * A null name reports false without reaching the map; createOperator calls this for the whole
	 * keyword and for each prefix it builds while splitting.
	 */
	public static boolean isCommand(String command)
	{
		return command != null && commands.containsKey(command);
	}

	/**
	 * The map key is the name the command reports, so keyword text read from the stream must match
	 * getName() to be found.
	 */
	private static void registerCommand(CommandContainer command)
	{
		commands.addItem(command.getName(), command);
	}

	/**
	 * Handing out a clone keeps operands added to the result off the shared prototype; an
	 * unregistered name throws ArgumentException, which createOperator avoids by checking
	 * isCommand first.
	 */
	public CommandContainer getCommand(String name)
	{
		CommandContainer command = commands.get(name);
		if (command != null)
		{
			return (CommandContainer)command.deepClone();
		}

		throw new ArgumentException("Command doesn't exist.");
	}

	/**
	 * Each registration makes one keyword known to isCommand, which also makes it usable as a
	 * piece when a run-together keyword is split.
	 */
	private static void RegisterCommands()
	{
		GenericList<CommandContainer> specialCommands = new GenericList<CommandContainer>();

		// Graphics state
		registerCommand(new SaveGraphicsStateOperator());
		registerCommand(new RestoreGraphicsStateOperator());

		// Advanced color
		registerCommand(new SetAdvancedColorOperator());
		registerCommand(new SetAdvancedStrokeColorOperator());

		// Operators for color
		registerCommand(new SetCmykColorOperator());
		registerCommand(new SetCmykColorStrokeOperator());
		registerCommand(new SetStrokeColorSpaceOperator());
		registerCommand(new SetNonStrokeColorSpaceOperator());
		registerCommand(new SetGrayOperator());
		registerCommand(new SetGrayStrokeOperator());
		registerCommand(new SetNonStrokeColorOperator());
		registerCommand(new SetRgbColorOperator());
		registerCommand(new SetStrokeRgbColorOperator());
		registerCommand(new SetStrokeColorOperator());

		// Operators for Font
		registerCommand(new FontSizeOperator());
		registerCommand(new FontOperator());

		// Various graphics properties
		registerCommand(new ConcatMatrixOperator());
		registerCommand(new SetStrokeRenderingOperator());
		registerCommand(new SetStrokeStyleOperator());
		registerCommand(new RenderingIntentOperator());
		registerCommand(new SetFlatnessOperator());
		registerCommand(new LineCapOperator());
		registerCommand(new DashOperator());
		registerCommand(new LineJoinOperator());
		registerCommand(new LineWidthOperator());
		registerCommand(new MiterLimitOperator());
		registerCommand(new ExtGStateOperator());

		// Inline Images 
		registerCommand(new InlineImage());
		registerCommand(new InlineImageBegin());
		registerCommand(new InlineImageEnd());

		// Operators for Marked Content
		registerCommand(new BeginMarkedContent());
		registerCommand(new BeginMarkedContentWithProperties());
		registerCommand(new EndMarkedContent());
		registerCommand(new MarkedContentPoint());
		registerCommand(new EmptyOperand());

		// Operators for Path segments
		registerCommand(new CurveToOperator());
		registerCommand(new CurveVOperator());
		registerCommand(new CurveYOperator());
		registerCommand(new RectangleOperator());
		registerCommand(new LineToOperator());
		registerCommand(new MoveToOperator());
		registerCommand(new ClosePathOperator());

		// Operators for Path painting
		registerCommand(new StrokePathOperator());
		registerCommand(new CloseStrokePathOperator());
		registerCommand(new FillPathEvenOddOperator());
		registerCommand(new FillStrokePathOperator());
		registerCommand(new CloseFillStrokePathOperator());
		registerCommand(new EndPathOperator());
		registerCommand(new FillPath());
		registerCommand(new ClipNonZeroOperator());
		registerCommand(new ClipEvenOddOperator());
		registerCommand(new ArrowTerminator());

		// Shading patterns
		registerCommand(new ShadingOperator());

		registerCommand(new ImageOperator());
		registerCommand(new ImageMaskOperator());

		registerCommand(new MoveTextPositionOperator());
		registerCommand(new MoveTextPositionSetLeadingOperator());
		registerCommand(new NextLineOperator());
		registerCommand(new TextMatrixOperator());

		registerCommand(new MoveNextLineShowText());
		registerCommand(new ShowText2());
		registerCommand(new SetSpacingMoveNextLineShowText());
		registerCommand(new ShowTextArray());

		// Text settings
		registerCommand(new CharacterSpacingOperator());
		registerCommand(new HorizontalScalingOperator());
		registerCommand(new TextFontOperator());
		registerCommand(new TextLeadingOperator());
		registerCommand(new TextRenderingModeOperator());
		registerCommand(new TextRiseOperator());
		registerCommand(new WordSpacingOperator());

		// Transparency Groups and Soft masks extension support
		registerCommand(new BeginTransparencyGroupOperator());
		registerCommand(new EndTransparencyGroupOperator());

		// xObject operator
		registerCommand(new XObjectDoOperator());
	}

	/**
	 * Example: with offsets holding positions 10 and 42, createOperator(1) seeks the tokenizer to
	 * 42 and passes 1, not 42, to InternalHelper.createOperator.
	 */
	public Operator createOperator(int offset)
	{
		Operator pdfOperator = null;
		CommandContainer command = null;
		GenericList<PdfObject> operandList = new GenericList<PdfObject>();

		// Seeking to the stored position first means each call reads from its own start, wherever
		// the previous call left the tokenizer.
		tokenizer.setPosition(offsets.get_Item(offset), 0);
		PdfObject obj;
		// A Java null from readObject ends the operand run and the keyword is read right after;
		// this differs from a PDF null object, which isNull() filters below.
		while ((obj = tokenizer.readObject()) != null)
		{
			// null operands are not added to the operand list
			if (!obj.isNull())
			{
				operandList.addItem(obj);
			}
		}

		String commandName = tokenizer.readKeyword();

		// if command is valid
		if (isCommand(commandName))
		{
			// A keyword registered as a whole wins outright, even if it could also be split into
			// shorter registered names.
			command = getCommand(commandName);
			command.addValues(operandList, false);
		}
		else if (!StringExtensions.equals(commandName, StringExtensions.Empty) && !tokenizer.atEnd())
		{
			// the keyword may be several commands written together; split it into known commands
			String goodName = StringExtensions.Empty;
			// Prefixes grow one character at a time and the shortest registered one is taken
			// before starting over. For example, with only A and BC registered, keyword ABC
			// matches A at i=0 (it gets the operands and the list is cleared), B at i=1 matches
			// nothing, and BC at i=2 matches with the list already empty, leaving goodName empty;
			// keyword ABX instead ends with BX left over and throws. Because the shortest match
			// wins, a longer name that begins with a registered shorter one is never found here.
			for (int i = 0; i < commandName.length(); i++)
			{
				goodName = StringExtensions.concat(goodName, TypeConverter.convert(Character.valueOf(commandName.charAt(i))));
				if (isCommand(goodName))
				{
					// only the first command found is returned, since it is the one holding the operands
					if (command == null)
					{
						command = getCommand(goodName);
						command.addValues(operandList, false);
					}

					// operands precede their command, so only the first command found receives them
					operandList.clear();

					// Resetting after each match leaves goodName holding only the unmatched tail,
					// which the check below uses to detect leftover characters.
					goodName = StringExtensions.Empty;
				}
			}

			// A non-empty tail means the keyword did not split completely into registered names,
			// which includes the case where no prefix matched at all.
			if (!StringExtensions.equals(goodName, StringExtensions.Empty))
			{
				throw new CorruptContentException("Corrupt content.");
			}
		}

		// In the split branch every path either sets command or throws, so command is null here
		// only when the keyword was empty or was read with the tokenizer at its end.
		if (command != null)
		{
			pdfOperator = InternalHelper.createOperator(offset, command);
			InternalHelper.setOperatorCollection(pdfOperator, (OperatorCollection) null);
		}

		return pdfOperator;
	}
}
