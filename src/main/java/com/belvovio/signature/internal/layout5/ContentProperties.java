/*
 * Holds four independent references (a ShapeProperties5, an AxisDisplay, a GridCellSet and a
 * TextFormatSet) behind package-private getter and setter pairs, with no validation, defaults or
 * links between them.
 */
package com.belvovio.signature.internal.layout5;

final class ContentProperties
{
    /**
     * Every field starts null, so each getter returns null until its setter runs, and each setter
     * stores the passed reference as it is.
     */
    private ShapeProperties5 sectionProperties;
    private AxisDisplay tableProperties;
    private GridCellSet runProperties;
    private TextFormatSet paragraphProperties;

    final ShapeProperties5 getSectionProperties()
    {
        return sectionProperties;
    }

    final void setSectionProperties(ShapeProperties5 value)
    {
        sectionProperties = value;
    }

    final AxisDisplay getTableProperties()
    {
        return tableProperties;
    }

    final void setTableProperties(AxisDisplay value)
    {
        tableProperties = value;
    }

    final GridCellSet getRunProperties()
    {
        return runProperties;
    }

    final void setRunProperties(GridCellSet value)
    {
        runProperties = value;
    }

    final TextFormatSet getParagraphProperties()
    {
        return paragraphProperties;
    }

    final void setParagraphProperties(TextFormatSet value)
    {
        paragraphProperties = value;
    }
}
