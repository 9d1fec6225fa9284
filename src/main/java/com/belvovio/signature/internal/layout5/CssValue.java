/*
 * Abstract base for a single CSS value, holding an integer kind and a raw value that together
 * drive equality and hashing. The static factories turn attribute strings into values: `parse`
 * yields a `CssClassSelector` or `KeywordValue`, `parseInteger` and `parseNumber` yield
 * `UnitValue` or `PercentValue`, `parseColor` yields a `ColorValue`, and `parseFontSize` returns
 * one of the shared keyword instances. Those shared instances live in static fields filled by the
 * static block when the class loads. `equals` delegates to `sameAs`, which compares kinds before
 * handing off to the overridable `valueEquals`, so subclasses control value comparison but not
 * kind matching.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.ColorNameLookup;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/** 
 
 Represents an individual value in a CSS expression.
 
*/
abstract class CssValue
{
	/**
	 * These two fields get their instances from their initializers, which run in textual order
	 * before the static block at the end of the class assigns the rest.
	 */
	static CommaDelimiter emptyValue = new CommaDelimiter();
	static SlashSeparator noneValue = new SlashSeparator();
	/**
	 * The keyword fields below are shared instances, assigned once in the static block;
	 * `parseFontSize` hands these same objects back to callers.
	 */
	static CssClassSelector transparent;
	static CssClassSelector none;
	static CssClassSelector inherit;
	static CssValue initial;
	static CssClassSelector ltr;
	static CssClassSelector rtl;
	/**
	 * Zero length as a `ValueAccessorBase`; `allowsLength` accepts any value `sameAs` this one
	 * even when its kind is not a length kind.
	 */
	static ValueAccessorBase zeroLength;
	static CssClassSelector auto;
	static CssClassSelector avoid;
	static CssClassSelector capitalize;
	static CssClassSelector lowercase;
	static CssClassSelector uppercase;
	static CssClassSelector normal;
	static CssClassSelector underline;
	static CssClassSelector overline;
	static CssClassSelector lineThrough;
	static CssClassSelector blink;
	static CssClassSelector smallCaps;
	static CssClassSelector italic;
	static CssClassSelector oblique;
	static CssClassSelector bold;
	static CssClassSelector bolder;
	static CssClassSelector lighter;
	static CssClassSelector always;
	static CssClassSelector top;
	static CssClassSelector bottom;
	static CssClassSelector middle;
	static CssClassSelector start;
	static CssClassSelector end;
	static CssClassSelector baseline;
	static CssClassSelector sub;
	static CssClassSelector superScript;
	static CssClassSelector textBottom;
	static PercentValue zeroPercent;
	static CssClassSelector repeat;
	static CssClassSelector repeatX;
	static CssClassSelector repeatY;
	static CssClassSelector noRepeat;
	static CssClassSelector scroll;
	static CssClassSelector fixed;
	static CssClassSelector embed;
	static CssClassSelector bidiOverride;
	static CssClassSelector left;
	static CssClassSelector right;
	static CssClassSelector center;
	static CssClassSelector justify;
	static CssClassSelector distributeLetter;
	static CssClassSelector distributeSpace;
	static CssClassSelector lineEdge;
	static CssClassSelector awStart;
	static CssClassSelector awMatchParent;
	static CssClassSelector awLeft;
	static CssClassSelector awRight;
	static CssClassSelector awCenter;
	static CssClassSelector inline;
	static CssClassSelector inlineBlock;
	static CssClassSelector block;
	static CssClassSelector listItem;
	static CssClassSelector runIn;
	static CssClassSelector inlineTable;
	static CssClassSelector table;
	static CssClassSelector tableRowGroup;
	static CssClassSelector tableHeaderGroup;
	static CssClassSelector tableFooterGroup;
	static CssClassSelector tableRow;
	static CssClassSelector tableColumnGroup;
	static CssClassSelector tableColumn;
	static CssClassSelector tableCell;
	static CssClassSelector tableCaption;
	static CssClassSelector visible;
	static CssClassSelector decimal;
	static CssClassSelector decimalLeadingZero;
	static CssClassSelector lowerAlpha;
	static CssClassSelector upperAlpha;
	static CssClassSelector lowerRoman;
	static CssClassSelector upperRoman;
	static CssClassSelector lowerGreek;
	static CssClassSelector lowerLatin;
	static CssClassSelector upperLatin;
	static CssClassSelector armenian;
	static CssClassSelector georgian;
	static CssClassSelector disc;
	static CssClassSelector circle;
	static CssClassSelector square;
	static CssClassSelector collapse;
	static CssClassSelector separate;
	static CssClassSelector nowrap;
	static CssClassSelector preWrap;
	static CssClassSelector preLine;
	static CssClassSelector xxSmall;
	static CssClassSelector xSmall;
	static CssClassSelector small;
	static CssClassSelector large;
	static CssClassSelector xLarge;
	static CssClassSelector xxLarge;
	static CssClassSelector xxxLarge;
	static CssClassSelector both;
	static CssClassSelector textTop;
	static CssClassSelector pre;
	static CssClassSelector smaller;
	static CssClassSelector larger;
	static CssClassSelector lrTb;
	static CssClassSelector rlTb;
	static CssClassSelector tbRl;
	static CssClassSelector btRl;
	static CssClassSelector tbLr;
	static CssClassSelector btLr;
	static CssClassSelector horizontalTb;
	static CssClassSelector verticalRl;
	static CssClassSelector verticalLr;
	static CssClassSelector medium;
	static CssClassSelector thin;
	static CssClassSelector thick;
	static CssClassSelector hidden;
	static CssClassSelector dotted;
	static CssClassSelector dashed;
	static CssClassSelector solid;
	static CssClassSelector doubleBorder;
	static CssClassSelector groove;
	static CssClassSelector ridge;
	static CssClassSelector inset;
	static CssClassSelector outset;
	static CssClassSelector single;
	static CssClassSelector hairline;
	static CssClassSelector dot;
	static CssClassSelector dashLargeGap;
	static CssClassSelector dotDash;
	static CssClassSelector dotDotDash;
	static CssClassSelector triple;
	static CssClassSelector thinThickSmallGap;
	static CssClassSelector thickThinSmallGap;
	static CssClassSelector thinThickThinSmallGap;
	static CssClassSelector thinThickMediumGap;
	static CssClassSelector thickThinMediumGap;
	static CssClassSelector thinThickThinMediumGap;
	static CssClassSelector thinThickLargeGap;
	static CssClassSelector thickThinLargeGap;
	static CssClassSelector thinThickThinLargeGap;
	static CssClassSelector wave;
	static CssClassSelector doubleWave;
	static CssClassSelector dashSmallGap;
	static CssClassSelector dashDotStroker;
	static CssClassSelector emboss3d;
	static CssClassSelector engrave3d;
	static CssClassSelector caption;
	static CssClassSelector icon;
	static CssClassSelector menu;
	static CssClassSelector messageBox;
	static CssClassSelector smallCaption;
	static CssClassSelector statusBar;
	static CssClassSelector contentBox;
	static CssClassSelector paddingBox;
	static CssClassSelector borderBox;
	static CssClassSelector monospace;
	static CssClassSelector inside;
	static CssClassSelector outside;
	static CssClassSelector absolute;
	static CssClassSelector openQuote;
	static CssClassSelector closeQuote;
	static CssClassSelector noOpenQuote;
	static CssClassSelector noCloseQuote;
	static CssClassSelector ignore;
	static CssClassSelector spaces;
	static CssClassSelector heading1;
	static CssClassSelector heading2;
	static CssClassSelector heading3;
	static CssClassSelector heading4;
	static CssClassSelector heading5;
	static CssClassSelector heading6;
	static CssClassSelector heading7;
	static CssClassSelector heading8;
	static CssClassSelector heading9;
	static CssClassSelector emphasis;
	static CssClassSelector hyperlink;
	static CssClassSelector strong;
	static CssClassSelector butt;
	static CssClassSelector round;
	static CssClassSelector miter;
	static CssClassSelector bevel;
	static CssClassSelector nonzero;
	static CssClassSelector evenodd;
	static CssClassSelector central;
	static CssClassSelector ideographic;
	static CssClassSelector mathematical;
	static CssClassSelector alphabetic;
	static CssClassSelector hanging;
	/**
	 * Payload compared by the default `valueEquals` and hashed by `hashCode`; its type depends on
	 * the subclass passing it in.
	 */
	private Object rawValue;
	/** 
	 Gets a value indicating the type of the value.
	*/
	private int kind;

	/**
	 * Subclasses fix the kind and payload here; neither is reassigned later in the shown code, so
	 * equality and hash stay stable.
	 */
	protected CssValue(int kind, Object rawValue)
	{
		this.kind = kind;
		this.rawValue = rawValue;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Null, identity and type checks come first so that `sameAs` only ever receives a non-null
		// `CssValue`.
		if (ObjectUtil.referenceEquals(null, obj))
		{
			return false;
		}

		if (ObjectUtil.referenceEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof CssValue))
		{
			return false;
		}

		return sameAs((CssValue)obj);
	}

	@Override
	public int hashCode()
	{
		// Multiplication binds tighter than XOR, so this is (hash * 397) ^ kind; a null payload
		// hashes as 0, leaving just the kind, and values that compare equal under the default
		// `valueEquals` share both parts.
		return (rawValue != null ? rawValue.hashCode() : 0) * 397 ^ kind;
	}
	
	static CssValue parse(String value)
	{
		// Text that `ObjectUtil.isIdentifier` accepts becomes a `CssClassSelector`; anything else
		// is kept as a `KeywordValue`.
		if (ObjectUtil.isIdentifier(value))
		{
			return new CssClassSelector(value);
		}

		return new KeywordValue(value);
	}

	static CssValue parseInteger(String value)
	{
		int intValue;
		// A negative result from `parseIntSafe` produces null; zero and positive integers become a
		// `UnitValue` of kind 6.
		if ((intValue = WordStyleMapper.parseIntSafe(value)) >= 0)
		{
			return new UnitValue(intValue, 6);
		}

		return null;
	}

	/** 
	 Parses an unsigned decimal number, optionally followed by '%'.
	*/
	static CssValue parseNumber(String value)
	{
		// Null, empty or all-whitespace input yields null, and so does a leading '-' since it is
		// not a digit. For example "  +007.25%" skips the spaces and '+', steps past leading zeros
		// to "7.25%", reads 7, then the fraction 25/100, and returns `PercentValue(7.25)`.
		if (value == null)
		{
			return null;
		}

		int position = 0;
		while (position < value.length() && WordStyleMapper.isWhitespace(value.charAt(position)))
		{
			position++;
		}

		if (position >= value.length())
		{
			return null;
		}

		if (value.charAt(position) == '+')
		{
			position++;
		}

		// Leading zeros are skipped only while another digit follows, so "007" becomes "7" but the
		// zero in "0.5" stays to be read as the integer part.
		while (position + 1 < value.length() && value.charAt(position) == '0' && StringUtil2.isDigit(value.charAt(position + 1)))
		{
			position++;
		}

		if (position >= value.length())
		{
			return null;
		}

		// After the optional sign and zeros a digit is required; ".5" or "+x" return null here.
		if (!StringUtil2.isDigit(value.charAt(position)))
		{
			return null;
		}

		double intValue = 0;
		while (position < value.length() && StringUtil2.isDigit(value.charAt(position)))
		{
			intValue = intValue * 10 + (value.charAt(position) - '0');
			position++;
		}

		// The number ran to the end of the string, so it is a plain unit value with no '%' to look
		// for.
		if (position >= value.length())
		{
			return new UnitValue(intValue, 6);
		}

		if (value.charAt(position) == '.')
		{
			position++;
			// A dot not followed by a digit is ignored, so "5." and "5.px" both give
			// `UnitValue(5)`.
			if (position >= value.length() || !StringUtil2.isDigit(value.charAt(position)))
			{
				return new UnitValue(intValue, 6);
			}

			double num2 = 0;
			double denom = 1.0;
			// Fraction digits accumulate into `num2` while `denom` grows by ten per digit; for
			// ".25" that is num2 = 25, denom = 100, adding 0.25.
			while (true)
			{
				denom *= 10.0;
				num2 = num2 * 10 + (value.charAt(position) - '0');
				position++;
				if (position >= value.length())
				{
					// The string ended inside the fraction, so the result returns straight away
					// without the '%' check below.
					intValue += num2 / denom;
					return new UnitValue(intValue, 6);
				}

				if (!StringUtil2.isDigit(value.charAt(position)))
				{
					break;
				}
			}

			intValue += num2 / denom;
		}

		if (position >= value.length())
		{
			return new UnitValue(intValue, 6);
		}

		// Only a '%' right after the number makes a percentage; any other trailing text, such as
		// "12px", is ignored and gives `UnitValue(12)`.
		if (value.charAt(position) == '%')
		{
			return new PercentValue(intValue);
		}

		return new UnitValue(intValue, 6);
	}

	/** 
	 Parses a color given by name or by hexadecimal digits.
	*/
	static CssValue parseColor(String value)
	{
		// Input that `hasText` rejects gives null; otherwise the value is trimmed and tried in
		// turn as "transparent", a color name, a four-character short form and finally a long
		// hexadecimal form.
		if (!StringUtil2.hasText(value))
		{
			return null;
		}

		// Trim surrounding whitespace
		int start = 0;
		while (start < value.length() && WordStyleMapper.isWhitespace(value.charAt(start)))
		{
			start++;
		}

		int end = value.length() - 1;
		while (end >= start && WordStyleMapper.isWhitespace(value.charAt(end)))
		{
			end--;
		}

		int len = end - start + 1;
		if (len < value.length())
		{
			value = len > 0 ? value.substring(start, start + len) : "";
		}

		// "transparent" in any letter case yields null rather than a color value.
		if (StringUtil2.equalsIgnoreCase(value, "transparent"))
		{
			return null;
		}

		Color2 color;
		// A name that `ColorNameLookup` resolves to anything other than `Color2.empty` wins before
		// any hex parsing.
		if (!Color2.isEqual(color = ColorNameLookup.fromName(value), Color2.empty))
		{
			return new ColorValue(color);
		}

		// Short form with one hex digit per component
		boolean shortHex;
		// Only length and the three hex digits are checked, not the first character. Each digit is
		// multiplied by 17 to fill a byte, so "#f80" gives 255, 136, 0.
		if ((shortHex = value.length() == 4 && StringUtil2.isHexDigit(value.charAt(1)) && StringUtil2.isHexDigit(value.charAt(2)) && StringUtil2.isHexDigit(value.charAt(3))) != false)
		{
			int r = StringUtil2.hexValue(value.charAt(1)) * 17;
			int g = StringUtil2.hexValue(value.charAt(2)) * 17;
			int b = StringUtil2.hexValue(value.charAt(3)) * 17;
			return new ColorValue(new Color2(r,g,b));
		}

		StringBuilder content = new StringBuilder(value);
		// Input is capped at 128 characters, which bounds the digit loops below.
		if (content.length() > 128)
		{
			content.setLength(128);
		}

		if (content.length() > 0 && content.charAt(0) == '#')
		{
			content.delete(0, 1);
		}

		// Non-hex characters count as zero
		int index = 0;
		// Each non-hex character is replaced by '0' instead of being rejected, so "#12zz56" reads
		// as "120056".
		while (index < content.length())
		{
			if (!StringUtil2.isHexDigit(content.charAt(index)))
			{
				content.setCharAt(index, '0');
			}

			index++;
		}

		// Pad to three equally long components
		while (content.length() == 0 || content.length() % 3 != 0)
		{
			content.append('0');
		}

		int len2;
		// `len2` is how many trailing digits of each component are kept, at most 8; the digits
		// read come from the end of each third.
		if ((len2 = content.length() / 3) > 8)
		{
			len2 = 8;
		}

		// Skip leading digits that are zero in all three components
		while (len2 > 2)
		{
			index = 0;
			boolean allZero = true;
			while (index < 3)
			{
				if (content.charAt(content.length() / 3 * (index + 1) - len2) != '0')
				{
					allZero = false;
					break;
				}

				index++;
			}

			if (!allZero)
			{
				break;
			}

			len2--;
		}

		// Starting at 255 puts 0xFF in the top byte once three more bytes are shifted in below it.
		int parsed = 255;
		index = 0;
		while (index < 3)
		{
			int offset = content.length() / 3 * (index + 1) - len2;
			// With single-digit components the digit itself becomes the byte, so "100" gives
			// 0xFF010000.
			if (len2 == 1)
			{
				parsed = (parsed << 8) | StringUtil2.hexValue(content.charAt(offset));
				index++;
			}
			else
			{
				// Otherwise the two digits at the offset form one byte. "#123456" reads 12, 34 and
				// 56 into 0xFF123456; "123456789" keeps 3 digits and reads 12, 45 and 78 into
				// 0xFF124578.
				parsed = ((parsed << 4) | StringUtil2.hexValue(content.charAt(offset))) << 4;
				parsed |= StringUtil2.hexValue(content.charAt(offset + 1));
				index++;
			}
		}

		return new ColorValue(new Color2(parsed));
	}

	/** 
	 Maps an HTML font size (1 to 7, or +n / -n relative to 3) to a size keyword.
	*/
	static CssValue parseFontSize(String value)
	{
		// Null, empty or all-whitespace input gives null, as does a sign with no digits after it.
		if (value == null)
		{
			return null;
		}

		int position = 0;
		while (position < value.length() && WordStyleMapper.isWhitespace(value.charAt(position)))
		{
			position++;
		}

		if (position >= value.length())
		{
			return null;
		}

		int relId = 0;
		// A leading '+' or '-' makes the number relative to size 3; with no sign it is taken as an
		// absolute size.
		switch (value.charAt(position))
		{
			case '+':
				relId = 1;
				position++;
				break;
			case '-':
				relId = -1;
				position++;
				break;
		}

		int start = position;
		int length = 0;
		while (position < value.length() && StringUtil2.isDigit(value.charAt(position)))
		{
			length = length * 10 + (value.charAt(position) - '0');
			position++;
			// Reading stops once the number passes 10. That keeps it from overflowing, and the
			// clamp below makes any larger value end at 7 anyway; "123" stops at 12.
			if (length > 10)
			{
				break;
			}
		}

		if (position == start)
		{
			return null;
		}

		// "+2" gives 3 + 2 = 5 and "-1" gives 3 - 1 = 2.
		if (relId > 0)
		{
			length += 3;
		}
		else if (relId < 0)
		{
			length = 3 - length;
		}

		// The result is clamped to 1..7, so "-5" gives -2, which becomes 1 and so x-small, and
		// "+9" gives 12, which becomes 7 and so xxx-large.
		if (length > 7)
		{
			length = 7;
		}

		if (length <= 0)
		{
			length = 1;
		}

		// Sizes 1 through 7 map in order from x-small to xxx-large, with 3 as medium; the shared
		// instances are returned, not new ones.
		switch (length)
		{
			case 1:
				return xSmall;

			case 2:
				return small;

			case 3:
				return medium;

			case 4:
				return large;

			case 5:
				return xLarge;

			case 6:
				return xxLarge;

			case 7:
				return xxxLarge;

		}

		return null;
	}

	/** 
	 Returns whether the other value has the same type and an equal value.
	*/
	final boolean sameAs(CssValue other)
	{
		// Values of different kinds are never equal, even when their payloads compare equal;
		// values of the same kind go to the overridable `valueEquals`.
		if (ObjectUtil.referenceEquals(null, other))
		{
			return false;
		}

		if (ObjectUtil.referenceEquals(this, other))
		{
			return true;
		}

		if (kind != other.kind)
		{
			return false;
		}

		return valueEquals(other);
	}

	/**
	 * Checks the values in order using `sameAs`, stopping at the first match; no arguments gives
	 * false.
	 */
	final boolean matchesAny(CssValue... values)
	{
		for (CssValue value : values)
		{
			if (sameAs(value))
			{
				return true;
			}
		}

		return false;
	}

	/** 
	 Return string representation of CssValue.
	 <param name="stringBuilder">A StringBuilder to receive the string.</param>
	*/
	abstract void appendCss(StringBuilder stringBuilder);

	/**
	 * Accepts kind 4 always and kind 3 only when `allowNegative` is true. Any other kind passes
	 * only if it is `sameAs` the shared `zeroLength`.
	 */
	final boolean allowsLength(boolean allowNegative)
	{
		if (kind != 4)
		{
			if (!allowNegative || kind != 3)
			{
				if (!sameAs(zeroLength))
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Default comparison of payloads by `equals`; it is protected and not final, so a subclass can
	 * replace it. `sameAs` only calls it once the kinds match.
	 */
	protected boolean valueEquals(CssValue other)
	{
		return rawValue.equals(other.rawValue);
	}

	Object getValue()
	{
		return rawValue;
	}

	/**
	 * The base result is the most negative finite double, which is what any subclass that does not
	 * override this reports.
	 */
	double getDoubleValue()
	{
		return -Double.MAX_VALUE;
	}

	final int getValueType()
	{
		return kind;
	}

	/**
	 * Runs once when the class loads and builds one instance per keyword text, so later code can
	 * compare against these fields. `initial` is declared as `CssValue` though it holds a
	 * `CssClassSelector`.
	 */
	static
	{
		transparent = new CssClassSelector("transparent");
		none = new CssClassSelector("none");
		inherit = new CssClassSelector("inherit");
		initial = new CssClassSelector("initial");
		ltr = new CssClassSelector("ltr");
		rtl = new CssClassSelector("rtl");
		// A `ValueAccessorBase` holding 0.0, unlike its keyword neighbours; `allowsLength`
		// compares against it.
		zeroLength = new ValueAccessorBase(0.0);
		auto = new CssClassSelector("auto");
		avoid = new CssClassSelector("avoid");
		capitalize = new CssClassSelector("capitalize");
		lowercase = new CssClassSelector("lowercase");
		uppercase = new CssClassSelector("uppercase");
		normal = new CssClassSelector("normal");
		underline = new CssClassSelector("underline");
		overline = new CssClassSelector("overline");
		lineThrough = new CssClassSelector("line-through");
		blink = new CssClassSelector("blink");
		smallCaps = new CssClassSelector("small-caps");
		italic = new CssClassSelector("italic");
		oblique = new CssClassSelector("oblique");
		bold = new CssClassSelector("bold");
		bolder = new CssClassSelector("bolder");
		lighter = new CssClassSelector("lighter");
		new CssClassSelector("char");
		always = new CssClassSelector("always");
		top = new CssClassSelector("top");
		bottom = new CssClassSelector("bottom");
		middle = new CssClassSelector("middle");
		start = new CssClassSelector("start");
		end = new CssClassSelector("end");
		baseline = new CssClassSelector("baseline");
		sub = new CssClassSelector("sub");
		superScript = new CssClassSelector("super");
		textBottom = new CssClassSelector("text-bottom");
		// A percentage of 0.0, the only `PercentValue` among the shared instances.
		zeroPercent = new PercentValue(0.0);
		repeat = new CssClassSelector("repeat");
		repeatX = new CssClassSelector("repeat-x");
		repeatY = new CssClassSelector("repeat-y");
		noRepeat = new CssClassSelector("no-repeat");
		scroll = new CssClassSelector("scroll");
		fixed = new CssClassSelector("fixed");
		embed = new CssClassSelector("embed");
		bidiOverride = new CssClassSelector("bidi-override");
		left = new CssClassSelector("left");
		right = new CssClassSelector("right");
		center = new CssClassSelector("center");
		justify = new CssClassSelector("justify");
		distributeLetter = new CssClassSelector("distribute-letter");
		distributeSpace = new CssClassSelector("distribute-space");
		lineEdge = new CssClassSelector("line-edge");
		awStart = new CssClassSelector("-aw-start");
		awMatchParent = new CssClassSelector("-aw-match-parent");
		awLeft = new CssClassSelector("-aw-left");
		awRight = new CssClassSelector("-aw-right");
		awCenter = new CssClassSelector("-aw-center");
		inline = new CssClassSelector("inline");
		inlineBlock = new CssClassSelector("inline-block");
		block = new CssClassSelector("block");
		listItem = new CssClassSelector("list-item");
		runIn = new CssClassSelector("run-in");
		inlineTable = new CssClassSelector("inline-table");
		table = new CssClassSelector("table");
		tableRowGroup = new CssClassSelector("table-row-group");
		tableHeaderGroup = new CssClassSelector("table-header-group");
		tableFooterGroup = new CssClassSelector("table-footer-group");
		tableRow = new CssClassSelector("table-row");
		tableColumnGroup = new CssClassSelector("table-column-group");
		tableColumn = new CssClassSelector("table-column");
		tableCell = new CssClassSelector("table-cell");
		tableCaption = new CssClassSelector("table-caption");
		visible = new CssClassSelector("visible");
		decimal = new CssClassSelector("decimal");
		decimalLeadingZero = new CssClassSelector("decimal-leading-zero");
		lowerAlpha = new CssClassSelector("lower-alpha");
		upperAlpha = new CssClassSelector("upper-alpha");
		lowerRoman = new CssClassSelector("lower-roman");
		upperRoman = new CssClassSelector("upper-roman");
		lowerGreek = new CssClassSelector("lower-greek");
		lowerLatin = new CssClassSelector("lower-latin");
		upperLatin = new CssClassSelector("upper-latin");
		armenian = new CssClassSelector("armenian");
		georgian = new CssClassSelector("georgian");
		disc = new CssClassSelector("disc");
		circle = new CssClassSelector("circle");
		square = new CssClassSelector("square");
		collapse = new CssClassSelector("collapse");
		separate = new CssClassSelector("separate");
		nowrap = new CssClassSelector("nowrap");
		preWrap = new CssClassSelector("pre-wrap");
		preLine = new CssClassSelector("pre-line");
		xxSmall = new CssClassSelector("xx-small");
		xSmall = new CssClassSelector("x-small");
		small = new CssClassSelector("small");
		large = new CssClassSelector("large");
		xLarge = new CssClassSelector("x-large");
		xxLarge = new CssClassSelector("xx-large");
		xxxLarge = new CssClassSelector("xxx-large");
		both = new CssClassSelector("both");
		textTop = new CssClassSelector("text-top");
		pre = new CssClassSelector("pre");
		smaller = new CssClassSelector("smaller");
		larger = new CssClassSelector("larger");
		lrTb = new CssClassSelector("lr-tb");
		rlTb = new CssClassSelector("rl-tb");
		tbRl = new CssClassSelector("tb-rl");
		btRl = new CssClassSelector("bt-rl");
		tbLr = new CssClassSelector("tb-lr");
		btLr = new CssClassSelector("bt-lr");
		horizontalTb = new CssClassSelector("horizontal-tb");
		verticalRl = new CssClassSelector("vertical-rl");
		verticalLr = new CssClassSelector("vertical-lr");
		// `medium` is assigned here, after the size keywords above, yet `parseFontSize` returns it
		// for size 3; this only works because the whole static block finishes before any parse
		// method can run.
		medium = new CssClassSelector("medium");
		thin = new CssClassSelector("thin");
		thick = new CssClassSelector("thick");
		hidden = new CssClassSelector("hidden");
		dotted = new CssClassSelector("dotted");
		dashed = new CssClassSelector("dashed");
		solid = new CssClassSelector("solid");
		// The CSS keyword "double" goes in `doubleBorder`, since `double` is a Java reserved word.
		doubleBorder = new CssClassSelector("double");
		groove = new CssClassSelector("groove");
		ridge = new CssClassSelector("ridge");
		inset = new CssClassSelector("inset");
		outset = new CssClassSelector("outset");
		single = new CssClassSelector("single");
		hairline = new CssClassSelector("hairline");
		dot = new CssClassSelector("dot");
		dashLargeGap = new CssClassSelector("dash-large-gap");
		dotDash = new CssClassSelector("dot-dash");
		dotDotDash = new CssClassSelector("dot-dot-dash");
		triple = new CssClassSelector("triple");
		thinThickSmallGap = new CssClassSelector("thin-thick-small-gap");
		thickThinSmallGap = new CssClassSelector("thick-thin-small-gap");
		thinThickThinSmallGap = new CssClassSelector("thin-thick-thin-small-gap");
		thinThickMediumGap = new CssClassSelector("thin-thick-medium-gap");
		thickThinMediumGap = new CssClassSelector("thick-thin-medium-gap");
		thinThickThinMediumGap = new CssClassSelector("thin-thick-thin-medium-gap");
		thinThickLargeGap = new CssClassSelector("thin-thick-large-gap");
		thickThinLargeGap = new CssClassSelector("thick-thin-large-gap");
		thinThickThinLargeGap = new CssClassSelector("thin-thick-thin-large-gap");
		wave = new CssClassSelector("wave");
		doubleWave = new CssClassSelector("double-wave");
		dashSmallGap = new CssClassSelector("dash-small-gap");
		dashDotStroker = new CssClassSelector("dash-dot-stroker");
		emboss3d = new CssClassSelector("emboss3d");
		engrave3d = new CssClassSelector("engrave3d");
		caption = new CssClassSelector("caption");
		icon = new CssClassSelector("icon");
		menu = new CssClassSelector("menu");
		messageBox = new CssClassSelector("message-box");
		smallCaption = new CssClassSelector("small-caption");
		statusBar = new CssClassSelector("status-bar");
		contentBox = new CssClassSelector("content-box");
		paddingBox = new CssClassSelector("padding-box");
		borderBox = new CssClassSelector("border-box");
		monospace = new CssClassSelector("monospace");
		inside = new CssClassSelector("inside");
		outside = new CssClassSelector("outside");
		absolute = new CssClassSelector("absolute");
		openQuote = new CssClassSelector("open-quote");
		closeQuote = new CssClassSelector("close-quote");
		noOpenQuote = new CssClassSelector("no-open-quote");
		noCloseQuote = new CssClassSelector("no-close-quote");
		ignore = new CssClassSelector("ignore");
		spaces = new CssClassSelector("spaces");
		// Nine heading keywords follow, heading1 through heading9.
		heading1 = new CssClassSelector("heading1");
		heading2 = new CssClassSelector("heading2");
		heading3 = new CssClassSelector("heading3");
		heading4 = new CssClassSelector("heading4");
		heading5 = new CssClassSelector("heading5");
		heading6 = new CssClassSelector("heading6");
		heading7 = new CssClassSelector("heading7");
		heading8 = new CssClassSelector("heading8");
		heading9 = new CssClassSelector("heading9");
		emphasis = new CssClassSelector("emphasis");
		hyperlink = new CssClassSelector("hyperlink");
		strong = new CssClassSelector("strong");
		new CssClassSelector("currentColor");
		butt = new CssClassSelector("butt");
		round = new CssClassSelector("round");
		miter = new CssClassSelector("miter");
		bevel = new CssClassSelector("bevel");
		nonzero = new CssClassSelector("nonzero");
		evenodd = new CssClassSelector("evenodd");
		central = new CssClassSelector("central");
		ideographic = new CssClassSelector("ideographic");
		mathematical = new CssClassSelector("mathematical");
		alphabetic = new CssClassSelector("alphabetic");
		hanging = new CssClassSelector("hanging");
	}
}
