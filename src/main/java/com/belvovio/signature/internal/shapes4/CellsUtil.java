/*
 * Static helpers that connect callers to the cell model. The exception factories and string
 * appenders pass straight through to other classes. renderToPng turns a serialized shape buffer
 * into PNG bytes, and assignValue maps Java dates, numbers and java.time values onto a CellValue2
 * type and value. Date parsing and number formatting each keep one cache entry per culture id in a
 * shared Hashtable, built on first use and never removed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.shapes4.compat.system.io.ByteStream;
import com.belvovio.signature.internal.shapes4.compat.system.locale.AesCbcCipher;
import com.belvovio.signature.internal.c.a.c.a.css.PointNode;
import com.belvovio.signature.internal.shapes4.ShapeRenderer;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class CellsUtil
{

	/**
	 * Keyed by culture id; each entry wraps the date parser built for that culture.
	 */
	private static final Hashtable<Integer, DateParserCache> dateParserCache = new Hashtable<Integer, DateParserCache>(8);
	/**
	 * Keyed by culture id; getNumberFormatter adds entries and warns once more than 20 are held.
	 */
	private static final Hashtable<Integer, LocaleSource> formatCache = new Hashtable<Integer, LocaleSource>(8);

	public static CellsException newException(int id, String message)
	{
		return new CellsException(id, message);
	}
	public static CellsException newException(int id, String message, Exception cause)
	{
		return new CellsException(id, message, cause);
	}

	public static void appendInt(int v, int padding, StringBuilder buf)
	{
		CellValueParser.appendInt(v, padding, buf);
	}

	public static void appendDate(DateTime date, StringBuilder buf)
	{
		CellValueParser.appendDate(date, buf);
	}
	public static void appendDateTime(DateTime date, StringBuilder buf)
	{
		CellValueParser.appendDateTime(date, buf);
	}

	/**
	 * Any exception raised while applying the settings is caught and dropped, so the call returns
	 * normally whether or not the paragraphs changed.
	 */
	public static void applyFontSettings(ParagraphCollection paras, FontSettingCollection pr)
	{
		try
		{
			FontSettingsHelper.apply(paras, pr);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * If reading, drawing or encoding throws, the error is logged and null is returned. A negative
	 * width or height means the shape's own rounded size, capped at 1024. For example, a node 1500
	 * wide with width -1 renders 1024 wide, while a width of 0 is kept as given.
	 */
	public static byte[] renderToPng(byte[] buffer, int width, int height)
	{
		Bitmap2 img = null;
		GraphicsRenderer g = null;
		try
		{
			ShapeDataReader renderer = new ShapeDataReader();
			// The buffer is read at a 1 by 1 scale, so the node's rounded extents become the
			// bitmap dimensions directly.
			PointNode node = renderer.read(buffer, new SizeF2(1, 1));
			if (width < 0)
			{
				width = node.getRoundedX();
				if (width > 1024)
					width = 1024;
			}
			if (height < 0)
			{
				height = node.getRoundedY();
				if (height > 1024)
					height = 1024;
			}

			img = new Bitmap2(width, height);
			g = GraphicsRenderer.createFor(img);			

			// Sets a transparent color on the renderer before any shape is drawn.
			g.setColor(Color.getTransparent());
			g.setUnit(2);
			ShapeRenderer engine = new ShapeRenderer(new FontNameResolver());
			engine.render(node, g);
			ByteStream stream = new ByteStream();			
			img.save(stream, ImageFormat.getPng());							
			return stream.toByteArray();
		}
		catch (Exception e)
		{
			ErrorLogger.error(e);
		}
		return null;
	}

	/**
	 * Returns true once the type and value of c are set. It returns false for unsupported types or
	 * failed reflection, and c is not assigned in those cases. A null value throws
	 * NullPointerException at getClass. Dates and plain doubles both use type 1.
	 */
	public static boolean assignValue(CellValue2 c, int cellType, Object value, boolean preferXls)
	{
		if (value instanceof Calendar)
		{
			c.type = 1;
			c.value = new DateTime((Calendar)value);
			return true;
		}
		else if (value instanceof Date)
		{
			c.type = 1;
			c.value = new DateTime((Date)value);
			return true;
		}
		else if (value instanceof Number && !(preferXls && value instanceof BigDecimal))
		{
			double d = ((Number)value).doubleValue();
			// The bound equals Double.MIN_NORMAL, so zero and subnormal values such as 1e-320 are
			// stored as type 6 with value 2 rather than as a number.
			if (d < 2.2250738585072014e-308 && d > -2.2250738585072014e-308)
			{
				c.type = 6;
				c.value = 2;
			}
			else
			{
				if (preferXls)
				{
					NumberCodec.encodeDouble(d, c);
				}
				else 
				{					
					c.type = 1;
					c.value = d;					
				}
				
			}
			return true;
		}
		else if (value instanceof BigDecimal)
		{
			if (preferXls)
			{
				NumberCodec.encodeDecimalText(value.toString(), c);
			}
			else
			{
				c.type = 1;
				c.value = ((BigDecimal)value).doubleValue();
			}
			return true;
		}
		else
		{
			// java.time types are matched by class name and read through reflection, so this class
			// has no compile-time reference to them; any other type falls through to false.
			Class cls = value.getClass();
			String clsName = cls.getName();
			if (clsName.equals("java.time.LocalDate"))
			{
				try
				{
					int year = ((Number)cls.getMethod("getYear").invoke(value)).intValue();
					int month = ((Number)cls.getMethod("getMonthValue").invoke(value)).intValue();
					int day = ((Number)cls.getMethod("getDayOfMonth").invoke(value)).intValue();
					c.value = new DateTime(year, month, day);
					c.type = 1;
					return true;
				}
				catch (Exception e)
				{
					ErrorLogger.error(e);
				}
				return false;
			}
			else if (clsName.equals("java.time.LocalTime") || clsName.equals("java.time.OffsetTime"))
			{
				try
				{
					int hour = ((Number)cls.getMethod("getHour").invoke(value)).intValue();
					int minute = ((Number)cls.getMethod("getMinute").invoke(value)).intValue();
					int second = ((Number)cls.getMethod("getSecond").invoke(value)).intValue();
					int millis = ((Number)cls.getMethod("getNano").invoke(value)).intValue();
					// Nanoseconds are rounded half up to milliseconds: (123,500,000 + 500,000) /
					// 1,000,000 gives 124.
					millis = (millis + 500000) / 1000000;
					// A time without a date is anchored to 31 December 1899.
					c.value = new DateTime(1899, 12, 31, hour, minute, second, millis);
					c.type = 1;
					return true;
				}
				catch (Exception e)
				{
					ErrorLogger.error(e);
				}
				return false;
			}
			else if (clsName.equals("java.time.LocalDateTime") || clsName.equals("java.time.ZonedDateTime") || clsName.equals("java.time.OffsetDateTime"))
			{
				try
				{					
					// For zoned and offset values only the local fields are read; the zone or
					// offset is not applied.
					int year = ((Number)cls.getMethod("getYear").invoke(value)).intValue();
					int month = ((Number)cls.getMethod("getMonthValue").invoke(value)).intValue();
					int day = ((Number)cls.getMethod("getDayOfMonth").invoke(value)).intValue();
					int hour = ((Number)cls.getMethod("getHour").invoke(value)).intValue();
					int minute = ((Number)cls.getMethod("getMinute").invoke(value)).intValue();
					int second = ((Number)cls.getMethod("getSecond").invoke(value)).intValue();
					int millis = ((Number)cls.getMethod("getNano").invoke(value)).intValue();
					millis = (millis + 500000) / 1000000;
					c.value = new DateTime(year, month, day, hour, minute, second, millis);
					c.type = 1;
					return true;
				}
				catch (Exception e)
				{
					ErrorLogger.error(e);
				}
				return false;
			}
			return false;
		}
	}	

	/**
	 * Holds one parser built for a culture. The first parse call claims it, and because parsing is
	 * never reset, each later call builds its own CultureDateFormat.
	 */
	private static class DateParserCache
	{
		private final CultureDateFormat parser;
		private final LocaleFormat formatProvider;
		private boolean parsing = false;

		DateParserCache(LocaleFormat f)
		{
			formatProvider = f;
			FormatOptions builder = new FormatOptions();
			builder.addRule(new CultureFormatRule(builder, f));
			parser = new CultureDateFormat(builder, formatProvider);
		}

		public DateTime parse(String date)
		{
			Object dateObj;
			// The unlocked check skips the lock once the shared parser is claimed. The second
			// check inside the lock stops two first callers from both taking it.
			if (parsing)
			{
				FormatOptions builder = new FormatOptions();
				builder.addRule(new CultureFormatRule(builder, formatProvider));
				CultureDateFormat p = new CultureDateFormat(builder, formatProvider);
				dateObj = p.parseObject(date);
				if (dateObj != null)
					return (DateTime)dateObj;
				return null;
			}

			synchronized(parser)
			{
				if (parsing)
				{
					FormatOptions builder = new FormatOptions();
					builder.addRule(new CultureFormatRule(builder, formatProvider));
					CultureDateFormat p = new CultureDateFormat(builder, formatProvider);
					dateObj = p.parseObject(date);
					if (dateObj != null)
						return (DateTime)dateObj;
					return null;
				}
				parsing = true;
			}

			// Only the call that set parsing reaches here, so the shared parser is used outside
			// the lock by a single caller.
			dateObj = parser.parseObject(date);
			if (dateObj != null)
				return (DateTime)dateObj;
			return null;			
		}		
	}

	/**
	 * Finds or creates the cache entry for the culture id. It returns null when the parser yields
	 * no object.
	 */
	public static DateTime parseDate(String date, AesCbcCipher culture)
	{
		Integer key = culture.getId();
		DateParserCache p = dateParserCache.get(key);
		if (p == null)
		{
			p = new DateParserCache(new LocaleFormat(culture));
			dateParserCache.put(key, p);
		}
		return p.parse(date);
	}	

	/**
	 * Formats while holding the lock of the format node, so concurrent calls that get the same
	 * node run one at a time.
	 */
	public static String formatNumber(double number, String format, AesCbcCipher culture)
	{
		LocaleSource src = getNumberFormatter(culture);
		FormatNode node = src.getFormat(format, true);
		synchronized(node)
		{
			return node.format(src.getSettings(), 14, number).getText();
		}
	}

	private static LocaleSource getNumberFormatter(AesCbcCipher culture)
	{
		Integer key = culture.getId();
		LocaleSource src = formatCache.get(key);
		if (src == null)
		{
			src = new LocaleSource(culture);
			formatCache.put(key, src);
			// Logs a warning for each new culture past 20 while logging is enabled, since entries
			// are never evicted.
			if (ErrorLogger.isEnabled() && formatCache.size() > 20)
			{
				ErrorLogger.warn("Check the program for formatting values, current cached locales are " + formatCache.size());
			}
		}
		return src;
	}	

	public static SizeF2 normalizeLocale(SizeF2 locale)
	{
		return MathUtils2.adjust(locale);
	}	

}
