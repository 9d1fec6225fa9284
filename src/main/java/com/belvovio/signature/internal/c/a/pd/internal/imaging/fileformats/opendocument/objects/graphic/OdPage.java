/*
 * Holds a page's name, master page name and style name as plain strings, each null until set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

/**
 * Extends OdGraphicObject rather than OdStyledObject, so its style is only the styleName string,
 * with no style object or rectangle.
 */
public class OdPage extends OdGraphicObject
{
        private String name;
        private String masterPageName;
        private String styleName;
        public OdPage(OdObject parent)
        {
            super(parent); 
        }

        public String getName() 
        {
            return this.name;
        }
        public void setName( String value) 
        {
            this.name = value;
        }

        public String getMasterPageName()  
        {
            return this.masterPageName;
        }
        public void setMasterPageName( String value)  
        {
            this.masterPageName = value;
        }

        public String getStyleName()  
        {
            return this.styleName;
        }
        public void setStyleName( String value)  
        {
            this.styleName = value;
        }
}
