/*
 * A plain holder of text formatting state: an index, a bold flag, revision properties and string
 * fields for font, color, language, effect and layout settings. The fields are package-visible and
 * read or written directly, with no logic of their own.
 */
package com.belvovio.signature.internal.layout5;

final class TextState2 {
	int index;
	String fontName;
	String fontFamily;
	String fontSize;
	String fontWeight;
	String fontStyle;
	String color;
	boolean bold;
	String underline;
	String highlight;
	String shading;
	String latinLanguage;
	String asianLanguage;
	String complexScript;
	String hint;
	String kerning;
	String spacing;
	String position;
	String scale;
	String emphasis;
	String border;
	String outline;
	String shadow;
	String strike;
	String caps;
	String smallCaps;
	String vanish;
	String webHidden;
	String noProof;
	String snapToGrid;
	String effect;
	String emboss;
	String imprint;
	String shape;
	String textFill;
	String textOutline;
	String textGlow;
	String textReflection;
	String textEffect;
	String textDisplay;
	String textAlign;
	String textBody;
	String textDirection;
	String textWrap;
	String textAnchor;
	String columns;
	String tabStops;
	String indent;
	RevisionProperties revision;
}
