package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.core.port.runtime.internal.ms.System.Text.EncoderExceptionFallback;
import com.belvovio.signature.internal.core.port.runtime.internal.ms.System.Text.EncoderFallbackBuffer;

/**
 * Fallback buffer that replaces characters the writer cannot encode with
 * hexadecimal character references.
 */
public class EncodingCharReader extends EncoderFallbackBuffer {
    private FeatureFlags writer;
    private String text = StringHelper.empty;
    private int position = -1;

    public EncodingCharReader(FeatureFlags writer) {
        this.writer = writer;
    }

    @Override
    public boolean fallback(char charUnknown, int index) {
        if (position >= 0)
            new EncoderExceptionFallback().createFallbackBuffer().fallback(charUnknown, index);
		if (this.writer.useCharEntity(index)) {
			this.text = StringHelper.formatWith(CultureHelper.getCulture(), "&#x{0:X};", new Object[]{Integer.valueOf((int) charUnknown)});
			this.position = 0;
			return true;
		}

		new EncoderExceptionFallback().createFallbackBuffer().fallback(charUnknown, index);
		return false;
    }

    @Override
    public boolean fallback(char u, char l, int index) {
        if (!CharUtil.isSurrogatePair(u, l)) {
            throw XmlValueConverter.invalidSurrogatePair(u, l);
        } else {
            if (position >= 0)
                new EncoderExceptionFallback().createFallbackBuffer().fallback(u, l, index);
            if (writer.useCharEntity(index)) {
                text = StringHelper.formatWith(CultureHelper.getCulture(), "&#x{0:X};", new Object[]{Integer.valueOf(toCodePoint(u, l))});
                position = 0;
                return true;
            } else {
                new EncoderExceptionFallback().createFallbackBuffer().fallback(u, l, index);
                return false;
            }
        }
    }

    @Override
    public char getNextChar() {
        if (position == text.length())
            position = -1;
        if (position == -1) {
            return '\u0000';
        } else {
            return text.charAt(position++);
        }
    }

    @Override
    public boolean movePrevious() {
        if (position == -1) {
            return false;
        } else {
            if (position > 0) {
                position--;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int getRemaining() {
        if (position == -1)
            return 0;
        else
            return text.length() - position;
    }

    @Override
    public void reset() {
        position = -1;
    }

    private int toCodePoint(char high, char low) {
        return XmlChars.combineSurrogates(low, high);
    }

}
