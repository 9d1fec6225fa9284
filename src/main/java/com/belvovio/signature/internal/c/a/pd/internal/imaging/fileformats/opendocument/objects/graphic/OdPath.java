/*
 * Holds a styled path as both a raw data string and an array of path commands, plus style name,
 * text style name and layer strings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdPath extends OdStyledObject
{
        /**
         * The string styleName is separate from the inherited OdGraphicStyle object; setting one
         * leaves the other unchanged.
         */
        private String styleName;
        private String textStyleName;
        private String layer;
        /**
         * The data string and enhancedPath are set independently and nothing here parses one into
         * the other, so a caller that changes one must update the other itself.
         */
        private String data;
        private OdGraphicObject[] enhancedPath;

        public OdPath(OdObject parent)
        {
            super(parent);
        }

        public String getStyleName()  
        {
            return this.styleName;
        }
        public void setStyleName(String value)  
        {
            this.styleName = value;
        }

        public String getTextStyleName()  
        {
            return this.textStyleName;
        }
        public void setTextStyleName(String value)  
        {
            this.textStyleName = value;
        }

        public String getLayer()  
        {
            return this.layer;
        }
        public void setLayer(String value)  
        {
            this.layer = value;
        }

        public String getData()  
        {
            return this.data;
        }
        public void setData(String value)  
        {
            this.data = value;
        }

        public OdGraphicObject[] getEnhancedPath()  
        {
            return this.enhancedPath;
        }
        /**
         * The array is stored by reference and stays null until set.
         */
        public void setEnhancedPath(OdGraphicObject[] value)  
        {
            this.enhancedPath = value;
        }
}
