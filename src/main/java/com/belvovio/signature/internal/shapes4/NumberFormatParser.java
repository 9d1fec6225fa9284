/*
 * Turns a number written as text into a double and also derives a display pattern such as
 * "#,##0.00" and a normalized digit string, both stored in a reusable NumberFormatData.
 * parseObject clears the two builders and the data object, then parseNumber works through the
 * text. From the left it strips a sign, parentheses and a leading literal. From the right it
 * strips spaces, a closing parenthesis and one literal or text suffix. It then walks the integer
 * digits, group and decimal separators, fraction and exponent. parseExponent, exponentOffset and
 * insertDecimalPoint rewrite valueBuilder in place, so they depend on the digits parseNumber has
 * already appended. Each call overwrites the state read afterwards through getNumberData and
 * getFormat.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.office.spreadsheet.base.runtime.StringBuilderUtil;
import com.belvovio.signature.internal.core.office.spreadsheet.base.runtime.StringUtil;
import com.belvovio.signature.internal.core.office.spreadsheet.base.runtime.text.TextEditor;

class NumberFormatParser implements ICustomParser {
	private StringBuilder formatBuilder;
	private StringBuilder valueBuilder;
	private NumberFormatData numberData;
	private TokenScanner scanner;
	private LocaleFormat locale;
	private FormatOptions options;
	
	NumberFormatParser(FormatOptions options, LocaleFormat localse) {
		this.formatBuilder = new StringBuilder(50);
		this.valueBuilder = new StringBuilder(50);
		this.numberData = new NumberFormatData();
		this.locale = localse;
		this.options = options;
		this.scanner = options.getScanner();
		// The scanner decides which characters count as literals, separators and suffixes; when
		// the options supply none, a default built from the same options and locale is used.
		if(this.scanner == null) this.scanner = new DefaultTokenScanner(options, localse);
	}
	
	@Override
	public Object parseObject(String source) {
		this.formatBuilder.setLength(0);
		this.valueBuilder.setLength(0);
		this.numberData.reset();
		
		// Null or empty input returns null after the reset, leaving the data object empty.
		if(StringUtil.isNullOrEmpty(source)) return null;
		char[] chars = source.toCharArray();
		return parseNumber(chars, 0, chars.length);
	}
	
	private Object parseNumber(char[] chars, int start, int end) {
		boolean negative = false;
		boolean parentheses = false;
		
		//read negative sign and/or surrounding parentheses 
		boolean signFound = false;
		// Spaces, then either one sign or one opening parenthesis, and one literal prefix may come
		// before the first digit; a second sign, or a parenthesis the options do not allow,
		// rejects the input.
		main:
		while(start < end) {
			switch(chars[start]) {
				case '(':
					if(!signFound && options.allowsParentheses()) {
						signFound = parentheses = true;
						formatBuilder.append('(');
						start++;
					} else return null;
					break;
				case ' ':
					formatBuilder.append(' ');
					start++;
					break;
				case '+':
					if(signFound) return null;
					else {
						signFound = true; 
						start++;
					}
					break;
				case '-':
					if(signFound) return null;
					else {
						signFound = negative = true;
						start++;
					}
					break;
				case '0': case '1': case '2': case '3': case '4':
				case '5': case '6': case '7': case '8': case '9':
					break main;
				default:
					if(numberData.getPrefix() == null) {
						int prefixSize = scanner.scanLiteral(chars, start, false);
						if(prefixSize > 0) {
							// A prefix that runs to the end of the text leaves no digits, so the
							// input is rejected.
							if(start + prefixSize >= chars.length) return null;
							numberData.setPrefix(new String(chars, start, prefixSize));
							formatBuilder.append(chars, start, prefixSize);
							start += prefixSize;
							break;
						}
					}
					break main;
			}
		}
		
		//read suffix, exponent symbol and closing parentheses
		int exponentStart = -1;
		boolean closingParenthesis = false;
		// Trims from the right; only one trailing literal or text suffix is taken, and none is
		// looked for once a leading prefix was found.
		while(end > start) {
			char c = chars[end - 1];
			if(c == ' ') end--;
			else if(c == ')') {
				if(parentheses && !closingParenthesis) {
					end--;
				} else return null;
			} else {
				if(exponentStart > -1 || numberData.getPrefix() != null) break;
				
				//exponent or currency sign could be in suffix
				int prefixSize = scanner.scanLiteral(chars, end - 1, true); 
				if(prefixSize > 0) {
					end = end - prefixSize;
					if(end <= start) return null;
					numberData.setPrefix(new String(chars, end, prefixSize));
					continue;
				}

				// A text suffix records its own end in exponentStart; that marker later turns on
				// percentage scaling and tells the suffix copying where the suffix text ends.
				int suffixSize = scanner.scanText(chars, end - 1, true);
				if(suffixSize > 0) {
					exponentStart = end;
					end = end - suffixSize;
					if(end <= start) return null;
					numberData.setSuffix(new String(chars, end, suffixSize));
					continue;
				}
				break;
			}
		}
		//load characters only between prefix and sufix
		if(start >= end) return null;
		
		//read integer part of number
		int formatStart = formatBuilder.length();
		
		// Leading zeros go only into the pattern: "007" yields the pattern "000" (two zeros here,
		// one more as the 7 is read) and the value text "7".
		boolean leadingZero = chars[start] == '0';
		if(leadingZero && ++start < end) {
			formatBuilder.append('0');
			while(true) {
				if(chars[start] == '0') formatBuilder.append('0');
				else break;
				if(++start == end) break;
			}
		}

		double value = 0;
		//handle percent sign
		boolean percent = exponentStart > -1;
		int intLength = 0;
		if(start < end) {
			long intValue = 0;
			int end2int = 0;
			int groupStart = -1;
			while(true) {
				char c = chars[start];
				integerPart:
				{
					if(c >= '0' && c <= '9') {
						//at most 15 significant digits are kept
						if(intLength < 15) {
							valueBuilder.append(c);
							intValue = intValue * 10 + (c - '0');
							intLength++;
						} else {
							valueBuilder.append('0');
							end2int++;
						} 

						//'0' is used instead of '#' in leading positions
						if(leadingZero && groupStart < 0) formatBuilder.append('0');
						
						if(++start < end) continue;
						value = end2int > 0 ? intValue * Math.pow(10, end2int) : intValue;
					}
					else {
						int decimalLength = scanner.scanDecimalSeparator(chars, start);
						if(decimalLength > 0) {
							if(groupStart > -1) {
								// A group must hold exactly three digits: for a one-character
								// separator, the distance from the separator to the current
								// position is then 4.
								if(start - groupStart == 4) groupStart = -1;
								else return null;
							}
							start += decimalLength;
							
							//handle integer part-only number
							if(intLength < 15) {
								if(formatBuilder.length() > formatStart) formatBuilder.append('.');
								else if(formatStart > 0 || end < chars.length || start == end || !leadingZero && intLength < 1) formatBuilder.append("#.");
							}
							
							// With a text suffix the number is read as a percentage: for "1.5%",
							// with % reported as suffix, the integer 1 becomes value 0.01 and text
							// "0.01", and the fraction below adds 5/1000, giving 0.015 and text
							// "0.015".
							if(percent) {
								insertDecimalPoint();
								percent = false;
								if(end2int == 2) value = intValue;
								else value = intValue * Math.pow(10, end2int - 2);
							}
							else if(intLength < 1) valueBuilder.append("0.");
							else if(intLength < 15) {
								value = intValue;
								valueBuilder.append('.');
							}
							else if(end2int > 0) value = intValue * Math.pow(10, end2int);
							else value = intValue;
						}
						else {
							if(intLength < 1) {
								if(!leadingZero) return null;
							} else {
								int groupLength = scanner.scanGroupSeparator(chars, start);
								if(groupLength > 0) {
									if(groupStart < 0) {
										// Example, with ',' as group and '.' as decimal separator:
										// "1,234.50" builds the pattern "#,###" here and ".00"
										// from the fraction, with value text "1234.50" and value
										// 1234.5.
										if(!leadingZero && (formatBuilder.length() < 1 || formatBuilder.charAt(formatBuilder.length() - 1) != '#')) {
											formatBuilder.append('#');
										}
										formatBuilder.append(leadingZero ? ",000" : ",###");
									}
									else {
										if(start - groupStart == 4) {
											if(leadingZero) formatBuilder.append(",000");
										}
										else return null;
									}
									
									groupStart = start;
									start += groupLength;
									if(start >= end) {
										value = end2int > 0 ? intValue * Math.pow(10, end2int) : intValue;
										break integerPart;
									}
									continue;
								}
							}
							
							//valid group sepator pattern: #,###,###.00
							if(groupStart > -1) {
								if(start - groupStart == 4) groupStart = -1;
								else return null;
							}
							
							//start of exponent found
							if((c | 32) == 'e') {
								if(formatBuilder.length() == formatStart) formatBuilder.append("#");
								value = parseExponent(chars, start, end, end2int > 0 ? intValue * Math.pow(10, end2int) : intValue, percent);
								if(!numberData.hasSuffix()) return null; 
								percent = false;
								start = end;
							}
							else return null;
						}
					}
				}
				
				//valid group sepator pattern: #,###,###.00
				if(groupStart > -1 && start - groupStart != 4) return null;

				if(start >= end) {
					// Text with no significant digits is rejected unless it began with a zero or
					// carried a suffix.
					if(!leadingZero && !numberData.hasSuffix() && intLength < 1) return null;
					break;
				}
				
				//read fractional part of number
				long fracLength = 0;
				int pointPos = 0;
				while(true) {
					c = chars[start];
					if(c >= '0' && c <= '9') {
						if(intLength < 15) {
							valueBuilder.append(c);
							if(fracLength > 0) {
								fracLength = fracLength * 10 + (c - '0');
								intLength++;
							}
							else {
								fracLength = c - '0';
								if(fracLength > 0 || intLength > 0) intLength++;
							}
							pointPos++;
						}

						if(++start == end) break;
					}
					else {
						// A non-digit in the fraction must be an exponent marker, and it is
						// rejected when there is no leading zero and no digit has been read yet.
						if(!leadingZero && pointPos < 1 && intLength < 1 || (c | 32) != 'e') return null;
						if(formatBuilder.length() == formatStart) formatBuilder.append("#.");
						double fraction = value + fracLength / Math.pow(10, !percent && exponentStart > -1 ? pointPos + 2 : pointPos);
						TextEditor.appendRepeated(formatBuilder, chars[start - 1] == '0' ? '0' : '#', pointPos);
						value = parseExponent(chars, start, end, fraction, percent);
						if(!numberData.hasSuffix()) return null;
						start = end;
						percent = false;
						break;
					}
				}
				if(!numberData.hasSuffix()) {
					value += fracLength / Math.pow(10, !percent && exponentStart > -1 ? pointPos + 2 : pointPos);
					// The pattern takes '0' per fraction digit when the last digit is zero, so
					// "1.50" gets "#.00".
					if(chars[start - 1] == '0') {
						if(formatBuilder.length() == formatStart) formatBuilder.append("#.");
						TextEditor.appendRepeated(formatBuilder, '0', pointPos);
					}
					else {
						if(formatBuilder.length() > 0) {
							if(formatBuilder.length() == formatStart) formatBuilder.append("#.");
							TextEditor.appendRepeated(formatBuilder, '#', pointPos);
						}
					}
				}
				break;
			}
		}
		
		//read percentage part
		if(end < chars.length) {
			if(formatBuilder.length() == formatStart) formatBuilder.append('0');
			
			int idx = end;
			int suffixLength = chars.length;
			if(exponentStart > -1) { 
				if(numberData.hasSuffix()) suffixLength = exponentStart - numberData.getSuffix().length();
				else if(percent) {
					value = value / 100;
					insertDecimalPoint();
					int zeroCount = 0;
				}
			}
			while(idx < suffixLength) {
				formatBuilder.append(chars[idx]);
				idx++;
			}
			if(suffixLength < chars.length && exponentStart < chars.length) {
				idx = exponentStart;
				suffixLength = chars.length;
				while(idx < suffixLength) {
					formatBuilder.append(chars[idx]);
					idx++;
				}
			}
		}
		
		if(formatBuilder.length() > 0) {
			if(formatBuilder.length() == formatStart) formatBuilder.append('0');
			String positive = StringBuilderUtil.toText(formatBuilder);
			numberData.setPositive(positive);
			// Parentheses produce a two-part pattern: "(5)" gives the positive part "(0)", stored
			// as "0;(0)", with value -5 and value text "-5".
			if(parentheses) { 
				TextEditor.replace(formatBuilder, "(", "");
				TextEditor.replace(formatBuilder, ")", "");
				formatBuilder.append(";");
				formatBuilder.append(positive);
				numberData.setPositive(StringBuilderUtil.toText(formatBuilder));
			}
		}
		if(leadingZero && intLength < 1) valueBuilder.append("0");
		else if(negative || parentheses) {
			valueBuilder.insert(0, '-');
			value = -value;
		}
		numberData.setFormat(StringBuilderUtil.toText(valueBuilder));
		numberData.setValue(value);
		return (double)value;		
	}

	NumberFormatData getNumberData() { return this.numberData; }
	
	/**
	 * Parse exponent of number like E+##, E0#, 0.00E+00
	 */
	private double parseExponent(char[] chars, int start, int end, double value, boolean percent) {
		//handle number like E- or #..#E- or #..#.##E-
		start++;
		// start has just skipped the 'e' itself; an exponent marker at the very end leaves the
		// value unchanged.
		if(start == end) return value;
		formatBuilder.append("E+");
		
		boolean negative = false;
		boolean leadingZero = false;
		switch(chars[start]) {
			case '+':
				if(++start == end) {
					formatBuilder.setLength(0);
					return value;
				}
				leadingZero = chars[start] == '0'; 
				break;
			case '-':
				if(++start == end) return value;
				negative = true;
				leadingZero = chars[start] == '0';
				break;
			case '0':
				leadingZero = true;
				break;
		}
		
		boolean zero;
		int maxExponent;
		
		// maxExponent caps the written exponent; for a nonzero mantissa the cap is shifted by the
		// point offset from exponentOffset, so "12E306" gives offset 1 and cap 306.
		if(value == 0) {
			zero = true;
			if(negative) maxExponent = numberData.getSuffix() != null ? 305 : 307;
			else maxExponent = numberData.getSuffix() != null ? 311 : 309;
		} else {
			zero = false;
			if(negative) maxExponent = percent ? 307 : 309;
			else maxExponent = percent ? 309 : 307;
		}
		
		int exponentLength = 0;
		int exidx = -1;
		int digitCount = 0;
		while(start < end) {
			char c = chars[start];
			if(c >= '0' && c <= '9') {
				if(leadingZero) formatBuilder.append('0');
				exponentLength = exponentLength * 10 + (c - '0');
				
				if(exidx < 0) {
					if(zero)
						exidx = maxExponent;
					else { 
						digitCount = exponentOffset();
						exidx = negative ? maxExponent + digitCount : maxExponent - digitCount;
					}
				}
				// An exponent over the cap, or any non-digit, clears the pattern and returns the
				// mantissa unscaled.
				if(exponentLength > exidx) {
					formatBuilder.setLength(0);
					return value;
				}
				start++;
			} else {
				formatBuilder.setLength(0);
				return value;
			}
		}
		numberData.setHasExponentDigits(true);
		if(!leadingZero) formatBuilder.append("0");
			
		//set exponent of value
		if(zero) {
			valueBuilder.append('0');
		} else {
			if(negative) exponentLength = -exponentLength;
			//adjust exponent when number written in percentage format
			if(percent) exponentLength = exponentLength - 2;
			//exponent is corrected to display leading zero according to number pattern
			if(digitCount > 0) {
				boolean dotExist = false;
				// Moves the point to just after the first digit: "123.4" becomes "1.234" by
				// shifting digits right over the old point.
				for(int idx = valueBuilder.length() - 1; idx > 1; idx--) {
					if(dotExist) valueBuilder.setCharAt(idx + 1, valueBuilder.charAt(idx));
					else if(valueBuilder.charAt(idx) == '.') dotExist = true;
				}

				if(dotExist) {
					valueBuilder.setCharAt(2, valueBuilder.charAt(1));
					valueBuilder.setCharAt(1, '.');
				} 
				else valueBuilder.insert(1, '.');
				
				int exponent = exponentLength + digitCount;
				valueBuilder.append('E');
				valueBuilder.append(exponent);
				return ((double)value / Math.pow(10, digitCount)) * Math.pow(10, exponent);
			}
			else if(digitCount < 0) {
				//remove zeros from begining and move dot position then append exponent
				int idx = 0;
				while(true) {
					char dchar = valueBuilder.charAt(idx);
					if(dchar != '0' && dchar != '.') break; 
					idx++;
				}
				valueBuilder.delete(0, 0 + (idx - 1));
				valueBuilder.setCharAt(0, valueBuilder.charAt(1));
				valueBuilder.setCharAt(1, '.');
				
				int exponent = exponentLength + digitCount;
				valueBuilder.append('E');
				valueBuilder.append(exponent);
				return ((double)value / Math.pow(10, digitCount)) * Math.pow(10, exponent);
			}
			valueBuilder.append('E');
			valueBuilder.append(exponentLength);
			return (double)value * Math.pow(10, exponentLength);
		}
		return (double)value;
	}
	
	/**
	 * Calculates exponent increment or decrement
	 */
	private int exponentOffset()
	{
		// Returns how far the point must move to leave one nonzero digit before it, positive for a
		// leftward move: "1234.5" gives 3, "1234" gives 3, "0.001" gives -3.
		int len = valueBuilder.length();
		if(valueBuilder.charAt(0) == '0') {
			int idx = 1;
			if(valueBuilder.charAt(1) == '.') idx = 2;
			else {
				boolean zero = true;
				int last = 0;
				for(idx = 1; idx < len; idx++) {
					if(zero) {
						if(valueBuilder.charAt(idx) != '0') {
							if(valueBuilder.charAt(idx) == '.') break;
							else {
								zero = false;
								last = idx;
							}
						}
					} else if(valueBuilder.charAt(idx) == '.') return idx - last - 1;
				}
				//if number has decimal part like 0.0001
				if(!zero) return idx - last - 1;
			}
			
			while(idx < len) { 
				if(valueBuilder.charAt(idx) != '0') break;
				idx++;
			}
			return 1 - idx;
		}
		for(int idx = 1; idx < len; idx++) {
			if(valueBuilder.charAt(idx) == '.') return idx - 1;
		}
		return len - 1;
	}
	
	/**
	 * Inserts decimal point in valueBuilder  
	 */
	private void insertDecimalPoint() {
		// Divides the digit text by 100 by placing the point two digits from the right and padding
		// with zeros: empty becomes "0.00", "1" becomes "0.01", "12" becomes "0.12", "1234"
		// becomes "12.34".
		switch(valueBuilder.length()) {
			case 0:
				valueBuilder.append("0.00");
				break;
			case 1:
				valueBuilder.insert(0, "0.0");
				break;
			case 2:
				valueBuilder.insert(0, "0.");
				break;
			default:
				valueBuilder.insert(valueBuilder.length() - 2, '.');
				break;
		}
	}
	
	@Override
	public String getFormat() 
	{
		return numberData.getFormat();
	}
}
