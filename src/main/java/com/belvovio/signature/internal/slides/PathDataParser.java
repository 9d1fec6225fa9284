/*
 * Turns a tokenized path string into an array of path segments and appends every coordinate it
 * reads to a point list the caller supplies. The static parse method drives the loop: each
 * one-character token is tried as a command, and when a token is not a command it is pushed back
 * and the previous command is repeated with it as its first number. Segments refer to points by
 * their index in that shared list, and startPoint is the base that lowercase commands add to.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class PathDataParser
{
	private final String[] tokens;
	private int tokenIndex = 0;
	/**
	 * currentPoint follows every added point, control points included, while startPoint follows
	 * only end points and is the origin for relative coordinates.
	 */
	private PointF4 currentPoint = PointF4.Empty.duplicate();
	private PointF4 startPoint = PointF4.Empty.duplicate();
	private final IGenericList<PointF4> points;

	private PathDataParser(String[] tokens, IGenericList<PointF4> points)
	{
		this.tokens = tokens;
		this.points = points;
	}

	public static PathSegment[] parse(String pathData, IGenericList<PointF4> points)
	{
		List<PathSegment> segments = new List<PathSegment>();
		PathDataParser parser = new PathDataParser(StringHelper.tokenize(pathData), points);

		PathSegment segment = null;

		char lastCommand = ' ';

		while (true)
		{
			String[] tokenHolder = {null};

			boolean finished = !parser.tryNextToken(tokenHolder);
			String token = tokenHolder[0];

			if (finished)
				break;

			char command = ' ';

			// Tokens longer than one character leave command as a space, which parseCommand
			// rejects, so they take the repeat path.
			if (token.length() == 1)
			{
				command = token.charAt(0);
			}

			PathSegment[] ps = {segment};
			if (!parser.parseCommand(command, ps))
			{
				// The rejected token is re-read as the first number of an implied repeat of
				// lastCommand; e.g. "L 1 2 3 4" yields two line segments. A number before any
				// command leaves lastCommand as a space, so this throws.
				parser.tokenIndex--; // regress back to the token we saw
				if (parser.parseCommand(lastCommand, ps))
				{
					segments.addItem(ps[0]);
				}
				else
				{
					throw new NotImplementedException();
				}
			}
			else
			{
				if (ps[0] == null)
					break;

				segments.addItem(ps[0]);

				// Only explicitly named commands update lastCommand; implied repeats keep it.
				lastCommand = command;
			}
		}

		return (PathSegment[])segments.toArray(new PathSegment[0]);
	}

	private String nextToken()
	{
		// Reads without a bounds check, so a command whose numbers run past the end of tokens
		// throws an index exception.
		return tokens[tokenIndex++];
	}

	private boolean tryNextToken(String[] res)
	{
		if (tokenIndex < tokens.length)
		{
			res[0] = tokens[tokenIndex++];
			return true;
		}

		res[0] = null;
		return false;
	}

	private int readEndPoint(boolean relative)
	{
		return readPoint(relative, true);
	}

	private int readPoint(boolean relative, boolean updateCurrent)
	{
		return addPoint(
				new PointF4(parseNumber(nextToken()), parseNumber(nextToken())).duplicate(),
				relative, updateCurrent);
	}

	/**
	 * Returns the index of the stored point in points, which segments keep instead of coordinates.
	 */
	private int addPoint(PointF4 p, boolean relative, boolean updateCurrent)
	{
		if (relative)
		{
			// Relative points are offset by startPoint, the last end point, not by the last
			// control point.
			PointF4.add(p, startPoint).copyTo(p);
		}

		p.copyTo(currentPoint);

		if (updateCurrent)
		{
			currentPoint.copyTo(startPoint);
		}

		points.addItem(p.duplicate());

		return points.size() - 1;
	}

	private boolean parseCommand(char command, PathSegment[] res)
	{
		// The case of the letter alone decides relative or absolute; a space is not lowercase, but
		// such a command is rejected anyway.
		boolean relative = CharHelper.isLowerCase(command);

		switch (command)
		{
			case 'H':
			case 'h':
			{
				// The horizontal point has y 0, so with startPoint (3,4) "h 2" stores (5,4) while
				// "H 2" stores (2,0).
				int endpoint = addPoint(
						new PointF4(parseNumber(nextToken()), 0).duplicate(),
						relative, true);

				res[0] = new PathSegment(5, endpoint);
				return true;
			}

			case 'L':
			case 'l':
			{
				res[0] = new PathSegment(2, readEndPoint(relative));
				return true;
			}

			case 'M':
			case 'm':
			{
				res[0] = new PathSegment(0, readEndPoint(relative));
				return true;
			}

			case 'Q':
			case 'q':
			{
				// The control point is made relative to the same startPoint as the end point,
				// because reading it leaves startPoint unchanged.
				int control1 = readPoint(relative, false);
				int endpoint = readEndPoint(relative);

				res[0] = new PathSegment(1, control1, endpoint);
				return true;
			}

			case 'T':
			case 't':
			{
				res[0] = new PathSegment(3, readEndPoint(relative));
				return true;
			}

			case 'V':
			case 'v':
			{
				int endpoint = addPoint(
						new PointF4(0, parseNumber(nextToken())).duplicate(),
						relative, true);

				res[0] = new PathSegment(6, endpoint);
				return true;
			}

			case 'Z':
			case 'z':
			{
				// Close takes no points and leaves the current and start positions as they are.
				res[0] = new PathSegment(4);
				return true;
			}
		}

		res[0] = null;
		return false;
	}

	private static float parseNumber(String v)
	{
		// The invariant culture keeps the dot as decimal separator whatever the locale.
		return SingleUtils.parse(v, CultureInfo2.getInvariantCulture());
	}
}
