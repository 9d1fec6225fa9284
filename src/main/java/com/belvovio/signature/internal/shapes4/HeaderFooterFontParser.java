/*
 * Applies one font command from the start of a header/footer token to the shared context's font.
 * It then cuts the consumed characters from tokenValues[0] and resets context.state to
 * initialState. The character at index 0 is passed over and the one at index 1 picks the command,
 * so the token needs at least two characters.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.platform.system.SeriesIndexMapper;

class HeaderFooterFontParser extends CommandHandler {
	public HeaderFooterFontParser(HeaderFooterContext context) {
		this.context = context;
	}

	@Override
	public int execute(String[] tokenValues) {
		int index = 1;

		switch (tokenValues[0].charAt(index)) {
			// A quoted font name runs to the next quote; index then points at that quote, so the
			// final substring drops it too.
			case '"': {
				index++;
				int i = index;

				while (index < tokenValues[0].length()
						&& tokenValues[0].charAt(index) != '"') {
					index++;
				}

				if (index - i >= 0) {
					String fontName = tokenValues[0].substring(i, i + (index - i));
					context.setFontName(fontName);
				}
				break;
			}
			case 'B':
				if (context.font.isBold()) {
					context.font.setBold(false);
				} else {
					context.font.setBold(true);
				}
				break;
			case 'E':
				// E and U share the underline field with values 2 and 1; each clears to 0 only
				// when its own value is set, so U after E replaces rather than clears.
				if (context.font.getUnderline() == 2) {
					context.font.setUnderline(0);
				} else {
					context.font.setUnderline(2);
				}
				break;
			case 'I':
				if (context.font.isItalic()) {
					context.font.setItalic(false);
				} else {
					context.font.setItalic(true);
				}
				break;
			case 'K': {
				// K needs at least eight characters. A sign at index+3 means a two-character
				// colour index plus a four-character tint divided by 100, as '05' and '-025' in
				// '&K05-025'; otherwise three two-character pieces give red, green and blue. Any
				// parse failure sets black, and index+6 consumes all eight characters.
				if (index + 6 >= tokenValues[0].length()) {
					throw new CellsException(
							6, "Invalid font color of the page header/footer");
				}

				try {
					if (tokenValues[0].charAt(index + 3) == '+'
							|| tokenValues[0].charAt(index + 3) == '-') {
						int lineColorIndex = SeriesIndexMapper.parse(
								tokenValues[0].substring(index + 1, index + 1 + 2));
						double lineTint = SeriesIndexMapper.parse(
								tokenValues[0].substring(index + 3, index + 3 + 4)) / 100.0f;
						LineFormat2 lineFormat = new LineFormat2(false);
						lineFormat.setColor(4, lineColorIndex);
						lineFormat.setTint(lineTint);
						context.font.a(lineFormat);
					} else {
						int red = SeriesIndexMapper.parse(
								tokenValues[0].substring(index + 1, index + 1 + 2), 0x203);
						int green = SeriesIndexMapper.parse(
								tokenValues[0].substring(index + 3, index + 3 + 2), 0x203);
						int blue = SeriesIndexMapper.parse(
								tokenValues[0].substring(index + 5, index + 5 + 2), 0x203);
						context.font.setColor(Color.fromArgb(red, green, blue));
					}
				} catch (Exception e) {
					context.font.setColor(Color.fromArgb(0, 0, 0));
				}
				index += 6;
			}
			break;
			case 'S':
				if (context.font.isStrikeout()) {
					context.font.setStrikeout(false);
				} else {
					context.font.setStrikeout(true);
				}
				break;
			case 'U':
				if (context.font.getUnderline() == 1) {
					context.font.setUnderline(0);
				} else {
					context.font.setUnderline(1);
				}
				break;
			case 'X':
				if (context.font.isSuperscript()) {
					context.font.setSuperscript(false);
				} else {
					context.font.setSuperscript(true);
				}
				break;
			case 'Y':
				if (context.font.isSubscript()) {
					context.font.setSubscript(false);
				} else {
					context.font.setSubscript(true);
				}
				break;
			default:
				// Leading digits set the font size: '&12abc' sets 12 and leaves 'abc'. index steps
				// back so the final substring cuts just after the last digit; with no digits, only
				// the first two characters go.
				int i = index;

				while (index < tokenValues[0].length()
						&& Character.isDigit(tokenValues[0].charAt(index))) {
					index++;
				}

				if (index > i) {
					context.font.setSize(SeriesIndexMapper.parse(
							tokenValues[0].substring(i, i + (index - i))));
					index--;
				}
				break;
		}

		tokenValues[0] = tokenValues[0].substring(index + 1);
		context.state = context.initialState;
		return 1;
	}
}
