/*
 * Holds the settings of a style as plain mutable properties: name, label, kind, uri, path, format,
 * version and comment strings, plus references to layout, border, shadow, effects, text-style and
 * geometry objects. Nothing is validated or given a default, so every field stays null until it is
 * set.
 */
package com.belvovio.signature.internal.slides;

class StyleSettings{
	private String name;
	/**
	 * Accessors are final, so subclasses cannot override them, and each setter stores the value as
	 * given, null included.
	 */
	public final String getName() {
		return name;
	}
	
	public final void setName(String value) {
		name = value;
	}
	private String label;
	public final String getLabel() {
		return label;
	}
	
	public final void setLabel(String value) {
		label = value;
	}
	private String kind;
	public final String getKind() {
		return kind;
	}
	
	public final void setKind(String value) {
		kind = value;
	}
	
	private String uri;
	public final String getUri() {
		return uri;
	}
	
	public final void setUri(String value) {
		uri = value;
	}
		
	private String path;
	public final String getPath() {
		return path;
	}
	
	public final void setPath(String value) {
		path = value;
	}
		
	private String format;
	public final String getFormat() {
		return format;
	}
	
	public final void setFormat(String value) {
		format = value;
	}
		
	private String version;
	public final String getVersion() {
		return version;
	}
	
	public final void setVersion(String value) {
		version = value;
	}
		
	private String comment;
	public final String getComment() {
		return comment;
	}
	
	public final void setComment(String value) {
		comment = value;
	}
		
	private LayoutSettings layout;
	/**
	 * Getters return the stored reference itself, so changes made through a returned object are
	 * also seen through this instance.
	 */
	public final LayoutSettings getLayout() {
		return layout;
	}
	
	public final void setLayout(LayoutSettings value) {
		layout = value;
	}
		
	/**
	 * borderSettings holds a CanvasContext, while the shadow property below holds a
	 * FontFamilyGroup; callers must use these types as declared.
	 */
	private CanvasContext borderSettings;
	public final CanvasContext getBorderSettings() {
		return borderSettings;
	}
	
	public final void setBorderSettings(CanvasContext value) {
		borderSettings = value;
	}
	
	private FontFamilyGroup shadow;
	public final FontFamilyGroup getShadow() {
		return shadow;
	}
	
	public final void setShadow(FontFamilyGroup value) {
		shadow = value;
	}
		
	private ShapeInfo effects;
	public final ShapeInfo getEffects() {
		return effects;
	}
	
	public final void setEffects(ShapeInfo value) {
		effects = value;
	}
		
	private DataLabelData textStyle;
	public final DataLabelData getTextStyle() {
		return textStyle;
	}
	
	public final void setTextStyle(DataLabelData value) {
		textStyle = value;
	}
	
	private FileEntryInfo geometry;
	public final FileEntryInfo getGeometry() {
		return geometry;
	}
	
	public final void setGeometry(FileEntryInfo value) {
		geometry = value;
	}

}
