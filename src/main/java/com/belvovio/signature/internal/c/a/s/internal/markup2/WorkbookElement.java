/*
 * Models the root workbook element. Each known child element is parsed into its own field, and
 * repeated fileRecoveryPr children are collected into a list; writeElement emits them back in one
 * fixed order. Both constructors call initLists first, so the recovery list always exists. The
 * no-argument constructor also creates an empty sheet list, while the reading constructor sets
 * sheets only when a sheets child appears. Setters replace single children and addFileRecoveryPr
 * appends to the list. Output always uses the ssml prefix and the spreadsheetml namespace.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class WorkbookElement extends XmlElementBase {
	private AppVersion fileVersion;
	private FileSharing fileSharing;
	private WorkbookProperties workbookPr;
	private WorkbookProtection workbookProtection;
	private WorkbookViews bookViews;
	private SheetList sheets;
	private BuiltInStyleGroups functionGroups;
	private ExternalReferences externalReferences;
	private DefinedNameList definedNames;
	private CalculationProperties calcPr;
	private StyleReference oleSize;
	private CustomWorkbookViewListElement customWorkbookViews;
	private PivotCaches pivotCaches;
	private OleEmbedSettings smartTagPr;
	private SmartTagList smartTagTypes;
	private WebOptions webPublishing;
	/**
	 * The only repeated child: entries keep the order in which they were read or added, and that
	 * order is the output order.
	 */
	private List<PresentationRecovery> fileRecoveryPrs;
	private WebPublishObjects webPublishObjects;
	private ExtensionList2 extLst;
	/**
	 * Holds child element local names; each name's position is the case number in the reading
	 * switch, so reordering or inserting a name without renumbering the cases would send children
	 * to the wrong field.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(new String[] { "fileVersion", "fileSharing", "workbookPr", "workbookProtection", "bookViews", "sheets",
			"functionGroups", "externalReferences", "definedNames", "calcPr", "oleSize", "customWorkbookViews", "pivotCaches", "smartTagPr", "smartTagTypes",
			"webPublishing", "fileRecoveryPr", "webPublishObjects", "extLst"

	});

	public WorkbookElement(final XmlReader reader) {
		// Must run before readChildren because case 16 appends to fileRecoveryPrs; without it the
		// first recovery child would meet a null list.
		this.initLists();
		this.readChildren(reader, new XmlElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// Children may arrive in any order; a repeated single-valued child replaces the
				// earlier one, so if calcPr appears twice only the last is kept.
				switch (WorkbookElement.attributeNames.indexOf(reader.getLocalName())) {
				case 0:
					WorkbookElement.this.fileVersion = new AppVersion(reader);
					break;
				case 1:
					WorkbookElement.this.fileSharing = new FileSharing(reader);
					break;
				case 2:
					WorkbookElement.this.workbookPr = new WorkbookProperties(reader);
					break;
				case 3:
					WorkbookElement.this.workbookProtection = new WorkbookProtection(reader);
					break;
				case 4:
					WorkbookElement.this.bookViews = new WorkbookViews(reader);
					break;
				case 5:
					WorkbookElement.this.sheets = new SheetList(reader);
					break;
				case 6:
					WorkbookElement.this.functionGroups = new BuiltInStyleGroups(reader);
					break;
				case 7:
					WorkbookElement.this.externalReferences = new ExternalReferences(reader);
					break;
				case 8:
					WorkbookElement.this.definedNames = new DefinedNameList(reader);
					break;
				case 9:
					WorkbookElement.this.calcPr = new CalculationProperties(reader);
					break;
				case 10:
					WorkbookElement.this.oleSize = new StyleReference(reader);
					break;
				case 11:
					WorkbookElement.this.customWorkbookViews = new CustomWorkbookViewListElement(reader);
					break;
				case 12:
					WorkbookElement.this.pivotCaches = new PivotCaches(reader);
					break;
				case 13:
					WorkbookElement.this.smartTagPr = new OleEmbedSettings(reader);
					break;
				case 14:
					WorkbookElement.this.smartTagTypes = new SmartTagList(reader);
					break;
				case 15:
					WorkbookElement.this.webPublishing = new WebOptions(reader);
					break;
				// fileRecoveryPr is the one child that may repeat, so each occurrence is appended
				// instead of assigned.
				case 16:
					PresentationRecovery recovery = new PresentationRecovery(reader);
					WorkbookElement.this.fileRecoveryPrs.addItem(recovery);
					break;
				case 17:
					WorkbookElement.this.webPublishObjects = new WebPublishObjects(reader);
					break;
				case 18:
					WorkbookElement.this.extLst = new ExtensionList2(reader);
					break;
				default:
					// Names outside the table return false and no field changes.
					return false;
				}

				return true;
			}
		});
	}

	public WorkbookElement() {
		this.initLists();
		// The reading constructor does this only when a sheets child is present, and writeElement
		// writes sheets without a null check, so a workbook needs a sheet list before it is
		// written.
		this.sheets = new SheetList();
	}

	private void initLists() {
		this.fileRecoveryPrs = new List<>();
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName) {
		// The prefix argument is not used: the element is always written as ssml in the
		// spreadsheetml namespace, and every child below uses the same ssml prefix.
		writer.writeStartElement("ssml", localName, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		// The relationships namespace is declared as r only if the writer has no prefix bound to
		// it yet, so writing inside a scope that already declares it adds no second declaration.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
			writer.writeQualifiedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		}

		// Children are written in this fixed sequence whatever order they were read in, so a read
		// followed by a write can reorder an input file's children.
		if (this.fileVersion != null) {
			this.fileVersion.writeElement("ssml", writer, "fileVersion");
		}

		if (this.fileSharing != null) {
			this.fileSharing.writeElement("ssml", writer, "fileSharing");
		}

		if (this.workbookPr != null) {
			this.workbookPr.writeElement("ssml", writer, "workbookPr");
		}

		if (this.workbookProtection != null) {
			this.workbookProtection.writeElement("ssml", writer, "workbookProtection");
		}

		if (this.bookViews != null) {
			this.bookViews.writeElement("ssml", writer, "bookViews");
		}

		this.sheets.writeElement("ssml", writer, "sheets");
		if (this.functionGroups != null) {
			this.functionGroups.writeElement("ssml", writer, "functionGroups");
		}

		if (this.externalReferences != null) {
			this.externalReferences.writeElement("ssml", writer, "externalReferences");
		}

		if (this.definedNames != null) {
			this.definedNames.writeElement("ssml", writer, "definedNames");
		}

		if (this.calcPr != null) {
			this.calcPr.writeElement("ssml", writer, "calcPr");
		}

		if (this.oleSize != null) {
			this.oleSize.writeElement("ssml", writer, "oleSize");
		}

		if (this.customWorkbookViews != null) {
			this.customWorkbookViews.writeElement("ssml", writer, "customWorkbookViews");
		}

		if (this.pivotCaches != null) {
			this.pivotCaches.writeElement("ssml", writer, "pivotCaches");
		}

		if (this.smartTagPr != null) {
			this.smartTagPr.writeElement("ssml", writer, "smartTagPr");
		}

		if (this.smartTagTypes != null) {
			this.smartTagTypes.writeElement("ssml", writer, "smartTagTypes");
		}

		if (this.webPublishing != null) {
			this.webPublishing.writeElement("ssml", writer, "webPublishing");
		}

		// Recovery entries go out in list order, between webPublishing and webPublishObjects; an
		// empty list writes nothing.
		Iterator iterator = this.fileRecoveryPrs.iterator();

		try {
			while (iterator.hasNext()) {
				PresentationRecovery recovery = (PresentationRecovery) iterator.next();
				recovery.writeElement("ssml", writer, "fileRecoveryPr");
			}
		} finally {
			// The iterator is disposed only when it implements IDisposable, and in finally so that
			// an exception from a child's writeElement still releases it.
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}

		}

		if (this.webPublishObjects != null) {
			this.webPublishObjects.writeElement("ssml", writer, "webPublishObjects");
		}

		if (this.extLst != null) {
			this.extLst.writeElement("ssml", writer, "extLst");
		}

		writer.writeEndElement();
	}

	public final void setFileVersion(AppVersion fileVersion) {
		this.fileVersion = fileVersion;
	}

	public final void setFileSharing(FileSharing fileSharing) {
		this.fileSharing = fileSharing;
	}

	public final void setWorkbookPr(WorkbookProperties workbookPr) {
		this.workbookPr = workbookPr;
	}

	public final void setWorkbookProtection(WorkbookProtection workbookProtection) {
		this.workbookProtection = workbookProtection;
	}

	public final void setBookViews(WorkbookViews bookViews) {
		this.bookViews = bookViews;
	}

	public final void setFunctionGroups(BuiltInStyleGroups functionGroups) {
		this.functionGroups = functionGroups;
	}

	public final void setExternalReferences(ExternalReferences externalReferences) {
		this.externalReferences = externalReferences;
	}

	public final void setDefinedNames(DefinedNameList definedNames) {
		this.definedNames = definedNames;
	}

	public final void setCalcPr(CalculationProperties calcPr) {
		this.calcPr = calcPr;
	}

	public final void setOleSize(StyleReference oleSize) {
		this.oleSize = oleSize;
	}

	public final void setCustomWorkbookViews(CustomWorkbookViewListElement customWorkbookViews) {
		this.customWorkbookViews = customWorkbookViews;
	}

	public final void setPivotCaches(PivotCaches pivotCaches) {
		this.pivotCaches = pivotCaches;
	}

	public final void setSmartTagPr(OleEmbedSettings smartTagPr) {
		this.smartTagPr = smartTagPr;
	}

	public final void setSmartTagTypes(SmartTagList smartTagTypes) {
		this.smartTagTypes = smartTagTypes;
	}

	public final void setWebPublishing(WebOptions webPublishing) {
		this.webPublishing = webPublishing;
	}

	/**
	 * Appends; duplicates are kept, and each is written as its own fileRecoveryPr element.
	 */
	public final void addFileRecoveryPr(PresentationRecovery recovery) {
		this.fileRecoveryPrs.addItem(recovery);
	}

	public final void setWebPublishObjects(WebPublishObjects webPublishObjects) {
		this.webPublishObjects = webPublishObjects;
	}

	public final void setExtLst(ExtensionList2 extLst) {
		this.extLst = extLst;
	}

	public final AppVersion getFileVersion() {
		return this.fileVersion;
	}

	public final FileSharing getFileSharing() {
		return this.fileSharing;
	}

	public final WorkbookProperties getWorkbookPr() {
		return this.workbookPr;
	}

	public final WorkbookProtection getWorkbookProtection() {
		return this.workbookProtection;
	}

	public final WorkbookViews getBookViews() {
		return this.bookViews;
	}

	/**
	 * Returns null for a workbook read from input that had no sheets child.
	 */
	public final SheetList getSheets() {
		return this.sheets;
	}

	public final BuiltInStyleGroups getFunctionGroups() {
		return this.functionGroups;
	}

	public final ExternalReferences getExternalReferences() {
		return this.externalReferences;
	}

	public final DefinedNameList getDefinedNames() {
		return this.definedNames;
	}

	public final CalculationProperties getCalcPr() {
		return this.calcPr;
	}

	public final StyleReference getOleSize() {
		return this.oleSize;
	}

	public final CustomWorkbookViewListElement getCustomWorkbookViews() {
		return this.customWorkbookViews;
	}

	public final PivotCaches getPivotCaches() {
		return this.pivotCaches;
	}

	public final OleEmbedSettings getSmartTagPr() {
		return this.smartTagPr;
	}

	public final SmartTagList getSmartTagTypes() {
		return this.smartTagTypes;
	}

	public final WebOptions getWebPublishing() {
		return this.webPublishing;
	}

	public final PresentationRecovery[] getFileRecoveryPrs() {
		return this.fileRecoveryPrs.toArray(new PresentationRecovery[0]);
	}

	public final WebPublishObjects getWebPublishObjects() {
		return this.webPublishObjects;
	}

	public final ExtensionList2 getExtLst() {
		return this.extLst;
	}
}
