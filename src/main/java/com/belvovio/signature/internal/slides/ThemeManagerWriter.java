/*
 * Writes a document whose root is an a:themeManager element that declares the DrawingML main
 * namespace under prefix a. It is wrapped by the base class's beginDocument and endDocument calls
 * and has no child content.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class ThemeManagerWriter extends AbstractPortionAdapter  
{     
     final void writeThemeManager()
    {
        this.beginDocument();
        this.getWriter().writeStartElement("a:themeManager");
        this.getWriter().writeAttribute("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        
        this.endDocument();
    }

    public ThemeManagerWriter(RelationshipPart relationship, PptxExportContext context) 
    {
        super(relationship, context);
    }
}
