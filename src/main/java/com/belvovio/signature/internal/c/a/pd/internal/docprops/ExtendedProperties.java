/*
 * Builds the XML for the extended-properties part of an Office Open XML package. buildXml picks a
 * body for the output format, and wrapXml wraps that body in the XML declaration, the Properties
 * root with its namespaces, fixed security and link flags, and AppVersion. For DOCX the body takes
 * page, word, line, paragraph and character counts from the object held in wordStatistics, so that
 * field has to be set before buildXml(DOCX) is called. The name-based overrides let a caller read
 * and write wordStatistics and call the two XML builders by string name, and any other name goes
 * to BaseObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.docprops;

import com.belvovio.signature.internal.c.a.pd.internal.core.BoundMethod;
import com.belvovio.signature.internal.c.a.pd.internal.core.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.core.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.core.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.common.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ExceptionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.options.DocumentFormat;
import com.belvovio.signature.internal.c.a.pd.internal.options.ExportOptions;

public class ExtendedProperties extends BaseObject {
	/**
	 * Holds no fixed type; buildXml reads it only through ObjectUtils.getNumber with the keys
	 * pages, words, lines, paragraphs, charactersWithSpaces and characters.
	 */
	public Object wordStatistics;

	/**
	 * Unlike the no-argument constructor, this one does not call init.
	 */
	public ExtendedProperties(LayoutContext layoutContext) {
	}

	public ExtendedProperties() {
		init(this);
	}

	/**
	 * The body is empty, so after either constructor wordStatistics is still null.
	 */
	protected static void init(ExtendedProperties properties) {
	}

	/**
	 * The content is inserted between the root's opening tag and the fixed flag elements without
	 * escaping, so the caller must pass a well-formed fragment of child elements. AppVersion is
	 * read from the static ExportOptions.appVersion each time the method is called.
	 */
	public String wrapXml(String content) {
		return new StringBuilder()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n")
				.append("<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties\" xmlns:vt=\"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes\">")
				.append(content)
				.append("<DocSecurity>0</DocSecurity>")
				.append("<ScaleCrop>false</ScaleCrop>")
				.append("<LinksUpToDate>false</LinksUpToDate>")
				.append("<SharedDoc>false</SharedDoc>")
				.append("<HyperlinksChanged>false</HyperlinksChanged>")
				.append("<AppVersion>")
				.append(ExportOptions.appVersion)
				.append("</AppVersion>")
				.append("</Properties>")
				.toString();
	}

	/**
	 * Only DOCX, XLSM and XLSX produce output. Any other format throws the exception built by
	 * ExceptionFactory, with a message such as "CSV is not supported", and a null format throws
	 * NullPointerException from the enum switch.
	 */
	public String buildXml(DocumentFormat format) {
		switch (format) {
		case DOCX:
			// Each count is cast to int, so a fractional value is truncated: a pages value of 3.9
			// is written as <Pages>3</Pages>. Company is always written empty.
			return wrapXml("<Template>Normal.dotm</Template><TotalTime>1</TotalTime><Pages>"
					+ (int) ObjectUtils.getNumber(this.wordStatistics, "pages", true)
					+ "</Pages>"
					+ "<Words>"
					+ (int) ObjectUtils.getNumber(this.wordStatistics, "words", true)
					+ "</Words>"
					+ "<Lines>"
					+ (int) ObjectUtils.getNumber(this.wordStatistics, "lines", true)
					+ "</Lines>"
					+ "<Paragraphs>"
					+ (int) ObjectUtils.getNumber(this.wordStatistics, "paragraphs", true)
					+ "</Paragraphs>"
					+ "<CharactersWithSpaces>"
					+ (int) ObjectUtils.getNumber(this.wordStatistics, "charactersWithSpaces", true)
					+ "</CharactersWithSpaces>"
					+ "<Company></Company>"
					+ "<Characters>"
					+ (int) ObjectUtils.getNumber(this.wordStatistics, "characters", true)
					+ "</Characters>"
					+ "<Application>"
					+ ExportOptions.applicationName
					+ "</Application>"
					+ "<HeadingPairs><vt:vector size=\"2\" baseType=\"variant\"><vt:variant><vt:lpstr>Worksheets</vt:lpstr></vt:variant><vt:variant><vt:i4>1</vt:i4></vt:variant></vt:vector></HeadingPairs>"
					+ "<TitlesOfParts><vt:vector size=\"1\" baseType=\"lpstr\"><vt:lpstr>Sheet1</vt:lpstr></vt:vector></TitlesOfParts>");
		// XLSM falls through to XLSX, so both write the same body.
		case XLSM:
		case XLSX:
			// The vector size attributes must match their children: two variants in HeadingPairs,
			// one lpstr in TitlesOfParts, and the i4 value 1 gives the number of titles that
			// follow.
			return wrapXml("<Application>"
					+ ExportOptions.applicationName
					+ "</Application>"
					+ "<HeadingPairs>"
					+ "<vt:vector size=\"2\" baseType=\"variant\">"
					+ "<vt:variant><vt:lpstr>Worksheets</vt:lpstr></vt:variant>"
					+ "<vt:variant><vt:i4>1</vt:i4></vt:variant>"
					+ "</vt:vector>"
					+ "</HeadingPairs>"
					+ "<TitlesOfParts>"
					+ "<vt:vector size=\"1\" baseType=\"lpstr\"><vt:lpstr>Sheet1</vt:lpstr></vt:vector>"
					+ "</TitlesOfParts>");
		default:
			throw (RuntimeException) ExceptionFactory.create(StringUtils
					.toText(format)
					+ " is not supported");
		}
	}

	public Object getWordStatistics() {
		return this.wordStatistics;
	}

	/**
	 * Returns its argument so that invoke can pass it back as the call's result.
	 */
	public Object setWordStatistics(Object wordStatistics) {
		this.wordStatistics = wordStatistics;
		return wordStatistics;
	}

	// Members below are resolved by name; unknown names go to the base class.
	@Override
	public double setDouble(String name, double value, boolean throwOnError) {
		if (name != null) {
			// Both spellings are accepted. The capitalised one goes through the setter and the
			// lowercase one writes the field directly, so either leaves the value boxed as a
			// Double in wordStatistics. A null name skips the switch.
			switch (name) {
			case "WordStatistics":
				setWordStatistics(value);
				return value;
			case "wordStatistics":
				this.wordStatistics = value;
				return value;
			}
		}

		return super.setDouble(name, value, throwOnError);
	}

	@Override
	public Object setProperty(String name, Object value, boolean throwOnError) {
		if (name != null) {
			switch (name) {
			case "WordStatistics":
				setWordStatistics(value);
				return value;
			case "wordStatistics":
				this.wordStatistics = value;
				return value;
			}
		}

		return super.setProperty(name, value, throwOnError);
	}

	@Override
	public Object getBoundMethod(String name, boolean isProperty, boolean hideBase, boolean privateBase) {
		// The four method names return a BoundMethod bound to this object and are the same names
		// invoke handles. The two property names return the current value instead of a
		// BoundMethod.
		if (name != null) {
			switch (name) {
			case "get_WordStatistics":
				return new BoundMethod(this, "get_WordStatistics");
			case "set_WordStatistics":
				return new BoundMethod(this, "set_WordStatistics");
			case "getXML":
				return new BoundMethod(this, "getXML");
			case "getXMLCommon":
				return new BoundMethod(this, "getXMLCommon");
			case "WordStatistics":
				return getWordStatistics();
			case "wordStatistics":
				return this.wordStatistics;
			}
		}

		return super.getBoundMethod(name, isProperty, hideBase, privateBase);
	}

	@Override
	public void collectNames(ObjectList<String> names) {
		// Adds its own two names before the base class adds its names.
		names.add("wordStatistics");
		names.add("WordStatistics");

		super.collectNames(names);
	}

	@Override
	public double getDouble(String name, boolean throwOnError, boolean searchProto) {
		if (name != null) {
			switch (name) {
			case "WordStatistics":
				return ObjectUtils.toDouble(getWordStatistics());
			case "wordStatistics":
				return ObjectUtils.toDouble(this.wordStatistics);
			}
		}

		return super.getDouble(name, throwOnError, searchProto);
	}

	@Override
	public Object invoke(String name, Object[] args) {
		if (name != null) {
			switch (name) {
			case "get_WordStatistics":
				return getWordStatistics();
			case "set_WordStatistics":
				// Every case that reads args needs at least one element. getXML also needs args[0]
				// to be a DocumentFormat, or the cast throws ClassCastException.
				return setWordStatistics(args[0]);
			case "getXML":
				return buildXml((DocumentFormat) args[0]);
			case "getXMLCommon":
				return wrapXml(ObjectUtils.asString(args[0]));
			}
		}

		return super.invoke(name, args);
	}
}
