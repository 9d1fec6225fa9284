/*
 * Represents one document style: its position (index) and identifier, links to base, next and
 * linked styles stored as indexes into the owning StyleCollection, a set of behaviour flags, and
 * its own paragraph and run attribute sets. Whole attribute sets are resolved root-first: the
 * collect methods recurse up the base chain, apply collection or static defaults at the top, and
 * then lay each style's own attributes over them on the way back down. Single-value lookups go the
 * other way, checking local values first and then asking the base style. Renaming and reindexing
 * tell the collection about the change, and validate runs repair passes that report to a warning
 * callback. Equality checks flags, attributes, lists and related styles recursively, using a set
 * of visited pairs so that cycles end.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.GlyphEntry;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SplitOptions;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * A style reads and writes the ParaAttrs and RunAttrHolder members through its own two attribute
 * sets; Cloneable lets memberwiseClone use Object.clone.
 */
public class Style implements ParaAttrs, RunAttrHolder, Cloneable {
    boolean hasStyleFlagA;
    boolean hasStyleFlagB;
    boolean hasStyleFlagC;
    /**
     * matchesAttributes passes this array to equalsExcept for every attribute set it compares,
     * including a table style's cell, row and border sets.
     */
    static int[] comparedAttributeIds = {
            30, 40, 50, 1000, 1120, 1580, 1610, 1620, 1630, 1640, 4005, 4400
    };
    /**
     * 12287 is the "no style" value: every index and reference field starts at it, lookups are
     * skipped when a field holds it, and clearSelfReferences resets fields to it.
     */
    private int index = 12287;
    /**
     * Identifier 4094 means not built-in (see getBuiltIn), identifiers 1 to 9 count as headings,
     * and setBaseStyleName treats 0 and 65 as Normal and Default Paragraph Font.
     */
    private int identifier = 12287;
    /**
     * 1 is paragraph, 2 character and 3 table, going by the messages in setBaseStyleName and
     * setNextParagraphStyleName. Type 4 has no font and no paragraph format, and it is the only
     * type for which getList returns a list.
     */
    private int type;
    private int baseStyleIndex = 12287;
    private int nextStyleIndex = 12287;
    private boolean automaticallyUpdate;
    private boolean hidden;
    private boolean locked;
    private boolean restrictedFormatting;
    private boolean restrictedEditing;
    private boolean quickStyle;
    private int uiPriority;
    private boolean semiHidden;
    private boolean unhideWhenUsed;
    private boolean personal;
    private boolean personalCompose;
    private int linkedStyleIndex = 12287;
    private int sortIndex;
    private String name;
    /**
     * Each style owns its own sets, and deepClone gives a copy fresh ones. setIndex writes the
     * style id into this set for types 1 and 4, and into the run set for type 2.
     */
    private ParaAttrSet paragraphAttributes = new ParaAttrSet();
    private AttrSet runAttributes = new AttrSet();
    private StyleCollection styleCollection;
    /**
     * These three wrappers are built lazily around this style. resetCachedFormats drops them, so a
     * clone builds its own instead of reusing wrappers bound to the original.
     */
    private Font font;
    private ParagraphFormat paragraphFormat;
    private ListFormat listFormat;
    /**
     * These static defaults are shared by every style and are used when bit 1 of the options is
     * clear.
     */
    private static AttrSet defaultRunAttributes = new AttrSet();
    private static ParaAttrSet defaultParagraphAttributes = new ParaAttrSet();

    /**
     * Types 1, 2 and 4 get a plain Style and type 3 gets a TableStyle; any other value throws.
     */
    static Style createOfType(int styleType) {
        switch (styleType) {
            case 1:
            case 2:
            case 4:
                return new Style(styleType);
            case 3:
                return new TableStyle();
            default:
                throw new IllegalStateException("Unknown style type.");
        }
    }

    /**
     * nextStyleIndex starts equal to the style's own index, so a new style's next paragraph style
     * is itself until it is changed. styleCollection is still null here; it must be set before any
     * collection-dependent call.
     */
    static Style createWithIdentifiers(int styleType, int index, int identifier, String name) {
        Style style;
        (style = createOfType(styleType)).index = index;
        style.identifier = identifier;
        style.name = name;
        style.nextStyleIndex = index;
        return style;
    }

    protected Style(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * Rejects names for which isNotEmpty is false, and returns without any notification when the
     * name is unchanged.
     */
    public void setName(String s) {
        if (!StringUtil2.isNotEmpty(s)) {
            throw new IllegalArgumentException("Style name can not be empty.");
        }
        if (StringUtil.areEqual(s, name)) {
            return;
        }
        Style style;
        getStyles();
        // This is any existing style that already uses the new name; it may be null.
        style = styleCollection.getStyleByName(s, false);
        int styleId;
        // A name that maps to a known style id (anything other than 4094) makes this style take on
        // that built-in identity, and the clashing style is passed along.
        if ((styleId = StyleIdMapper2.styleIdOf(s)) != 4094) {
            StyleIdMapper2.applyStyleId(this, styleId, style, true);
        } else if (getBuiltIn()) {
            StyleIdMapper2.resetStyle(this, style);
        } else if (style != null) {
            if (getType() != 2 && paragraphAttributes.getListId() > 0) {
                List list;
                for (ListLevel level : (list = getDocument().getLists().findListById(paragraphAttributes.getListId())).getListLevels()) {
                    ListLevel levelRef;
                    int levelIndex = (levelRef = level).getStyleIstd();
                    Style owner = this;
                    if (levelIndex == index) {
                        Style target = style;
                        levelRef.setStyleIstd(style.index);
                    }
                }
            }
            Style styleRef = style;
            setIndex(style.index, true);
        }
        // The rename runs last, after any index move, and it notifies the collection with the old
        // and new names.
        setNameInternal(s, true);
    }

    /**
     * A name of "Heading" with the alias string "H,Title" gives "Heading,H,Title"; with no aliases
     * the result is just the name.
     */
    final String getNameWithAliases() {
        String s;
        if (!StringUtil2.isNotEmpty(s = getStyles().getAliasString(this, false))) {
            return getName();
        }
        return StringUtil.format("{0},{1}", getName(), s);
    }

    /**
     * Splits on commas and drops empty entries, so "a,,b" gives ["a", "b"].
     */
    final String[] splitAliases() {
        return StringUtil.split(getStyles().getAliasString(this, false), new char[]{','}, SplitOptions.REMOVE_EMPTY_ENTRIES);
    }

    /**
     * The collection is notified before the field changes so it receives both the old and the new
     * name. A notifying call requires an attached collection.
     */
    final void setNameInternal(String name, boolean notify) {
        if (notify) {
            styleCollection.onStyleRenamed(this, this.name, name);
        }
        this.name = name;
    }

    final void renameSilently(String s) {
        setNameInternal(s, false);
    }

    public int getStyleIdentifier() {
        return identifier;
    }

    public String[] getAliases() {
        return splitAliases();
    }

    /**
     * Identifiers 1 to 9 inclusive count as headings: 9 is a heading, while 0 and 10 are not.
     */
    public boolean isHeading() {
        if (getStyleIdentifier() > 0 && getStyleIdentifier() <= 9) {
            return true;
        }
        return false;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null while the style is not attached to a collection.
     */
    public DocumentBase getDocument() {
        if (styleCollection != null) {
            return styleCollection.getDocument();
        }
        return null;
    }

    /**
     * Returns "" when there is no link or when the linked index resolves to no style. When a link
     * is set, the style must be attached, because getDocument is dereferenced.
     */
    public String getLinkedStyleName() {
        String s = "";
        Style self = this;
        if (linkedStyleIndex != 12287) {
            StyleCollection styles = getDocument().getStyles();
            Style selfRef = this;
            Style linked;
            if ((linked = styles.getStyleById(linkedStyleIndex, false)) != null) {
                s = linked.getName();
            }
        }
        return s;
    }

    public String getBaseStyleName() {
        Style style;
        if ((style = getBaseStyle()) != null) {
            return style.getName();
        }
        return "";
    }

    /**
     * Rules: the name must be non-null, the type must be 1, 2 or 3, and identifiers 0 and 65
     * cannot take a base. An empty name clears the base.
     */
    public void setBaseStyleName(String s) {
        if (s == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: value");
        }
        if (type != 2 && type != 1 && type != 3) {
            throw new IllegalStateException("This property is only allowed for character, paragraph and table styles.");
        }
        if (identifier != 0 && identifier != 65) {
            if ("".equals(s)) {
                baseStyleIndex = 12287;
                return;
            }
            // getRequiredStyle resolves the name. isBaseChainValid, in throwing mode, then walks
            // the candidate's chain and rejects a type mismatch or a cycle. For example, if A is
            // based on B, setting B's base to A reaches B's own index and throws.
            Style style = styleCollection.getRequiredStyle(s);
            isBaseChainValid(style, true);
            Style styleRef = style;
            baseStyleIndex = style.index;
            return;
        }
        throw new IllegalStateException("The built-in styles Normal and Default Paragraph Font cannot be based on any style.");
    }

    public String getNextParagraphStyleName() {
        Style style;
        if ((style = getNextParagraphStyle()) != null) {
            return style.getName();
        }
        return "";
    }

    /**
     * Only paragraph styles allow this. The name is resolved through the collection and stored as
     * an index; unlike the base setter, no chain check runs.
     */
    public void setNextParagraphStyleName(String s) {
        if (type != 1) {
            throw new IllegalStateException("This property is allowed only for paragraph styles.");
        }
        ObjectUtil.checkNotNull(s, "value");
        Style style = styleCollection.getRequiredStyle(s);
        Style styleRef = style;
        nextStyleIndex = style.index;
    }

    /**
     * Any identifier other than 4094 counts as built-in.
     */
    public boolean getBuiltIn() {
        if (identifier != 4094) {
            return true;
        }
        return false;
    }

    /**
     * Type 4 has no font. Otherwise the font is created once from the collection's document, so
     * the style must be attached.
     */
    public Font getFont() {
        if (type == 4) {
            return null;
        }
        if (font == null) {
            font = new Font(this, styleCollection.getDocument());
        }
        return font;
    }

    /**
     * Character (2) and type-4 styles return null; the others get one lazily created format.
     */
    public ParagraphFormat getParagraphFormat() {
        if (type != 2 && type != 4) {
            if (paragraphFormat == null) {
                paragraphFormat = new ParagraphFormat(this, getStyles());
            }
            return paragraphFormat;
        }
        return null;
    }

    /**
     * Only type 4 resolves a list, using the list id in its paragraph attributes, and only while
     * attached.
     */
    public List getList() {
        if (type != 4) {
            return null;
        }
        if (getDocument() != null) {
            return getDocument().getLists().findListById(paragraphAttributes.getListId());
        }
        return null;
    }

    /**
     * Only paragraph styles attached to a document get a list format. It is created once, with
     * this style as both owner and attribute source.
     */
    public ListFormat getListFormat() {
        if (type != 1) {
            return null;
        }
        if (getDocument() == null) {
            return null;
        }
        if (listFormat == null) {
            listFormat = new ListFormat(this, this, getDocument().getLists());
        }
        return listFormat;
    }

    public boolean isQuickStyle() {
        return quickStyle;
    }

    /**
     * Despite its name, this overload is the setter for quickStyle.
     */
    public void isQuickStyle(boolean value) {
        quickStyle = value;
    }

    public boolean getAutomaticallyUpdate() {
        return automaticallyUpdate;
    }

    public void setAutomaticallyUpdate(boolean value) {
        automaticallyUpdate = value;
    }

    final int getIndex() {
        return index;
    }

    /**
     * Index 10, which checkBuiltInIndex reserves for DefaultParagraphFont, always reports no base,
     * whatever baseStyleIndex holds.
     */
    final int getBaseStyleIndex() {
        Style self = this;
        if (index == 10) {
            return 12287;
        }
        return baseStyleIndex;
    }

    /**
     * Clearing self-references afterwards stops a style from becoming its own base or link;
     * storing this style's own index resets the field to 12287.
     */
    final void setBaseStyleIndex(int value) {
        baseStyleIndex = value;
        clearSelfReferences();
    }

    final int getNextStyleIndex() {
        return nextStyleIndex;
    }

    final void setNextStyleIndex(int value) {
        nextStyleIndex = value;
    }

    final int getLinkedStyleIndex() {
        return linkedStyleIndex;
    }

    final void setLinkedStyleIndex(int value) {
        linkedStyleIndex = value;
        clearSelfReferences();
    }

    final int getSortIndex() {
        return sortIndex;
    }

    final void setSortIndex(int value) {
        sortIndex = value;
    }

    final boolean getHidden() {
        return hidden;
    }

    final void setHidden(boolean value) {
        hidden = value;
    }

    final boolean isLocked() {
        return locked;
    }

    final void setLocked(boolean value) {
        locked = value;
    }

    final boolean isRestrictedFormatting() {
        return restrictedFormatting;
    }

    final void setRestrictedFormatting(boolean value) {
        restrictedFormatting = value;
    }

    final boolean isRestrictedEditing() {
        return restrictedEditing;
    }

    final void setRestrictedEditing(boolean value) {
        restrictedEditing = value;
    }

    final int getUiPriority() {
        return uiPriority;
    }

    final void setUiPriority(int value) {
        uiPriority = value;
    }

    final boolean isSemiHidden() {
        return semiHidden;
    }

    final void setSemiHidden(boolean value) {
        semiHidden = value;
    }

    final boolean isUnhideWhenUsed() {
        return unhideWhenUsed;
    }

    final void setUnhideWhenUsed(boolean value) {
        unhideWhenUsed = value;
    }

    final boolean isPersonal() {
        return personal;
    }

    final void setPersonal(boolean value) {
        personal = value;
    }

    final boolean isPersonalCompose() {
        return personalCompose;
    }

    final void setPersonalCompose(boolean value) {
        personalCompose = value;
    }

    /**
     * True only for a paragraph style (type 1) whose effective base index is the no-style value.
     */
    final boolean isUnbasedParagraphStyle() {
        if (getType() == 1 && getBaseStyleIndex() == 12287) {
            return true;
        }
        return false;
    }

    public StyleCollection getStyles() {
        return styleCollection;
    }

    /**
     * Removal goes through the collection by name, so it needs an attached style.
     */
    public void remove() {
        getStyles().remove(getName());
    }

    final ParaAttrSet getParagraphAttributes() {
        return paragraphAttributes;
    }

    final void setParagraphAttributes(ParaAttrSet paragraphAttributes) {
        this.paragraphAttributes = paragraphAttributes;
    }

    final AttrSet getRunAttributes() {
        return runAttributes;
    }

    final void setRunAttributes(AttrSet runAttributes) {
        this.runAttributes = runAttributes;
    }

    /**
     * True when either attribute set reports revisions.
     */
    final boolean hasRevisions() {
        Style self = this;
        if (!runAttributes.hasRevisions()) {
            Style selfRef = this;
            if (!paragraphAttributes.hasRevisions()) {
                return false;
            }
        }
        return true;
    }

    final boolean hasAnyRevisionFlags() {
        Style self = this;
        if (!runAttributes.hasAnyRevisionFlags()) {
            Style selfRef = this;
            if (!paragraphAttributes.hasAnyRevisionFlags()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Object.clone copies every field shallowly, so flags, indexes and the name carry over. The
     * two attribute sets are then deep-cloned, the collection link is cleared and the cached
     * wrappers are dropped. Callers must attach the copy with setStyleCollection before using
     * collection-dependent methods.
     */
    Style deepClone() {
        Style copy = (Style) memberwiseClone();
        ParaAttrSet paraAttrs;
        copy.paragraphAttributes = (ParaAttrSet) (paraAttrs = paragraphAttributes).deepClone();
        AttrSet runAttrs;
        copy.runAttributes = (AttrSet) (runAttrs = runAttributes).deepClone();
        copy.styleCollection = null;
        copy.resetCachedFormats();
        return copy;
    }

    final void resetCachedFormats() {
        font = null;
        paragraphFormat = null;
        listFormat = null;
    }

    /**
     * Each top-level comparison starts with an empty visited set.
     */
    public boolean equals(Style style) {
        return equalsInternal(style, new StringSet<GlyphEntry>());
    }

    /**
     * A pair already in the visited set is treated as equal, which ends cycles such as two styles
     * linked to each other. matchesStyle records the pair before the base, linked and next styles
     * are compared recursively.
     */
    final boolean equalsInternal(Style style, StringSet<GlyphEntry> visited) {
        if (style == null) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, style)) {
            return true;
        }
        if (visited.contains(new GlyphEntry(this, style))) {
            return true;
        }
        if (!matchesStyle(style, visited)) {
            return false;
        }
        if (!areEqual(getBaseStyle(), style.getBaseStyle(), visited)) {
            return false;
        }
        if (!areEqual(getLinkedStyle(), style.getLinkedStyle(), visited)) {
            return false;
        }
        if (!areEqual(getNextParagraphStyle(), style.getNextParagraphStyle(), visited)) {
            return false;
        }
        return true;
    }

    /**
     * The result is false when only one side is null and true when both are; otherwise it recurses
     * with the shared visited set.
     */
    static boolean areEqual(Style style, Style other, StringSet<GlyphEntry> visited) {
        if (ObjectUtil.isOnlyOneNull(style, other)) {
            return false;
        }
        if (ObjectUtil.areBothNull(style, other)) {
            return true;
        }
        return style.equalsInternal(other, visited);
    }

    final void setStyleCollection(StyleCollection styleCollection) {
        this.styleCollection = styleCollection;
    }

    final void setIndexSilently(int i) {
        setIndex(i, false);
    }

    /**
     * When notify is set, the collection is told the old and new index before the field changes.
     * clearSelfReferences then drops a base or link equal to the new index. Finally the index is
     * stamped into the attribute set that matches the type; table styles (3) are not stamped.
     */
    final void setIndex(int index, boolean notify) {
        if (notify) {
            StyleCollection styleCollection = this.styleCollection;
            Style self = this;
            styleCollection.replaceStyleId(this, this.index, index);
        }
        this.index = index;
        clearSelfReferences();
        switch (type) {
            case 1:
            case 4:
                paragraphAttributes.setStyleId(index);
                return;
            case 2:
                runAttributes.setStyleId(index);
                break;
            default:
                break;
        }
    }

    /**
     * When notify is set, the collection gets the old and new identifier before the field is
     * overwritten.
     */
    final void setIdentifierInternal(int identifier, boolean notify) {
        if (notify) {
            styleCollection.updateStyleIdentifier(this, getStyleIdentifier(), identifier);
        }
        this.identifier = identifier;
    }

    final void setStyleIdentifier(int i) {
        setIdentifierInternal(i, false);
    }

    /**
     * Self-references are cleared first, so a stale self-link is never returned. Index 10 never
     * has a base.
     */
    final Style getBaseStyle() {
        clearSelfReferences();
        Style self = this;
        if (index == 10) {
            return null;
        }
        if (baseStyleIndex != 12287) {
            return styleCollection.getStyleByIstd(baseStyleIndex, 12287);
        }
        return null;
    }

    /**
     * Unlike the base and linked lookups, this one passes the style's own index as the second
     * argument.
     */
    final Style getNextParagraphStyle() {
        if (nextStyleIndex != 12287) {
            return styleCollection.getStyleByIstd(nextStyleIndex, index);
        }
        return null;
    }

    final Style getLinkedStyle() {
        clearSelfReferences();
        if (linkedStyleIndex != 12287) {
            return styleCollection.getStyleByIstd(linkedStyleIndex, 12287);
        }
        return null;
    }

    /**
     * True when either set holds at least one attribute.
     */
    boolean hasAttributes() {
        if (paragraphAttributes.getCount() > 0) {
            return true;
        }
        if (runAttributes.getCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Resets the base or link to 12287 when it equals this style's own index.
     */
    private void clearSelfReferences() {
        if (baseStyleIndex == index) {
            baseStyleIndex = 12287;
        }
        if (linkedStyleIndex == index) {
            linkedStyleIndex = 12287;
        }
    }

    /**
     * A base index that does not resolve is dropped. Whether getStyleById is asked with true or
     * false depends on whether the index is below 14.
     */
    final void validateBaseStyle() {
        boolean isBuiltInRange = baseStyleIndex < 14;
        if (baseStyleIndex != 12287 && styleCollection.getStyleById(baseStyleIndex, isBuiltInRange) == null) {
            baseStyleIndex = 12287;
        }
    }

    /**
     * This is the non-throwing form of the chain check: on a type mismatch or a cycle, the base is
     * simply cleared.
     */
    final void resetBaseIfInvalid() {
        if (!isBaseChainValid(getBaseStyle(), false)) {
            baseStyleIndex = 12287;
        }
    }

    /**
     * Walks from the given style upward through each base. The check fails when a style's type
     * differs from this one or when a style in the chain carries this style's index. A null start
     * passes.
     */
    private boolean isBaseChainValid(Style style, boolean throwOnError) {
        for (; style != null; style = style.getBaseStyle()) {
            if (style.type != type) {
                if (throwOnError) {
                    throw new IllegalStateException("Cannot base a style on a style of different type.");
                }
                return false;
            }
            if (style.index == index) {
                if (throwOnError) {
                    throw new IllegalStateException("This operation will create a circular reference between styles.");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * The recursion runs first, so the root style's values land first and each descendant
     * overrides them. Bit 128 is cleared when recursing, so ancestors always copy their own
     * attributes, and bit 128 on the first call only suppresses this style's own copy. A table
     * style with no attributes anywhere takes the defaults instead of walking to its base.
     */
    final void collectParagraphAttributes(ParaAttrSet paraAttrs, int options) {
        Style style;
        if ((style = getBaseStyle()) != null && hasConditionalAttributes()) {
            style.collectParagraphAttributes(paraAttrs, options & ~128);
        } else {
            applyDefaultParagraphAttributes(paraAttrs, options);
        }
        ParaAttrSet localAttrs = paragraphAttributes.resolveProperties(options);
        if ((options & 128) == 0) {
            // This style's list id and level are put explicitly, even when null, and the
            // list-level attributes are expanded before localAttrs is copied, so the style's own
            // values override the list's.
            Object listIdValue = localAttrs.getLocalValue(1120);
            Object listLevelValue = localAttrs.getLocalValue(1110);
            paraAttrs.putValue(1120, listIdValue);
            paraAttrs.putValue(1110, listLevelValue);
            if (listIdValue != null || listLevelValue != null) {
                getDocument().getLists().expandListAttributes(paraAttrs, paraAttrs);
            }
            localAttrs.copyTo(paraAttrs);
        }
        // This step and the tab-stop step run at every level of the recursion, not only once at
        // the end.
        localAttrs.removeInheritedIndents(paraAttrs);
        if ((options & 2) != 0) {
            paraAttrs.normalizeTabStops();
        }
    }

    final ParaAttrSet buildParagraphAttributes(int options) {
        ParaAttrSet paraAttrs = new ParaAttrSet();
        collectParagraphAttributes(paraAttrs, options);
        return paraAttrs;
    }

    /**
     * Base values are gathered in the same root-first order as the paragraph collection, falling
     * back to defaults at the top of the chain.
     */
    final void collectRunAttributes(AttrSet runAttrs, int options) {
        Style style;
        if ((style = getBaseStyle()) != null && hasConditionalAttributes()) {
            style.collectRunAttributes(runAttrs, options & ~128);
        } else {
            applyDefaultRunAttributes(runAttrs, options);
        }
        // A style with identifier 65 contributes only attribute 50 and skips everything below.
        if (getStyleIdentifier() == 65) {
            runAttributes.copyAttrTo(runAttrs, 50);
            return;
        }
        AttrSet attrCopy;
        // Attribute 400 is removed from a clone so that this style's own set is never changed.
        if ((attrCopy = runAttributes.resolveProperties(options)).hasKey(400)) {
            AttrSet attrCopyPre = attrCopy;
            (attrCopy = (AttrSet) attrCopy.deepClone()).remove(400);
        }
        attrCopy.applyTo(runAttrs);
        // Only for identifier 0 with bit 2 set: a clone drops 190 when its size is 24 and the
        // accumulated size is not 20. For example, 24 against 22 drops it. The same applies to 350
        // with the Bi sizes. Because applyTo has already run, this affects only the final copyTo.
        if (identifier == 0 && (options & 2) != 0) {
            AttrSet attrCopyPre = attrCopy;
            if ((attrCopy = (AttrSet) attrCopy.deepClone()).getSize() == 24 && runAttrs.getSize() != 20) {
                attrCopy.remove(190);
            }
            if (attrCopy.getSizeBi() == 24 && runAttrs.getSizeBi() != 20) {
                attrCopy.remove(350);
            }
        }
        if ((options & 128) == 0) {
            attrCopy.copyTo(runAttrs);
        }
    }

    final AttrSet buildRunAttributes(int options) {
        AttrSet attrs = new AttrSet();
        collectRunAttributes(attrs, options);
        return attrs;
    }

    /**
     * Identifier 65 ignores local values entirely. An AttrResolver value is evaluated against this
     * style; anything missing falls through to the base chain and, when asked, to the defaults.
     */
    final Object getRunAttrValue(int attrId, boolean inheritFromDefaults) {
        Object o;
        if (identifier != 65 && (o = runAttributes.getLocalValue(attrId)) != null) {
            if (o instanceof AttrResolver) {
                return ((AttrResolver) o).resolve(this, attrId);
            }
            return o;
        }
        return getInheritedRunAttr(attrId, inheritFromDefaults);
    }

    /**
     * Order matters: the TOC wipe runs before the outline sync, and the sync runs before the range
     * check. A heading with identifier 3 is therefore set to outline level 2 before levels outside
     * 0 to 9 are removed.
     */
    final void validate(IWarningCallback callback) {
        checkParagraphIstd(callback);
        checkLinkedStyle(callback);
        removeDeprecatedAttr();
        removeInvalidPlaceholders();
        checkBuiltInIndex(callback);
        clearTocAttributes();
        syncOutlineLevel();
        checkOutlineLevel(callback);
    }

    // Stores the given attributes, dropping those equal to the inherited values
    final void applyFormatting(ParaAttrSet paraAttrs, AttrSet runAttrs) {
        if (paraAttrs != null) {
            for (int i = 0; i < paraAttrs.getCount(); i++) {
                int key = paraAttrs.getKeyAt(i);
                Object o = paraAttrs.getValueAt(i);
                if (o.equals(fetchInheritedParaAttr(key))) {
                    paragraphAttributes.remove(key);
                } else {
                    paragraphAttributes.setLocalValue(key, o);
                }
            }
        }
        if (runAttrs != null) {
            for (int i = 0; i < runAttrs.getCount(); i++) {
                int key = runAttrs.getKeyAt(i);
                Object o = runAttrs.getValueAt(i);
                if (o.equals(getInheritedRunAttr(key, true))) {
                    runAttributes.remove(key);
                } else {
                    runAttributes.setLocalValue(key, o);
                }
            }
        }
    }

    /**
     * Copies the quick-style and auto-update settings and six restriction and visibility flags. It
     * leaves hidden, locked, uiPriority, the name and all indexes untouched.
     */
    final void copyFlagsFrom(Style style) {
        isQuickStyle(style.isQuickStyle());
        setAutomaticallyUpdate(style.getAutomaticallyUpdate());
        Style source = style;
        boolean restrictedFormatting = style.restrictedFormatting;
        Style self = this;
        this.restrictedFormatting = restrictedFormatting;
        Style source2 = style;
        boolean restrictedEditing = style.restrictedEditing;
        Style self2 = this;
        this.restrictedEditing = restrictedEditing;
        Style source3 = style;
        boolean semiHidden = style.semiHidden;
        Style self3 = this;
        this.semiHidden = semiHidden;
        Style source4 = style;
        boolean unhideWhenUsed = style.unhideWhenUsed;
        Style self4 = this;
        this.unhideWhenUsed = unhideWhenUsed;
        Style source5 = style;
        boolean personal = style.personal;
        Style self5 = this;
        this.personal = personal;
        Style source6 = style;
        boolean personalCompose = style.personalCompose;
        Style self6 = this;
        this.personalCompose = personalCompose;
    }

    /**
     * Always true for non-table styles. A table style returns false only when its own sets and
     * every conditional style's sets are all empty.
     */
    private boolean hasConditionalAttributes() {
        TableStyle style;
        if ((style = ObjectUtil.castOrNull(this, TableStyle.class)) == null) {
            return true;
        }
        TableStyle tableStyle = style;
        if (((Style) style).paragraphAttributes.getCount() <= 0) {
            TableStyle tableStyle2 = style;
            if (((Style) style).runAttributes.getCount() <= 0) {
                for (ConditionalStyle conditional : style.getConditionalStyles().getAll()) {
                    ConditionalStyle conditionalRef;
                    if ((conditionalRef = conditional).getParagraphAttributes().getCount() <= 0 && conditionalRef.getRunAttributes().getCount() <= 0) {
                        continue;
                    }
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Bit 1 chooses the collection's run defaults over the static set, and bit 32 is passed as the
     * flag to applyDefaultsTo.
     */
    private void applyDefaultRunAttributes(AttrSet runAttrs, int options) {
        int i;
        AttrSet target;
        (target = (i = (options & 1) != 0 ? 1 : 0) != 0 ?
             getStyles().getAttributes() :
            defaultRunAttributes
        ).applyDefaultsTo(runAttrs, (options & 32) != 0);
    }

    /**
     * Same choice for paragraph defaults, except that bit 64 supplies the flag.
     */
    private void applyDefaultParagraphAttributes(ParaAttrSet paraAttrs, int options) {
        int i;
        ParaAttrSet target;
        (target = (i = (options & 1) != 0 ? 1 : 0) != 0 ?
             getStyles().getParagraphAttributes() :
            defaultParagraphAttributes
        ).applyDefaultsTo(paraAttrs, (options & 64) != 0);
    }

    /**
     * An outline level below 0 or above 9, for example 12, is removed with a warning.
     */
    private void checkOutlineLevel(IWarningCallback callback) {
        Style self = this;
        int outlineLevel;
        if ((outlineLevel = paragraphAttributes.getOutlineLevel()) < 0 || 9 < outlineLevel) {
            Style selfRef = this;
            paragraphAttributes.remove(1280);
            Object[] args = new Object[]{getName()};
            String message = "Style '{0}' has incorrect OutlineLevel, removed.";
            IWarningCallback callbackAlias = callback;
            Object[] argsAlias = args;
            String messageAlias = message;
            IWarningCallback callbackRef = callback;
            MergeUtil.reportWarning(callback, 0, messageAlias, argsAlias);
        }
    }

    /**
     * For a paragraph style whose run set carries its own index as the style id, attribute 50 is
     * removed and a warning is reported.
     */
    private void checkParagraphIstd(IWarningCallback callback) {
        if (getType() == 1) {
            Style self = this;
            int styleIdValue = runAttributes.getStyleId();
            Style selfRef = this;
            if (styleIdValue == index) {
                Object[] args = new Object[]{getName()};
                String message = "Paragraph style '{0}' has incorrect Istd set.";
                IWarningCallback callbackAlias = callback;
                Object[] argsAlias = args;
                String messageAlias = message;
                IWarningCallback callbackRef = callback;
                MergeUtil.reportWarning(callback, 0, messageAlias, argsAlias);
                Style selfAlias = this;
                runAttributes.remove(50);
            }
        }
    }

    /**
     * A link that no longer resolves is reported and then reset through the setter, which also
     * clears self-references.
     */
    private void checkLinkedStyle(IWarningCallback callback) {
        Style self = this;
        if (linkedStyleIndex != 12287) {
            StyleCollection styles = getStyles();
            Style selfRef = this;
            if (styles.getStyleById(linkedStyleIndex, false) == null) {
                Object[] args = new Object[]{getName()};
                String message = "Style '{0}' refers to non-existent style, removed invalid reference.";
                IWarningCallback callbackAlias = callback;
                Object[] argsAlias = args;
                String messageAlias = message;
                IWarningCallback callbackRef = callback;
                MergeUtil.reportWarning(callback, 0, messageAlias, argsAlias);
                setLinkedStyleIndex(12287);
            }
        }
    }

    /**
     * Attribute 1125 is removed every time validation runs.
     */
    private void removeDeprecatedAttr() {
        Style self = this;
        paragraphAttributes.remove(1125);
    }

    private void removeInvalidPlaceholders() {
        Style self = this;
        removeIfPlaceholder(runAttributes, 190);
        Style selfRef = this;
        removeIfPlaceholder(runAttributes, 350);
    }

    /**
     * The stored value is read as an Integer, and only the exact value 3276 is removed.
     */
    private static void removeIfPlaceholder(AttrSet runAttrs, int i) {
        Object o;
        if ((o = runAttrs.getLocalValue(i)) != null && ((Integer) o).intValue() == 3276) {
            runAttrs.remove(i);
        }
    }

    /**
     * These checks only warn and change nothing. Index 0 is expected to hold identifier 0 and
     * index 10 identifier 65.
     */
    private void checkBuiltInIndex(IWarningCallback callback) {
        Style self = this;
        if (index == 0 && getStyleIdentifier() != 0) {
            warn(
                    callback,
                    16777216,
                    17,
                    StringUtil.format(
                            "Style index reserved for built-in style '{0}' is used in style '{1}'.",
                            "Normal",
                            getName()
                    )
            );
        }
        Style selfRef = this;
        if (index == 10 && getStyleIdentifier() != 65) {
            warn(
                    callback,
                    16777216,
                    17,
                    StringUtil.format(
                            "Style index reserved for built-in style '{0}' is used in style '{1}'.",
                            "DefaultParagraphFont",
                            getName()
                    )
            );
        }
    }

    private void clearTocAttributes() {
        if (getStyleIdentifier() == 105) {
            Style self = this;
            runAttributes.clear();
            Style selfRef = this;
            paragraphAttributes.clear();
        }
    }

    /**
     * A null callback makes this a no-op.
     */
    private static void warn(IWarningCallback callback, int warningType, int warningSource, String s) {
        if (callback != null) {
            callback.warning(
                    new WarningInfo(
                            16777216,
                            17,
                            s
                    )
            );
        }
    }

    /**
     * Asks the base style, which in turn checks its own local values. At the root it uses the
     * collection's defaults when useDefaults is set, and otherwise returns null.
     */
    final Object getInheritedRunAttr(int id, boolean useDefaults) {
        Style style;
        if ((style = getBaseStyle()) != null) {
            return style.getRunAttrValue(id, useDefaults);
        }
        if (useDefaults) {
            return styleCollection.getAttributes().getValueOrDefault(id);
        }
        return null;
    }

    /**
     * Non-headings are left alone. A heading whose attribute 1280 already equals identifier minus
     * one is unchanged; otherwise the outline level is set to that value.
     */
    private void syncOutlineLevel() {
        if ( !isHeading() ) {
            return;
        }
        int i = getStyleIdentifier() - 1;
        Style self = this;
        if (paragraphAttributes.get(1280) != null) {
            Style selfRef = this;
            if (((Integer) paragraphAttributes.get(1280)).intValue() == i) {
                return;
            }
        }
        Style selfAlias = this;
        paragraphAttributes.setOutlineLevel(i);
    }

    /**
     * Lookup order: this style's direct value, then list-level values, then the base chain; the
     * result is null when none of them has the key.
     */
    final Object getParaAttrWithInheritance(int i, int options) {
        Object o;
        if ((o = paragraphAttributes.getDirectValue(i, options)) != null) {
            return o;
        }
        return getInheritedParaAttr(i, options);
    }

    private Object getInheritedParaAttr(int id, int options) {
        Object o;
        if ((o = getListLevelAttr(id)) != null) {
            return o;
        }
        Style style;
        if ((style = getBaseStyle()) != null) {
            return style.getParaAttrWithInheritance(id, options);
        }
        return null;
    }

    /**
     * List keys 1120 and 1110 are never taken from the list itself. For other keys, a list id or
     * level set on this style sends the lookup to that list level; fetchParaAttr means the id and
     * level may be inherited. With list id 0, a removed list and an indent attribute, the result
     * is 0.
     */
    private Object getListLevelAttr(int id) {
        if (id != 1120 && id != 1110) {
            if (paragraphAttributes.hasKey(1120) || paragraphAttributes.hasKey(1110)) {
                int intValue;
                if ((intValue = ((Integer) fetchParaAttr(1120)).intValue()) != 0) {
                    ListLevel level;
                    return (level = getDocument().getLists().fetchList(intValue).getLevel((Integer) fetchParaAttr(1110)))
                            .getParagraphAttributes().getLocalValue(id);
                }
                if (paragraphAttributes.isListRemoved() && ParaAttrSet.isListIndentAttr(id)) {
                    return 0;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the list id is missing or 0, or when the style is detached.
     */
    final List getListOfStyle() {
        int intValue;
        if (paragraphAttributes.get(1120) != null && (intValue = ((Integer) paragraphAttributes.get(1120)).intValue()) != 0 && getDocument() != null) {
            return getDocument().getLists().getListByListId(intValue);
        }
        return null;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectParaAttr(int i) {
        return paragraphAttributes.getLocalValue(i);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectParaAttr(int id, int options) {
        return paragraphAttributes.getDirectValue(id, options);
    }

    /**
     * Lookup order: local value, then the inherited chain, then the collection's paragraph
     * defaults.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchParaAttr(int id) {
        Object o;
        if ((o = paragraphAttributes.get(id)) != null) {
            return o;
        }
        return fetchInheritedParaAttr(id);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedParaAttr(int id) {
        Object o;
        if ((o = getInheritedParaAttr(id, 0)) != null) {
            return o;
        }
        return getStyles().getParagraphAttributes().getValueOrDefault(id);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setParaAttr(int id, Object value) {
        paragraphAttributes.setLocalValue(id, value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void removeParaAttr(int id) {
        paragraphAttributes.remove(id);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearParaAttrs() {
        paragraphAttributes.clear();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectRunAttr(int id) {
        return runAttributes.getLocalValue(id);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectRunAttr(int id, int options) {
        return runAttributes.getDirectValue(id, options);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedRunAttr(int id) {
        return getInheritedRunAttr(id, true);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setRunAttr(int id, Object value) {
        runAttributes.setLocalValue(id, value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void removeRunAttr(int id) {
        runAttributes.remove(id);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearRunAttrs() {
        runAttributes.clear();
    }

    /**
     * The pair is recorded before any recursion so that later comparisons that return to it stop.
     * When isHeadingStyle holds for the other style and both identifiers match, the styles match
     * with nothing else compared.
     */
    private boolean matchesStyle(Style style, StringSet<GlyphEntry> visited) {
        if (style == null) {
            return false;
        }
        visited.add(new GlyphEntry(this, style));
        if (StyleIdMapper2.isHeadingStyle(style) && getStyleIdentifier() == style.getStyleIdentifier()) {
            return true;
        }
        if (!matchesBuiltInIdentity(style)) {
            return false;
        }
        if (!matchesFormatFlags(style)) {
            return false;
        }
        if (!matchesAttributes(style)) {
            return false;
        }
        // Both lists must be absent, or both present and equal; the shared visited set is used for
        // the list comparison.
        List list = getListOfStyle();
        List otherList = style.getListOfStyle();
        if (ObjectUtil.isOnlyOneNull(list, otherList)) {
            return false;
        }
        if (!ObjectUtil.areBothNull(list, otherList) && !list.equalsInternal(otherList, visited)) {
            return false;
        }
        return true;
    }

    /**
     * Applies only when both styles are built-in. If neither index is mapped, they match;
     * otherwise the indexes must be equal.
     */
    private boolean matchesBuiltInIdentity(Style style) {
        if (getBuiltIn() && style.getBuiltIn()) {
            Style self = this;
            if (!StyleIdMapper2.isMappedStyleId(index)) {
                Style styleRef = style;
                if (!StyleIdMapper2.isMappedStyleId(style.index)) {
                    return true;
                }
            }
            Style selfRef = this;
            int index = this.index;
            Style styleAlias = style;
            if (index != style.index) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the type, heading status, quick-style and auto-update settings, six flags, unbased
     * status and revisions. Hidden, locked, uiPriority and the name are not compared.
     */
    private boolean matchesFormatFlags(Style style) {
        if (getType() == style.getType() && isHeading() == style.isHeading() && isQuickStyle() == style.isQuickStyle() && getAutomaticallyUpdate() == style.getAutomaticallyUpdate()) {
            Style self = this;
            boolean restrictedFormatting = this.restrictedFormatting;
            Style other = style;
            if (restrictedFormatting == style.restrictedFormatting) {
                Style self2 = this;
                boolean restrictedEditing = this.restrictedEditing;
                Style other2 = style;
                if (restrictedEditing == style.restrictedEditing) {
                    Style self3 = this;
                    boolean semiHidden = this.semiHidden;
                    Style other3 = style;
                    if (semiHidden == style.semiHidden) {
                        Style self4 = this;
                        boolean unhideWhenUsed = this.unhideWhenUsed;
                        Style other4 = style;
                        if (unhideWhenUsed == style.unhideWhenUsed) {
                            Style self5 = this;
                            boolean personal = this.personal;
                            Style other5 = style;
                            if (personal == style.personal) {
                                Style self6 = this;
                                boolean personalCompose = this.personalCompose;
                                Style other6 = style;
                                if (personalCompose == style.personalCompose && isUnbasedParagraphStyle() == style.isUnbasedParagraphStyle() && hasRevisions() == style.hasRevisions()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Which attribute sets are compared depends on the type: paragraph styles compare both sets,
     * character styles only runs, and type 4 compares nothing here, since its list is compared in
     * matchesStyle.
     */
    private boolean matchesAttributes(Style style) {
        switch (getType()) {
            case 1:
            {
                Style self = this;
                AttrSet runAttrs = runAttributes;
                Style other = style;
                if (runAttrs.equalsExcept(style.runAttributes, comparedAttributeIds)) {
                    Style selfRef = this;
                    ParaAttrSet paraAttrs = paragraphAttributes;
                    Style otherRef = style;
                    if (paraAttrs.equalsExcept(style.paragraphAttributes, comparedAttributeIds)) {
                        return true;
                    }
                }
                return false;
            }
            case 2:
            {
                Style self = this;
                AttrSet runAttrs = runAttributes;
                Style other = style;
                return runAttrs.equalsExcept(style.runAttributes, comparedAttributeIds);
            }
            case 3:
            {
                TableStyle thisTable = (TableStyle) this;
                TableStyle otherTable = (TableStyle) style;
                ConditionalStyleCollection conditionalStyles = thisTable.getConditionalStyles();
                ConditionalStyleCollection otherConditionalStyles = otherTable.getConditionalStyles();
                int[] values = (int[]) ConditionalStyleType.getValues();
                int[] valuesRef = values;
                int[] valuesAlias = values;
                int length = values.length;
                // Each conditional type present on either side is compared before the table's own
                // sets.
                for (int i = 0; i < length; i++) {
                    int styleType = valuesAlias[i];
                    if ((conditionalStyles.hasStyleOfType(styleType) || otherConditionalStyles.hasStyleOfType(styleType)) && !conditionalStyles.getByConditionalStyleType(styleType).isEqualTo(otherConditionalStyles.getByConditionalStyleType(styleType))) {
                        return false;
                    }
                }
                TableStyle thisTableRef = thisTable;
                AttrSet runAttrs = ((Style) thisTable).runAttributes;
                TableStyle otherTableRef = otherTable;
                if (runAttrs.equalsExcept(((Style) otherTable).runAttributes, comparedAttributeIds)) {
                    TableStyle thisTableAlias = thisTable;
                    ParaAttrSet paraAttrs = ((Style) thisTable).paragraphAttributes;
                    TableStyle otherTableAlias = otherTable;
                    if (paraAttrs.equalsExcept(((Style) otherTable).paragraphAttributes, comparedAttributeIds) && thisTable.getCellAttrs().equalsExcept(otherTable.getCellAttrs(), comparedAttributeIds) && thisTable.getRowAttrs().equalsExcept(otherTable.getRowAttrs(), comparedAttributeIds) && thisTable.getBorderAttrs().equalsExcept(otherTable.getBorderAttrs(), comparedAttributeIds)) {
                        return true;
                    }
                }
                return false;
            }
            case 4:
            {
                return true;
            }
            default:
            {
                throw new IllegalStateException(StringUtil.format("Unexpected style type '{0}'.", Integer.valueOf(getType())));
            }
        }
    }

    /**
     * Object.clone makes a shallow copy, and because the class implements Cloneable the checked
     * exception is only wrapped.
     */
    protected Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
