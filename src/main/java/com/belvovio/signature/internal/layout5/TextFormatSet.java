/*
 * Holds four optional style references and resolves them on demand to a line format, a fill format
 * and an effect triple. Each getter creates an empty reference the first time it is asked, so the
 * resolve methods never get null, while the fields stay null until they are read or set. copy
 * returns a fresh empty set when no reference has content. Otherwise it returns a clone in which
 * each non-null reference is replaced by its own copy.
 */
package com.belvovio.signature.internal.layout5;

final class TextFormatSet implements Cloneable {
    private EffectStyleRef frameProps;
    private BackgroundFillReference listProps;
    private LevelHolder tableProps;
    private ThemeLineStyleRef sectionProps;

    final LineFormat3 createSectionWriter(ShapeContext2 context) throws Exception {
        // Going through the getter creates an empty reference if none was set, and isEmpty still
        // counts that set as empty.
        return getSectionProps().resolveLineStyle(context);
    }

    final FillFormat2 createListWriter(ShapeContext2 context) throws Exception {
        return getListProps().resolveFill(context);
    }

    final PropertyTriple createFrame(ThemeStyleProvider provider) {
        return getFrameProps().resolveEffect(provider);
    }

    final TextFormatSet copy() {
        if (isEmpty()) {
            // A set with no content is replaced by a new one rather than cloned, so empty
            // references held here are not carried over.
            return new TextFormatSet();
        }
        TextFormatSet result = (TextFormatSet) memberwiseClone();
        if (frameProps != null) {
            EffectStyleRef frameCopy = (EffectStyleRef) frameProps.copy();
            result.frameProps = frameCopy;
        }
        if (listProps != null) {
            BackgroundFillReference listCopy = (BackgroundFillReference) listProps.copy();
            result.listProps = listCopy;
        }
        if (tableProps != null) {
            result.tableProps = (LevelHolder) tableProps.copy();
        }
        if (sectionProps != null) {
            ThemeLineStyleRef sectionCopy = (ThemeLineStyleRef) sectionProps.copy();
            result.sectionProps = sectionCopy;
        }
        return result;
    }

    final EffectStyleRef getFrameProps() {
        if (frameProps == null) {
            frameProps = new EffectStyleRef();
        }
        return frameProps;
    }

    final void setFrameProps(EffectStyleRef value) {
        this.frameProps = value;
    }

    final BackgroundFillReference getListProps() {
        if (listProps == null) {
            listProps = new BackgroundFillReference();
        }
        return listProps;
    }

    final void setListProps(BackgroundFillReference value) {
        this.listProps = value;
    }

    final LevelHolder getTableProps() {
        if (tableProps == null) {
            tableProps = new LevelHolder();
        }
        return tableProps;
    }

    final void setTableProps(LevelHolder value) {
        tableProps = value;
    }

    final ThemeLineStyleRef getSectionProps() {
        if (sectionProps == null) {
            sectionProps = new ThemeLineStyleRef();
        }
        return sectionProps;
    }

    final void setSectionProps(ThemeLineStyleRef value) {
        this.sectionProps = value;
    }

    final boolean isEmpty() {
        // True when every reference is null or itself empty; a set whose only reference was just
        // created by a getter, for example, is still empty.
        return (frameProps != null && !frameProps.isEmpty())
                || (listProps != null && !listProps.isEmpty())
                || (tableProps != null && !tableProps.isEmpty())
                || (sectionProps != null && !sectionProps.isEmpty()) ? false : true;
    }

    /**
     * Wraps Object.clone; because the class implements Cloneable, any CloneNotSupportedException
     * is rethrown unchecked as IllegalStateException.
     */
    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
