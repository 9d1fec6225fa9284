/*
 * Reads the lists part of a WordprocessingML document into the document's list collection.
 * readLists dispatches each listPicBullet, listDef and list child to its own reader. A definition
 * is stored both in the document and in the reader's definition map under its listDefId attribute,
 * and a list element finds its definition through that map by its ilst value, so only definitions
 * read before it can be found. Level elements go through readLevelProperties for both definitions
 * and overrides, handing paragraph and run properties to the two injected parsers. Style names are
 * only collected into reader maps; applyDeferredLinks turns them into style references afterwards.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.Map;

/**
 * This class reads list definitions from the WordprocessingML.
 */
final class ListsReader
{
    /**
     * The reader for run properties of list levels.
     */
    private RunPropertyParser pictureBulletSource;
    /**
     * The reader for paragraph properties of list levels.
     */
    private RtfKeywordDispatcher styleSource;
    /**
     * The reader for picture bullet shapes.
     */
    private ShapeProvider shapeSource;
    /**
     * The possible element names in a list definition.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("listPicBullet", "listDef", "list", "pict", "listDefId", "lsid", "plt", "tmpl", "name", "styleLink", "listStyleLink", "lvl", "tplc", "tentative", "start", "nfc", "lvlRestart", "pStyle", "isLgl", "suff", "lvlText", "lvlPicBulletId", "legacy", "lvlJc", "pPr", "rPr", "val", "null", "legacySpace", "legacyIndent", "ilst", "lvlOverride", "startOverride");

    ListsReader(RunPropertyParser pictureBulletSource, RtfKeywordDispatcher styleSource, ShapeProvider shapeSource)
    {
        this.pictureBulletSource = pictureBulletSource;
        this.styleSource = styleSource;
        this.shapeSource = shapeSource;
    }

    /**
     * Reads the list definitions and picture bullets from the file.
     */
    final void readLists(WordMlReader x) throws Exception
    {
        OoxmlAttributeReader reader = x.getOptions();
        // When the settings ignore lists, the whole lists element is skipped and nothing is added
        // to the document or to the reader maps.
        if (x.getSettings().isListsIgnored())
        {
            reader.skipElement();
            return;
        }
        // Each child's local name is matched against ELEMENT_NAMES; only indices 0, 1 and 2
        // (listPicBullet, listDef, list) are read here, and any other child goes to
        // handleUnsupportedElement.
        while (reader.readNextChild("lists"))
        {
            switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
            {
                case 0:
                    this.readPictureBullets(x);
                    break;
                case 1:
                    this.readListDefinition(x);
                    break;
                case 2:
                    this.readListOverrides(x);
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }

    /**
     * Reads a definition of list of pictures to use as bullet.
     */
    private void readPictureBullets(WordMlReader x) throws Exception
    {
        OoxmlAttributeReader reader = x.getOptions();
        // When shapes are read, picture bullet ids must arrive as 0, 1, 2 and so on, matching the
        // count already stored. A missing attribute reads as 0, and a gap or repeat throws.
        int n = reader.readIntAttribute("listPicBulletId", 0);
        if (this.shapeSource != null && n != x.getDocument().getLists().getPictureBulletCount())
            throw new IllegalStateException("Picture bullet ids out of sequence are not yet supported.");
        // Only pict children are read; without a shape source they are passed on as unsupported,
        // so picture bullets are dropped and the id check above is skipped as well.
        while (reader.readNextChild("listPicBullet"))
        {
            switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
            {
                case 3:
                    if (this.shapeSource == null)
                        reader.handleUnsupportedElement();
                    else
                    {
                        // Every shape returned for one pict is appended as a bullet, so a pict
                        // yielding two shapes raises the stored count by two, and the next
                        // listPicBulletId has to match that new count.
                        for (ShapeBase obj : this.shapeSource.readShapes(x))
                        {
                            x.getDocument().getLists().addPictureBullet((Shape)obj);
                        }
                    }
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }

    /**
     * Reads a definition of a single list.
     */
    private void readListDefinition(WordMlReader x) throws Exception
    {
        OoxmlAttributeReader reader = x.getOptions();
        // n holds the listDefId attribute, the key under which overrides find this definition, and
        // stays 0 when it is absent; without a plt child the template type stays 2.
        int n = 0;
        boolean hasListId = false;
        int id = 0;
        int templateType = 2;
        int templateCode = 0;
        String name = null;
        String styleLink = null;
        ListDefinition def = null;
        // Only listDefId is taken from the listDef attributes; any other attribute is ignored
        // without a warning.
        while (reader.moveToNextAttribute())
        {
            switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
            {
                case 4:
                    n = reader.getValueAsInt();
                    break;
            }
        }
        // j counts the lvl children already seen, which decides how an ilvl of -1 is treated
        // below.
        int j = 0;
        while (reader.readNextChild("listDef"))
        {
            switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
            {
                case 5:
                {
                    // hasListId records that lsid was present, so a parsed id of 0 is kept instead
                    // of being replaced by a generated one.
                    hasListId = true;
                    OoxmlAttributeReader reader1 = reader;
                    id = RtfFormatUtil.parseHex(reader.readAttribute("val", null));
                    break;
                }
                case 6:
                {
                    OoxmlAttributeReader reader1 = reader;
                    templateType = ConstantMaps.parseListTemplateType(reader.readAttribute("val", null));
                    break;
                }
                case 7:
                {
                    OoxmlAttributeReader reader1 = reader;
                    templateCode = RtfFormatUtil.parseHex(reader.readAttribute("val", null));
                    break;
                }
                case 8:
                {
                    OoxmlAttributeReader reader1 = reader;
                    name = reader.readAttribute("val", null);
                    break;
                }
                case 9:
                {
                    OoxmlAttributeReader reader1 = reader;
                    styleLink = reader.readAttribute("val", null);
                    break;
                }
                // styleLink and listStyleLink fill the same variable, so when both appear the
                // later one in document order is used.
                case 10:
                {
                    OoxmlAttributeReader reader1 = reader;
                    styleLink = reader.readAttribute("val", null);
                    break;
                }
                case 11:
                {
                    // The definition is built at the first lvl from the id, template type,
                    // template code and name read so far; an lsid, plt, tmpl or name after a lvl
                    // no longer reaches it, though a later lsid still changes the id used for the
                    // lookup after the loop.
                    if (def == null)
                    {
                        def = new ListDefinition(x.getDocument(), id, templateType, templateCode);
                        def.setName(name);
                    }
                    int level = reader.readIntAttribute("ilvl", 0);
                    // An ilvl of -1 on the first lvl reads as level 0; on a later one it resets
                    // level 0 to number style 255 with no restart, an empty format and no
                    // paragraph attributes, then skips the element. For ilvl 0 followed by ilvl
                    // -1, j is 1 at the second, so level 0 is reset.
                    if (level == -1 && j > 0)
                    {
                        def.getLevels().get(0).setNumberStyle(255);
                        def.getLevels().get(0).setRestartAfterLevel(-1);
                        def.getLevels().get(0).setNumberFormat("");
                        def.getLevels().get(0).getParagraphAttributes().clear();
                        x.getOptions().handleUnsupportedElement();
                    }
                    else
                    {
                        if (level == -1)
                            level = 0;
                        this.readLevelProperties(def.getLevels().get(level), x);
                    }
                    ++j;
                    break;
                }
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
        ListDefinition existing;
        // When the document already holds a definition with this id, the one just read is dropped,
        // its style link is not recorded, and n maps to the existing definition instead.
        if ((existing = x.getDocument().getLists().findListDefinition(id)) != null)
        {
            x.getListDefinitionMap().put(n, existing);
            return;
        }
        // def is still null here only when the listDef had no lvl children.
        if (def == null)
        {
            def = new ListDefinition(x.getDocument(), id, templateType, templateCode);
            def.setName(name);
        }
        // Without lsid the lookup above used id 0; a generated id is assigned only after that
        // lookup found nothing.
        if (!hasListId)
            def.setId(x.getDocument().getLists().nextListDefinitionId());
        // The style name is resolved later by applyDeferredLinks, not here.
        if (styleLink != null)
            x.getListStyleLinks().put(def, styleLink);
        x.getDocument().getLists().addListDefinition(def);
        x.getListDefinitionMap().put(n, def);
    }

    private void readLevelProperties(ListLevel level, WordMlReader x) throws Exception
    {
        OoxmlAttributeReader reader = x.getOptions();
        boolean tentative = false;
        while (reader.moveToNextAttribute())
        {
            switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
            {
                case 12:
                    RtfFormatUtil.parseHex(reader.getValue());
                    break;
                case 13:
                    tentative = reader.getValueAsBoolean();
                    break;
            }
        }
        // tentative is always written, false when the attribute is absent, and startAt is reset to
        // 0 before any child is read.
        level.tentative = tentative;
        level.setStartAt(0);
        while (reader.readNextChild("lvl"))
        {
            switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
            {
                case 14:
                    level.setStartValue(reader.readIntVal());
                    break;
                case 15:
                    level.setNumberStyle(reader.readIntVal());
                    break;
                case 16:
                    // lvlRestart is stored one lower: a value of 2 becomes 1, and 0 becomes -1.
                    level.setRestartAfterLevel(reader.readIntVal() - 1);
                    break;
                case 17:
                {
                    // The pStyle name is kept in the reader's level style map and linked to an
                    // actual style only in applyDeferredLinks.
                    Map levelNames = x.getLevelStyleNames();
                    OoxmlAttributeReader reader1 = reader;
                    levelNames.put(level, reader.readAttribute("val", null));
                    break;
                }
                case 18:
                    level.isLegal(reader.readBoolVal());
                    break;
                case 19:
                {
                    OoxmlAttributeReader reader1 = reader;
                    level.setTrailingCharacter(ConstantMaps.parseTrailingCharacter(reader.readAttribute("val", null)));
                    break;
                }
                case 20:
                    // lvlText carries its data in attributes: val goes through replaceLevelText, a
                    // true null attribute empties the text, and any other attribute raises a
                    // warning.
                    while (reader.moveToNextAttribute())
                    {
                        switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
                        {
                            case 26:
                                level.setLevelText(replaceLevelText(reader.getValue()));
                                break;
                            case 27:
                                if (reader.getValueAsBoolean())
                                    level.setLevelText("");
                                break;
                            default:
                                reader.warn(65536, 13, reader.getLocalName());
                                break;
                        }
                    }
                    break;
                case 21:
                    level.setPictureBulletId(reader.readIntVal());
                    break;
                case 22:
                    // legacy carries three attributes; index 22 is reused here for the legacy flag
                    // itself, while legacySpace and legacyIndent are read as integers.
                    while (reader.moveToNextAttribute())
                    {
                        switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
                        {
                            case 22:
                                level.setLegacy(reader.getValueAsBoolean());
                                break;
                            case 28:
                                level.setLegacySpace(reader.getValueAsInt());
                                break;
                            case 29:
                                level.setLegacyIndent(reader.getValueAsInt());
                                break;
                            default:
                                reader.warn(65536, 13, reader.getLocalName());
                                break;
                        }
                    }
                    break;
                case 23:
                {
                    OoxmlAttributeReader reader1 = reader;
                    level.setAlignment(ConstantMaps.parseAlignment(reader.readAttribute("val", null)));
                    break;
                }
                case 24:
                    // The paragraph property parser receives both the paragraph and the run
                    // attributes of the level, so pPr may fill either set.
                    this.styleSource.readParagraphProperties(x, level.getParagraphAttributes(), level.getRunAttributes());
                    break;
                case 25:
                    // rPr fills only the run attributes of the level.
                    this.pictureBulletSource.processBlock(x, level.getRunAttributes());
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }

    /**
     * Reads a list override.
     */
    private void readListOverrides(WordMlReader x) throws Exception
    {
        OoxmlAttributeReader reader = x.getOptions();
        // A List is created for every list element, with ilfo defaulting to 0, and is added to the
        // document after its children even when none are recognised.
        int id = reader.readIntAttribute("ilfo", 0);
        List list = new List(x.getDocument(), id);
        while (reader.readNextChild("list"))
        {
            switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
            {
                case 30:
                {
                    // ilst is looked up by the listDefId key stored in readListDefinition, not by
                    // lsid; a value with no entry leaves the list's definition id unset.
                    ListDefinition listDef = ObjectUtil.getValueOrNull(x.getListDefinitionMap(), (Object)Integer.valueOf(reader.readIntVal()));
                    if (listDef != null)
                        list.setListDefinitionId(listDef.getId());
                    break;
                }
                case 31:
                {
                    int levelIdx = reader.readIntAttribute("ilvl", 0);
                    ListLevelFormat levelFormat = new ListLevelFormat(x.getDocument(), levelIdx);
                    // Both flags start false and are set only when a lvl or startOverride child
                    // appears; for a lvlOverride holding only startOverride with val 3,
                    // startOverridden is true, startOverride is 3 and levelOverridden stays false.
                    levelFormat.levelOverridden = false;
                    levelFormat.startOverridden = false;
                    while (reader.readNextChild("lvlOverride"))
                    {
                        switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
                        {
                            case 11:
                                levelFormat.levelOverridden = true;
                                this.readLevelProperties(levelFormat.getListLevel(), x);
                                break;
                            case 32:
                                levelFormat.startOverridden = true;
                                levelFormat.startOverride = reader.readIntVal();
                                break;
                            default:
                                reader.handleUnsupportedElement();
                                break;
                        }
                    }
                    // Every lvlOverride is appended in document order, including ones with no
                    // recognised children.
                    list.getLevelOverrides().add(levelFormat);
                    break;
                }
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
        x.getDocument().getLists().addList(list);
    }

    /**
     * Converts the % signs in list text of list item to their appropriate
     * marker characters.
     */
    private static String replaceLevelText(String s)
    {
        // Each placeholder %N is replaced by the character whose code is N minus 1; for example
        // "%1.%2." turns into character 0, a period, character 1, a period.
        for (int i = 0; i < 10; ++i)
        {
            s = s.replace(String.valueOf('%') + (i + 1), Character.toString((char)i));
        }
        return s;
    }

    /**
     * Resolves the style names collected while reading and links the styles
     * to the list definitions and list levels.
     */
    static void applyDeferredLinks(WordMlReader x)
    {
        // Entries stored by readListDefinition and readLevelProperties are resolved here, so this
        // has to run after those reads; the two findStyle calls pass different second arguments
        // for definition links and level paragraph styles.
        for (Map.Entry r : x.getListStyleLinks().entrySet())
        {
            ListDefinition listDef = (ListDefinition)r.getKey();
            listDef.setLinkedStyle(x.findStyle((String)r.getValue(), 12));
        }
        for (Map.Entry r2 : x.getLevelStyleNames().entrySet())
        {
            ListLevel level = (ListLevel)r2.getKey();
            level.setParagraphStyle(x.findStyle((String)r2.getValue(), 12287));
        }
    }
}
