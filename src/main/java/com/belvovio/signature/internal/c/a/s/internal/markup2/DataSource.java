/*
 * Wraps one numeric data child, either a numRef (NumericSeriesData) or a numLit (NumLit), stored
 * as a NamedValue whose name selects the branch in every method. The reading constructor or
 * createDataSource sets it. The accessors then dispatch on that name through the same two-entry
 * key table, where index 0 is numRef and index 1 is numLit. getIndex, getValueText and getChild
 * require the source to be set; only getText and writeContent check for null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public final class DataSource extends CellProperty {
    private NamedValue dataSource;
    private static final KeywordTable typeKeys = new KeywordTable(new String[]{"numRef", "numLit"});

    @Override
    public int getIndex() {
        // Maps numRef to 0 and numLit to 2 rather than to their table positions; any other stored
        // name throws.
        switch (typeKeys.indexOf(this.getDataSource().getName())) {
            case 0:
                return 0;
            case 1:
                return 2;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", this.getDataSource().getName(), "\""}));
        }
    }

    @Override
    public String getText() {
        String result = "";
        // With no source the empty string is returned. A numRef returns its formula, while a
        // numLit has no text here and throws.
        if (this.getDataSource() == null) {
            return result;
        } else {
            switch (typeKeys.indexOf(this.getDataSource().getName())) {
                case 0:
                    return ((NumericSeriesData) this.getDataSource().getValue()).getFormula();
                case 1:
                    throw new Exception();
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", this.getDataSource().getName(), "\""}));
            }
        }
    }

    public String getValueText() {
        switch (typeKeys.indexOf(this.getDataSource().getName())) {
            case 0:
                NumericSeriesData numericData = (NumericSeriesData) this.getDataSource().getValue();
                // A numRef without a cached value yields an empty string rather than null; a
                // numLit returns its own value directly.
                return numericData.getNumCache() != null ? numericData.getNumCache().getValue() : "";
            case 1:
                return ((NumLit) this.getDataSource().getValue()).getValue();
            default:
                throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", this.getDataSource().getName(), "\""}));
        }
    }

    @Override
    public CopyableElement getChild() {
        switch (typeKeys.indexOf(this.getDataSource().getName())) {
            case 0:
                return ((NumericSeriesData) this.getDataSource().getValue()).getExtLst();
            case 1:
                return ((NumLit) this.getDataSource().getValue()).getExtLst();
            default:
                throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", this.getDataSource().getName(), "\""}));
        }
    }

    DataSource(XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader innerReader) {
                // Matches children by getName(). When several numRef or numLit children appear,
                // the last one read wins.
                switch (typeKeys.indexOf(reader.getName())) {
                    case 0:
                        DataSource.this.dataSource = new NamedValue("numRef", new NumericSeriesData(reader));
                        break;
                    case 1:
                        DataSource.this.dataSource = new NamedValue("numLit", new NumLit(reader));
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    DataSource() {
    }

    @Override
    public void writeContent(String name, XmlWriter writer, String prefix) {
        writer.writeStartElement(name, prefix, null);
        // An unset source still produces an empty wrapper element. A set source is written under
        // the c prefix, using its stored name as the element name.
        if (this.dataSource != null) {
            switch (typeKeys.indexOf(this.dataSource.getName())) {
                case 0:
                    ((NumericSeriesData) this.dataSource.getValue()).writeTo("c", writer, this.dataSource.getName());
                    break;
                case 1:
                    ((NumLit) this.dataSource.getValue()).writeTo("c", writer, this.dataSource.getName());
            }
        }

        writer.writeEndElement();
    }

    public final NamedValue createDataSource(String elementName) {
        // Only one source may be created. A second call throws even for the same name, and a name
        // other than numRef or numLit throws without changing state. Example:
        // createDataSource("numLit") finds index 1, stores a new NumLit under that name and
        // returns the pair.
        if (this.dataSource != null) {
            throw new Exception("DataSource already is initialized.");
        } else {
            switch (typeKeys.indexOf(elementName)) {
                case 0:
                    this.dataSource = new NamedValue("numRef", new NumericSeriesData());
                    break;
                case 1:
                    this.dataSource = new NamedValue("numLit", new NumLit());
                    break;
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
            }

            return this.dataSource;
        }
    }

    public final NamedValue getDataSource() {
        return this.dataSource;
    }
}
