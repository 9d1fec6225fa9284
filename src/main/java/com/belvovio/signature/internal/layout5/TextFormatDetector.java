package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Arrays2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TextFormatDetector
{
	private Arrays2 source;

	private TextFormatDetector(Arrays2 source)
	{
		this.source = source;
	}

	static FileFormatInfo detect(Arrays2 source) throws Exception
	{
		return new TextFormatDetector(source).detect();
	}

	private FileFormatInfo detect() throws Exception
	{
		char ch;
		int charCount = 0;
		int lineCount = 0;
		int wordCount = 0;
		int totalWordLength = 0;
		int wordLength = 0;
		int letterOrDigitCount = 0;
		int maxNullRun = 0;
		int nullRun = 0;
		int badControlCount = 0;
		boolean extended = false;
		while (this.source.hasNext()) {
			ch = this.source.readChar();
			if (ObjectUtil.isExtended(ch))
				extended = true;
			if (TextFormatDetector.isControlChar(ch) && !TextFormatDetector.isControlChar(ch, this.source.getEncoding().getCodePage()))
				++badControlCount;
			if (TextFormatDetector.isNullChar(ch)) {
				if ((++nullRun) > maxNullRun)
					maxNullRun = nullRun;
			} else
				nullRun = 0;
			++charCount;
			if (TextFormatDetector.isSeparator(ch)) {
				if (wordLength != 0) {
					++wordCount;
					totalWordLength += wordLength;
					wordLength = 0;
				}
				if (TextFormatDetector.isNewline(ch))
					++lineCount;
				continue;
			}
			++wordLength;
			if (!Character.isLetterOrDigit(ch))
				continue;
			++letterOrDigitCount;
		}
		if (wordLength != 0) {
			++wordCount;
			totalWordLength += wordLength;
		}
		// score how much the content looks like plain text
		int score = 0;
		if (charCount > 0 && (double)letterOrDigitCount / charCount >= 0.3)
			score += 2;
		if (lineCount > 0 && charCount / lineCount < 200)
			++score;
		if (wordCount > 0 && totalWordLength / wordCount < 50)
			++score;
		if (maxNullRun > 2)
			score -= 2;
		if (badControlCount > 2)
			score -= badControlCount * 100 / charCount;
		else
			++score;
		if (score >= 2) {
			FileFormatInfo fileFormatInfo;
			(fileFormatInfo = new FileFormatInfo()).setLoadFormat(62);
			fileFormatInfo.setEncoding(this.source.getEncoding());
			fileFormatInfo.setMultiByte(extended);
			return fileFormatInfo;
		}
		return null;
	}

	static boolean isControlChar(char ch, int codePage)
	{
		switch (ch) {
		case 0: // null
		case 7:  // bel
		case 9:  // tab
		case 10:  // lf
		case 11:  // vt
		case 12:  // ff
		case 13:  // cr
		case 133:  // nel
			return true;
		case 128:
			return codePage == 932;
		default:
			return false;
		}
	}

	static boolean isControlChar(char ch)
	{
		if (ch <= 31 || ch == 127)
			return true;
		if (ch < 128 || ch > 159)
			return false;
		return true;
	}

	private static boolean isNullChar(char ch)
	{
		if ((int)ch == (int)'\u0000')
			return true;
		return false;
	}

	private static boolean isNewline(char ch)
	{
		if ((int)ch != 10 && (int)ch != 133)
			return false;
		return true;
	}

	private static boolean isSeparator(char ch)
	{
		if (!ListUtil.isSpace(ch) && !TextFormatDetector.isNewline(ch) && (int)ch != (int)',' && (int)ch != 59 && (int)ch != 124 && (int)ch != 12 && (int)ch != 7)
			return false;
		return true;
	}
}
