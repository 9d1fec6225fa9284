package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Iterator;

final class StyleTable {
    private StyleIndex charStyles = new StyleIndex();
    private StyleIndex tableStyles = new StyleIndex();
    private StyleIndex allStyles = new StyleIndex();
    private NamedItem2 defaultStyle;
    private NamedItem2 normalStyle;
    private ArrayList<Style> styles;

    StyleTable() {
        this.styles = new ArrayList();
    }

    final void clear() {
        this.charStyles.clear();
        this.tableStyles.clear();
        this.allStyles.clear();
    }

    final void addStyle(NamedItem2 style, boolean isTableOrParagraph, boolean isChar) {
        if (isChar) {
            if (isTableOrParagraph) {
                this.tableStyles.add(style);
            } else {
                this.charStyles.add(style);
            }
        }

        this.allStyles.add(style);
    }

    final NamedItem2 findStyle(String styleRefId, String uiName, boolean tableOrParagraph, boolean tryCharStyleFirst) {
        if (!tryCharStyleFirst) {
            return lookup(this.allStyles, styleRefId, uiName);
        } else {
            NamedItem2 style;
            if (tableOrParagraph && (style = lookup(this.tableStyles, styleRefId, uiName)) != null) {
                return style;
            } else {
                return lookup(this.charStyles, styleRefId, uiName);
            }
        }
    }

    final NamedItem2 findStyleOrDefault(String styleRefId, String uiName, boolean tableOrParagraph) {
        NamedItem2 s = this.findStyle(styleRefId, uiName, tableOrParagraph, true);
        return s == null ? lookup(this.allStyles, styleRefId, uiName) : s;
    }

    final NamedItem2 findStyleAny(String styleRefId, String uiName) {
        if (styleRefId == null) {
            return findNamed(this.allStyles, uiName);
        } else {
            NamedItem2 style = lookup(this.allStyles, styleRefId, uiName);
            if (style == null) {
                style = lookup(this.charStyles, styleRefId, uiName);
            }

            if (style == null) {
                style = lookup(this.tableStyles, styleRefId, uiName);
            }

            return style;
        }
    }

    private static NamedItem2 findNamed(StyleIndex collection, String uiName) {
        Iterator<NamedItem2> iterator = collection.iterator();

        NamedItem2 style;
        TextPropertyHolder lsdException;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            style = iterator.next();
            lsdException = ObjectUtil.tryCast(style, TextPropertyHolder.class);
        } while (lsdException == null || !StringUtil.areEqual(lsdException.getTitle(), uiName) || StringUtil2.isNullOrEmpty(lsdException.getName()));

        return style;
    }

    private static NamedItem2 lookup(StyleIndex collection, String styleRefId, String uiName) {
        if (styleRefId == null) {
            return null;
        } else {
            return uiName == null ? collection.getByName(styleRefId) : collection.getByNameAndType(styleRefId, uiName);
        }
    }

    final NamedItem2 getAllStyleAt(int index) {
        return this.allStyles.getAt(index);
    }

    final NamedItem2 getCharStyleAt(int index) {
        return this.charStyles.getAt(index);
    }

    final NamedItem2 getTableStyleAt(int index) {
        return this.tableStyles.getAt(index);
    }

    final int getAllCount() {
        return this.allStyles.getCount();
    }

    final int getTableCount() {
        return this.tableStyles.getCount();
    }

    final int getCharCount() {
        return this.charStyles.getCount();
    }

    final NamedItem2 getDefaultStyle() {
        return this.defaultStyle;
    }

    final void setDefaultStyle(NamedItem2 value) {
        this.defaultStyle = value;
    }

    final NamedItem2 getNormalStyle() {
        return this.normalStyle;
    }

    final void setNormalStyle(NamedItem2 value) {
        this.normalStyle = value;
    }

    final ArrayList<Style> getStyles() {
        return this.styles;
    }

    static final class StyleIndex implements Iterable<NamedItem2> {
        private ArrayList<NamedItem2> list = new ArrayList();
        private ExtensionList<NamedItem2> nameIndex = new ExtensionList();
        private ExtensionList<NamedItem2> typedIndex = new ExtensionList();

        private StyleIndex() {
        }

        final void add(NamedItem2 style) {
            ListUtil.add(this.list, style);
            if (style.getName() != null && !this.nameIndex.containsKey(style.getName())) {
                this.nameIndex.put(style.getName(), style);
            }

            TextPropertyHolder lsd = ObjectUtil.tryCast(style, TextPropertyHolder.class);
            if (lsd != null) {
                String key = makeKey(style.getName(), lsd.getTitle());
                if (!this.typedIndex.containsKey(key)) {
                    this.typedIndex.put(key, style);
                }

            }
        }

        final NamedItem2 getByName(String styleRefId) {
            return styleRefId == null ? null : this.nameIndex.get(styleRefId);
        }

        final TextPropertyHolder getByNameAndType(String styleRefId, String uiName) {
            String key = makeKey(styleRefId, uiName);
            return (TextPropertyHolder) this.typedIndex.get(key);
        }

        final NamedItem2 getAt(int index) {
            return this.list.get(index);
        }

        final int getCount() {
            return this.list.size();
        }

        final void clear() {
            this.list.clear();
            this.nameIndex.clear();
            this.typedIndex.clear();
        }

        @Override
        public final Iterator<NamedItem2> iterator() {
            return this.list.iterator();
        }

        private static String makeKey(String styleRefId, String uiName) {
            return styleRefId + '\u0000' + uiName;
        }
    }
}
