/*
 * A list definition owned by a document: an id, a type and code, a collection of levels and an
 * optional link to a list style through styleIndex. Style indexes 12 and 12287 both mean no style,
 * and a style counts only when it has type 4. When the style's list template is this object, the
 * template defines the style; when it is another template, this one only references it, and
 * resolveDefinition and getListLevels follow that link to the defining levels. Templates are
 * ordered by list id, compared structurally with isEquivalentTo, and copied into another document
 * with copyFor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.GlyphEntry;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import java.util.Iterator;

@SuppressWarnings({"all"})
final class ListTemplate implements Cloneable, Comparable {

    private DocumentBase document;
    private int listId;
    private int templateType = 1;
    private int templateCode;
    private String name;
    private ListLevelCollection levels;
    private int styleIndex = 12;
    private boolean restartAtEachSection;

    ListTemplate(DocumentBase document) {
        this.document = document;
        levels = new ListLevelCollection();
    }

    ListTemplate(DocumentBase document, int listId, int templateType, int templateCode) {
        this.document = document;
        this.listId = listId;
        this.templateType = templateType;
        this.templateCode = templateCode;
        levels = new ListLevelCollection(document, templateType);
    }

    private int compareListIds(ListTemplate other) {
        return ObjectUtil.compareInts(listId, other.listId);
    }

    // The shallow clone shares every field, so the document, the id and the level collection are
    // replaced; name, codes and style index carry over as plain values.
    final ListTemplate copyFor(DocumentBase document, int listId) {
        ListTemplate template = (ListTemplate) memberwiseClone();
        template.document = document;
        template.listId = listId;
        template.levels = levels.copyFor(document);
        return template;
    }

    final void resetLevels() {
        levels = new ListLevelCollection(document, templateType);
    }

    // Counts are compared first, so the level loop can index both collections safely. When this
    // template has no style, both flags are false and must match the other's, so the other must
    // have no style either.
    final boolean isEquivalentTo(ListTemplate other, StringSet<GlyphEntry> set) {
        if (other == null) {
            return false;
        }
        if (templateType != other.templateType) {
            return false;
        }
        if (levels.getCount() != other.levels.getCount()) {
            return false;
        }
        if (isListStyleDefinition() != other.isListStyleDefinition()) {
            return false;
        }
        if (isListStyleReference() != other.isListStyleReference()) {
            return false;
        }
        Style style = getStyle();
        if (style != null && !style.equalsInternal(other.getStyle(), set)) {
            return false;
        }
        int i = 0;
        while (i < levels.getCount()) {
            if (!levels.get(i).isEquivalentTo(other.levels.get(i), set)) {
                return false;
            }
            i++;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes type, the two style flags and each level's hash with multiplier 397; listId, name
        // and code play no part.
        int num = ((templateType * 397) ^ BooleanHash.hash(isListStyleDefinition())) * 397 ^ BooleanHash.hash(isListStyleReference());
        Iterator it = levels.iterator();
        while (it.hasNext()) {
            num = num * 397 ^ ((ListLevel) it.next()).hashCode();
        }
        return num;
    }

    final void setListId(int value) {
        listId = value;
    }

    final void setTemplateType(int value) {
        templateType = value;
    }

    final void setTemplateCode(int value) {
        templateCode = value;
    }

    // Reference links are followed until a defining template is reached. If it has no levels, the
    // template of the document's style at index 12 is returned instead.
    final ListTemplate resolveDefinition() {
        ListTemplate template = this;
        while (template.isListStyleReference()) {
            template = template.getStyle().getList().getTemplate();
        }
        if (template.levels.getCount() > 0) {
            return template;
        }
        template = template.document.getStyles().getStyleByIndex(12, false).getList().getTemplate();
        return template;
    }

    // Returns null when the level is out of range. For level 2, slots 0, 1 and 2 of both arrays
    // receive each level's number style and start value, while the number format comes from level
    // 2 alone.
    final NumberFormatAttributes createNumbering(int level, AuthorInfo2 authInfo) {
        if (level >= levels.getCount()) {
            return null;
        }
        NumberFormatAttributes numberingAttrs = new NumberFormatAttributes();
        numberingAttrs.setAuthor(authInfo.getAuthor());
        numberingAttrs.setInfo(authInfo.getInfo());
        numberingAttrs.setScientific(true);
        numberingAttrs.setNumberFormat(levels.get(level).getNumberFormat());

        int levelIdx = 0;
        while (levelIdx <= level) {
            ListLevel l = levels.get(levelIdx);
            numberingAttrs.getDigitValues()[levelIdx] = l.getNumberStyle();
            numberingAttrs.getDigitCounts()[levelIdx] = l.getStartAt();
            levelIdx++;
        }

        return numberingAttrs;
    }

    final int getListId() {
        return listId;
    }

    final int getTemplateType() {
        return templateType;
    }

    final int getTemplateCode() {
        return templateCode;
    }

    final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    final boolean isRestartAtEachSection() {
        return restartAtEachSection;
    }

    final void isRestartAtEachSection(boolean value) {
        restartAtEachSection = value;
    }

    final ListLevelCollection getLevels() {
        return levels;
    }

    final boolean isListStyleDefinition() {
        Style style = getStyle();
        return style != null && style.getList().getTemplate() == this;
    }

    final boolean isListStyleReference() {
        Style style = getStyle();
        return style != null && style.getList().getTemplate() != this;
    }

    final int getStyleIndex() {
        return styleIndex;
    }

    final void setStyleIndex(int value) {
        // 12287 is folded into 12, so both no-style markers end up stored as 12.
        styleIndex = value;
        if (styleIndex == 12287) {
            styleIndex = 12;
        }
    }

    final Style getStyle() {
        Style style;
        if (styleIndex == 12287 || styleIndex == 12) {
            return null;
        }
        style = document.getStyles().getStyleByIndex(styleIndex, true);
        if (style == null || style.getType() != 4) {
            return null;
        }
        return style;
    }

    // Own levels win unless this template is a reference with no levels of its own; only then is
    // the resolved definition's collection returned.
    final ListLevelCollection getListLevels() {
        if (!isListStyleReference() || levels.getCount() != 0) {
            return levels;
        }
        return this.resolveDefinition().levels;
    }

    final DocumentBase getDocument() {
        return document;
    }

    /**
     * Creates a shallow copy of this object.
     * The underlying clone() cannot throw since the class implements Cloneable.
     */
    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e); // Cannot happen for a Cloneable class
        }
    }

    @Override
    public final int compareTo(Object o) {
        // Casting means comparing against anything other than a ListTemplate throws
        // ClassCastException.
        return compareListIds((ListTemplate) o);
    }
}
