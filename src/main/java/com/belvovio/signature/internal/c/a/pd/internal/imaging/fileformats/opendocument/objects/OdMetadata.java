/*
 * Stores a document's descriptive metadata as plain strings attached to a parent OdObject:
 * generator, title, creators, dates, template, language and editing statistics. Every field starts
 * as null and changes only through its setter. Nothing is parsed, trimmed or validated, so dates,
 * counts and durations come back exactly as they were set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdMetadata extends OdObject {
	
	private String generator;
	
	public String getGenerator() {
		return generator;
	}
	
	public void setGenerator(String value) {
		generator = value;
	}
	
	private String title;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String value) {
		title = value;
	}
	
	private String description;
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String value) {
		description = value;
	}
	
	private String subject;
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String value) {
		subject = value;
	}
	
	private String keywords;
	
	public String getKeywords() {
		return keywords;
	}
	
	public void setKeywords(String value) {
		keywords = value;
	}
	
	private String initialCreator;
	
	public String getInitialCreator() {
		return initialCreator;
	}
	
	public void setInitialCreator(String value) {
		initialCreator = value;
	}
	
	private String creator;
	
	public String getCreator() {
		return creator;
	}
	
	public void setCreator(String value) {
		creator = value;
	}
	
	private String printedBy;
	
	public String getPrintedBy() {
		return printedBy;
	}
	
	public void setPrintedBy(String value) {
		printedBy = value;
	}
	
	/**
	 * Kept as text, and no date parsing happens here, so comparing or ordering these values means
	 * parsing them first.
	 */
	private String creationDateTime;
	
	public String getCreationDateTime() {
		return creationDateTime;
	}
	
	public void setCreationDateTime(String value) {
		creationDateTime = value;
	}
	
	private String modificationDateTime;
	
	public String getModificationDateTime() {
		return modificationDateTime;
	}
	
	public void setModificationDateTime(String value) {
		modificationDateTime = value;
	}
	
	private String printDateTime;
	
	public String getPrintDateTime() {
		return printDateTime;
	}
	
	public void setPrintDateTime(String value) {
		printDateTime = value;
	}
	
	private String documentTemplate;
	
	public String getDocumentTemplate() {
		return documentTemplate;
	}
	
	public void setDocumentTemplate(String value) {
		documentTemplate = value;
	}
	
	/**
	 * Also a string, so a flag-like value is not converted to a boolean here.
	 */
	private String automaticReload;
	
	public String getAutomaticReload() {
		return automaticReload;
	}
	
	public void setAutomaticReload(String value) {
		automaticReload = value;
	}
	
	private String hyperlinkBehavior;
	
	public String getHyperlinkBehavior() {
		return hyperlinkBehavior;
	}
	
	public void setHyperlinkBehavior(String value) {
		hyperlinkBehavior = value;
	}
	
	private String language;
	
	public String getLanguage() {
		return language;
	}
	
	public void setLanguage(String value) {
		language = value;
	}
	
	/**
	 * A string, not a number: "3" stays "3", and an empty or non-numeric string is stored
	 * unchanged.
	 */
	private String editingCycles;
	
	public String getEditingCycles() {
		return editingCycles;
	}
	
	public void setEditingCycles(String value) {
		editingCycles = value;
	}
	
	private String editingDuration;
	
	public String getEditingDuration() {
		return editingDuration;
	}
	
	public void setEditingDuration(String value) {
		editingDuration = value;
	}
	
	/**
	 * Holds the statistics as one opaque string that is never split into separate counts here.
	 */
	private String documentStatistics;
	
	public String getDocumentStatistics() {
		return documentStatistics;
	}
	
	public void setDocumentStatistics(String value) {
		documentStatistics = value;
	}
	
	/**
	 * The parent goes to the OdObject constructor, and this class keeps no reference of its own to
	 * it.
	 */
	public OdMetadata(OdObject parent) {
		super(parent);
	}
}
