/*
 * Static helpers for shapes. loadBytes reads a whole file named by a URI string into a byte array.
 * copyShapeValues moves the state of a form-control record onto the matching shape type.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.StreamUtils;
import com.belvovio.signature.internal.platform.SeriesIndexMapper;
import com.belvovio.signature.internal.platform.StringUtil;
import com.belvovio.signature.internal.platform.io.BinaryStream;

class ShapeHelper {
    static byte[] loadBytes(String uriString) throws Exception {
        // A null or empty string gives null without touching the file system, and so does a file
        // that cannot be opened.
        if(StringUtil.isNullOrEmpty(uriString))
            return null;

        BinaryStream file = StreamUtils.openFile(uriString);
        if (file != null){
            // The buffer is sized from the stream length cast to int, and a single read call is
            // made to fill it.
            byte [] bytes = new byte[(int)file.getLength()];
            file.read(bytes, 0, bytes.length);
            file.close();
            return bytes;
        }
        return null;
    }

    static void copyShapeValues( Shape shape, FormControlRecord formControl ) {
        // Every shape takes the caption first, and a text box then has its text overwritten with
        // the record's own text.
        shape.setText( formControl.caption );
        if ( shape instanceof TextBox ) {
            ( ( TextBox ) shape ).setText( formControl.getText() );
        } else if ( shape instanceof CheckBox ) {
            ( ( CheckBox ) shape ).setCheckedValue( ShapeNameMapping.parseAnchorType( ( ( CheckBoxRecord ) formControl ).state ) );
        } else if ( shape instanceof RadioButton ) {
            ( ( RadioButton ) shape ).selectionState = ( ( RadioButtonRecord ) formControl ).selectionState;
        } else if ( shape instanceof ComboBox) {
            // nothing to copy
        } else if ( shape instanceof ListBox) {
            // nothing to copy
        } else if ( shape instanceof ScrollBar ) {
            ScrollBar scrollBar =  (ScrollBar)shape;

            ValueRangeModel rangeModel =(ValueRangeModel) formControl;
            scrollBar.setHorizontal(rangeModel.horizontal);
            scrollBar.setMax(rangeModel.getMaximumValue());
            scrollBar.minimum = rangeModel.getMinimumValue();
            // An empty or null current value counts as 0; otherwise the string is parsed to an
            // int.
            scrollBar.setCurrentValue(StringUtil.isNullOrEmpty(rangeModel.currentValue) ? 0 : SeriesIndexMapper.parseInt(rangeModel.currentValue));
        }
    }
}
