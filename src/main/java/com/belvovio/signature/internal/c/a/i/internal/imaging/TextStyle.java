package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.datatree.PathNormalizer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.richtext.PropertyUtils;
import com.belvovio.signature.internal.c.a.i.internal.richtext.StyleProperties;
import com.belvovio.signature.internal.c.a.i.internal.richtext.TextFormat;

/**
* Character style of a text segment.
*/
public class TextStyle implements TextFormat
{
	/**
	 * Both colors are final; setters write into them with CloneTo and getters return Clone(), so
	 * these fields are never replaced.
	 */
	private final Color foregroundColor = new Color();
	private final Color backgroundColor = new Color();

	private String fontName;
	private double fontSize;
	/**
	 * Holds the font index read by getFont and written by setFont, not a style.
	 */
	private int fontStyle;
	private boolean enabled;
	private double outlineWidth;
	private int charSpacing;
	private int wordSpacing;
	private int horizontalScale;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strikethrough;
	private boolean overline;
	private int lineSpacing;
	private double shadowOffset;
	private int kerning;
	private boolean antiAlias;
	private boolean outlined;
	private boolean hidden;
	private int rotationAngle;
	private double verticalScale;
	private double skew;
	private boolean wrap;

	/**
	 * Initializes a new instance of the <see cref="TextStyle" /> class.
	 */
	public TextStyle()
	{
		// Fields not set here keep the Java defaults: font index 0, no strikethrough or overline,
		// and zero line spacing, shadow offset, kerning and rotation.
		fontSize = 12;
		enabled = true;
		outlineWidth = 0f;
		charSpacing = 0;
		wordSpacing = 0;
		horizontalScale = 1;

		setForegroundColor(Color.getBlack());
		setBackgroundColor(Color.getTransparent());

		bold = false;
		italic = false;
		underline = false;
		antiAlias = true;
		outlined = false;
		hidden = false;
		wrap = false;
		verticalScale = 1;
		skew = 1;

		// Goes through setFontName, so the default name passes the same check and trim as any
		// other name.
		setFontName("MyriadPro-Regular");
	}

	/**
	 * Gets the size of the font.
	 * @return The size of the font.
	 */
	@Override
	public final double getFontSize()
	{
		return fontSize;
	}

	/**
	 * Sets the size of the font.
	 * @param value The size of the font.
	 */
	@Override
	public final void setFontSize(double value)
	{
		fontSize = value;
	}

	/**
	 * Gets the font index of text.
	 *
	 * @return The font index.
	 */
	@Override
	public final int getFont() {
		return fontStyle;
	}

	/**
	 * Gets the font name of the text.
	 *
	 * @return The font name.
	 */
	@Override
	public final String getFontName() {
		return fontName;
	}

	/**
	 * Sets the font name of the text.
	 *
	 * @param value The font name.
	 */
	@Override
	public final void setFontName(String value) {
		// Null, empty and whitespace-only names throw an AdjustmentException and leave the stored
		// name unchanged.
		if (StringFormatter.isNullOrWhiteSpace(value) || StringFormatter.trim(value, new char[]{' '}).length() == 0) {
			throw new AdjustmentException("Font name can't be NULL, empty, or whitespace.");
		}

		// The first character of PathNormalizer.rootPrefix and spaces are trimmed, so getFontName
		// can return a shorter string than the one set.
		fontName = StringFormatter.trim(value, new char[]{PathNormalizer.rootPrefix.charAt(0), ' '});
	}
	/**
	 Specifies if the object is enabled or not.
	
	 @return True if the object is enabled; otherwise, false.
	*/
	@Override
	public final boolean isEnabled()
	{
		return enabled;
	}
	/**
	 Specifies if the object is enabled or not.
	
	 @param value True if the object is enabled; otherwise, false.
	*/
	@Override
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}

	/**
	 * Gets the width of the outline around a typeface.
	 *
	 * @return The width of the outline.
	 */
	@Override
	public final double getOutlineWidth() {
		return outlineWidth;
	}

	/**
	 * Sets the width of the outline around a typeface.
	 *
	 * @param value The width of the outline.
	 */
	@Override
	public final void setOutlineWidth(double value) {
		outlineWidth = value;
	}

	/**
	 * Gets the additional spacing between characters.
	 *
	 * @return The character spacing.
	 */
	@Override
	public final int getCharSpacing() {
		return charSpacing;
	}

	/**
	 * Sets the additional spacing between characters.
	 *
	 * @param value The character spacing.
	 */
	@Override
	public final void setCharSpacing(int value) {
		charSpacing = value;
	}

	/**
	 * Gets the additional spacing between words.
	 *
	 * @return The word spacing.
	 */
	@Override
	public final int getWordSpacing() {
		return wordSpacing;
	}

	/**
	 * Sets the additional spacing between words.
	 *
	 * @param value The word spacing.
	 */
	@Override
	public final void setWordSpacing(int value) {
		wordSpacing = value;
	}

	/**
	 * Gets the horizontal scale.
	 *
	 * @return the horizontal font scaling factor.
	 */
	@Override
	public final int getHorizontalScale() {
		return horizontalScale;
	}

	/**
	 * Sets the horizontal scale.
	 *
	 * @param value The horizontal font scaling factor.
	 */
	@Override
	public final void setHorizontalScale(int value) {
		horizontalScale = value;
	}

	/**
	 * Gets a copy of the foreground color.
	 *
	 * @return The foreground color.
	 */
	@Override
	public final Color getForegroundColor() {
		return foregroundColor.Clone();
	}

	/**
	 * Sets the foreground color.
	 *
	 * @param value The foreground color.
	 */
	@Override
	public final void setForegroundColor(Color value) {
		// value must not be null, since CloneTo is called on it.
		value.CloneTo(foregroundColor);
	}

	/**
	 * Gets a copy of the background color.
	 *
	 * @return The background color.
	 */
	@Override
	public final Color getBackgroundColor() {
		return backgroundColor.Clone();
	}

	/**
	 * Sets the background color.
	 *
	 * @param value The background color.
	 */
	@Override
	public final void setBackgroundColor(Color value) {
		// value must not be null, since CloneTo is called on it.
		value.CloneTo(backgroundColor);
	}

	/**
	 * Specifies if the text be bold or normal.
	 *
	 * @return True if the text is set to bold.
	 */
	@Override
	public final boolean isBold() {
		return bold;
	}

	/**
	 * Specifies if the text be bold or normal.
	 *
	 * @param value True if the text is set to bold.
	 */
	@Override
	public final void setBold(boolean value) {
		bold = value;
	}

	/**
	 * Gets a value indicating whether the text should be italic or normal style.
	 *
	 * @return True makes text italic.
	 */
	@Override
	public final boolean isItalic() {
		return italic;
	}

	/**
	 * Sets a value indicating whether the text should be italic or normal style.
	 *
	 * @param value True makes text italic.
	 */
	@Override
	public final void setItalic(boolean value) {
		italic = value;
	}

	/**
	 * Gets a value indicating whether the text should be underlined.
	 *
	 * @return True if the text is underlined.
	 */
	@Override
	public final boolean isUnderline() {
		return underline;
	}

	/**
	 * Sets a value indicating whether the text should be underlined.
	 *
	 * @param value True if the text is underlined.
	 */
	@Override
	public final void setUnderline(boolean value) {
		underline = value;
	}

	/**
	 * Specifies if the text be strike-through or normal.
	 *
	 * @return True if the text is strikethrough.
	 */
	@Override
	public final boolean isStrikethrough() {
		return strikethrough;
	}

	/**
	 * Specifies if the text be strike-through or normal.
	 *
	 * @param value True if the text is strikethrough.
	 */
	@Override
	public final void setStrikethrough(boolean value) {
		strikethrough = value;
	}

	/**
	 * Specifies if the text be over lined or normal.
	 *
	 * @return True if the text is overlined.
	 */
	@Override
	public final boolean isOverline() {
		return overline;
	}

	/**
	 * Specifies if the text be over lined or normal.
	 *
	 * @param value True if the text is overlined.
	 */
	@Override
	public final void setOverline(boolean value) {
		overline = value;
	}

	/**
	 * Gets the leading distance between lines.
	 *
	 * @return The leading of the text.
	 */
	@Override
	public final int getLineSpacing() {
		return lineSpacing;
	}

	/**
	 * Sets the leading distance between lines.
	 *
	 * @param value The leading of the text.
	 */
	@Override
	public final void setLineSpacing(int value) {
		lineSpacing = value;
	}

	/**
	 * Gets the offset of the text shadow.
	 *
	 * @return The shadow offset of the text.
	 */
	@Override
	public final double getShadowOffset() {
		return shadowOffset;
	}

	/**
	 * Sets the offset of the text shadow.
	 *
	 * @param value The shadow offset of the text.
	 */
	@Override
	public final void setShadowOffset(double value) {
		shadowOffset = value;
	}

	/**
	 * Gets the character pair kerning.
	 *
	 * @return The kerning of the text.
	 */
	@Override
	public final int getKerning() {
		return kerning;
	}

	/**
	 * Sets the character pair kerning.
	 *
	 * @param value The kerning of the text.
	 */
	@Override
	public final void setKerning(int value) {
		kerning = value;
	}

	/**
	 * Gets a value indicating whether anti aliasing is enabled.
	 *
	 * @return True if anti aliasing is enabled.
	 */
	@Override
	public final boolean isAntiAlias() {
		return antiAlias;
	}

	/**
	 * Sets a value indicating whether anti aliasing is enabled.
	 *
	 * @param value True if anti aliasing is enabled.
	 */
	@Override
	public final void setAntiAlias(boolean value) {
		antiAlias = value;
	}

	/**
	 * Indicates if the text should be drawn outlined.
	 *
	 * @return If true, text is drawn outlined.
	 */
	@Override
	public final boolean isOutlined() {
		return outlined;
	}

	/**
	 * Indicates if the text should be drawn outlined.
	 *
	 * @param value If true, text is drawn outlined.
	 */
	@Override
	public final void setOutlined(boolean value) {
		outlined = value;
	}

	/**
	 * Gets a value indicating whether the text should be hidden.
	 *
	 * @return True makes text hidden.
	 */
	@Override
	public final boolean isHidden() {
		return hidden;
	}

	/**
	 * Sets a value indicating whether the text should be hidden.
	 *
	 * @param value True makes text hidden.
	 */
	@Override
	public final void setHidden(boolean value) {
		hidden = value;
	}

	/**
	 * Gets the rotation of the text.
	 *
	 * @return The degree value.
	 */
	@Override
	public final int getRotationAngle() {
		return rotationAngle;
	}

	/**
	 * Sets the rotation of the text.
	 *
	 * @param value The degree value.
	 */
	@Override
	public final void setRotationAngle(int value) {
		rotationAngle = value;
	}

	/**
	 * The vertical scale.
	 *
	 * @return The size.
	 */
	@Override
	public final double getVerticalScale() {
		return verticalScale;
	}

	/**
	 * The vertical scale.
	 *
	 * @param value The size.
	 */
	@Override
	public final void setVerticalScale(double value) {
		verticalScale = value;
	}

	/**
	 * The skew of the characters.
	 *
	 * @return The skewing.
	 */
	@Override
	public final double getSkew() {
		return skew;
	}

	/**
	 * The skew of the characters.
	 *
	 * @param value The skewing.
	 */
	@Override
	public final void setSkew(double value) {
		skew = value;
	}

	/**
	 * Indicates that the text can be wrapped to multiple lines.
	 *
	 * @return true if text can be wrapped.
	 */
	@Override
	public final boolean isWrap() {
		return wrap;
	}

	/**
	 * Sets whether the text can be wrapped to multiple lines.
	 *
	 * @param value true if text can be wrapped.
	 */
	@Override
	public final void setWrap(boolean value) {
		wrap = value;
	}

	/**
	 * Copies properties of the given format object.
	 *
	 * @param format The source object.
	 */
	@Override
	public final void copyFrom(StyleProperties format) {
		// The argument is cast to TextFormat, so any other StyleProperties implementation throws
		// ClassCastException.
		PropertyUtils.copyTextFormat(this, (TextFormat) format);
	}

	/**
	 * Checks if the format properties are the same in two different objects.
	 *
	 * @param format The second object to compare.
	 * @return True if properties are the same, otherwise false.
	 */
	@Override
	public final boolean matches(StyleProperties format) {
		// This result decides where TextRunLayout splits style runs.
		return PropertyUtils.isCharacterEqual(this, format);
	}

	/**
	 * Sets the font index.
	 *
	 * @param value The font index.
	 */
	@Override
	public final void setFont(int value) {
		// Only the index changes; fontName is left as it is.
		fontStyle = value;
	}
}
