/*
 * Mutable holder for a chart element's drawing-related parts. A property collection and an item
 * list are created at field initialization, and a document properties object is created in the
 * constructor. The remaining slots are plain references, each with a getter and setter, that start
 * null. Nothing here validates or links the values: callers fill the slots they need and read them
 * back later.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AppVersion;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BuiltInStyleGroups;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CalculationProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomWorkbookViewListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DefinedNameList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExternalReferences;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FileSharing;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OleEmbedSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PivotCaches;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationRecovery;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SmartTagList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WebOptions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WebPublishObjects;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookProtection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookViews;

class DrawingContext extends AbstractChartElement {
	/**
	 * Created eagerly and has no setter, so callers add to this one instance directly.
	 */
	private EmbeddedFontCollection properties = new EmbeddedFontCollection();

	public final EmbeddedFontCollection getProperties() {
		return properties;
	}

	/**
	 * Fill slot, typed AppVersion; null until setFill is called, and it accepts null.
	 */
	private AppVersion fill;

	public final AppVersion getFill() {
		return fill;
	}

	public final void setFill(AppVersion value) {
		fill = value;
	}

	/**
	 * Line slot, typed FileSharing; like the other single-object slots, it starts null and is
	 * stored exactly as given.
	 */
	private FileSharing line;

	public final FileSharing getLine() {
		return line;
	}

	public final void setLine(FileSharing value) {
		line = value;
	}

	/**
	 * Live list returned by getItems; with no setter, every change goes through this same list.
	 */
	private List<NamedTypeInfo> items = new List<NamedTypeInfo>();

	public final List<NamedTypeInfo> getItems() {
		return items;
	}

	private WorkbookProperties shadow;

	public final WorkbookProperties getShadow() {
		return shadow;
	}

	public final void setShadow(WorkbookProperties value) {
		shadow = value;
	}

	private WorkbookProtection textBody;

	public final WorkbookProtection getTextBody() {
		return textBody;
	}

	public final void setTextBody(WorkbookProtection value) {
		textBody = value;
	}

	private WorkbookViews geometry;

	public final WorkbookViews getGeometry() {
		return geometry;
	}

	public final void setGeometry(WorkbookViews value) {
		geometry = value;
	}

	private BuiltInStyleGroups effects;

	public final BuiltInStyleGroups getEffects() {
		return effects;
	}

	public final void setEffects(BuiltInStyleGroups value) {
		effects = value;
	}

	private ExternalReferences outline;

	public final ExternalReferences getOutline() {
		return outline;
	}

	public final void setOutline(ExternalReferences value) {
		outline = value;
	}

	private DefinedNameList glow;

	public final DefinedNameList getGlow() {
		return glow;
	}

	public final void setGlow(DefinedNameList value) {
		glow = value;
	}

	private CalculationProperties reflection;

	public final CalculationProperties getReflection() {
		return reflection;
	}

	public final void setReflection(CalculationProperties value) {
		reflection = value;
	}

	private StyleReference softEdges;

	public final StyleReference getSoftEdges() {
		return softEdges;
	}

	public final void setSoftEdges(StyleReference value) {
		softEdges = value;
	}

	private CustomWorkbookViewListElement bevel;

	public final CustomWorkbookViewListElement getBevel() {
		return bevel;
	}

	public final void setBevel(CustomWorkbookViewListElement value) {
		bevel = value;
	}

	private PivotCaches hyperlink;

	public final PivotCaches getHyperlink() {
		return hyperlink;
	}

	public final void setHyperlink(PivotCaches value) {
		hyperlink = value;
	}

	private OleEmbedSettings table;

	public final OleEmbedSettings getTable() {
		return table;
	}

	public final void setTable(OleEmbedSettings value) {
		table = value;
	}

	private SmartTagList chart;

	public final SmartTagList getChart() {
		return chart;
	}

	public final void setChart(SmartTagList value) {
		chart = value;
	}

	private WebOptions picture;

	public final WebOptions getPicture() {
		return picture;
	}

	public final void setPicture(WebOptions value) {
		picture = value;
	}

	/**
	 * The array is stored and returned by reference, so element changes made after setTags are
	 * visible through getTags.
	 */
	private PresentationRecovery[] tags;

	public final PresentationRecovery[] getTags() {
		return tags;
	}

	public final void setTags(PresentationRecovery[] value) {
		tags = value;
	}

	private WebPublishObjects comments;

	public final WebPublishObjects getComments() {
		return comments;
	}

	public final void setComments(WebPublishObjects value) {
		comments = value;
	}

	private ExtensionList2 notes;

	public final ExtensionList2 getNotes() {
		return notes;
	}

	public final void setNotes(ExtensionList2 value) {
		notes = value;
	}

	private DocumentProperties documentProperties;

	/**
	 * Returned through the IDocumentProperties interface, and there is no setter, so the concrete
	 * instance created in the constructor stays in place.
	 */
	public final IDocumentProperties getDocumentProperties() {
		return documentProperties;
	}

	public DrawingContext() {
		super();
		// Assigned after the base constructor has run; each DrawingContext gets its own instance.
		documentProperties = new DocumentProperties();
	}
}
