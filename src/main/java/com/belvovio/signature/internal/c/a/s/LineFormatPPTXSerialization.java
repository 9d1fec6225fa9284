/*
 * Moves line formatting between an ILineFormat and PPTX LineProperties data in both directions.
 * applyLineFormat, reached directly or through serialize, reads the data into the format.
 * writeFormat and its wrappers write a format out and create elements only where needed. Dash and
 * join choices are matched by element name through one StringSwitchMap. A style of -1 means "not
 * set" both ways, and dash style 11 marks a custom pattern. Dash lengths and the miter limit are
 * stored multiplied by 100 in the data, so reading divides by 100 and writing multiplies by 100.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.delegates.AsyncInvocation;
import com.belvovio.signature.internal.c.a.s.internal.delegates.DelegateRunner;
import com.belvovio.signature.internal.c.a.s.internal.helpers.FloatUtils;
import com.belvovio.signature.internal.c.a.s.internal.pptx.ChoiceElement;
import com.belvovio.signature.internal.c.a.s.internal.pptx.CustomDash;
import com.belvovio.signature.internal.c.a.s.internal.pptx.DashStop;
import com.belvovio.signature.internal.c.a.s.internal.pptx.LineEnd;
import com.belvovio.signature.internal.c.a.s.internal.pptx.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.pptx.MiterJoin;
import com.belvovio.signature.internal.c.a.s.internal.pptx.PresetDash;
import com.belvovio.signature.internal.c.a.s.internal.util.StringSwitchMap;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.s.ms.System.DelegateBase;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class LineFormatPPTXSerialization
{

	/**
	 * Indices 0 and 1 name the dash choices and indices 2 to 4 the join choices; each switch below
	 * uses only its own range and throws for any other name.
	 */
	private static final StringSwitchMap dashStyleNames = new StringSwitchMap("prstDash", "custDash", "round", "bevel",
			"miter");

	public static void serialize(final ILineFormat format, LineProperties lineFormatData)
	{
		// Wraps a format that is already known in a getter that simply returns it.
		applyLineFormat(new GetLineFormat()
				{
					@Override
					public ILineFormat invoke()
					{
						return format;
					}
				}, lineFormatData);

	}

	public static void applyLineFormat(GetLineFormat lineFormatGetter, LineProperties lineFormatData)
	{
		// Null data returns before the getter is invoked, so the format is never fetched in that
		// case.
		if (lineFormatData == null)
			return;
		ILineFormat lineFormat = lineFormatGetter.invoke();

		FillFormatSerializer.read(lineFormat.getFillFormat(), lineFormatData.getFill());

		ChoiceElement _dashStyle = lineFormatData.getDashChoice();
		if (_dashStyle != null)
		{
			switch (dashStyleNames.indexOf(_dashStyle.getName()))
			{
			case 0:
				PresetDash dashStyle = (PresetDash)_dashStyle.getValue();
				lineFormat.setDashStyle(dashStyle.getValue());
				break;
			case 1:
				CustomDash customDash = (CustomDash)_dashStyle.getValue();
				// Style 11 marks a custom pattern; writeFormat tests for the same value to choose
				// custDash.
				lineFormat.setDashStyle((byte)11);
				List<Float> list = new List<Float>();
				// Each stop adds two entries, dash then space: dash 300 and space 100 become 3.0
				// and 1.0.
				for (DashStop dashStop : customDash.getDashStops())
				{
					list.addItem(dashStop.getDashLength() / 100f);
					list.addItem(dashStop.getSpaceLength() / 100f);
				}
				lineFormat.setCustomDashPattern(FloatUtils.toArray(list));
				break;
			default:
				throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat("Unknown element \"",
								_dashStyle.getName(), "\""));
			}
		}
		else
		{
			// Without a dash element the style becomes -1, which writeFormat treats as "write
			// nothing".
			lineFormat.setDashStyle((byte) - 1);
		}

		// These four values are copied whether or not the data defines them.
		lineFormat.setWidth(lineFormatData.getWidth());
		lineFormat.setCapStyle(lineFormatData.getCapStyle());
		lineFormat.setStyle(lineFormatData.getCompoundStyle());
		lineFormat.setAlignment(lineFormatData.getAlignment());

		ChoiceElement _joinStyle = lineFormatData.getJoinChoice();
		if (_joinStyle != null)
		{
			switch (dashStyleNames.indexOf(_joinStyle.getName()))
			{
			case 2:
				// Names map to 0, 1 and 2 for round, bevel and miter; a miter limit of 800 is read
				// as 8.0.
				lineFormat.setJoinStyle((byte)0);
				break;
			case 3:
				lineFormat.setJoinStyle((byte)1);
				break;
			case 4:
				MiterJoin miterJoin = (MiterJoin)_joinStyle.getValue();
				lineFormat.setJoinStyle((byte)2);
				lineFormat.setMiterLimit(miterJoin.getLimit() / 100f);
				break;
			default:
				throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat("Unknown element \"",
								_joinStyle.getName(), "\""));
			}
		}
		else
		{
			// Without a join element the style becomes -1, which writeFormat's switch skips.
			lineFormat.setJoinStyle((byte) - 1);
		}

		// When no head or tail element exists, the format's arrowhead values are left as they
		// were.
		if (lineFormatData.getHeadEnd() != null)
		{
			lineFormat.setBeginArrowheadStyle(lineFormatData.getHeadEnd().getType());
			lineFormat.setBeginArrowheadWidth(lineFormatData.getHeadEnd().getWidth());
			lineFormat.setBeginArrowheadLength(lineFormatData.getHeadEnd().getLength());
		}

		if (lineFormatData.getTailEnd() != null)
		{
			lineFormat.setEndArrowheadStyle(lineFormatData.getTailEnd().getType());
			lineFormat.setEndArrowheadWidth(lineFormatData.getTailEnd().getWidth());
			lineFormat.setEndArrowheadLength(lineFormatData.getTailEnd().getLength());
		}

		SketchFormatSerializer.read(lineFormat.getSketchFormat(), lineFormatData.getSketch());

	}

	public static void writeIfDefined(ILineFormat format, LineProperties.Element elemName)
	{
		writeIfDefinedOrForced(format, elemName, false);

	}

	public static void writeIfDefinedOrForced(ILineFormat format, LineProperties.Element elemName, boolean forced)
	{
		// Forcing only gets past this check; writeLineFormat passes keepDefaults false, so
		// writeFormat still stops for an undefined format after elemName.get() has run.
		if (format == null || !forced && format.isFormatNotDefined())
			return;

		writeLineFormat(format, elemName.get());
	}

	public static void writeLineFormat(ILineFormat format, LineProperties lineFormatData)
	{
		writeFormat(format, lineFormatData, false);

	}

	public static void writeFormat(ILineFormat format, LineProperties lineFormatData, boolean keepDefaults)
	{
		// keepDefaults false skips formats that report isFormatNotDefined.
		if (format == null || !keepDefaults && format.isFormatNotDefined())
			return;

		// The fill element is created whenever writing proceeds.
		FillFormatSerializer.write(format.getFillFormat(), lineFormatData.getOrCreateFill());

		// -1 writes no dash element; 11 writes custDash stops; any other value is written as a
		// preset dash.
		if (format.getDashStyle() != -1)
		{
			if (format.getDashStyle() != 11)
			{
				PresetDash dashStyle = (PresetDash)lineFormatData.getOrCreateDashChoice().select("prstDash").getValue();
				dashStyle.setValue(format.getDashStyle());
			}
			else
			{
				CustomDash customDash = (CustomDash)lineFormatData.getOrCreateDashChoice().select("custDash").getValue();
				float[] pattern = format.getCustomDashPattern();
				// A null pattern leaves custDash selected with no stops.
				if (pattern == null) /* do nothing */;
				else if ((pattern.length & 1) == 1)
				{
					// An odd-length pattern is written twice so every dash gets a matching space.
					for (int i = 0; i < pattern.length * 2; i += 2)
					{
						// For a pattern of three entries a, b, c, i takes 0, 2 and 4 and produces
						// the stops (a,b), (c,a) and (b,c).
						DashStop dashStop = customDash.getDashStopList().add();
						dashStop.setDashLength(pattern[i % pattern.length] * 100f);
						dashStop.setSpaceLength(pattern[(i + 1) % pattern.length] * 100f);
					}
				}
				else
				{
					// Even-length patterns are paired directly, so [3, 1] gives one stop of 300
					// and 100; an empty array adds no stops.
					for (int i = 0; i < pattern.length; i += 2)
					{
						DashStop dashStop = customDash.getDashStopList().add();
						dashStop.setDashLength(pattern[i] * 100f);
						dashStop.setSpaceLength(pattern[i + 1] * 100f);
					}
				}
			}
		}

		lineFormatData.setWidth(format.getWidth());
		lineFormatData.setCapStyle(format.getCapStyle());
		lineFormatData.setCompoundStyle(format.getStyle());
		lineFormatData.setAlignment(format.getAlignment());

		// -1 and any value outside 0 to 2 fall through to default, so no join element is written.
		switch (format.getJoinStyle())
		{
		case 0:
			lineFormatData.getOrCreateJoinChoice().select("round");
			break;
		case 1:
			lineFormatData.getOrCreateJoinChoice().select("bevel");
			break;
		case 2:
			MiterJoin miterJoin = (MiterJoin)lineFormatData.getOrCreateJoinChoice().select("miter").getValue();
			// Multiplies by 100, the inverse of the division in applyLineFormat.
			miterJoin.setLimit(format.getMiterLimit() * 100f);
			break;
		default:
			break;
		}

		// The head and tail elements are created only when their style is not -1.
		if (format.getBeginArrowheadStyle() != -1)
		{
			LineEnd beginArrowhead = lineFormatData.getHeadEndElement().getOrCreate();
			beginArrowhead.setType(format.getBeginArrowheadStyle());
			beginArrowhead.setWidth(format.getBeginArrowheadWidth());
			beginArrowhead.setLength(format.getBeginArrowheadLength());
		}

		if (format.getEndArrowheadStyle() != -1)
		{
			LineEnd endArrowhead = lineFormatData.getTailEndElement().getOrCreate();
			endArrowhead.setType(format.getEndArrowheadStyle());
			endArrowhead.setWidth(format.getEndArrowheadWidth());
			endArrowhead.setLength(format.getEndArrowheadLength());
		}

		// Unlike the read, which passes getSketch(), the sketch writer receives the whole line
		// data.
		SketchFormatSerializer.write(format.getSketchFormat(), lineFormatData);

	}

	/**
	 * A delegate with a synchronous invoke and a begin/end pair run through DelegateRunner.
	 */
	public abstract static class GetLineFormat extends DelegateBase
	{
		public abstract ILineFormat invoke();

		public final AsyncResult beginInvoke(AsyncCallback callback, Object state)
		{
			return DelegateRunner.start(new AsyncInvocation(this, callback, state)
			{
				@Override
				public void beginInvoke()
				{
					// The result of invoke is pushed onto the delegate so that endInvoke can pick
					// it up later.
					GetLineFormat.this.pushResult(GetLineFormat.this.invoke());
				}
			});
		}

		public final ILineFormat endInvoke(AsyncResult result)
		{
			DelegateRunner.end(this, result);
			// Reads back the result pushed during beginInvoke, so it relies on beginInvoke having
			// run on the same delegate.
			return (ILineFormat)this.peekResult();
		}
	}
}
