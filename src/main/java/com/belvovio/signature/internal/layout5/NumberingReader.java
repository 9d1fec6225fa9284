/*
 * Reads a WordprocessingML numbering part into the document's list model. readNumbering walks the
 * part's top-level elements: picture bullets, abstractNum definitions that become ListTemplates,
 * and num elements that become Lists. Each abstractNum id is recorded in the reader's abstractNum
 * map, and num elements look their template up there, so a num only links to an abstractNum read
 * before it. readLevel fills in ListLevels and hands pPr and rPr to the paragraph and run property
 * writers. The shared hasStartValue field tells readNum whether a level override already set its
 * own start value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Iterator;

final class NumberingReader {
    private RevisionTrackingHandler paragraphPropWriter;
    private ContentWriter2 runPropWriter;
    private ShapeProvider pictureWriter;
    private boolean hasStartValue;


    /**
     * indexOf positions in this table are the case labels of every switch below (for example "lvl"
     * is 15 and "val" is 30), so inserting or reordering entries shifts all of them.
     */
    private static final KeywordTable elementNames = new KeywordTable("numPicBullet", "abstractNum", "num", "numIdMacAtCleanup", "pict", "AlternateContent", "drawing", "abstractNumId", "restartNumberingAfterBreak", "nsid", "multiLevelType", "tmpl", "name", "styleLink", "numStyleLink", "lvl", "tplc", "tentative", "start", "numFmt", "lvlRestart", "pStyle", "isLgl", "suff", "lvlText", "lvlPicBulletId", "legacy", "lvlJc", "pPr", "rPr", "val", "null", "legacySpace", "legacyIndent", "Choice", "Fallback", "Requires", "lvlOverride", "startOverride");

    NumberingReader(RevisionTrackingHandler paragraphPropWriter, ContentWriter2 runPropWriter, ShapeProvider pictureWriter) {
        this.paragraphPropWriter = paragraphPropWriter;
        this.runPropWriter = runPropWriter;
        this.pictureWriter = pictureWriter;
    }

    /**
     * Nothing is read when settings skip numbering or the document has no numbering part;
     * popReader runs only after a nested reader was opened.
     */
    final void readNumbering(WordmlDocumentReader reader) throws Exception {
        if (reader.getReaderSettings().isSkipNumbering()) {
            return;
        }

        OoxmlAttributeReader numReader;
        if ((numReader = reader.openNestedReader(reader.getNodeCache().getNumberingPart())) == null) {
            return;
        }
        while (numReader.nextElement("numbering")) {
            switch (elementNames.indexOf(numReader.getLocalName())) {
                case 0:
                    readNumPicBullet(reader);
                    break;
                case 1:
                    readAbstractNum(reader);
                    break;
                case 2:
                    readNum(reader);
                    break;
                case 3:
                    reader.getDocument().getLists().setNumIdMacAtCleanup(numReader.getIntAttribute("val", 0));
                    break;
                default:
                    numReader.handleUnsupportedElement();
                    break;
            }
        }
        reader.popReader();
    }

    /**
     * The bullet's id is appended to the reader's list ids; readLevel later replaces a level's
     * lvlPicBulletId with that id's position in this list.
     */
    private void readNumPicBullet(WordmlDocumentReader reader) throws Exception {
        OoxmlAttributeReader optionsReader;
        int numPicBulletId = (optionsReader = reader.getOptions()).getIntAttribute("numPicBulletId", 0);
        ListUtil.add(reader.getListIds(), Integer.valueOf(numPicBulletId));
        for (ShapeBase shapeBase : readShapes(reader)) {
            reader.getDocument().getLists().addPictureBullet((Shape) shapeBase);
        }
    }

    /**
     * The element name is taken before the loop, so the loop reads the children of the current
     * element until it ends and collects shapes from pict, AlternateContent and drawing children.
     */
    private ArrayList<ShapeBase> readShapes(WordmlDocumentReader reader) throws Exception {
        OoxmlAttributeReader attrReader;
        String elementName = (attrReader = reader.getOptions()).getLocalName();
        ArrayList<ShapeBase> shapes;
        shapes = new ArrayList<ShapeBase>();
        while (attrReader.nextElement(elementName)) {
            switch (elementNames.indexOf(attrReader.getLocalName())) {
                case 4:
                    // Without a picture writer, pict elements are skipped rather than read.
                    if (this.pictureWriter == null) {
                        attrReader.handleUnsupportedElement();
                    } else {
                        ListUtil.add(shapes, this.pictureWriter.readPict(reader));
                    }
                    break;
                case 5: {
                    // Parse the alternate content into a temporary paragraph and take its shapes out of it.
                    Paragraph paragraph = new Paragraph(reader.getDocument());
                    reader.pushParent(paragraph);
                    DocumentServices.getLoaderFactory().readParagraphContent(reader, new PropertyCollection3());
                    reader.popParent(8);
                    // Only the temporary paragraph's direct child nodes that are shapes are
                    // detached and collected; the paragraph itself is then removed, so nothing of
                    // it stays in the document.
                    Iterator localIterator = paragraph.getChildNodes(0, false).iterator();
                    while (localIterator.hasNext()) {
                        Node element;
                        Shape srcShape;
                        if ((srcShape = ObjectUtil.safeCast(element = (Node) localIterator.next(), Shape.class)) != null) {
                            element.remove();
                            ListUtil.add(shapes, (Object) srcShape);
                        }
                    }
                    paragraph.remove();
                    break;
                }
                case 6: {
                    new PropertyCollection3();
                    ShapeBase pictShape = reader.readDrawingShape();
                    // The drawing shape is removed from the document, so it lives only in the
                    // returned list.
                    reader.getDocument().removeChild(pictShape);
                    ListUtil.add(shapes, (Object) pictShape);
                    break;
                }
                default:
                    attrReader.handleUnsupportedElement();
                    break;
            }
        }
        return shapes;
    }

    /**
     * Attributes are read first and then child elements. A template is built lazily when the first
     * lvl is met, using the nsid, multi-level type and template code read up to then, so those
     * values only reach the template if they come before the first lvl.
     */
    private void readAbstractNum(WordmlDocumentReader reader) throws Exception {

        OoxmlAttributeReader attrReader = reader.getOptions();
        DocumentBase document = reader.getDocument();
        int abstractNumId = 0;
        boolean hasNsid = false;
        boolean restartAfterBreak = false;
        int nsid = 0;
        int multiType = 2;
        int templateCode = 0;
        String listName = null;
        String linkedStyle = null;
        ListTemplate listTemplate = null;
        while (attrReader.nextAttribute()) {
            switch (elementNames.indexOf(attrReader.getLocalName())) {
                case 7:
                    abstractNumId = attrReader.getValueAsInt();
                    // When hasNumberingId holds (id 0 already in the map), the method returns
                    // before reading any child elements, and no template is registered.
                    if (hasNumberingId(reader, abstractNumId)) {
                        return;
                    }
                    break;
                case 8:
                    reader.getCompliance().setRestartNumberingUsed(true);
                    restartAfterBreak = attrReader.getValueAsBool();
                default:
                    break;
            }
        }
        // levelNum counts the lvl elements actually handled; levels dropped by the single-level
        // rule are not counted.
        int levelNum = 0;
        while (attrReader.nextElement("abstractNum")) {
            switch (elementNames.indexOf(attrReader.getLocalName())) {
                case 9:
                    hasNsid = true;
                    nsid = RtfFormatUtil.parseHexTail(attrReader.getAttribute("val", null));
                    break;
                case 10:
                    multiType = OoxmlValueConverter.toMultiLevelType(attrReader.getAttribute("val", null));
                    break;
                case 11:
                    templateCode = RtfFormatUtil.parseHexTail(attrReader.getAttribute("val", null));
                    break;
                case 12:
                    listName = attrReader.getAttribute("val", null);
                    break;
                case 13:
                    linkedStyle = attrReader.getAttribute("val", null);
                    break;
                case 14:
                    linkedStyle = attrReader.getAttribute("val", null);
                    break;
                case 15:
                    if (listTemplate == null) {
                        listTemplate = new ListTemplate(document, nsid, multiType, templateCode);
                        listTemplate.setName(listName);
                    }
                    int levelId = attrReader.getIntAttribute("ilvl", 0);
                    // Single-level lists only keep their first level.
                    if ((multiType == 0) && (levelId > 0)) {
                        continue;
                    }
                    // An ilvl of -1 after at least one level resets level 0 to style 255 with an
                    // empty format and no paragraph attributes, then skips the element; an ilvl of
                    // -1 as the first level is read as level 0.
                    if ((levelId == -1) && (levelNum > 0)) {
                        listTemplate.getLevels().get(0).setNumberStyle(255);
                        listTemplate.getLevels().get(0).setNumberFormat("");
                        listTemplate.getLevels().get(0).getParagraphAttributes().clear();
                        reader.getOptions().handleUnsupportedElement();
                    } else {
                        if (levelId == -1) {
                            levelId = 0;
                        }
                        readLevelFlags(listTemplate.getLevels().get(levelId), reader);
                    }
                    levelNum += 1;

                    break;
                default:
                    attrReader.handleUnsupportedElement();
                    break;
            }
        }
        ListTemplate templateById;
        // If the document's lists already hold a template with this nsid, the abstractNum id is
        // mapped to that template and the one built here is dropped, including its levels, name
        // and style link.
        if ((templateById = document.getLists().findTemplateByNsid(nsid)) != null) {
            reader.getAbstractNumMap().put(abstractNumId, templateById);
            return;
        }
        if (listTemplate == null) {
            listTemplate = new ListTemplate(document, nsid, multiType, templateCode);
            listTemplate.setName(listName);
        }
        // Without an nsid element, a fresh template id is generated in place of the default nsid
        // of 0.
        if (!hasNsid) {
            listTemplate.setTemplateId(document.getLists().generateTemplateId());
        }
        if (linkedStyle != null) {
            listTemplate.setStyleIndex(reader.getStyleIndex(linkedStyle, 12));
        }
        listTemplate.isRestartAtEachSection(restartAfterBreak);
        document.getLists().addTemplate(listTemplate);
        reader.getAbstractNumMap().put(abstractNumId, listTemplate);
    }

    /**
     * The tplc value is parsed but not kept. The start value is reset to 0 before readLevel, so a
     * level with no start element ends up starting at 0.
     */
    private void readLevelFlags(ListLevel level, WordmlDocumentReader reader) throws Exception
    {
      OoxmlAttributeReader attrReader = reader.getOptions();
      boolean isTentative = false;
      while (attrReader.nextAttribute()) {
        switch (elementNames.indexOf(attrReader.getLocalName()))
        {
        case 16:
          RtfFormatUtil.parseHexTail(attrReader.getValue());
          break;
        case 17:
          isTentative = attrReader.getValueAsBool();
        }
      }
      // moveToElement returns the reader from the attributes to the element itself so readLevel
      // can read its children.
      attrReader.moveToElement();
      level.tentative = isTentative;
      level.setStartAt(0);
      readLevel(level, reader);
    }

    /**
     * The element name is taken at entry, so the same method reads an lvl as well as the Choice
     * and Fallback bodies inside it. hasStartValue is reset here and set when a start element is
     * read, for readNum to check.
     */
    private void readLevel(ListLevel level, WordmlDocumentReader reader)
      throws Exception
    {
      OoxmlAttributeReader attrReader = reader.getOptions();
      ComplianceSettings compliance = reader.getCompliance();
      java.lang.String elementName = attrReader.getLocalName();
      hasStartValue = false;
      while (attrReader.nextElement(elementName)) {
        switch (elementNames.indexOf(attrReader.getLocalName()))
        {
        case 5:
          readAlternateContent(level, reader);
          break;
        case 18:
          level.setStartValue(attrReader.getValAttributeAsInt());
          hasStartValue = true;
          break;
        case 19:
          level.setNumberStyle(EnumConverter.toNumberStyle(attrReader.getAttribute("val", null)));
          if (level.getNumberStyle() == 65280) {
            level.setCustomNumberFormat(attrReader.getAttribute("format", ""));
          }
          break;
        case 20:
          // The stored restart level is one less than the file value; for example, lvlRestart val
          // 2 is stored as 1.
          level.setRestartAfterLevel(attrReader.getValAttributeAsInt() - 1);
          break;
        case 21:
          level.setParagraphStyleIndex(reader.getStyleIndex(attrReader.getAttribute("val", null), 12287));
          break;
        case 22:
          level.isLegal(attrReader.getValAttributeAsBool());
          break;
        case 23:
          level.setTrailingCharacter(OoxmlValueConverter.toTrailingCharacter(attrReader.getAttribute("val", null)));
          break;
        // Within lvlText, val is converted by convertLevelText, and a true null attribute sets
        // empty text; if both appear, the later attribute wins.
        case 24:
          while (attrReader.nextAttribute()) {
            switch (elementNames.indexOf(attrReader.getLocalName()))
            {
            case 30:
              level.setLevelText(convertLevelText(attrReader.getValue()));
              break;
            case 31:
              if (attrReader.getValueAsBool()) {
                level.setLevelText("");
              }
              break;
            }
          }
          break;
        // The id is replaced by its position in the list ids built by readNumPicBullet; for
        // example, with ids [5, 9], an id of 9 becomes 1, and an id not found stays as read.
        case 25:
          level.setPictureBulletId(attrReader.getValAttributeAsInt());
          int resourceIndex;
          if ((resourceIndex = reader.getListIds().indexOf(level.getPictureBulletId())) >= 0) {
            level.setPictureBulletId(resourceIndex);
          }
          break;
        // The legacy element's own attributes set the legacy flag, and the space and indent values
        // are read as twips under the reader's compliance settings; other attributes are ignored.
        case 26:
          while (attrReader.nextAttribute()) {
            switch (elementNames.indexOf(attrReader.getLocalName()))
            {
            case 26:
              level.setLegacy(attrReader.getValueAsBool());
              break;
            case 32:
              level.setLegacySpace(attrReader.readTwips(compliance));
              break;
            case 33:
              level.setLegacyIndent(attrReader.readTwips(compliance));
              break;
            default:
              attrReader.getLocalName();
            }
          }
          break;
        case 27:
          level.setAlignment(OoxmlValueConverter.toAlignment(attrReader.getAttribute("val", null), compliance));
          break;
        // pPr writes into both the level's paragraph and run attributes, while rPr writes only the
        // run attributes.
        case 28:
          paragraphPropWriter.readParagraphProperties(reader, level.getParagraphAttributes(), level.getRunAttributes());
          break;
        case 29:
          runPropWriter.readRunProperties(reader, level.getRunAttributes());
          break;
        default:
          attrReader.handleUnsupportedElement();
        }
      }
    }

    /**
     * A Fallback is read into the same level only when the last Choice seen was not handled;
     * otherwise it is skipped. Other children are skipped with a warning.
     */
    private void readAlternateContent(ListLevel level, WordmlDocumentReader reader)
      throws Exception
    {
      OoxmlAttributeReader attrReader = reader.getOptions();
      boolean isChoiceHandled = false;
      while (attrReader.nextElement("AlternateContent")) {
        switch (elementNames.indexOf(attrReader.getLocalName()))
        {
        case 34:
          isChoiceHandled = readAlternateContentChoice(level, reader);
          break;
        case 35:
          if (isChoiceHandled == false) {
            readLevel(level, reader);
          } else {
            attrReader.skipElement();
          }
          break;
        default:
          attrReader.skipWithWarning(16777216, 9, attrReader.getLocalName());
        }
      }
    }

    /**
     * Only the Requires attribute decides the result: it must be non-empty and its value must
     * resolve to a supported namespace URI, while any other attribute draws a warning. An
     * unsupported Choice is skipped, and the result tells readAlternateContent whether to read the
     * Fallback.
     */
    private boolean readAlternateContentChoice(ListLevel level, WordmlDocumentReader reader)
      throws Exception
    {
      OoxmlAttributeReader attrReader;
      String namespaceUri;
      boolean isSuccess = false;
      for (attrReader = reader.getOptions(); attrReader.nextAttribute(); ) {
        switch (elementNames.indexOf(attrReader.getLocalName()))
        {
        case 36:
          // The choice applies only when every required namespace is supported.
          isSuccess = StringUtil2.hasValue(namespaceUri = attrReader.getValue()) && RunContentReader.isSupportedNamespace(attrReader.getNamespaceUri(namespaceUri));
          break;
        default:
          attrReader.warn(16777216, 9, attrReader.getLocalName());
        }
      }
      attrReader.moveToElement();
      if (isSuccess) {
        readLevel(level, reader);
      } else {
        attrReader.handleUnsupportedElement();
      }
      return isSuccess;
    }

    /**
     * The List takes numId and durableId from the attributes, with 0 when either is missing. An
     * abstractNumId not in the abstractNum map leaves the list without a template id.
     */
    private void readNum(WordmlDocumentReader reader) throws Exception
    {
      OoxmlAttributeReader attrReader = reader.getOptions();
      DocumentBase document = reader.getDocument();
      int numberingId = attrReader.getIntAttribute("numId", 0);
      List list;
      (list = new List(document, numberingId)).setDurableId(attrReader.getIntAttribute("durableId", 0));
      while (attrReader.nextElement("num")) {
        switch (elementNames.indexOf(attrReader.getLocalName()))
        {
        case 7: {
          ListTemplate listTemplate;
          if ((listTemplate = ObjectUtil.getOrNull(reader.getAbstractNumMap(), (Object) Integer.valueOf(attrReader.getValAttributeAsInt()))) != null) {
            list.setTemplateId(listTemplate.getTemplateId());
          }
          break;
        }
        case 37:
          // Each lvlOverride becomes one ListOverride for its ilvl. continueNumbering turns true
          // only when a nested lvl is present, and startOverride sets both useStartAt and startAt.
          int overrideIndex = attrReader.getIntAttribute("ilvl", 0);
          hasStartValue = false;
          ListOverride listOverride;
          (listOverride = new ListOverride(document, overrideIndex)).useStartAt = false;
          listOverride.continueNumbering = false;
          while (attrReader.nextElement("lvlOverride")) {
            switch (elementNames.indexOf(attrReader.getLocalName()))
            {
            case 15:
              listOverride.continueNumbering = true;
              readLevelFlags(listOverride.getListLevel(), reader);
              break;
            case 38:
              listOverride.useStartAt = true;
              listOverride.startAt = attrReader.getValAttributeAsInt();
              break;
            default:
              attrReader.handleUnsupportedElement();
            }
          }
          // The startOverride value is copied into the override's level only if the nested lvl did
          // not set its own start and ListLevel.isValidStartAt accepts the value.
          if ((!hasStartValue) && (listOverride.useStartAt) && (ListLevel.isValidStartAt(listOverride.startAt))) {
            listOverride.getListLevel().setStartAt(listOverride.startAt);
          }
          list.getOverrides().add(listOverride);
          break;
        default:
          attrReader.handleUnsupportedElement();
        }
      }
      // Normalization runs before the list is added, so overrides without a start value are stored
      // already rewritten.
      normalizeOverrides(list);
      document.getLists().addList(list);
    }

    // Replaces the %1..%10 level placeholders with the characters 0..9.
    private static java.lang.String convertLevelText(java.lang.String str)
    {
      // For example, "%1." becomes the character with code 0 followed by "."; the placeholders are
      // replaced in order from %1 upward.
      for (int id = 0; id < 10; id++) {
        str = str.replace("%" + (id + 1), java.lang.Character.toString((char)id));
      }
      return str;
    }

    private static boolean hasNumberingId(WordmlDocumentReader reader, int abstractId)
    {
      // True only when the id is 0 and 0 is already mapped, so a repeated nonzero id is read again
      // and its later mapping replaces the earlier one.
      return (abstractId == 0) && (reader.getAbstractNumMap().containsKey(abstractId)) ;
    }

    // Once any override sets a start value, the others restart at zero.
    private static void normalizeOverrides(List list)
    {
      // For example, with override A at useStartAt and startAt 3 and override B without a start, B
      // becomes startAt 0 with useStartAt true; a list where no override uses a start value is
      // left unchanged.
      if (!hasOverride(list)) {
        return;
      }
      for (ListOverride override : list.getOverrides()) {
        if (!override.useStartAt) {
          override.startAt = 0;
          override.useStartAt = true;
        }
      }
    }

    /**
     * Returns true as soon as any override uses a start value, and false for an empty override
     * list.
     */
    private static boolean hasOverride(List list)
    {
      for (ListOverride override : list.getOverrides()) {
        if (override.useStartAt) {
          return true;
        }
      }
      return false;
    }
  }
