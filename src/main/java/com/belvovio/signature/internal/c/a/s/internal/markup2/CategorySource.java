/*
 * Holds one chart data source chosen from five kinds: a multi-level string reference, a number
 * reference, a string reference, a number literal or a string literal. The source is stored as a
 * NamedValue whose name is the XML element name and whose value is the matching element object.
 * Every accessor looks the stored name up in elementNames and casts the value to the type paired
 * with that position, so the names used in the reader constructor and in createSource must stay in
 * step with the table order. The source is filled either by the reader constructor or, on an empty
 * instance, by a single createSource call, and writeContent then emits it as the one child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public final class CategorySource extends CellProperty
{
    /**
     * Null until a child is read or createSource runs. Both setters assign it only through their
     * switches, so its name is always one of the five elementNames entries.
     */
    private NamedValue dataSource;

    @Override
    public int getIndex()
    {
        // Maps the three reference kinds (positions 0 to 2) to 0, strLit (position 4) to 1 and
        // numLit (position 3) to 2. For example, a source created from "numLit" yields 2, so
        // positions 3 and 4 swap here compared with the table. Any other name reaches the throw
        // below.
        switch (elementNames.indexOf(getDataSource().getName()))
        {
            case 0:
            case 1:
            case 2:
                return 0;
            case 4:
                return 1;
            case 3:
                return 2;
        }
        throw new Exception(StringHelper.concat(new String[] { "Unknown element \"", getDataSource().getName(), "\"" }));
    }

    @Override
    public String getText()
    {
        String result = "";

        // An unset source yields the empty string here.
        if (getDataSource() == null)
            return result;

        // Only the reference kinds carry a formula, and both literal kinds throw. Callers must
        // therefore check the source name before asking for text.
        switch (elementNames.indexOf(getDataSource().getName()))
        {
            case 0:
                return ((SeriesText2) getDataSource().getValue()).getFormula();
            case 1:
                return ((NumericSeriesData) getDataSource().getValue()).getFormula();
            case 2:
                return ((FormulaSource) getDataSource().getValue()).getFormula();
            case 3:
                throw new Exception();
            case 4:
                throw new Exception();
        }
        throw new Exception(StringHelper.concat(new String[] { "Unknown element \"", getDataSource().getName(), "\"" }));
    }

    public String getCachedValue()
    {
        // Only numRef and numLit can give a non-empty result. numRef returns the format code of
        // its numeric cache when that cache exists, numLit returns its own value, and the other
        // kinds return the empty string.
        switch (elementNames.indexOf(getDataSource().getName()))
        {
            case 0:
                return "";
            case 1:
            {
            NumericSeriesData numericData = (NumericSeriesData) getDataSource().getValue();
                return numericData.getNumCache() != null ? numericData.getNumCache().getFormatCode() : "";
            }
            case 2:
                return "";
            case 4:
                return "";
            case 3:
                return ((NumLit) getDataSource().getValue()).getValue();
        }
        throw new Exception(StringHelper.concat(new String[] { "Unknown element \"", getDataSource().getName(), "\"" }));
    }


    @Override
    public CopyableElement getChild() 
    {
        // Returns the extension list of whichever element is stored. All five kinds provide one,
        // so only a name outside the table reaches the throw.
        switch (elementNames.indexOf(getDataSource().getName()))
        {
            case 0:
                return ((SeriesText2) getDataSource().getValue()).getExtensionList();
            case 1:
                return ((NumericSeriesData) getDataSource().getValue()).getExtLst();
            case 2:
                return ((FormulaSource) getDataSource().getValue()).getExtensionList();
            case 4:
                return ((PointCache) getDataSource().getValue()).getExtLst();
            case 3:
                return ((NumLit) getDataSource().getValue()).getExtLst();
        }
        throw new Exception(StringHelper.concat(new String[] { "Unknown element \"", getDataSource().getName(), "\"" }));
    }

    CategorySource(final XmlReader reader) 
    {
        // Each child whose local name is in elementNames becomes the source, wrapped under that
        // same name, and a later matching child replaces an earlier one. Other names return false
        // and are left to readChildren.
        readChildren(reader, new ChildHandler(){
        @Override
        public boolean handle(XmlReader xmlReader)
        {
                switch (elementNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                        dataSource = new NamedValue("multiLvlStrRef", new SeriesText2(reader));
                        break;
                    case 1:
                        dataSource = new NamedValue("numRef", new NumericSeriesData(reader));
                        break;
                    case 2:
                        dataSource = new NamedValue("strRef", new FormulaSource(reader));
                        break;
                    case 3:
                        dataSource = new NamedValue("numLit", new NumLit(reader));
                        break;
                    case 4:
                        dataSource = new NamedValue("strLit", new PointCache(reader));
                        break;
                    default:
                        return false;
                }
                return true;
        }
        });
    }

    /**
     * Leaves the source unset so that createSource can choose its kind.
     */
    CategorySource()
    {
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) 
    {
        // The wrapper element is always written, so an unset source produces an empty element.
        writer.writeStartElement(prefix, localName, null);

        if (dataSource != null)
        {
            // Each child is written with prefix "c" and its stored name as the local name. For
            // example, a numLit source is written as a "numLit" element with prefix "c" inside the
            // wrapper.
            switch (elementNames.indexOf(dataSource.getName()))
            {
                case 0:
                    ((SeriesText2) dataSource.getValue()).writeContent("c", writer, dataSource.getName());
                    break;
                case 1:
                    ((NumericSeriesData) dataSource.getValue()).writeContent("c", writer, dataSource.getName());
                    break;
                case 2:
                    ((FormulaSource) dataSource.getValue()).writeContent("c", writer, dataSource.getName());
                    break;
                case 3:
                    ((NumLit) dataSource.getValue()).writeContent("c", writer, dataSource.getName());
                    break;
                case 4:
                    ((PointCache) dataSource.getValue()).writeContent("c", writer, dataSource.getName());
                    break;
            }
        }

        writer.writeEndElement();
    }

    public final NamedValue createSource(String name) 
    {
        // Only one kind may be chosen per instance, so a second call, or a call after a source was
        // read, throws.
        if (dataSource != null)
            throw new Exception("AxisDataSource already is initialized.");

        // The name is matched against elementNames and then stored under the literal string for
        // that position. For example, "strRef" creates an empty FormulaSource named "strRef",
        // while an unknown name throws "Wrong element".
        switch (elementNames.indexOf(name))
        {
            case 0:
                dataSource = new NamedValue("multiLvlStrRef", new SeriesText2());
                break;
            case 1:
                dataSource = new NamedValue("numRef", new NumericSeriesData());
                break;
            case 2:
                dataSource = new NamedValue("strRef", new FormulaSource());
                break;
            case 3:
                dataSource = new NamedValue("numLit", new NumLit());
                break;
            case 4:
                dataSource = new NamedValue("strLit", new PointCache());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", name }));
        }

        // Returns the same NamedValue held in the field, so the caller fills the new element
        // through its value.
        return dataSource;
    }

    public final NamedValue getDataSource()
    {
        return dataSource;
    }

    /**
     * Position in this table drives every switch in the class: 0 multiLvlStrRef, 1 numRef, 2
     * strRef, 3 numLit, 4 strLit.
     */
    private static final KeywordTable elementNames = new KeywordTable(new String[] {"multiLvlStrRef", "numRef", "strRef", "numLit", "strLit" });
}
