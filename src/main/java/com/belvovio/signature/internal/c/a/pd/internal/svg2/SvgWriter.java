/*
 * Builds SVG markup as text in a TextBuilder2 through chainable methods for raw text, attributes,
 * styles and path commands. Formatted writes use {0}-style placeholders and an en-US culture, so
 * numbers use a period as decimal separator whatever the default locale. startElement pushes the
 * tag name and leaves the start tag open; the caller writes attributes, closeStartTag and content,
 * then endElement pops the name and writes the matching end tag, so each endElement needs an
 * earlier unmatched startElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SvgWriter {
	private TextBuilder2 builder;
	private Stack2<String> tagStack;
	private CultureInfo2 culture = new CultureInfo2("en-US");

	public SvgWriter(TextBuilder2 builder)
	{
		this.builder = builder;
		this.tagStack = new Stack2<String>();
	}

	public SvgWriter(String initialContent) {
		this(new TextBuilder2(initialContent));
	}

	public  SvgWriter()
	{
		this(new TextBuilder2());
	}

	public SvgWriter write(String value)
	{
		builder.append(value);
		return this;
	}

	public SvgWriter write(String format, Object... args)
	{
		builder.appendFormat(culture, format, args);
		return this;
	}

	public SvgWriter write(float value)
	{
		builder.append(FloatUtil.format(value, culture));
		return this;
	}

	public SvgWriter writeEscaped(String value)
	{
		write(escape(value));
		return this;
	}

	/**
	 * Ampersands are replaced first; doing it later would turn the & of entities already inserted
	 * into &amp;.
	 */
	private static String escape(String value)
	{
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	public SvgWriter newLine()
	{
		write("\n");
		return this;
	}

	public SvgWriter indent(int indent)
	{
		for (int i = 0; i < indent; i++)
		{
			write("\t");
		}
		return this;
	}


	public SvgWriter space()
	{
		write(" ");
		return this;
	}

	/**
	 * With force, a space is added only when the text does not already end in whitespace, which
	 * avoids double spaces between attributes; without it a space is always added.
	 */
	public SvgWriter space(boolean force)
	{
		if (force)
		{
			if (!endsWithWhitespace())
			{
				space();
			}
		}
		else
		{
			space();
		}
		return this;
	}

	private boolean endsWithWhitespace()
	{
		// An empty builder counts as not ending in whitespace, so a forced space is still written
		// at the very start.
		if (builder.getLength() == 0)
		{
			return false;
		}
		return CharUtil.isWhiteSpace(builder.charAt(builder.getLength() - 1));
	} 

	public String getText()
	{ 
		return builder.toString();
	}

	public SvgWriter writeAttribute(String name, float value)
	{
		space(true);
		write("{0}=\"{1}\"", name, value);
		return this;
	}

	public SvgWriter writeAttribute(String name, String value)
	{
		space(true);
		write("{0}=\"{1}\"", name, value);
		return this;
	}

	/**
	 * Writes the six components in a, b, c, d, e, f order, the order SVG's matrix() function
	 * takes.
	 */
	public SvgWriter writeTransform(Matrix2 value)
	{
		space(true);
		write("transform=\"matrix({0} {1} {2} {3} {4} {5})\"", value.getA(), value.getB(), value.getC(), value.getD(), value.getE(), value.getF());
		return this;
	}

	public SvgWriter writeColor(DrColor value)
	{
		write("#{0}{1}{2}", ValueConverter.formatHexUpperPadded2(value.getR()), ValueConverter.formatHexUpperPadded2(value.getG()), ValueConverter.formatHexUpperPadded2(value.getB())); 
		return this;
	}

	public SvgWriter closeStartTag()
	{
		write(">");
		return this;
	}


	public SvgWriter endElement()
	{
		writeEndTag();
		return this;
	}

	/**
	 * The tag stays open so attributes can follow before closeStartTag writes the >.
	 */
	public void startElement(String name)
	{
		tagStack.push(name);

		write("<{0}", new Object[]{name});
	}

	private void writeEndTag()
	{
		String name = tagStack.pop();

		write("</{0}>", new Object[]{name});
	}

	public SvgWriter startGroup()
	{
		startElement("g");
		return this;
	}

	public SvgWriter startText()
	{
		startElement("text");
		return this;
	}

	public StyleBuilder beginStyle()
	{
		return new StyleBuilder(this).begin();
	}

	public SvgWriter moveTo(FloatPoint value)
	{
		write("M{0} {1}", value.getX(), value.getY());
		return this;
	}

	public SvgWriter lineTo(FloatPoint value)
	{
		write("L{0} {1}", value.getX(), value.getY());
		return this;
	}

	/**
	 * When hasLastPoint is false a moveTo to start comes first, giving M sx sy then C x1 y1 x2 y2
	 * x y; when true the curve continues from the current point and start is not written.
	 */
	public SvgWriter curveTo(FloatPoint start, FloatPoint p1, FloatPoint p2, FloatPoint end, boolean hasLastPoint)
	{
		if (!hasLastPoint)
		{
			moveTo(start.copy());
		}
		write("C {0} {1} {2} {3} {4} {5}", p1.getX(), p1.getY(), p2.getX(), p2.getY(), end.getX(), end.getY());
		return this;
	}

	/**
	 * Maps the four run-together names to their hyphenated CSS forms; any other value, null
	 * included, is returned unchanged.
	 */
	public static String toCssBlendMode(String mode) 
	{
		String cssMode = mode;
		if ("colordodge".equals(mode))
		{
			cssMode = "color-dodge";
		}
		if ("colorburn".equals(mode))
		{
			cssMode = "color-burn";
		}
		if ("hardlight".equals(mode))
		{
			cssMode = "hard-light";
		}
		if ("softlight".equals(mode))
		{
			cssMode = "soft-light";
		}	
		return cssMode;
	} 

	/**
	 * Capitalizes the first character, so multiply gives Multiply, and for the four hyphenated CSS
	 * names returns a fixed name instead. mode must be non-null and non-empty because charAt(0)
	 * runs before any check.
	 */
	public static String toBlendModeName(String mode)
	{
		String name = StringHelper.concat(new Object[]{TypeConverter.toStringValue(CharUtil.toUpper(mode.charAt(0))), StringHelper.substring(mode, 1)});
		if ("color-dodge".equals(mode))
		{
			name = "ColorDodge";
		}	
		if ("color-burn".equals(mode))
		{
			name = "Colorburn";
		}
		if ("hard-light".equals(mode))
		{
			name = "HardLight";
		}
		if ("soft-light".equals(mode))
		{
			name = "SoftLight";
		}
		return name;	
	} 

	@Override
	public String toString()
	{
		return getText();
	}
}
