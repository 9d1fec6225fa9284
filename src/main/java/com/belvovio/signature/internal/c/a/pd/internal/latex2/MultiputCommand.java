/*
 * Expands \multiput(x,y)(dx,dy){n}{content} into n \put commands that are fed back through the
 * text processor. Each argument group is read in turn by tokenizeArgs, which takes the one-element
 * stripped array as an in-out parameter. The text left after one group therefore feeds the next
 * call. A malformed group raises TexException. After the loop, the remaining text without trailing
 * blank lines becomes the remainder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public class MultiputCommand extends Command
{

	public MultiputCommand(com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor textProcessor,
			com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2 renderContext)
    {
		super(textProcessor, renderContext);
	}

	@Override
	public boolean matches(String value)
    {
		return StringHelper.startsWith(value, "\\multiput");
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2 execute(String value)
    {
		String valueAfterKeyword = value.substring("\\multiput".length());

		// tokenizeArgs returns the contents of the group and writes the text after that group back
		// into stripped[0]. That is why stripped[0] is reloaded before each call and read back
		// after it.
		String[] stripped = new String[] { valueAfterKeyword };
		List<String> initialCoord = textProcessor.tokenizeArgs(stripped, TextLayoutUtils.Delimiter.ROUND);
		valueAfterKeyword = stripped[0];

		float startX;
		float startY;
		if (initialCoord.size() != 1)
			throw new com.belvovio.signature.internal.c.a.pd.internal.tex.TexException(
					"\\multiput: Invalid argument (x, y).");
		else
		{
			// After removeEmptyStrings, the comma split must leave exactly two pieces. Each piece
			// is trimmed and parsed as a float for the start position.
			String[] initialCoordValues = TextLayoutUtils
					.removeEmptyStrings(StringHelper.split(initialCoord.get(0), ','));
			if (initialCoordValues.length != 2)
				throw new com.belvovio.signature.internal.c.a.pd.internal.tex.TexException(
						"\\multiput: Invalid argument (x, y).");
			startX = FloatUtil.parse(StringHelper.trim(initialCoordValues[0]));
			startY = FloatUtil.parse(StringHelper.trim(initialCoordValues[1]));
		}

		stripped[0] = valueAfterKeyword;
		List<String> multipliers = textProcessor.tokenizeArgs(stripped, TextLayoutUtils.Delimiter.ROUND);
		valueAfterKeyword = stripped[0];

		float multX;
		float multY;
		if (multipliers.size() != 1)
			throw new com.belvovio.signature.internal.c.a.pd.internal.tex.TexException(
					"\\multiput: Invalid argument (dx, dy).");
		else
		{
			// The step pair gets the same treatment as the start pair: exactly two pieces, trimmed
			// and parsed as floats.
			String[] multiplierValues = TextLayoutUtils
					.removeEmptyStrings(StringHelper.split(multipliers.get(0), ','));
			if (multiplierValues.length != 2)
				throw new com.belvovio.signature.internal.c.a.pd.internal.tex.TexException(
						"\\multiput: Invalid argument (dx, dy).");
			multX = FloatUtil.parse(StringHelper.trim(multiplierValues[0]));
			multY = FloatUtil.parse(StringHelper.trim(multiplierValues[1]));
		}

		stripped[0] = valueAfterKeyword;
		List<String> countList = textProcessor.tokenizeArgs(stripped, TextLayoutUtils.Delimiter.CURLY);
		valueAfterKeyword = stripped[0];

		// The count is parsed as a float and the loop runs while i < count. A count of 2.5 gives
		// three copies (i = 0, 1, 2), and a count of zero or less gives none.
		float count;
		if (countList.size() != 1)
			throw new com.belvovio.signature.internal.c.a.pd.internal.tex.TexException(
					"\\multiput: Invalid argument {number}.");
		else
			count = FloatUtil.parse(countList.get(0));

		stripped[0] = valueAfterKeyword;
		List<String> contentList = textProcessor.tokenizeArgs(stripped, TextLayoutUtils.Delimiter.CURLY);
		valueAfterKeyword = stripped[0];

		// Every content group found is joined without separators, and finding no group at all is
		// an error.
		String content = "";
		if (contentList.size() == 0)
			throw new com.belvovio.signature.internal.c.a.pd.internal.tex.TexException(
					"\\multiput: Invalid content argument.");
		else
		{
			for (int i = 0; i < contentList.size(); ++i)
				content += contentList.get(i);
		}

		for (int i = 0; i < count; ++i)
		{
			// Copy i is placed at start plus i times the step. From (10,20) with step (5,0), i = 2
			// gives "\put(20.0,20.0){content}", because concatenating a float prints a decimal
			// point.
			String command = "\\put(" + (startX + multX * i) + "," + (startY + multY * i) + "){" + content + "}";
			textProcessor.transformText(command);
		}

		setRemainder(TextLayoutUtils.stripTrailingBlankLines(valueAfterKeyword));

		return null;
	}

	@Override
	public void register(Map<String, Command> commands)
    {
		commands.put("\\multiput", this);
	}
}
