/*
 * Reads a CGM text header line by line from a stream. The checking method needs the first line to
 * be exactly "$BOF" and the second to be a version tag of the form V plus digits, with a number of
 * at most 2. A set of regular expressions for section, content, point, transform, bridge, curve
 * and image lines is built with each instance. Each check consumes lines from the shared reader,
 * so a second call continues from where the first one stopped.
 */
package com.belvovio.signature.internal.header;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.cad.lib.core.common.regex.PatternMatcher;
import com.belvovio.signature.internal.cad.lib.core.common.regex.RegexMatch;
import com.belvovio.signature.internal.io.TextReader;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.LineReader;

/** 
 Class for read CGM format header
*/
public class CgmHeaderReader
{

	private final PatternMatcher textPattern = new PatternMatcher("^[A-Za-z0-9_\\,\\-\\+\\%\\$\\:\\.\\s]+$");
	private final PatternMatcher versionPattern = new PatternMatcher("^V(?<versnumber>[0-9]+)$");
	private final PatternMatcher sectionPattern = new PatternMatcher("^(?<sectiontype>[A-Z\\$]+){1}(,(?<name>[A-Za-z0-9_\\-\\+]+))?");
	private final PatternMatcher nameElementPattern = new PatternMatcher("^(?<nameelement>[A-Z]+){1}(,(?<containt>[A-Za-z0-9_\\-\\+\\,\\.]+))?$");
	private final PatternMatcher contentPattern = new PatternMatcher("^(%(?<standart>[0-9]+)|(?<custom>[A-Za-z0-9_\\-\\+\\,\\.\\s]+)){1}[\\s]*:[\\s]*(?<containt>[A-Za-z0-9_:\\-\\+\\,\\.\\s]+)$");
	private final PatternMatcher indexLinePattern = new PatternMatcher("^(?<index>[0-9]+){1},(?<linetype>[0-9]+){1}(.)+");
	private final PatternMatcher groupPattern = new PatternMatcher("^(?<groupindex>[0-9]+){1},(?<language>[A-Za-z0-9_\\-\\.\\s]+){1},(?<containt>[A-Za-z0-9_\\,\\-\\+\\%\\$\\:\\.\\s]*){1}$");
	/**
	 * Allows an optional sign on both coordinates, for example "-1.5,+2".
	 */
	private final PatternMatcher signedPointPattern = new PatternMatcher("^(?<x>[+-]?([0-9]*[.])?[0-9]+){1},(?<y>[+-]?([0-9]*[.])?[0-9]+){1}$");
	/**
	 * Unlike the signed form, it accepts only unsigned coordinates such as "1.5,2".
	 */
	private final PatternMatcher pointPattern = new PatternMatcher("^(?<x>([0-9]*[.])?[0-9]+){1},(?<y>([0-9]*[.])?[0-9]+){1}$");
	private final PatternMatcher transformPattern = new PatternMatcher(StringUtils.concat(new String[]{"^(?<subname>[A-Za-z0-9_\\-\\s]+){1},", "(?<x>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<y>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<angle>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<scalex>([0-9]*[.])?[0-9]+){1},", "(?<scaley>([0-9]*[.])?[0-9]+){1}$"}));
	private final PatternMatcher bridgePattern = new PatternMatcher(StringUtils.concat(new String[]{"^(?<p>[0-9]+){1},(?<t>[0-9]+){1},(?<at>[0-9]+){1},", "(?<sx>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<sy>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<ex>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<ey>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<nBridges>[0-9]+){1},(?<wBridges>([0-9]*[.])?[0-9]+){1}$"}));
	private final PatternMatcher curvePattern = new PatternMatcher(StringUtils.concat(new String[]{"^(?<p>[0-9]+){1},(?<t>[0-9]+){1},(?<at>[0-9]+){1},", "(?<sx>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<sy>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<ex>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<ey>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<cx>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<cy>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<dir>[+-]?1){1},(?<nBridges>[0-9]+){1},(?<wBridges>([0-9]*[.])?[0-9]+){1}$"}));
	private final PatternMatcher imagePattern = new PatternMatcher(StringUtils.concat(new String[]{"^(?<p>[0-9]+){1},(?<t>[0-9]+){1},(?<at>[0-9]+){1},", "(?<sx>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<sy>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<angle>[+-]?([0-9]*[.])?[0-9]+){1},", "(?<height>([0-9]*[.])?[0-9]+){1},", "(?<width>([0-9]*[.])?[0-9]+){1}$"}));
	final TextReader reader;
	/**
	 * A single static table of header keywords that all instances share.
	 */
	private static final KeywordTable keywords = new KeywordTable("ORDER", "AUX", "MAIN", "SUB", "$EOF", "UM", "UI", "LL", "UR", "SCALE", "C", "L", "A", "T", "X", "I", "G");

	public CgmHeaderReader(ColorSpace2 source)
	{
		reader = new LineReader(source);
	}

	/** 
	 Check format header
	 
	 @return Return `True` - if CGM format recognized
	*/
	public final boolean isValidHeader()
	{
		// The comparison is made on the literal, so a null line at end of input also returns
		// false.
		if (!"$BOF".equals(reader.readLine()))
		{
			return false;
		}

		// The whole second line must be V followed only by digits, so "V2" matches while "V2 " or
		// "v2" do not.
		RegexMatch match = versionPattern.match(reader.readLine());
		if (!match.matches())
		{
			return false;
		}

		// Group 1 is the only capture group, the version digits. "V2" passes and "V3" is rejected.
		if (ValueConverter.stringToInt32(match.getGroups().get(1).getValue()) > 2)
		{
			return false;
		}

		return true;
	}
}
