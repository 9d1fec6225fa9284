/*
 * Models a container of declarations: variable, sequence and user-field declarations, and DDE
 * connections and links. It also holds an alphabetical-index auto-mark file, calculation settings,
 * content validations, label ranges, named expressions, database ranges, data-pilot tables,
 * consolidation, header, footer and date-time declarations, and pages. The reading constructor
 * dispatches each child by its local name's position in declOrder. Single parts are replaced if
 * they repeat. Header, footer and date-time declarations go into one list tagged with their
 * element name, and pages go into another. save writes parts in declOrder's sequence rather than
 * input order, each under its own prefix, and skips unset parts.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class WorkbookDeclarations extends XmlElementBase {
  private VariableDeclarations variables;
  private SequenceDeclarations sequences;
  private UserFieldDeclListElement userFields;
  private DdeConnectionList ddeConnections;
  private Hyperlink3 alphabeticalIndex;
  private SpreadsheetSettings calculationSettings;
  private ContentValidations contentValidations;
  private TableLabels labelRanges;
  /**
   * Holds header-decl, footer-decl and date-time-decl entries in read order. Each NamedValue's
   * name is both the tag that picks the value's type on save and the local name that is written.
   */
  private List<NamedValue> headerFooterDecls;
  private List<PresentationPage> pages;
  private PresentationSettings settings;
  private NamedExpressions namedExpressions;
  private DatabaseRangeList databaseRanges;
  private DataPilotTableList pivotTables;
  private DataPilotField2 consolidations;
  private DdeLinks ddeLinks;

  public WorkbookDeclarations(final XmlReader reader) {
    // The lists must exist before readChildren, because cases 8 to 11 append to them.
    this.initLists();
    this.readChildren(reader, new XmlElementBase.ChildHandler() {
      @Override
      public boolean handle(XmlReader node) {
        switch (WorkbookDeclarations.declOrder.indexOf(reader.getLocalName())) {
          case 0:
            WorkbookDeclarations.this.variables = new VariableDeclarations(reader);
            return true;

          case 1:
            WorkbookDeclarations.this.sequences = new SequenceDeclarations(reader);
            return true;

          case 2:
            WorkbookDeclarations.this.userFields = new UserFieldDeclListElement(reader);
            return true;

          case 3:
            WorkbookDeclarations.this.ddeConnections = new DdeConnectionList(reader);
            return true;

          case 4:
            WorkbookDeclarations.this.alphabeticalIndex = new Hyperlink3(reader);
            return true;

          case 5:
            WorkbookDeclarations.this.calculationSettings = new SpreadsheetSettings(reader);
            return true;

          case 6:
            WorkbookDeclarations.this.contentValidations = new ContentValidations(reader);
            return true;

          case 7:
            WorkbookDeclarations.this.labelRanges = new TableLabels(reader);
            return true;

          case 8:
            // Cases 8 to 10 tag each declaration with the same string that appears in declOrder,
            // so save can look the tag up again to choose the cast.
            PresentationName presentationName = new PresentationName(reader);
            WorkbookDeclarations.this.headerFooterDecls.addItem(new NamedValue("header-decl", presentationName));
            return true;

          case 9:
            PresentationName2 presentationName2 = new PresentationName2(reader);
            WorkbookDeclarations.this.headerFooterDecls.addItem(new NamedValue("footer-decl", presentationName2));
            return true;

          case 10:
            PresentationItem presentationItem = new PresentationItem(reader);
            WorkbookDeclarations.this.headerFooterDecls.addItem(new NamedValue("date-time-decl", presentationItem));
            return true;

          case 11:
            PresentationPage presentationPage = new PresentationPage(reader);
            WorkbookDeclarations.this.pages.addItem(presentationPage);
            return true;

          case 12:
            WorkbookDeclarations.this.settings = new PresentationSettings(reader);
            return true;

          case 13:
            WorkbookDeclarations.this.namedExpressions = new NamedExpressions(reader);
            return true;

          case 14:
            WorkbookDeclarations.this.databaseRanges = new DatabaseRangeList(reader);
            return true;

          case 15:
            WorkbookDeclarations.this.pivotTables = new DataPilotTableList(reader);
            return true;

          case 16:
            WorkbookDeclarations.this.consolidations = new DataPilotField2(reader);
            return true;

          case 17:
            WorkbookDeclarations.this.ddeLinks = new DdeLinks(reader);
            return true;
        }

        // Names not in declOrder fall out of the switch and return false, so nothing is stored for
        // them.
        return false;
      }
    });
  }

  public WorkbookDeclarations() {
    this.initLists();
  }

  private void initLists() {
    this.headerFooterDecls = new List();
    this.pages = new List();
  }

  @Override
  public void save(String prefix, XmlWriter writer, String localName) {
    writer.writeStartElement(prefix, localName, null);
    if (this.variables != null) {
      this.variables.save("text", writer, "variable-decls");
    }

    if (this.sequences != null) {
      this.sequences.save("text", writer, "sequence-decls");
    }

    if (this.userFields != null) {
      this.userFields.save("text", writer, "user-field-decls");
    }

    if (this.ddeConnections != null) {
      this.ddeConnections.save("text", writer, "dde-connection-decls");
    }

    if (this.alphabeticalIndex != null) {
      this.alphabeticalIndex.save("text", writer, "alphabetical-index-auto-mark-file");
    }

    if (this.calculationSettings != null) {
      this.calculationSettings.save("table", writer, "calculation-settings");
    }

    if (this.contentValidations != null) {
      this.contentValidations.save("table", writer, "content-validations");
    }

    if (this.labelRanges != null) {
      this.labelRanges.save("table", writer, "label-ranges");
    }

    // Header, footer and date-time declarations are written together, between label-ranges and the
    // pages, in the order they were read or added. For example, an entry named footer-decl is
    // saved as presentation:footer-decl.
    Iterator iterator = this.headerFooterDecls.iterator();

    try {
      while(iterator.hasNext()) {
        NamedValue declaration = (NamedValue)iterator.next();
        // Entries whose name is not header-decl, footer-decl or date-time-decl match no case and
        // are left out without error. A known name with a value of the wrong type fails its cast.
        switch (declOrder.indexOf(declaration.getName())) {
          case 8:
            ((PresentationName)declaration.getValue()).save("presentation", writer, declaration.getName());
            break;
          case 9:
            ((PresentationName2)declaration.getValue()).save("presentation", writer, declaration.getName());
            break;
          case 10:
            ((PresentationItem)declaration.getValue()).save("presentation", writer, declaration.getName());
        }
      }
    } finally {
      if (TypeHelper.isInstance(iterator, IDisposable.class)) {
        ((IDisposable)iterator).dispose();
      }

    }

    // Pages follow as draw:page elements in list order, and the iterator is again disposed if it
    // supports it.
    iterator = this.pages.iterator();

    try {
      while(iterator.hasNext()) {
        PresentationPage page = (PresentationPage)iterator.next();
        page.save("draw", writer, "page");
      }
    } finally {
      if (TypeHelper.isInstance(iterator, IDisposable.class)) {
        ((IDisposable)iterator).dispose();
      }

    }

    if (this.settings != null) {
      this.settings.save("presentation", writer, "settings");
    }

    if (this.namedExpressions != null) {
      this.namedExpressions.save("table", writer, "named-expressions");
    }

    if (this.databaseRanges != null) {
      this.databaseRanges.save("table", writer, "database-ranges");
    }

    if (this.pivotTables != null) {
      this.pivotTables.save("table", writer, "data-pilot-tables");
    }

    if (this.consolidations != null) {
      this.consolidations.save("table", writer, "consolidation");
    }

    if (this.ddeLinks != null) {
      this.ddeLinks.save("table", writer, "dde-links");
    }

    writer.writeEndElement();
  }

  /**
   * Appends a new empty page after any pages that were read or added earlier, and returns it so
   * the caller can fill it. It is saved with the rest.
   */
  public final PresentationPage addPage() {
    PresentationPage page = new PresentationPage();
    this.pages.addItem(page);
    return page;
  }

  /**
   * Returns the live list, so entries added here are saved. Each entry must carry one of the three
   * declaration names, with the matching value type.
   */
  public final List<NamedValue> getHeaderFooterDecls() {
    return this.headerFooterDecls;
  }

  /**
   * Returns an array, so new pages are added through addPage rather than through the result.
   */
  public final PresentationPage[] getPages() {
    return this.pages.toArray(new PresentationPage[0]);
  }


  /**
   * Positions drive both the reading switch and the save switch, so inserting a name shifts every
   * later case number.
   */
  private static final KeywordTable declOrder = new KeywordTable(new String[]{"variable-decls", "sequence-decls", "user-field-decls", "dde-connection-decls", "alphabetical-index-auto-mark-file", "calculation-settings", "content-validations", "label-ranges", "header-decl", "footer-decl", "date-time-decl", "page", "settings", "named-expressions", "database-ranges", "data-pilot-tables", "consolidation", "dde-links"});
}
