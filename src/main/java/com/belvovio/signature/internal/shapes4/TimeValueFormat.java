/*
 * Renders a time value as text from up to three duration strings and an optional pattern. Each
 * string is parsed by parseDuration into a time of day on a fixed date, and the values are
 * compared by total seconds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.lang.StringUtil;
import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;

class TimeValueFormat extends ValueFormat {

	@Override
	String getValue() {
		if (StringUtil.isNullOrEmpty(startText)) {
			return "";
		}
		// The time from startText is used unless endText is later, in which case endText wins;
		// only when endText does not win can an earlier otherText replace it.
		DateTime endTime = parseDuration(startText);
		boolean is24 = false;
		if (!StringUtil.isNullOrEmpty(endText)) {
			DateTime endTimeOther = parseDuration(endText);
			int totalSecs1 = endTime.getHour() * 60 * 60 + endTime.getMinute() * 60 + endTime.getSecond();
			int totalSecs2 = endTimeOther.getHour() * 60 * 60 + endTimeOther.getMinute() * 60 + endTimeOther.getSecond();

			if (totalSecs1 < totalSecs2) {
				endTime = endTimeOther;
				is24 = true;
			}
		}
		if (!is24 && !StringUtil.isNullOrEmpty(otherText)) {
			DateTime endTimeOther = parseDuration(otherText);
			int totalSecs1 = endTime.getHour() * 60 * 60 + endTime.getMinute() * 60 + endTime.getSecond();
			int totalSecs2 = endTimeOther.getHour() * 60 * 60 + endTimeOther.getMinute() * 60 + endTimeOther.getSecond();

			if (totalSecs1 > totalSecs2) {
				endTime = endTimeOther;
			}
		}

		String pattern = format == null || format.spec == null ? null : format.spec.pattern;
		if (!StringUtil.isNullOrEmpty(pattern)) {
			// A pattern such as "hh:mm AM/PM" is cut to "hh:mm", formatted, and followed directly
			// by AM or PM, chosen from whether the hour is below 12.
			if (pattern.endsWith("AM/PM")) {
				return DateTimeUtils.format(endTime, (pattern.substring(0, 0 + (pattern.length() - 5)).trim()))
						+ (endTime.getHour() < 12 ? "AM" : "PM");
			} else {
				return DateTimeUtils.format(endTime, format.spec.pattern);
			}
		}
		// With no pattern, a 24-hour HH:mm:ss form is used.
		return DateTimeUtils.format(endTime, "HH:mm:ss");
	}

	public TimeValueFormat() {
		typeName = "time";
	}

	// Parses a "PT..H..M..S" duration into a time of day.
	static DateTime parseDuration(String maxValue) {
		// Empty text or text without the leading PT gives a default DateTime.
		if (StringUtil.isNullOrEmpty(maxValue)) {
			return new DateTime();
		}
		if (!maxValue.startsWith("PT")) {
			return new DateTime();
		}
		int nMgIndexChar = 2;
		int hour = 0;
		int minute = 0;
		int second = 0;
		int currNumCount = 0;
		// Digits and dots are counted as they are read, and each H, M or S parses the counted
		// characters just before it; for example, "PT1H30M5S" gives 01:30:05.
		while (nMgIndexChar < maxValue.length()) {
			switch (maxValue.charAt(nMgIndexChar)) {
			case 'H': {
				hour = (int) Float
						.parseFloat(maxValue.substring(nMgIndexChar - currNumCount, nMgIndexChar - currNumCount + currNumCount));
				currNumCount = 0;
			}
				break;
			// A designator with no digits before it passes an empty string to Float.parseFloat,
			// which throws NumberFormatException.
			case 'M': {
				minute = (int) Float
						.parseFloat(maxValue.substring(nMgIndexChar - currNumCount, nMgIndexChar - currNumCount + currNumCount));
				currNumCount = 0;
			}
				break;
			case 'S': {
				second = (int) Float
						.parseFloat(maxValue.substring(nMgIndexChar - currNumCount, nMgIndexChar - currNumCount + currNumCount));
				currNumCount = 0;
			}
				break;
			// Any other character is skipped and does not reset the count of pending digits.
			default: {
				if ((maxValue.charAt(nMgIndexChar) >= '0' && maxValue.charAt(nMgIndexChar) <= '9')
						|| maxValue.charAt(nMgIndexChar) == '.') {
					currNumCount++;
				}
			}
				break;
			}
			nMgIndexChar++;
		}

		// Only hour, minute and second carry meaning; the date part is fixed.
		DateTime tempVar = new DateTime(2000, 1, 1, hour, minute, second);
		return tempVar;
	}
}
