package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.FormatComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

/**
 * Text state presentation.
 */
public class TextState2 implements TextState {

	/**
	 * Mutable holder of text state properties. Fields the constructor does not set keep Java
	 * defaults: render mode, indent, tab stop and columns are 0, opacity is 0.0, and hidden and
	 * locked are false.
	 */
	private double fontSize;
	private int renderMode;
	private boolean underline;
	private double letterSpacing;
	private int horizontalScale;
	private int wordSpacing;
	private int leading;
	private Color2 textColor = new Color2();
	private Color2 backgroundColor = new Color2();
	private boolean strikethrough;
	private boolean shadow;
	private boolean outline;
	private boolean hidden;
	private boolean locked;
	private int indent;
	private double opacity;
	private int tabStop;
	private boolean visible;
	private boolean selectable;
	private boolean printable;
	private int columns;
	private double width;
	private double height;
	private boolean enabled;

	/**
	 * Font size of the text.
	 */
	@Override
	public final double getFontSize() {
		return this.fontSize;
	}

	@Override
	public final void setFontSize(double value) {
		this.fontSize = value;
	}

	/**
	 * Text render mode.
	 */
	@Override
	public final int getRenderMode() {
		return this.renderMode;
	}

	/**
	 * Private; outside callers change the render mode only through setRenderModeValue.
	 */
	private void setRenderMode(int value) {
		this.renderMode = value;
	}

	/**
	 * If true - underlines text.
	 */
	@Override
	public final boolean isUnderline() {
		return this.underline;
	}

	@Override
	public final void setUnderline(boolean value) {
		this.underline = value;
	}

	/**
	 * Letter spacing - text character spacing value.
	 */
	@Override
	public final double getLetterSpacing() {
		return this.letterSpacing;
	}

	@Override
	public final void setLetterSpacing(double value) {
		this.letterSpacing = value;
	}

	/**
	 * Horizontal scaling of the text.
	 */
	@Override
	public final int getHorizontalScale() {
		return this.horizontalScale;
	}

	@Override
	public final void setHorizontalScale(int value) {
		this.horizontalScale = value;
	}

	/**
	 * White space character spacing.
	 */
	@Override
	public final int getWordSpacing() {
		return this.wordSpacing;
	}

	@Override
	public final void setWordSpacing(int value) {
		this.wordSpacing = value;
	}

	/**
	 * Text line leading.
	 */
	@Override
	public final int getLeading() {
		return this.leading;
	}

	@Override
	public final void setLeading(int value) {
		this.leading = value;
	}

	/**
	 * Text color.
	 */
	@Override
	public final Color2 getTextColor() {
		// Colors pass through Clone on both get and set instead of handing out or keeping the
		// caller's instance.
		return this.textColor.Clone();
	}

	@Override
	public final void setTextColor(Color2 value) {
		// A null value throws NullPointerException, since Clone is called on it.
		this.textColor = value.Clone();
	}

	/**
	 * Background color.
	 */
	@Override
	public final Color2 getBackgroundColor() {
		return this.backgroundColor.Clone();
	}

	@Override
	public final void setBackgroundColor(Color2 value) {
		this.backgroundColor = value.Clone();
	}

	/**
	 * If true - strikethroughs text.
	 */
	@Override
	public final boolean isStrikethrough() {
		return this.strikethrough;
	}

	@Override
	public final void setStrikethrough(boolean value) {
		this.strikethrough = value;
	}

	/**
	 * If true - applies shadow.
	 */
	@Override
	public final boolean isShadow() {
		return this.shadow;
	}

	@Override
	public final void setShadow(boolean value) {
		this.shadow = value;
	}

	/**
	 * If true - outlines text.
	 */
	@Override
	public final boolean isOutline() {
		return this.outline;
	}

	@Override
	public final void setOutline(boolean value) {
		this.outline = value;
	}

	/**
	 * If true - makes text hidden.
	 */
	@Override
	public final boolean isHidden() {
		return this.hidden;
	}

	@Override
	public final void setHidden(boolean value) {
		this.hidden = value;
	}

	/**
	 * If true - locks text.
	 */
	@Override
	public final boolean isLocked() {
		return this.locked;
	}

	@Override
	public final void setLocked(boolean value) {
		this.locked = value;
	}

	/**
	 * In-text indent.
	 */
	@Override
	public final int getIndent() {
		return this.indent;
	}

	@Override
	public final void setIndent(int value) {
		this.indent = value;
	}

	/**
	 * Opacity of text.
	 */
	@Override
	public final double getOpacity() {
		return this.opacity;
	}

	@Override
	public final void setOpacity(double value) {
		this.opacity = value;
	}

	/**
	 * Text tab stop width value.
	 */
	@Override
	public final int getTabStop() {
		return this.tabStop;
	}

	@Override
	public final void setTabStop(int value) {
		this.tabStop = value;
	}

	/**
	 * If true - makes text visible.
	 */
	@Override
	public final boolean isVisible() {
		return this.visible;
	}

	@Override
	public final void setVisible(boolean value) {
		this.visible = value;
	}

	/**
	 * If true - makes text selectable.
	 */
	@Override
	public final boolean isSelectable() {
		return this.selectable;
	}

	@Override
	public final void setSelectable(boolean value) {
		this.selectable = value;
	}

	/**
	 * If true - makes text printable.
	 */
	@Override
	public final boolean isPrintable() {
		return this.printable;
	}

	@Override
	public final void setPrintable(boolean value) {
		this.printable = value;
	}

	/**
	 * Number of columns in the text block.
	 */
	@Override
	public final int getColumns() {
		return this.columns;
	}

	/**
	 * Private; outside callers change the column count only through setColumnCount.
	 */
	private void setColumns(int value) {
		this.columns = value;
	}

	@Override
	public final double getWidth() {
		return this.width;
	}

	@Override
	public final void setWidth(double value) {
		this.width = value;
	}

	@Override
	public final double getHeight() {
		return this.height;
	}

	@Override
	public final void setHeight(double value) {
		this.height = value;
	}

	@Override
	public final boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public final void setEnabled(boolean value) {
		this.enabled = value;
	}

	public TextState2() {
		// Set default values

		this.setFontSize(12.0);
		// Underline starts as true and horizontal scale as 0, unlike the other flags and scales
		// set here.
		this.setUnderline(true);
		this.setLetterSpacing(0.0);
		this.setHorizontalScale(0);
		this.setWordSpacing(0);
		this.setLeading(1);
		this.setTextColor(Color2.getBlack().Clone());
		this.setBackgroundColor((Color2.getTransparent().Clone()));
		this.setStrikethrough(false);
		this.setShadow(false);
		this.setOutline(false);
		this.setVisible(true);
		this.setSelectable(false);
		this.setPrintable(false);
		this.setEnabled(false);
		this.setWidth(1.0d);
		this.setHeight(1.0d);

	}

	/**
	 * Applies properties from TextStyle object.
	 * 
	 * @param style
	 *            TextStyle object to apply on the object instance.
	 */
	@Override
	public final void applyStyle(TextStyle style) {
		// The argument must also implement TextState; any other TextStyle fails the cast with
		// ClassCastException.
		FormatComparer.copyStyle(this, (TextState) style);
	}

	/**
	 * Compares TextStyle properties to TextState. Returns true if coincide.
	 * 
	 * @param style
	 *            TextStyle object to compare with the object instance.
	 * @return true if coincide.
	 */
	@Override
	public final boolean isStyleEqual(TextStyle style) {
		// Which properties take part in the comparison is decided by FormatComparer.
		return FormatComparer.isStyleEqual(this, style);
	}

	@Override
	public final void setRenderModeValue(int value) {
		setRenderMode(value);
	}

	@Override
	public final void setColumnCount(int value) {
		setColumns(value);
	}
}
