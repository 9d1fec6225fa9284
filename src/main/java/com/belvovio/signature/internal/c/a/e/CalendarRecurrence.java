/*
 * Turns a multi-line text definition into a recurrence and expands it into concrete dates. The
 * string constructor reads the text line by line, filling the start and end dates, the rule and
 * exception-rule collections, the additional and exception date lists, and the modified dates
 * captured from matched blocks. The date methods all call getDatesInRange. It merges rule
 * occurrences, falls back to the start date when the rules give none, and removes exception-rule
 * occurrences. It then adds the additional dates, removes the exception dates, substitutes
 * modified dates on the same day, and finally sorts and cuts the result to the requested count.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.core.calendar.internal.types.TypeCast;
import com.belvovio.signature.internal.vendor.core.calendar.internal.util.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;

/**
 * Defines a recurrence pattern, consisting of the combination of recurrence
 * rules, exceptions, additionally matching dates, and exception dates.
 */
public class CalendarRecurrence
{
	/**
	 * Stays equal to DateTime.MIN_VALUE until a start line is parsed or set. That value acts as
	 * the "no start" marker tested by the constructor, getAllDates and getDatesWithCount.
	 */
	private DateTime startDate;
	private DateTime endDate;
	private DateCollection additionalDates;
	private DateCollection exceptionDates;
	/**
	 * Filled only by the parser when a matched block ends, and otherwise left null. No getter
	 * creates it, so every use checks for null itself.
	 */
	private DateCollection modifiedDates;
	private RecurrenceRuleCollection rules;
	private RecurrenceRuleCollection exceptionRules;
	/**
	 * Upper bound used by getAllDates and getDatesWithCount, which have no end date of their own.
	 */
	private static final DateTime MAX_DATE = new DateTime(9000, 12, 31);

	/**
	 * Initializes a new instance of the CalendarRecurrence class
	 */
	public CalendarRecurrence()
	{
		// The copy matters because setStartDate writes into this object through copyTo, which must
		// not touch the shared MIN_VALUE.
		this.startDate = DateTime.MIN_VALUE.copy();
		this.endDate = DateTime.MIN_VALUE.copy();
	}

	/**
	 * Initializes a new instance of the CalendarRecurrence class from the string
	 * representation.
	 * 
	 * @param str String representation of the recurrence.
	 */
	public CalendarRecurrence(String str)
	{
		this();
		ArgumentGuard.checkNotNull(str, StringDecoder.decode(new byte[] {}));
		// Normalizing the text and its line endings first lets a plain split on '\n' yield one
		// entry per line.
		String recur = StringHelper.normalizeLineEndings(CalendarTextHelper.normalizeText(str));

		String[] lines = StringHelper.split(recur, '\n');
		// matchData is set by one marker line and cleared at the block's closing marker. While it
		// is set, exdate and tzid collect two values that the closing marker then compares.
		boolean matchData = false;
		boolean inCalData = false;
		boolean inDtExcep = false;
		String exdate = StringHelper.EMPTY;
		String tzid = StringHelper.EMPTY;

		// Each line is tested against the markers in a fixed order, and the first branch that
		// matches handles it. The only exception is the start-date test, which is not joined by
		// else to the end-date test below.
		for (String l : lines)
		{
			if (StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
			{
				matchData = true;
			}
			else
			{
				if (StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
				{
					inDtExcep = true;
				}
				else
				{
					if (StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
					{
						inCalData = true;
					}
					else
					{
						// Lines inside either of the two flagged blocks are never read as rules or
						// dates. They are only checked for markers that close the block.
						if (!inDtExcep && !inCalData && StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
						{
							this.getRules().addRule(RecurrenceRule.parse(l));
						}
						else
						{
							if (!inDtExcep && !inCalData && StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
							{
								this.getExceptionRules().addRule(RecurrenceRule.parse(l));
							}
							else
							{
								if (!inDtExcep && !inCalData && StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
								{
									// Only the text after the last ':' is used as the date. For
									// "A;B:C" the parts are "A;B" and "C", so "C" is parsed.
									String[] parts = StringHelper.split(l, ':');
									if (parts.length > 1)
									{
										String param = parts[parts.length - 1];
										if (StringHelper.isNullOrEmpty(param))
										{
											// A start line whose value is empty fails, whereas an
											// empty end value at 370 is simply ignored.
											throw new AsposeException(StringDecoder.decode(new byte[] {}));
										}

										this.setStartDate(CalendarTextHelper.parseDateTime(param).copy());
									}
									tzid = StringHelper.substring(l, StringHelper.lastIndexOf(l, ":", (short) 5) + 1);
								}

								// Because there is no else before this test, it runs for every
								// line that reaches this level, including one already handled as a
								// start line.
								if (!inDtExcep && !inCalData && StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
								{
									String[] parts = StringHelper.split(l, ':');
									if (parts.length > 1)
									{
										String param = parts[parts.length - 1];
										if (!StringHelper.isNullOrEmpty(param))
										{
											this.setEndDate(CalendarTextHelper.parseDateTime(param).copy());
										}
									}
								}
								else
								{
									if (!inDtExcep && !inCalData && StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
									{
										// The first such line creates the collection, and later
										// lines go through orEmpty into the existing one, so
										// repeated lines build up.
										if (this.exceptionDates == null)
										{
											this.exceptionDates = parseDates(l);
										}
										else
										{
											this.exceptionDates.orEmpty(parseDates(l));
										}
									}
									else
									{
										if (!inDtExcep && !inCalData && StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
										{
											if (this.additionalDates == null)
											{
												this.additionalDates = parseDates(l);
											}
											else
											{
												this.additionalDates.orEmpty(parseDates(l));
											}
										}
										else
										{
											// Inside a matched block, two marker lines store the
											// text after the first ':' into exdate or tzid. They
											// then skip straight to the next line.
											if (matchData)
											{
												if (StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
												{
													exdate = StringHelper.substring(l, StringHelper.indexOf(l, ":", (short) 5) + 1);
													continue;
												}
												else
												{
													if (StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
													{
														tzid = StringHelper.substring(l, StringHelper.indexOf(l, ":", (short) 5) + 1);
														continue;
													}
												}
											}

											// At the closing marker, a captured exdate that
											// differs from tzid makes tzid, parsed as a date, a
											// modified date. The three fields are then reset so
											// the next block starts empty.
											if (StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
											{
												if (exdate.length() != 0 && !StringHelper.stringEquals(exdate, tzid))
												{
													if (this.modifiedDates == null)
													{
														this.modifiedDates = new DateCollection();
													}
													this.modifiedDates.addItem(CalendarTextHelper.parseDateTime(tzid).copy());
												}
												matchData = false;
												exdate = StringHelper.EMPTY;
												tzid = StringHelper.EMPTY;
											}

											if (StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
											{
												inDtExcep = false;
											}
											if (StringHelper.startsWith(l, StringDecoder.decode(new byte[] {})))
											{
												inCalData = false;
											}
										}
									}

								}
							}
						}
					}
				}
			}
		}

		// Rules cannot be expanded without a start date, so a definition with rules but no start
		// line is rejected here.
		if (getRules().size() != 0 || getExceptionRules().size() != 0)
		{
			if (DateTime.areEqual(this.startDate, DateTime.MIN_VALUE))
			{
				throw new AsposeException(StringDecoder.decode(new byte[] {}));
			}
		}
	}

	/**
	 * Open-ended expansion from the start date to MAX_DATE with no practical count limit. It fails
	 * if no start date was ever set.
	 */
	final DateCollection getAllDates()
	{
		if (DateTime.areEqual(getStartDate(), DateTime.MIN_VALUE))
		{
			throw new AsposeException(StringDecoder.decode(new byte[] {}));
		}
		return this.getDatesInRange(getStartDate().copy(), MAX_DATE.copy(),
				Integer.MAX_VALUE);
	}

	/**
	 * The count must be at least 1, and the start date must be set.
	 */
	final DateCollection getDatesWithCount(int count)
	{
		if (count <= 0)
		{
			throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		}
		if (DateTime.areEqual(getStartDate(), DateTime.MIN_VALUE))
		{
			throw new AsposeException(StringDecoder.decode(new byte[] {}));
		}
		return this.getDatesInRange(getStartDate().copy(), MAX_DATE.copy(), count);
	}

	/**
	 * There is no start-date check here: the range runs from the current start date to dt.
	 */
	final DateCollection getDatesUntil(DateTime dt)
	{
		return this.getDatesInRange(getStartDate().copy(), dt.copy(), Integer.MAX_VALUE);
	}

	private DateCollection getDatesInRange(DateTime start, DateTime end, int count)
	{
		DateCollection dates = getDatesFromRules(getRules(), start.copy(), end.copy(), count);

		// If the rules produce no dates and the start date is within the
		// range, use the start date itself.
		if (dates.size() == 0 && DateTime.isGreaterOrEqual(getStartDate(), start) && DateTime.isLessOrEqual(getStartDate(), end))
		{
			dates.addItem(getStartDate().copy());
		}

		// The early return happens only with no exceptions, additional or modified dates and
		// exactly count dates. For example, count 5 with 5 rule dates returns them sorted.
		if (isSimple())
		{
			// Without exceptions or extra dates, enough dates can be
			// returned as they are.
			int top = count;
			if (dates.size() == top)
			{
				dates.sort();
				return dates;
			}
		}

		// Now subtract out rule exceptions.
		DateCollection all = new DateCollection();
		// Exception rules are expanded over the same range and count, and every date they give is
		// removed from the result.
		for (int i = 0; i < getExceptionRules().size(); i++)
		{
			all.orEmpty(getExceptionRules().get_Item(i).getOccurrences(getStartDate().copy(), start.copy(),
					end.copy(), count));
		}
		for (int i = 0; i < all.size(); i++)
		{
			dates.removeItem(all.get_Item(i).copy());
		}
		// all is cleared and reused to collect exception dates without duplicates.
		all.clear();
		// Now add the additional dates.
		for (int i = 0; i < getAdditionalDates().size(); i++)
		{
			// An additional date that a rule already produced is not added a second time.
			if (!dates.containsItem(getAdditionalDates().get_Item(i).copy()))
			{
				dates.addItem(getAdditionalDates().get_Item(i).copy());
			}
		}

		// Now subtract exception dates.
		for (int i = 0; i < getExceptionDates().size(); i++)
		{
			if (!all.containsItem(getExceptionDates().get_Item(i).copy()))
			{
				all.addItem(getExceptionDates().get_Item(i).copy());
			}
		}

		for (int i = 0; i < all.size(); i++)
		{
			dates.removeItem(all.get_Item(i).copy());
		}
		// When modified dates exist, each one replaces the first sorted date on the same calendar
		// day, keeping the occurrence but taking the modified value. The break limits each
		// modified date to one replacement.
		if ((modifiedDates != null && modifiedDates.size() != 0) || dates.size() < count)
		{
			dates.sort();

			if (modifiedDates != null)
			{
				for (int i = 0; i < modifiedDates.size(); i++)
				{
					for (int j = 0; j < dates.size(); j++)
					{
						if (DateTime.isSameDay(modifiedDates.get_Item(i), dates.get_Item(j)))
						{
							dates.set_Item(j, modifiedDates.get_Item(i).copy());
							break;
						}
					}
				}
			}

			return truncate(dates, count);
		}
		return truncate(dates, count);
	}

	DateTime getStartDate()
	{
		return this.startDate;
	}

	void setStartDate(DateTime value)
	{
		// The given value is copied into the existing startDate object rather than stored, so
		// later changes to value do not affect this recurrence.
		value.copyTo(this.startDate);
	}

	DateTime getEndDate()
	{
		return this.endDate;
	}

	void setEndDate(DateTime value)
	{
		value.copyTo(this.endDate);
	}

	/**
	 * Gets the recurrence rules of the event.
	 * 
	 * @return The recurrence rules of the event.
	 */
	public final RecurrenceRuleCollection getRules()
	{
		// Created on first access, so callers can add rules without checking for null.
		if (this.rules == null)
		{
			this.rules = new RecurrenceRuleCollection();
		}
		return this.rules;
	}

	/**
	 * Gets the exception rules of the event.
	 * 
	 * @return The exception rules of the event.
	 */
	public final RecurrenceRuleCollection getExceptionRules()
	{
		if (this.exceptionRules == null)
		{
			this.exceptionRules = new RecurrenceRuleCollection();
		}
		return this.exceptionRules;
	}

	/**
	 * Gets the dates on which, in addition to its recurrence pattern, this event
	 * occurs.
	 * 
	 * @return The dates on which this event will additionally occur.
	 */
	public final DateCollection getAdditionalDates()
	{
		if (this.additionalDates == null)
		{
			this.additionalDates = new DateCollection();
		}
		return this.additionalDates;
	}

	/**
	 * Gets the exception dates of the event.
	 * 
	 * @return The exception dates of the event.
	 */
	public final DateCollection getExceptionDates()
	{
		if (this.exceptionDates == null)
		{
			this.exceptionDates = new DateCollection();
		}
		return this.exceptionDates;
	}

	/**
	 * Each rule's occurrences are merged in turn, skipping duplicates. In the simple case the
	 * merge stops at count: with count 3, rule A giving 2 dates and rule B giving more, it returns
	 * once the third distinct date is added.
	 */
	private DateCollection getDatesFromRules(RecurrenceRuleCollection rules, DateTime start, DateTime end,
			int count)
	{
		DateCollection dates = new DateCollection();

		for (int i = 0; i < rules.size(); i++)
		{
			DateCollection matchParts = rules.get_Item(i).getOccurrences(getStartDate().copy(), start.copy(),
					end.copy(), count);

			for (int j = 0; j < matchParts.size(); j++)
			{
				if (!dates.containsItem(matchParts.get_Item(j).copy()))
				{
					dates.addItem(matchParts.get_Item(j).copy());
				}
				// Stop once a simple recurrence has produced 'count' dates.
				if (isSimple() && dates.size() == count)
				{
					return dates;
				}
			}
		}

		return dates;
	}

	/**
	 * Takes the text after the first ':' and parses each comma-separated piece as a date, so
	 * "X:d1,d2" gives two dates. An empty line gives an empty collection.
	 */
	private static DateCollection parseDates(String line)
	{
		DateCollection dates = new DateCollection();

		if (!"".equals(line))
		{
			int dateStart = StringHelper.indexOf(line, ":");
			line = StringHelper.substring(line, dateStart + 1);
			String[] segments = StringHelper.split(line, ',');

			for (int i = 0; i < segments.length; i++)
			{
				dates.addItem(CalendarTextHelper.parseDateTime(segments[i]).copy());
			}
		}

		return dates;
	}

	/**
	 * True when only the rules affect the result. That condition allows the early stops in
	 * getDatesInRange and getDatesFromRules.
	 */
	private boolean isSimple()
	{
		return (getExceptionRules() == null || getExceptionRules().size() == 0)
				&& (getAdditionalDates() == null || getAdditionalDates().size() == 0)
				&& (getExceptionDates() == null || getExceptionDates().size() == 0)
				&& (modifiedDates == null || modifiedDates.size() == 0);
	}

	/**
	 * Sorts source in place and returns it unchanged when it already has count dates or fewer.
	 * Otherwise it returns a new collection holding the count earliest dates.
	 */
	private DateCollection truncate(DateCollection source, int count)
	{
		source.sort();
		if (source.size() <= count)
		{
			return source;
		}

		DateCollection dates = new DateCollection();
		for (int i = 0; i < count; i++)
		{
			dates.addItem(source.get_Item(i).copy());
		}

		return dates;
	}

	static final DateTime fallbackDate = new DateTime(2004, 12, 31, 23, 59,
			59);

	/**
	 * Test whether this CalendarRecurrence is exactly equal to another
	 * CalendarRecurrence.
	 * 
	 * @param other The CalendarRecurrence to compare with.
	 * @return true if both CalendarRecurrence are exactly the same; otherwise, false.
	 */
	public boolean equalsRecurrence(CalendarRecurrence other)
	{
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.referenceEquals(null, other))
		{
			return false;
		}
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.referenceEquals(this, other))
		{
			return true;
		}
		// Compares the four collections with objectEquals and then the start and end dates.
		// modifiedDates takes no part in the comparison.
		return (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.objectEquals(other.getAdditionalDates(), getAdditionalDates())
				&& com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.objectEquals(other.getExceptionDates(), getExceptionDates())
				&& com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.objectEquals(other.getRules(), getRules())
				&& com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.objectEquals(other.getExceptionRules(), getExceptionRules())
				&& other.getStartDate().equals(getStartDate().copy()) && other.getEndDate().equals(getEndDate().copy()));
	}

	@Override
	public boolean equals(Object obj)
	{
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.referenceEquals(null, obj))
		{
			return false;
		}
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.referenceEquals(this, obj))
		{
			return true;
		}
		// obj's type must be exactly CalendarRecurrence before the field comparison runs.
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.getType(obj) != TypeCast.typeOf(CalendarRecurrence.class))
		{
			return false;
		}
		return equalsRecurrence((CalendarRecurrence) obj);
	}

	@Override
	public int hashCode()
	{
		// Combines the hash codes of the same six values compared by equalsRecurrence, multiplying
		// by 397 and XOR-ing them in a fixed order.
		int hashCode = getAdditionalDates().hashCode();
		hashCode = (hashCode * 397) ^ getExceptionDates().hashCode();
		hashCode = (hashCode * 397) ^ getRules().hashCode();
		hashCode = (hashCode * 397) ^ getExceptionRules().hashCode();
		hashCode = (hashCode * 397) ^ getStartDate().hashCode();
		hashCode = (hashCode * 397) ^ getEndDate().hashCode();
		return hashCode;
	}
}
