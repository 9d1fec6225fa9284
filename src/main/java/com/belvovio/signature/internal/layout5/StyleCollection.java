/*
 * Keeps a document's styles in three indexes that must stay in step: stylesById by numeric id,
 * stylesByName by name and alias, and stylesByIdentifier by identifier for built-in styles.
 * Lookups can fall back to three lazily loaded, shared built-in style documents and import a
 * missing style from them. The import paths copy a style from another collection, record
 * source-to-destination ids in the importer's mapping, then resolve base, zzYS7 and linked
 * references through that mapping. Removing a style or changing its id rewrites references in
 * other styles and in the paragraphs, runs and rows of the owning document. Every change to the
 * name index drops the cached nameSuffixes map, which is rebuilt on the next key request.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.zz0D;
import com.belvovio.signature.internal.document.layout.internal.zzW6k;
import com.belvovio.signature.internal.document.layout.internal.zzWdy;
import com.belvovio.signature.internal.document.layout.internal.zzWgk;
import com.belvovio.signature.internal.document.layout.internal.zzXQQ;
import com.belvovio.signature.internal.document.layout.internal.zzY9X;
import com.belvovio.signature.internal.document.layout.internal.zzYI9;
import com.belvovio.signature.internal.document.layout.internal.zzYh9;
import com.belvovio.signature.internal.document.layout.internal.zzZ08;
import com.belvovio.signature.internal.document.layout.internal.zzZNY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The iterator hands out a snapshot list, so callers may change styles while looping without
 * disturbing the loop; shallow cloning goes through memberwiseClone, and cloneForDocument then
 * gives the copy fresh indexes.
 */
public class StyleCollection implements Cloneable, Iterable<Style> {
    /**
     * Only the owner is recorded here; the indexes start empty from their field initializers and
     * are filled through addStyle or the import methods.
     */
    StyleCollection(DocumentBase document) {
        documentBase = document;
    }

    /**
     * Clears the Quick Style Gallery.
     */
    public void clearQuickStyleGallery() {
        // The snapshot iterator lets the flag be reset during the loop; only styles whose flag is
        // set are touched.
        for (Style style : this) {
            if (style.isQuickStyle())
                style.isQuickStyle(false);
        }

        // Latent entries are reached by position, and zzY5Z(false) is applied only where zzZdk()
        // is true, the same pattern as the loop over concrete styles.
        for (int i = 0; i < latentStyles.getCount(); i++) {
            if (latentStyles.zzZCT(i).zzZdk())
                latentStyles.zzZCT(i).zzY5Z(false);
        }
    }

    /**
     * Gets the document that owns this collection of styles.
     */
    public DocumentBase getDocument() {
        return documentBase;
    }

    /**
     * Returns representation of the default font.
     */
    public Font getDefaultFont() {
        // Built on first use and cached over the attributes field and the owning document;
        // cloneForDocument nulls the cache so a copy builds its own over its copied attributes.
        if (defaultFont == null) {
            defaultFont = new Font(attributes, documentBase);
        }

        return defaultFont;
    }

    /**
     * Returns representation of default paragraph formatting.
     */
    public ParagraphFormat getDefaultParagraphFormat() {
        // Lazily built and cached over paragraphAttributes, in the same way as getDefaultFont; the
        // copy made by cloneForDocument starts with no cached value.
        if (defaultParagraphFormat == null)
            defaultParagraphFormat = new ParagraphFormat(paragraphAttributes, this);

        return defaultParagraphFormat;
    }

    /**
     * Gets the number of styles.
     */
    public int getCount() {
        // Counts the id index, so alias entries in the name index do not raise the count.
        return stylesById.getCount();
    }

    /**
     * Gets user-defined or built-in style from this collection by style name.
     */
    public Style get(String styleName) {
        // Passing true means a name missing here but present as a built-in style is imported, so
        // this getter can add a style to the collection.
        return getStyleByName(styleName, true);
    }

    /**
     * Gets built-in style from this collection by style identifier.
     */
    public Style getByStyleIdentifier(int styleIdentifier) {
        // Also imports a missing built-in style; getStyleByIdentifier throws for
        // StyleIdentifier.USER.
        return getStyleByIdentifier(styleIdentifier, (true));
    }

    /**
     * Gets style from this collection by zero-based index.
     */
    public Style get(int index) {
        // The argument is a position in the id index, not a style id; position 0 is the first
        // stored entry whatever its id is.
        return stylesById.zzYsj(index);
    }

    /**
     * Zero-valued run keys 190 and 350 go first from the style with identifier 153 and from its
     * linked style; then a style named Table Normal is removed when its type is not TABLE.
     */
    final void normalizeTableNormalStyle() {
        clearDefaultTableAttributes();

        // False here keeps the lookup from importing a built-in Table Normal only to inspect it.
        Style tableNormal = getStyleByName("Table Normal", false);
        if (tableNormal != null && tableNormal.getType() != StyleType.TABLE)
            removeStyle(tableNormal);
    }

    final int getLastStyleId() {
        // Returns the key stored at the last position of the id index, or -1 when the index is
        // empty; calcNextStyleId depends on this value.
        return stylesById.getCount() > 0 ? stylesById.zzWUn(stylesById.getCount() - 1) : -1;
    }

    final zzYe6 getAttributes() {
        return attributes;
    }

    final zzWEi getParagraphAttributes() {
        return paragraphAttributes;
    }

    final boolean hasCustomAttributes() {
        // Any collection-wide paragraph attribute counts as custom. A run key counts only if
        // isPreservedAttribute rejects it: keys 230 and 380 alone give false, and adding any other
        // key gives true.
        if (paragraphAttributes.getCount() > 0)
            return true;

        for (int i = 0; i < attributes.getCount(); i++) {
            if (!isPreservedAttribute(attributes.zzWUn(i)))
                return true;
        }
        return false;
    }

    // Default run attributes that do not count as custom formatting.
    private static boolean isPreservedAttribute(int attrKey) {
        switch (attrKey) {
            case 230:
            case 235:
            case 240:
            case 270:
            case 380:
            case 390:
            case 340:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the Word 2003 built-in styles, loaded once from an embedded resource.
     */
    private static StyleCollection getStyles2003() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // loaded document, and each resource has its own lock, so loading one set does not wait on
        // the others.
        if (styles2003Document == null) {
            synchronized (lock2003) {
                if (styles2003Document == null) {
                    // Loading runs at most once per process; later calls read the cached document
                    // without locking.
                    styles2003Document = loadBuiltInDocument("Aspose.Words.Resources.AllStyles2003.docx");
                }
            }
        }

        return styles2003Document.getStyles();
    }

    /**
     * Same lazy, locked loading as getStyles2003, over the AllStyles2007 resource.
     */
    private static StyleCollection getStyles2007() {
        if (styles2007Document == null) {
            synchronized (lock2007) {
                if (styles2007Document == null) {
                    styles2007Document = loadBuiltInDocument("Aspose.Words.Resources.AllStyles2007.docx");
                }
            }
        }
        return styles2007Document.getStyles();
    }

    /**
     * Same lazy, locked loading as getStyles2003, over the AllStyles2013 resource.
     */
    private static StyleCollection getStyles2013() {
        if (styles2013Document == null) {
            synchronized (lock2013) {
                if (styles2013Document == null) {
                    styles2013Document = loadBuiltInDocument("Aspose.Words.Resources.AllStyles2013.docx");
                }
            }
        }
        return styles2013Document.getStyles();
    }

    /**
     * Returns the built in styles to match a version of Word specified in the compatibility options.
     */
    final StyleCollection getBuiltInStylesForVersion() {
        // Compatibility options are read from a Document, so a glossary document is mapped to its
        // Document through zzYwl first.
        Document mainDoc =
                getDocument().getNodeType() == NodeType.DOCUMENT ? (Document) getDocument() : ((GlossaryDocument) getDocument()).zzYwl();

        // Versions 8 to 11 pick the 2003 set, 12 and 14 the 2007 set, and 15 to 17 the 2013 set;
        // any other value, 13 included, falls through to the choice by load format.
        switch (mainDoc.getCompatibilityOptions().getMswVersion()) {
            case 8:
            case 9:
            case 10:
            case 11:
                return getStyles2003();
            case 12:
            case 14:
                return getStyles2007();
            case 15:
            case 16:
            case 17:
                return getStyles2013();
        }

        return getBuiltInStylesForFormat(getLoadFormat());
    }

    /**
     * Load formats 20 through 27 pick the 2007 set; every other format, including unknown ones,
     * gets the 2003 set.
     */
    private static StyleCollection getBuiltInStylesForFormat(int format) {
        switch (format) {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                return getStyles2007();
            default:
                return getStyles2003();
        }
    }

    /**
     * A failure while opening, parsing or cleaning the resource is rethrown as
     * IllegalStateException carrying the cause; the finally block closes the stream whether or not
     * the document was built.
     */
    private static Document loadBuiltInDocument(String resourcePath) {
        try {
            // The built-in styles are stored as an embedded docx resource, so the load format is set explicitly.
            zzYI9 stream = zzXQQ.zzYFZ(resourcePath, Document.class);
            try {
                LoadOptions loadOptions = new LoadOptions();
                loadOptions.setLoadFormat(20);
                Document d = new Document(stream, loadOptions, false);
                // Run keys 380, 340 and 390 are stripped from every style before the document is
                // cached, so imports from the shared built-in sets never bring them along.
                d.getStyles().clearUnsupportedAttributes();
                return d;
            } finally {
                if (stream != null)
                    stream.close();
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot load built in styles from an embedded resource.", exception);
        }
    }

    final zzpZ getLatentStyles() {
        return latentStyles;
    }

    private boolean isBuiltInDocument() {
        // Compares by reference with the three cached documents, so a separately loaded copy of
        // the same resource does not count as built-in.
        return getDocument() == styles2003Document || getDocument() == styles2007Document ||
                getDocument() == styles2013Document;
    }

    final int allocateStyleId() {
        // The id is computed but not reserved: two calls made before addStyle return the same
        // value.
        if (!hasAvailableStyleId())
            throw new IllegalStateException("There are too many styles in the document.");

        return calcNextStyleId();
    }

    final boolean hasAvailableStyleId() {
        // With a last id of 12284 the next id is 12285, which passes; with a last id of 12285 the
        // next id is 12286, which fails, so 12285 is the highest id ever handed out.
        int id = calcNextStyleId();
        if (id < 12286)
            return true;

        return false;
    }

    private int calcNextStyleId() {
        // Ids below 15 are never allocated: an empty collection gives max(-1, 14) + 1 = 15, and a
        // last id of 40 gives 41.
        return Math.max(getLastStyleId(), 14) + 1;
    }

    /**
     * Supports to make iterations over Style objects in StyleCollection collection.
     */
    @Override
    public Iterator<Style> iterator() {
        // Builds a fresh list each call, so removing or renaming styles while iterating does not
        // affect the loop in progress.
        ArrayList<Style> list = new ArrayList<Style>();
        Iterator it = stylesByName.iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();

            String name = (String) pair.getKey();
            Style style = (Style) pair.getValue();
            // Only the entry whose key matches the style's own name is kept, so alias entries do
            // not make a style appear twice.
            if (zz0D.zzWnM(style.getName(), name)) {
                zzWdy.zzX54(list, style);
            }
        }

        return list.iterator();
    }

    /**
     * Adds new style to the collection of styles.
     */
    public Style add(int type, String name) {
        zzW6k.zzv8(name, "name");

        // The id comes from allocateStyleId and the identifier is StyleIdentifier.USER, so the new
        // style cannot clash with a built-in identifier.
        Style style = Style.zzY5k(type, allocateStyleId(), StyleIdentifier.USER, name);
        // A list style gets a new list in the document's lists; the style's id is handed to the
        // list through zzUd().zzX4b and the list's id is stored in the style's paragraph
        // attributes.
        if (type == StyleType.LIST) {
            List newList = zzWjW.zzY5k(getDocument().getLists(), 6);
            newList.zzUd().zzX4b(style.zzZZn());
            style.zzWQN().zzVOS(newList.getListId());
        }

        // addStyle runs the duplicate-name and ownership checks and then registers the style in
        // all indexes.
        addStyle(style);
        return style;
    }

    final void remove(String styleName) {
        // Each pass removes one style; if it had a linked style, that style's link is set to 12287
        // and its name becomes the next target. Removing a paragraph style linked to a character
        // style therefore removes both and stops after the second pass.
        while (true) {
            Style style = getStyleByName(styleName, false);
            // Thrown on any pass, so a linked style that is no longer found by name also ends in
            // this exception.
            if (style == null)
                throw new IllegalArgumentException("Style not found.");

            // Restore formatting and base style.
            for (Style baseStyle : this) {
                // A style based on the removed one gets its own formatting rewritten by
                // copyStyleFormatting and is rebased on the default id for its type; for a
                // paragraph style whose zzYS7 reference also pointed to the removed style, that
                // reference becomes the style's own id.
                if (baseStyle.zzYlG() == style.zzZZn()) {
                    copyStyleFormatting(baseStyle, style);
                    baseStyle.zz8(getDefaultBaseStyleId(baseStyle.getType()));

                    if (baseStyle.getType() == StyleType.PARAGRAPH) {
                        if (baseStyle.zzYS7() == style.zzZZn())
                            baseStyle.zzZKR(baseStyle.zzZZn());
                    }
                } else if (baseStyle.getType() == StyleType.PARAGRAPH) {
                    // Paragraph styles that were not based on the removed style but refer to it
                    // through zzYS7 get 0 instead.
                    if (baseStyle.zzYS7() == style.zzZZn())
                        baseStyle.zzZKR(0);
                }
            }

            // Remove dependencies of other nodes on this style.
            updateTypedReferences(style, style.zzZZn(), -1);

            // Revision bookkeeping is only done when the style belongs to a Document, not to
            // another DocumentBase.
            if (style.hasRevisions() && style.getDocument() instanceof Document)
                ((Document) style.getDocument()).getRevisions().zzmn(style);

            removeStyle(style);
            // Remove the style's linked style as well.
            Style linkedStyle = style.getLinkedStyle();
            if (linkedStyle == null)
                break;

            linkedStyle.zzWho(12287);
            styleName = linkedStyle.getName();
        }
    }

    final void removeStyle(Style style) {
        // Loads the built-in set for this document's version; the identifier entry is dropped only
        // when that set has a style of the same name.
        StyleCollection builtInStyles = getBuiltInStylesForVersion();
        if (builtInStyles.getStyleByName(style.getName(), false) != null)
            stylesByIdentifier.remove(style.getStyleIdentifier());

        // The name index is then scanned by reference, so aliases go along with the main name, and
        // the suffix cache is invalidated.
        stylesById.remove(style.zzZZn());

        removeFromNameIndex(style);

        nameSuffixes = null;
    }

    final void assignFrom(StyleCollection src) {
        // The collection-wide defaults are replaced with copies from the source before any style
        // is imported, and importAll then maps each source style through one shared importer.
        this.attributes = (zzYe6) src.attributes.zzXuQ();
        this.paragraphAttributes = (zzWEi) src.paragraphAttributes.zzXuQ();
        importAll(src, new zzY3v(src, this));
    }

    private void removeFromNameIndex(Style style) {
        // Walks backwards so removeAt does not shift entries still to be visited; matching is by
        // reference, so every name and alias of the style is removed.
        for (int i = stylesByName.getCount() - 1; i >= 0; i--) {
            if (stylesByName.zzYsj(i) == style)
                stylesByName.removeAt(i);
        }
    }

    /**
     * Paragraph styles fall back to id 0, character styles to 10 and table styles to 11; list and
     * any other types get 12287.
     */
    private static int getDefaultBaseStyleId(int type) {
        switch (type) {
            case StyleType.PARAGRAPH:
                return 0;
            case StyleType.CHARACTER:
                return 10;
            case StyleType.TABLE:
                return 11;
        }
        return 12287;
    }

    private void updateTableStyleReferences(int oldIndex, int newIndex) {
        // Scans every row in the document; key 4005 is rewritten to newIndex, or removed when
        // newIndex is -1.
        for (Object o : getDocument().getChildNodes(NodeType.ROW, true)) {
            Row row = (Row) o;
            zzTj rowFormat = row.zzWco();
            if (rowFormat.zzZZn() == oldIndex) {
                if (newIndex == -1)
                    rowFormat.remove(4005);
                else
                    rowFormat.set(4005, newIndex);
            }
        }
    }

    private void updateParagraphListReferences(Style style, int oldIndex, int newIndex) {
        for (Object o : getDocument().getChildNodes(NodeType.PARAGRAPH, true)) {
            Paragraph paragraph = (Paragraph) o;
            zzWEi paragraphFormat = paragraph.zzWQN();
            // Matches paragraphs with a non-zero list id whose list has a style with id oldIndex;
            // removal deletes keys 1120 and 1110, otherwise key 1120 is set to the list id of the
            // passed style, not to newIndex.
            if (paragraphFormat.getListId() != 0 && paragraph.getListFormat().getList().getStyle() != null &&
                    paragraph.getListFormat().getList().getStyle().zzZZn() == oldIndex) {
                if (newIndex == -1) {
                    paragraphFormat.remove(1120);
                    paragraphFormat.remove(1110);
                } else
                    paragraphFormat.set(1120, style.getList().getListId());
            }
        }
    }

    private void updateParagraphStyleReferences(int oldIndex, int newIndex) {
        // Paragraphs whose paragraph attributes hold oldIndex get key 1000 rewritten, or removed
        // when newIndex is -1.
        for (Object o : getDocument().getChildNodes(NodeType.PARAGRAPH, true)) {
            Paragraph paragraph = (Paragraph) o;
            zzWEi paragraphFormat = paragraph.zzWQN();
            if (paragraphFormat.zzZZn() == oldIndex) {
                if (newIndex == -1)
                    paragraphFormat.remove(1000);
                else
                    paragraphFormat.set(1000, newIndex);
            }
        }
    }

    private void updateParagraphAndRunReferences(int oldIndex, int newIndex) {
        // A character style can be referenced from the paragraph's own run attributes from zzXlE
        // and from each run's attributes, so both pass through updateCharacterStyleReference.
        for (Object o : getDocument().getChildNodes(NodeType.PARAGRAPH, true)) {
            Paragraph paragraph = (Paragraph) o;
            zzYe6 ra = paragraph.zzXlE();
            updateCharacterStyleReference(ra, oldIndex, newIndex);

            for (Object runNode : paragraph.getRuns()) {
                Run run = (Run) runNode;
                ra = run.zzYWC();
                updateCharacterStyleReference(ra, oldIndex, newIndex);
            }
        }
    }

    private static void updateCharacterStyleReference(zzYe6 ra, int oldIndex, int newIndex) {
        // Key 50 holds the reference; it is set to newIndex, or removed when newIndex is -1, and
        // is left alone when it holds any other id.
        int styleId = ra.zzZZn();
        if (styleId == oldIndex) {
            if (newIndex == -1)
                ra.remove(50);
            else
                ra.set(50, newIndex);
        }
    }

    private static void copyStyleFormatting(Style dst, Style targetStyle) {
        // The case is chosen by the removed style's type, not by dst's; each write-back takes its
        // values from dst itself through zzXwY(0), zzYO6(1) and, for tables, the three table
        // parts. List styles copy nothing, and any other type throws.
        switch (targetStyle.getType()) {
            case StyleType.PARAGRAPH:
                dst.zzX54(dst.zzXwY(0));
                dst.zzX54(dst.zzYO6(1));
                break;
            case StyleType.CHARACTER:
                dst.zzX54(dst.zzXwY(0));
                break;
            case StyleType.TABLE:
                TableStyle tableClone = (TableStyle) dst;
                tableClone.zzY5k(tableClone.zzVe());
                tableClone.zzX54(tableClone.zzYWH());
                tableClone.zzX54(tableClone.zzXD2());
                dst.zzX54(dst.zzXwY(0));
                dst.zzX54(dst.zzYO6(1));
                break;
            case StyleType.LIST:
                break;
            default:
                throw new IllegalArgumentException("Unexpected style type.");
        }
    }

    final void addStyle(Style style) {
        // All four checks run before any index is touched, so a rejected style leaves the
        // collection unchanged.
        if (style == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: style");

        if (style.getStyles() != null)
            throw new IllegalArgumentException("Style already belongs to another collection of styles.");

        if (stylesByName.zzWkK(style.getName()))
            throw new IllegalArgumentException(
                    "Cannot add a style because a style with the same name already exists.");

        // Only built-in styles are checked against, and registered in, the identifier index.
        if (style.getBuiltIn() && stylesByIdentifier.zzWU9(style.getStyleIdentifier()))
            throw new IllegalArgumentException(
                    "Cannot add a style because a style with this identifier already exists.");

        stylesById.zzY5k(style.zzZZn(), style);
        stylesByName.zzYN5(style.getName(), style);
        if (style.getBuiltIn())
            stylesByIdentifier.zzY5k(style.getStyleIdentifier(), style);
        // The owner is set last, so a later addStyle of the same object fails the ownership check
        // above.
        style.zzXAt(this);

        nameSuffixes = null;
    }

    final void renameStyle(Style style, String oldName, String newName) {
        // The old key is dropped first. If the new name is already present, the mapping is
        // overwritten; when the former holder used that name as its main name, all of its name
        // entries are removed as well. Renaming A to B while B belongs to another style therefore
        // leaves that style unreachable by name.
        stylesByName.zzWnM(oldName);
        if (!stylesByName.zzWkK(newName))
            stylesByName.zzYN5(newName, style);
        else {
            Style existing = stylesByName.zzX4A(newName);
            stylesByName.zzQL(newName, style);

            if (existing != style && zz0D.zzWnM(existing.getName(), newName))
                removeFromNameIndex(existing);
        }

        nameSuffixes = null;
    }

    final void registerStyleIdentifier(Style style, int oldIdentifier, int newIdentifier) {
        // Only a built-in style had an entry under the old identifier; StyleIdentifier.USER is
        // never registered, and an existing holder of the new identifier is overwritten.
        if (style.getBuiltIn())
            stylesByIdentifier.remove(oldIdentifier);

        if (newIdentifier != StyleIdentifier.USER) {
            if (stylesByIdentifier.zzWU9(newIdentifier))
                stylesByIdentifier.set(newIdentifier, style);
            else
                stylesByIdentifier.zzY5k(newIdentifier, style);
        }
    }

    final void replaceStyleId(Style style, int oldId, int newId) {
        // After the index is moved, references in other styles and in document nodes are rewritten
        // from oldId to newId.
        stylesById.remove(oldId);
        if (stylesById.zzWU9(newId))
            stylesById.set(newId, style);
        else
            stylesById.zzY5k(newId, style);

        updateStyleId(style, oldId, newId);
    }

    final void rebuildStyleIdIndex() {
        // Re-keys the styles by their current indexes.
        zzYh9<Style> newStylesByIdsList = new zzYh9<Style>(stylesById.getCount());
        for (int i = 0; i < stylesById.getCount(); i++) {
            Style istdEntry = stylesById.zzYsj(i);
            newStylesByIdsList.zzY5k(istdEntry.zzZZn(), istdEntry);
        }

        stylesById = newStylesByIdsList;
    }

    private void updateStyleId(Style style, int oldId, int newId) {
        updateLinkedStyleIds(oldId, newId);
        updateTypedReferences(style, oldId, newId);
    }

    private void updateLinkedStyleIds(int oldId, int newId) {
        // Base references (zzYlG), zzYS7 references and link references (zzWGe) are each checked
        // and moved to the new id separately.
        for (Style baseStyle : this) {
            if (baseStyle.zzYlG() == oldId)
                baseStyle.zz8(newId);

            if (baseStyle.zzYS7() == oldId)
                baseStyle.zzZKR(newId);

            if (baseStyle.zzWGe() == oldId)
                baseStyle.zzWho(newId);
        }
    }

    private void updateTypedReferences(Style style, int oldIndex, int newIndex) {
        // Each style type keeps its references in different nodes; a type outside the four cases
        // throws IllegalStateException.
        switch (style.getType()) {
            case StyleType.PARAGRAPH:
                updateParagraphStyleReferences(oldIndex, newIndex);
                break;
            case StyleType.CHARACTER:
                updateParagraphAndRunReferences(oldIndex, newIndex);
                break;
            case StyleType.TABLE:
                updateTableStyleReferences(oldIndex, newIndex);
                break;
            case StyleType.LIST:
                updateParagraphListReferences(style, oldIndex, newIndex);
                break;
            default:
                throw new IllegalStateException("Unknown style type.");
        }
    }

    final void addStyleWithAliases(Style style, String[] aliases) {
        // A Normal, Default Paragraph Font or Table Normal of the wrong type is not added; instead
        // the built-in style with that identifier is looked up, importing it if missing.
        if (!isStyleTypeConsistent(style)) {
            getStyleByIdentifier(style.getStyleIdentifier(), true);
            return;
        }

        // A name clash is resolved by renaming the incoming style, and an identifier clash by
        // turning it into a user style, so addStyle does not throw for either reason.
        if (stylesByName.zzWkK(style.getName()))
            style.zzXjG(makeUniqueName(style.getName()));

        if (style.getBuiltIn() && stylesByIdentifier.zzWU9(style.getStyleIdentifier()))
            style.setStyleIdentifier(StyleIdentifier.USER);

        addStyle(style);
        if (aliases != null) {
            // Each alias is made unique on its own, so an alias that clashes is stored under a
            // name such as alias_0.
            for (String alias : aliases) {
                // The 'Normal' alias is only registered for the style with identifier 0.
                if (!"Normal".equals(alias) || style.getStyleIdentifier() == 0)
                    stylesByName.zzYN5(makeUniqueName(alias), style);
            }

            nameSuffixes = null;
        }
    }

    final String makeUniqueName(String name) {
        // Candidates follow the pattern {0}_{1}: if Heading and Heading_0 exist, the loop tries
        // Heading_0 and then returns Heading_1; a free name comes back unchanged.
        String result = name;
        for (int suffix = 0; stylesByName.zzWkK(result); ++suffix) {
            result = zz0D.zzY5k("{0}_{1}", name, suffix);
        }
        return result;
    }

    public Style addCopy(Style style) {
        // A null import context makes the later attribute merges use no preferred keys.
        return copyStyleAndLink(style, null);
    }

    private Style copyStyleAndLink(Style style, zzY3v context) {
        if (style == null)
            throw new IllegalArgumentException("Style can not be null.");

        Style newStyle = cloneStyle(style, context);
        // When the source has a link, the linked style is cloned too and both clones point to each
        // other; if the linked style cannot be found, the link is set to 12287.
        if (style.zzWGe() != 12287) {
            Style linkedStyle = style.getStyles().getStyleById(style.zzWGe(), false);
            if (linkedStyle != null) {
                Style newLinkedStyle = cloneStyle(linkedStyle, context);
                newStyle.zzWho(newLinkedStyle.zzZZn());
                newLinkedStyle.zzWho(newStyle.zzZZn());
            } else
                newStyle.zzWho(12287);
        }

        return newStyle;
    }

    /**
     * Only the three identifiers in the switch have a required type; every other identifier is
     * accepted.
     */
    private static boolean isStyleTypeConsistent(Style styleA) {
        switch (styleA.getStyleIdentifier()) {
            case StyleIdentifier.NORMAL:
                return styleA.getType() == StyleType.PARAGRAPH;
            case StyleIdentifier.DEFAULT_PARAGRAPH_FONT:
                return styleA.getType() == StyleType.CHARACTER;
            case StyleIdentifier.TABLE_NORMAL:
                return styleA.getType() == StyleType.TABLE;
        }
        return true;
    }

    private Style cloneStyle(Style style, zzY3v context) {
        // The clone keeps the source name unless it is already taken here, in which case
        // makeUniqueName adds a suffix.
        Style clone = style.zzYNS();
        if (stylesByName.zzWkK(style.getName()))
            clone.zzXjG(makeUniqueName(style.getName()));
        else
            clone.zzXjG(style.getName());

        // An identifier derived from the name is tried through zzW2l.zzX54; when that is
        // StyleIdentifier.USER or zzX54 reports failure, a fresh id is allocated instead.
        int styleId = zzW2l.zzL8(clone.getName());
        boolean success = false;
        if (styleId != StyleIdentifier.USER)
            success = zzW2l.zzX54(clone, styleId, null, false);
        else
            clone.setStyleIdentifier(StyleIdentifier.USER);

        if (!success)
            clone.zzZcF(allocateStyleId());

        // The zzYS7 reference is kept only when zzW2l.zz7F accepts it, otherwise it points to the
        // clone itself; the base reference is kept under the same test, otherwise it becomes
        // 12287.
        clone.zzZKR(zzW2l.zz7F(style.zzYS7()) ? style.zzYS7() : clone.zzZZn());
        clone.zz8(zzW2l.zz7F(style.zzYlG()) ? style.zzYlG() : 12287);

        addStyle(clone);

        int listId = (int) style.fetchParaAttr(1120);
        // Character styles never take part in list copying; for other types with a positive list
        // id from key 1120, the source list is copied into this document's lists and the copy's id
        // stored on the clone.
        if (style.getType() != StyleType.CHARACTER && listId > 0) {
            List sourceList = style.getDocument().getLists().zzYkQ(listId);
            List nl = getDocument().getLists().zzX54(sourceList, false);
            clone.zzWQN().zzVOS(nl.getListId());

            // List levels that referred to the source style's id are repointed to the clone's id.
            for (ListLevel level : nl.getListLevels())
                if (level.zzYNP() == style.zzZZn())
                    level.zzZ0Z(clone.zzZZn());
        }

        // Copied styles with revisions are passed to the document's revision collection.
        if (clone.hasRevisions() && clone.getDocument() instanceof Document)
            ((Document) clone.getDocument()).getRevisions().zznC(clone);

        Document importerDocument = zzW6k.zzX54(style.getDocument(), Document.class);
        // Formatting is copied only when the source belongs to a Document that is not one of the
        // cached built-in documents.
        if (importerDocument != null && !importerDocument.getStyles().isBuiltInDocument())
            copyStyleContent(style, clone, context);

        return clone;
    }

    private static void copyStyleContent(Style srcStyle, Style dstStyle, zzY3v context) {
        // Paragraph styles get character and list attributes, character styles only character
        // attributes, table styles the full table copy, and list styles nothing; other types
        // throw.
        switch (srcStyle.getType()) {
            case StyleType.PARAGRAPH:
                copyCharacterFormatting(srcStyle, dstStyle, context);
                copyListAttributes(srcStyle, dstStyle, context);
                break;
            case StyleType.CHARACTER:
                copyCharacterFormatting(srcStyle, dstStyle, context);
                break;
            case StyleType.LIST:
                break;
            case StyleType.TABLE:
                copyTableStyle((TableStyle) srcStyle, (TableStyle) dstStyle, context);
                break;
            default:
                throw new IllegalArgumentException("Unknown style type");
        }
    }

    private static void copyListAttributes(Style srcStyle, Style dstStyle, zzY3v context) {
        // The source set is requested with argument 65 and the destination set with 193; the
        // destination set is filled from the source's list references only when the source has a
        // non-zero list id.
        zzWEi srcAttrs = srcStyle.zzYO6(65);
        zzWEi dstAttrs = dstStyle.zzYO6(193);

        // Copy the list references of the source style into the destination attributes.
        if (srcStyle.zzWQN().getListId() != 0)
            srcStyle.getDocument().getLists().zzX54(srcStyle.zzWQN(), dstAttrs);

        // Merge attributes with the existing style.
        int[] preferredKeys = context == null ||
                (context.zzYhg() != 2 && !context.zzZlY()
                        .getForceCopyStyles()) ? new int[]{
        } :
                srcStyle.zzWQN().zzWzq();
        srcAttrs.zzv8(dstAttrs, preferredKeys);

        // When zzYO6's merged result reports zz7a, key 1120 on the destination is set to 0.
        if (srcAttrs.zz7a())
            dstStyle.zzWQN().set(1120, 0);

        // Copy the direct attributes from the merged set to the style.
        dstStyle.zzWQN().zzX54(srcAttrs, 1000,
                1120, 1580);

        dstStyle.zzX54(srcAttrs);
    }

    private static void copyCharacterFormatting(Style srcStyle, Style dstStyle, zzY3v context) {
        Theme srcTheme = srcStyle.getDocument().zzWIG();

        // Theme colors are applied when the themes differ and neither document is a glossary document.
        boolean importAsDirectFormatting = !Theme.zzY5k(srcTheme, dstStyle.getDocument().zzWIG())
                && !(srcStyle.getDocument() instanceof GlossaryDocument)
                && !(dstStyle.getDocument() instanceof GlossaryDocument);
        boolean isLinked = srcStyle.getType() == StyleType.CHARACTER &&
                srcStyle.zzWGe() != 12287;
        // Merging is skipped only for a destination character style without a link whose source is
        // not a linked character style.
        boolean clearAttributes = dstStyle.getType() == StyleType.CHARACTER &&
                dstStyle.zzWGe() == 12287 && !isLinked;

        int hint = 0;
        // Example: a linked source and a destination character style without a link give a hint of
        // 33, and the destination set is then requested with 33 | 0x80 = 161.
        hint |= getCharacterAttributeKey(dstStyle, isLinked);

        zzYe6 srcAttrs = srcStyle.zzXwY(hint);
        if (importAsDirectFormatting)
            Theme.zzX54(srcTheme, srcAttrs);

        // The merge's preferred keys follow the same context rule as in copyListAttributes.
        if (!clearAttributes)
            srcAttrs.zzv8(dstStyle.zzXwY(hint | 0x80),
                    context == null || (context.zzYhg() != 2 &&
                            !context.zzZlY().getForceCopyStyles())
                            ? new int[0] : srcStyle.zzYWC().zzWzq());

        // Keys 50, 40 and 30 go to the destination's run attributes directly before the merged set
        // replaces the rest.
        dstStyle.zzYWC().zzX54(srcAttrs, 50,
                40, 30);

        dstStyle.zzX54(srcAttrs);
    }

    private static int getCharacterAttributeKey(Style style, boolean isLinked) {
        int hint;
        // Only a character style without a link can get 0, and only when the source is not linked;
        // every other style gets 33.
        if (style.getType() == StyleType.CHARACTER && style.zzWGe() == 12287) {
            hint = (isLinked ? 33 : 0);
        } else {
            hint = 33;
        }
        return hint;
    }

    private static void copyTableStyle(TableStyle srcStyle, TableStyle dstStyle, zzY3v context) {
        // Character and paragraph parts are copied first, then the three table attribute sets are
        // copied from the source.
        copyCharacterFormatting(srcStyle, dstStyle, context);
        copyListAttributes(srcStyle, dstStyle, context);
        dstStyle.zzY5k(srcStyle.zzVe());
        dstStyle.zzX54(srcStyle.zzYWH());
        dstStyle.zzX54(srcStyle.zzXD2());

        TableStyle dstBaseStyle = zzW6k.zzX54(dstStyle.zz1R(), TableStyle.class);
        // When the destination is based on a table style, each table set is merged with the base's
        // set; action 2 passes the source's keys as preferred keys, other actions pass none.
        if (dstBaseStyle != null) {
            if (context != null && context.zzYhg() == 2) {
                dstStyle.zzXyg()
                    .zzv8(dstBaseStyle.zzVe(), srcStyle.zzXyg().zzWzq());
                dstStyle.zzWUB()
                    .zzv8(dstBaseStyle.zzYWH(), srcStyle.zzWUB().zzWzq());
                dstStyle.zzWco()
                    .zzv8(dstBaseStyle.zzXD2(), srcStyle.zzWco().zzWzq());
            } else {
                dstStyle.zzXyg().zzv8(dstBaseStyle.zzVe());
                dstStyle.zzWUB().zzv8(dstBaseStyle.zzYWH());
                dstStyle.zzWco().zzv8(dstBaseStyle.zzXD2());
            }
        }
    }

    final StyleCollection cloneForDocument(DocumentBase document) {
        // The shallow clone shares everything with this collection, so each index, the default
        // attributes and the caches are replaced before the copy is used.
        StyleCollection styles = (StyleCollection) memberwiseClone();
        styles.documentBase = document;
        styles.attributes = (zzYe6) attributes.zzXuQ();
        styles.paragraphAttributes = (zzWEi) paragraphAttributes.zzXuQ();
        styles.stylesById = new zzYh9<Style>();
        styles.stylesByName = new zzWgk<Style>();
        styles.stylesByIdentifier = new zzYh9<Style>();

        // Copies are added in id order through addStyle, so each copy is owned by the new
        // collection and registered by name and, when built-in, by identifier.
        for (int i = 0; i < stylesById.getCount(); i++)
            styles.addStyle(stylesById.zzYsj(i).zzYNS());

        // Alias entries are added afterwards, pointing at the copy found through the original
        // style's main name, so the copy's aliases match the source.
        Iterator it = stylesByName.iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();

            String name = (String) pair.getKey();
            Style style = (Style) pair.getValue();
            if (!zz0D.zzWnM(name, style.getName())) {
                Style copy = styles.getStyleByName(style.getName(), false);
                styles.stylesByName.zzYN5(name, copy);
            }
        }

        // Latent styles are copied with zzW5i, and the caches are cleared because they still refer
        // to this collection's objects.
        styles.latentStyles = latentStyles.zzW5i();

        styles.nameSuffixes = null;
        styles.defaultFont = null;
        styles.defaultParagraphFormat = null;
        return styles;
    }

    final String getStyleKey(Style style, boolean addNameToKey) {
        // The suffix cache is built on demand and reset by every name change, so the key always
        // reflects the current aliases.
        if (nameSuffixes == null)
            buildNameSuffixes();

        String suffix = zzW6k.zzX54(nameSuffixes, style);
        // A suffix that does not pass zzZ08.zzYWI is replaced by an empty string; with
        // addNameToKey the name and suffix are combined with zzZ08.zzXUE.
        if (!zzZ08.zzYWI(suffix))
            suffix = "";

        if (addNameToKey)
            return zzZ08.zzXUE(style.getName(), suffix);
        else
            return suffix;
    }

    private void buildNameSuffixes() {
        // Only alias entries, whose key differs from the style's own name, contribute; several
        // aliases of one style are folded together in index order with zzZ08.zzXUE.
        nameSuffixes = new HashMap<Style, String>(stylesByName.getCount());

        for (int i = 0; i < stylesByName.getCount(); i++) {
            Style style = stylesByName.zzYsj(i);
            String styleName = stylesByName.zzWz7(i);

            if (!zz0D.zzWnM(style.getName(), styleName)) {
                String suffixes = zzW6k.zzX54(nameSuffixes, style);
                nameSuffixes.put(style, zzZ08.zzXUE(suffixes, styleName));
            }
        }
    }

    final Style getStyleById(int styleId, boolean copyToDocument) {
        // A missing id is filled from the built-in set for this document's version, looked up by
        // the same id.
        Style style = stylesById.get(styleId);
        if (style == null && copyToDocument) {
            StyleCollection builtInStyles = getBuiltInStylesForVersion();
            Style builtInStyle = builtInStyles.getStyleById(styleId, false);
            if (builtInStyle != null)
                style = importStyle(builtInStyle);
        }

        return style;
    }

    final Style getStyleByName(String name, boolean copyToDocument) {
        // The name is passed to zzW6k.zzY5k first; the lookup itself uses the name index, so an
        // alias also finds its style.
        zzW6k.zzY5k(name, "name");
        Style style = zzW6k.zzX54(stylesByName, name);

        if (style == null && copyToDocument) {
            Style builtInStyle = getBuiltInStylesForVersion().getStyleByName(name, false);

            // When the version's set lacks the name, the 2013, 2007 and 2003 sets are tried in
            // that order; a match is imported only if it is built-in.
            if (builtInStyle == null) {
                builtInStyle = getStyles2013().getStyleByName(name, false);
                if (builtInStyle == null)
                    builtInStyle = getStyles2007().getStyleByName(name, false);
                if (builtInStyle == null)
                    builtInStyle = getStyles2003().getStyleByName(name, false);
            }
            if (builtInStyle != null && builtInStyle.getBuiltIn())
                style = importStyle(builtInStyle);
        }

        return style;
    }

    final Style getStyleByIdentifier(int styleIdentifier, boolean copyToDocument) {
        // User styles have no identifier entry, so asking for StyleIdentifier.USER throws instead
        // of returning null.
        if (styleIdentifier == StyleIdentifier.USER)
            throw new IllegalArgumentException("Cannot return user defined styles by style identifier.");

        Style existingStyle = stylesByIdentifier.get(styleIdentifier);
        Style builtInStyle;

        if (existingStyle == null && copyToDocument && (builtInStyle = findBuiltInByIdentifier(styleIdentifier)) != null)
            existingStyle = importStyle(builtInStyle);

        return existingStyle;
    }

    private Style findBuiltInByIdentifier(int siErrWordNoStyle) {
        // Searches the version's set first, then 2013, 2007 and 2003, returning the first match or
        // null.
        Style builtInStyle = getBuiltInStylesForVersion().getStyleByIdentifier(siErrWordNoStyle, false);

        if (builtInStyle == null) {
            builtInStyle = getStyles2013().getStyleByIdentifier(siErrWordNoStyle, false);
            if (builtInStyle == null)
                builtInStyle = getStyles2007().getStyleByIdentifier(siErrWordNoStyle, false);
            if (builtInStyle == null)
                builtInStyle = getStyles2003().getStyleByIdentifier(siErrWordNoStyle, false);
        }
        return builtInStyle;
    }

    private int getLoadFormat() {
        // An owner of node type 31 uses format 20, the same format the built-in resources are
        // loaded with; any other owner is cast to Document.
        if (documentBase.getNodeType() == 31)
            return 20;
        else
            return ((Document) documentBase).getOriginalLoadFormat();
    }

    final boolean hasStyleIdentifier(int styleIdentifier) {
        return stylesByIdentifier.zzWU9(styleIdentifier);
    }

    final Style getStyleByIstd(int istd, int stiGen) {
        Style style;
        // Only ids up to 14 may be imported when missing: istd 3 absent here is imported from the
        // built-in set, while istd 20 absent here falls through to stiGen under the same rule.
        if ((style = getStyleById(istd, istd <= 14)) != null)
            return style;

        if ((style = getStyleById(stiGen, stiGen <= 14)) != null)
            return style;

        throw new IllegalStateException("Cannot find a style with this istd.");
    }

    final Style getRequiredStyle(String name) {
        // get may import a missing built-in style, so this throws only when no collection can
        // supply the name.
        Style item = get(name);
        if (item == null)
            throw new IllegalStateException(zz0D.zzY5k("Cannot find style '{0}'.", name));

        return item;
    }

    final Style getRequiredStyleByIdentifier(int sti) {
        // Like getRequiredStyle, but resolved by identifier, which may also import the style.
        Style item = getByStyleIdentifier(sti);
        if (item == null)
            throw new IllegalStateException("Cannot find a style with this style identifier.");

        return item;
    }

    final Style importStyle(Style srcStyle) {
        // The new importer uses action 0, so an existing matching style is returned instead of a
        // copy being made.
        zzY3v context = new zzY3v(srcStyle.getDocument(), getDocument(), 0);
        return importStyleWith(context, srcStyle);
    }

    final Style importStyleWith(zzY3v importer, Style srcStyle) {
        // Any exception thrown here, including the null and unknown-action cases, reaches the
        // caller wrapped in a RuntimeException.
        try
        {
            if (srcStyle == null)
                throw new NullPointerException("Value cannot be null.\r\nParameter name: srcStyle");
            // Style is already from the same collection - no import needed.
            if (srcStyle.getStyles() == this)
                return srcStyle;

            // Process the base style first.
            if (srcStyle.zzYlG() != 12287) {
                // A base that cannot be resolved through the mapping or a match is imported
                // recursively first, so initImportedStyle can later rely on it being present.
                int baseId = resolveBaseStyleId(srcStyle, importer);
                if (baseId == 12287)
                    importStyleWith(importer, srcStyle.zz1R());
            }

            // A style that was already imported is returned from the mapping.
            if (importer.zzXWz(srcStyle))
                return getStyleById(importer.zzXc7().get(srcStyle.zzZZn()), false);

            // Actions 0 and 2 may reuse or merge with an existing style; action 1 always imports a
            // new copy.
            switch (importer.zzYhg()) {
                case 0:
                case 2:
                    return importOrMerge(importer, srcStyle);
                case 1:
                    return importNewStyle(importer, srcStyle);
                default:
                    throw new IllegalStateException("Unknown import format action.");
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    final Style findMatchingStyle(Style srcStyle) {
        // Built-in styles are matched by identifier first and everything else by name, with no
        // type check; findStyleOfSameType adds the type test.
        Style destStyle;
        if (srcStyle.getBuiltIn() && (destStyle = getStyleByIdentifier(srcStyle.getStyleIdentifier(), false)) != null)
            return destStyle;

        return getStyleByName(srcStyle.getName(), false);
    }

    private Style findStyleOfSameType(Style srcStyle) {
        // The identifier match must also have the same type; otherwise the name and alias search
        // of findStyleByNameOrAlias decides.
        Style destStyle;
        if (srcStyle.getBuiltIn() && (destStyle = getStyleByIdentifier(srcStyle.getStyleIdentifier(), false)) != null &&
                destStyle.getType() == srcStyle.getType())
            return destStyle;

        return findStyleByNameOrAlias(srcStyle);
    }

    private Style importNewStyle(zzY3v importer, Style srcStyle) {
        Style existingStyle;
        // Styles accepted by zzW2l.zzVQR reuse an existing style with the same identifier instead
        // of being copied.
        if (zzW2l.zzVQR(srcStyle) && (existingStyle = getStyleByIdentifier(srcStyle.getStyleIdentifier(), false)) != null)
            return existingStyle;

        // References of the copy are cleared to 12287 so none of them point into the source
        // collection; initImportedStyle later sets them to mapped ids.
        Style clone = srcStyle.zzYNS();
        clone.zz8(12287);
        clone.zzZKR(12287);
        clone.zzWho(12287);

        if (importer.zzYmo())
            Theme.zzX54(importer.zzYdK().zzWIG(), clone.zzYWC());

        if (importer.zzWBL())
            zzYdg.zzX54(clone, importer.zzYpe().zzWIG());

        Style conflictingStyle = findMatchingStyle(srcStyle);
        // With no matching style, ids up to 14 are kept and higher ids get a fresh one; with a
        // match, the copy gets a unique name, a fresh id and the USER identifier.
        if (conflictingStyle == null) {
            if (srcStyle.zzZZn() > 14)
                clone.zzZcF(allocateStyleId());
            // Else keep our index.
        } else {
            clone.zzXjG(makeUniqueName(srcStyle.getName()));
            clone.zzZcF(allocateStyleId());
            clone.setStyleIdentifier(StyleIdentifier.USER);
        }

        // Registration and mapping happen inside initImportedStyle, before the base is linked and
        // content copied.
        Style style = initImportedStyle(srcStyle, importer, clone);

        // The base style is linked unless the source styles come from a built-in styles document.
        if (!importer.zzZ7h().isBuiltInDocument())
            linkBaseStyle(srcStyle, style, importer);

        return style;
    }

    private Style importOrMerge(zzY3v importer, Style srcStyle) {
        // Action 0 returns the match as is. Action 2 imports a copy, and, unless source numbering
        // is kept, replaces it with an equal existing style when one is found.
        Style destStyle = findMatchingStyle(srcStyle);
        if (destStyle != null) {
            if (importer.zzYhg() == 0)
                return destStyle;

            Style newStyle = importNewStyle(importer, srcStyle);
            if (importer.zzZlY().getKeepSourceNumbering())
                return newStyle;

            Style equivalentStyle = findEquivalentStyle(newStyle);
            if (equivalentStyle == null)
                return newStyle;

            // The discarded copy is removed, and both the source id and its linked id are remapped
            // to the equivalent style, so later references resolve to it.
            newStyle.remove();
            importer.zzXc7().set(srcStyle.zzZZn(), equivalentStyle.zzZZn());
            if (srcStyle.zzWGe() != 12287)
                importer.zzXc7()
                    .set(srcStyle.zzWGe(), equivalentStyle.zzWGe());
            return equivalentStyle;
        }

        return importNewStyle(importer, srcStyle);
    }

    private Style initImportedStyle(Style srcStyle, zzY3v importer, Style clone) {
        // The clone is registered and mapped before its references are resolved, so a recursive
        // import that reaches this style again finds it in the mapping instead of copying it
        // twice.
        addStyle(clone);
        importer.zzXc7().set(srcStyle.zzZZn(), clone.zzZZn());

        if (srcStyle.zzYlG() != 12287) {
            int baseId = resolveBaseStyleId(srcStyle, importer);
            zz0D.zzY5k("The base style for '{0}' must be already imported.", clone.getName());
            clone.zz8(baseId);
        }

        if (srcStyle.getType() == StyleType.LIST || srcStyle.getType() == StyleType.PARAGRAPH)
            copyListReference(importer, srcStyle, clone);

        // The zzYS7 and linked references are resolved by importing the target styles, which
        // returns the existing mapped copy when one has been made.
        if (srcStyle.zzYS7() != 12287)
            clone.zzZKR(importStyleWith(importer, srcStyle.zz2L()).zzZZn());

        if (srcStyle.zzWGe() != 12287)
            clone.zzWho(importStyleWith(importer, srcStyle.getLinkedStyle()).zzZZn());

        return clone;
    }

    private static void copyListReference(zzY3v importer, Style srcStyle, Style clone) {
        // List id 0 means no list is copied; otherwise the id is remapped through the importer's
        // list handler, and a list style is also registered with its new list.
        if (srcStyle.zzWQN().getListId() == 0)
            return;

        int listId = srcStyle.zzWQN().getListId();
        int newId = importer.zzXXF().zzX54(importer, listId);
        clone.zzWQN().zzVOS(newId);

        if (clone.getType() == StyleType.LIST)
            clone.getList().zzUd().zzX4b(clone.zzZZn());
    }

    final void ensureMinimum() {
        // The Normal and Default Paragraph Font styles are guaranteed, importing them from the
        // built-in set if needed.
        ensureStyle(StyleIdentifier.NORMAL, "Normal");
        ensureStyle(StyleIdentifier.DEFAULT_PARAGRAPH_FONT, "Default Paragraph Font");
    }

    final void finishStyleUpdates() {
        // All styles run zzXCA before any runs zzYKF, and both passes use a fixed copy, so the
        // second pass sees the results of the first.
        ArrayList<Style> styleCopy = new ArrayList<Style>();
        for (Style style : this)
            zzWdy.zzX54(styleCopy, style);
        for (Style style : styleCopy)
            style.zzXCA();
        for (Style style : styleCopy)
            style.zzYKF();
    }

    final void clearUnsupportedAttributes() {
        // Removes run keys 380, 340 and 390 from every style; loadBuiltInDocument calls this on
        // each resource it loads.
        for (Style style : this) {
            zzYe6 ra = style.zzYWC();
            ra.remove(380);
            ra.remove(340);
            ra.remove(390);
        }
    }

    final void mergeStylesFrom(Document srcDoc) {
        zzY3v importer = new zzY3v(srcDoc, getDocument(), 0);
        // Theme conversion is applied to each updated style only when the two documents' themes
        // differ.
        boolean sameTheme = Theme.zzY5k(this.documentBase.zzWIG(), srcDoc.zzWIG());

        // Styles with no match in the source document are skipped and keep their formatting.
        for (Style localStyle : getDocument().getStyles()) {
            StyleCollection srcStyles = srcDoc.getStyles();
            Style importedStyle = srcStyles.findMatchingStyle(localStyle);
            if (importedStyle == null)
                continue;

            // The style with identifier NORMAL takes the source collection's defaults, and its
            // attributes are then combined with the matched style's attributes through zzY5k.
            if (localStyle.getStyleIdentifier() == StyleIdentifier.NORMAL) {
                localStyle.zzX54((zzYe6) srcStyles.attributes.zzXuQ());
                localStyle.zzX54((zzWEi) srcStyles.paragraphAttributes.zzXuQ());

                importedStyle.zzYWC().zzY5k(localStyle.zzYWC());
                importedStyle.zzWQN().zzY5k(localStyle.zzWQN());
            } else {
                // Other styles take copies of the matched style's attributes, and a non-zero list
                // id is remapped through the importer's list handler.
                localStyle.zzX54((zzYe6) importedStyle.zzYWC().zzXuQ());
                localStyle.zzX54((zzWEi) importedStyle.zzWQN().zzXuQ());

                if (localStyle.zzWQN().getListId() != 0)
                    localStyle.zzWQN().zzVOS(importer.zzXXF().
                            zzX54(importer, importedStyle.zzWQN().getListId()));

                TableStyle targetStyle = zzW6k.zzX54(localStyle, TableStyle.class);
                TableStyle importedTableStyle = zzW6k.zzX54(importedStyle, TableStyle.class);
                // Table styles also take the matched style's row format and rebuild their
                // conditional styles from the source's.
                if (targetStyle != null && importedTableStyle != null) {
                    targetStyle.zzX54((zzTj) importedTableStyle.zzWco().zzXuQ());
                    targetStyle.zzWzt();
                    for (ConditionalStyle importedConditionalStyle : importedTableStyle.getConditionalStyles().zzZGB())
                        targetStyle.zzv8(importedConditionalStyle.zzZsW());
                }
            }

            if (!sameTheme)
                Theme.zzX54(srcDoc.zzWIG(), localStyle.zzYWC());
        }
    }

    final int importStyleId(Style style, zzY3v context) {
        // A mapped id is returned at once; only when zzZNY.zzZbs reports the lookup as unmapped is
        // the style copied or merged.
        int packedStyleId = context.zzXc7().get(style.zzZZn());
        if (!zzZNY.zzZbs(packedStyleId))
            return packedStyleId;

        Style clone = importByType(style, context);

        // Null means a type conflict was reported by importByType; 12287 is returned and the
        // mapping already holds it.
        if (clone == null)
            return 12287;

        // References are cleared and then rebuilt by recursive calls; importByType stores the
        // mapping before this point, so reference cycles stop at the mapped entry.
        clone.zz8(12287);
        clone.zzZKR(12287);
        clone.zzWho(12287);

        if (style.zzYlG() != 12287)
            clone.zz8(importStyleId(style.zz1R(), context));

        if (style.zzWGe() != 12287)
            clone.zzWho(importStyleId(style.getLinkedStyle(), context));

        if (style.zzYS7() != 12287)
            clone.zzZKR(importStyleId(style.zz2L(), context));

        if (style.getType() == StyleType.LIST || style.getType() == StyleType.PARAGRAPH) {
            int listId = style.zzWQN().getListId();
            if (listId != 0) {
                // List and paragraph styles with a list get key 1120 set to the id returned by
                // this document's list import.
                clone.zzWQN().set(1120, getDocument().getLists().zzX54(listId, context));
            }
        }

        return clone.zzZZn();
    }

    private void ensureStyle(int siStyleName, String name) {
        // Another style holding the required name under a different identifier is renamed first,
        // freeing the name.
        Style existingStyle = getStyleByName(name, false);
        if (existingStyle != null && existingStyle.getStyleIdentifier() != siStyleName)
            existingStyle.zzWnM(makeUniqueName(name), true);

        Style style = getStyleById(zzW2l.zzYOu(siStyleName), true);
        // If the style at the default id has another identifier, it is moved to a fresh id and the
        // required style is fetched or imported by identifier.
        if (style.getStyleIdentifier() != siStyleName) {
            style.zzvB(allocateStyleId(), true);
            getStyleByIdentifier(siStyleName, true);
        }
    }

    private static void removeZeroAttribute(zzYe6 ra, int key) {
        // Removes the key only when it is present and its value is 0; any other value stays.
        if (ra.zzXHS(key) && (int) ra.get(key) == 0)
            ra.remove(key);
    }

    private Style findEquivalentStyle(Style srcStyle) {
        for (Style style : this) {
            // Styles for which zzW6k.zzZFw(style, srcStyle) holds are skipped; the first other
            // style equal to srcStyle is returned, or null if none.
            if (zzW6k.zzZFw(style, srcStyle) || !srcStyle.equals(style))
                continue;

            return style;
        }

        return null;
    }

    /**
     * Sets the base style of an imported style to the matching style in this collection
     * and copies the style content.
     */
    private void linkBaseStyle(Style srcStyle, Style newStyle, zzY3v importer) {
        // Styles accepted by zzW2l.zzVQR keep the links set earlier and get no content copy.
        if (zzW2l.zzVQR(newStyle))
            return;

        Style srcBaseStyle = srcStyle.zz1R();
        if (srcBaseStyle != null) {
            Style destBaseStyle = findMatchingStyle(srcBaseStyle);
            // The base becomes the matching style in this collection, or the default base for the
            // type when none matches.
            newStyle.zz8(destBaseStyle != null ? destBaseStyle.zzZZn() :
                    getDefaultBaseStyleId(newStyle.getType()));
        }

        copyStyleContent(srcStyle, newStyle, importer);
    }

    /**
     * Get the istd of the base style for the specified style.
     */
    private int resolveBaseStyleId(Style srcStyle, zzY3v importer) {
        // The source style must have a base. The mapping is consulted first; Integer.MIN_VALUE
        // leads to a search by identifier, then by match, and under action 2 by equality.
        Style srcBaseStyle = srcStyle.zz1R();
        int destBaseId;
        if ((destBaseId = importer.zzXc7().get(srcBaseStyle.zzZZn())) == Integer.MIN_VALUE) {
            Style foundStyle;
            if (zzW2l.zzVQR(srcBaseStyle))
                foundStyle = getStyleByIdentifier(srcBaseStyle.getStyleIdentifier(), false);
            else if ((foundStyle = findMatchingStyle(srcBaseStyle)) == null
                    && importer.zzYhg() == 2)
                foundStyle = findEquivalentStyle(srcBaseStyle);

            if (foundStyle != null)
                destBaseId = foundStyle.zzZZn();
        }

        // When zzZNY.zzZbs reports the id as unresolved, 12287 is returned instead.
        if (zzZNY.zzZbs(destBaseId))
            return 12287;

        return destBaseId;
    }

    private void importAll(StyleCollection source, zzY3v importer) {
        // Each style is imported through importStyleId with the same importer, so shared
        // references are copied once.
        for (Style style : source)
            importStyleId(style, importer);
    }

    private Style importByType(Style srcStyle, zzY3v importer) {
        Style destStyle = findMatchingStyle(srcStyle);

        Style newStyle;
        // While the match has another type, addStyleAliases moves names in the source collection
        // onto a same-type style found there, and the search repeats; if none exists, a warning is
        // sent, the id is mapped to 12287 and null is returned.
        while (destStyle != null && destStyle.getType() != srcStyle.getType()) {
            StyleCollection srcStyles = srcStyle.getStyles();
            Style ambiguousStyle = srcStyles.findStyleOfSameType(destStyle);
            if (ambiguousStyle == null) {
                zzWjW.zzY5k(getDocument().getWarningCallback(),
                        0,
                        "Cannot copy style {0} because it matches a style of a different type.", srcStyle.getName());

                importer.zzXc7().set(srcStyle.zzZZn(), 12287);
                return null;
            }

            addStyleAliases(destStyle, ambiguousStyle);
            destStyle = findMatchingStyle(srcStyle);
        }

        if (destStyle != null)
            mergeStyleInto(srcStyle, destStyle);
        else {
            // The copy may carry an index that is already taken.
            newStyle = srcStyle.zzYNS();
            if (stylesById.zzWU9(newStyle.zzZZn()))
                newStyle.zzZcF(allocateStyleId());

            addStyle(newStyle);
            destStyle = newStyle;
        }

        importer.zzXc7().set(srcStyle.zzZZn(), destStyle.zzZZn());
        return destStyle;
    }

    private static void mergeStyleInto(Style sourceStyle, Style destStyle) {
        // After zz4N, the destination takes the source's name and aliases, then zzZVX, run
        // attributes, and for non-character types paragraph attributes; table styles also get
        // their table parts.
        destStyle.zz4N();
        addStyleAliases(sourceStyle, destStyle);
        destStyle.zzZVX(sourceStyle);

        destStyle.zzX54((zzYe6) sourceStyle.zzYWC().zzXuQ());

        if (destStyle.getType() == StyleType.CHARACTER)
            return;

        destStyle.zzX54((zzWEi) sourceStyle.zzWQN().zzXuQ());

        if (destStyle.getType() == StyleType.TABLE)
            TableStyle.zzY5k((TableStyle) sourceStyle, (TableStyle) destStyle);
    }

    private static void addStyleAliases(Style source, Style destStyle) {
        // All existing names of the destination are dropped and replaced by the source's name and
        // aliases, all pointing at the destination.
        StyleCollection destStyles = destStyle.getStyles();

        destStyles.removeFromNameIndex(destStyle);

        // Map the source name to the destination style.
        destStyles.stylesByName.zzQL(source.getName(), destStyle);

        // Add aliases of the source style
        for (String alias : source.getAliases())
            destStyles.stylesByName.zzQL(alias, destStyle);

        // The suffix cache is updated only if it already exists; the destination takes the
        // source's cached suffix, or its entry is passed to zzW6k.zzY5k when the source has none.
        if (destStyles.nameSuffixes != null) {
            if (source.getStyles().nameSuffixes == null)
                source.getStyles().buildNameSuffixes();
            if (source.getStyles().nameSuffixes.containsKey(source))
                destStyles.nameSuffixes.put(destStyle, source.getStyles().nameSuffixes.get(source));
            else
                zzW6k.zzY5k(destStyles.nameSuffixes, destStyle);
        }
    }

    private Style findStyleByNameOrAlias(Style srcStyle) {
        // An entry qualifies if its key equals the source name or is one of the source's aliases;
        // the first such entry whose style has the same type wins.
        for (int i = 0; i < stylesByName.getCount(); i++) {
            String name = stylesByName.zzWz7(i);
            if (!zz0D.zzWnM(name, srcStyle.getName()) && !zzY9X.zzY5k(srcStyle.getAliases(), name))
                continue;

            Style style = stylesByName.zzYsj(i);
            if (style.getType() == srcStyle.getType())
                return style;
        }

        return null;
    }

    private void clearDefaultTableAttributes() {
        // Nothing happens when no style has identifier 153; its linked style, if any, is cleaned
        // the same way.
        Style tableGridStyle = getStyleByIdentifier(153, false);
        if (tableGridStyle == null)
            return;

        removeZeroAttribute(tableGridStyle.zzYWC(), 190);
        removeZeroAttribute(tableGridStyle.zzYWC(), 350);

        Style linkedStyle = getStyleById(tableGridStyle.zzWGe(), false);
        if (linkedStyle == null)
            return;

        removeZeroAttribute(linkedStyle.zzYWC(), 190);
        removeZeroAttribute(linkedStyle.zzYWC(), 350);
    }

    /**
     * Creates a shallow copy of the StyleCollection object.
     */
    protected Object memberwiseClone() {
        // The class implements Cloneable, so the catch path only wraps the checked exception.
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shared by all instances; volatile so the unlocked check in getStyles2003 sees a fully built
     * document.
     */
    private static volatile Document styles2003Document;
    private static Object lock2003 = new Object();
    private static volatile Document styles2007Document;
    private static Object lock2007 = new Object();
    private static volatile Document styles2013Document;
    private static Object lock2013 = new Object();
    private DocumentBase documentBase;
    private zzYe6 attributes = new zzYe6();
    private zzWEi paragraphAttributes = new zzWEi();
    private zzYh9<Style> stylesById = new zzYh9<Style>();
    /**
     * Holds main names and alias names, so several keys can map to one style.
     */
    private zzWgk<Style> stylesByName = new zzWgk<Style>();
    /**
     * Only built-in styles are registered here, keyed by style identifier.
     */
    private zzYh9<Style> stylesByIdentifier = new zzYh9<Style>();
    private zzpZ latentStyles = new zzpZ();
    private Font defaultFont;
    private ParagraphFormat defaultParagraphFormat;
    /**
     * Cache of alias suffixes per style; every name change sets it to null, and buildNameSuffixes
     * rebuilds it on demand.
     */
    private HashMap<Style, String> nameSuffixes;
}
