/*
 * Writes one ax:ocx XML element for an embedded ActiveX object, built either from raw bytes or
 * from a control object, depending on which constructor was used. renderPath sets the class id,
 * taking it from the first 16 bytes of imageData when none was given. It adds a relationship id
 * only when bytes are present and maps the integer persistence code to a named attribute. For a
 * control of type 11 it nests one ax:ocxPr name/value element per property, then closes and
 * flushes the element.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.shapes4.runtime.system.Guid2;
import com.belvovio.signature.internal.shapes4.runtime.system.StringBuilderUtil;

/**
 * ActiveX object
 * 
 */
class ActiveXControlRecord extends AbstractPathRenderer {

    private byte[] imageData;
    private String classId;
    private int persistence;
    private ActiveXControl control;

    /**
     * Leaves control null, so no ax:ocxPr children are written; when classId is null, imageData
     * must hold at least 16 bytes or the arraycopy in renderPath throws.
     */
    ActiveXControlRecord(String classId, byte[] imageData, int persistence) {
        this.classId = classId;
        this.imageData = imageData;
        this.persistence = persistence;
    }
    
    /**
     * Leaves imageData null, so no r:id attribute is written and classId is never derived; it must
     * be given here.
     */
    ActiveXControlRecord(String classId, ActiveXControl control, int persistence) {
        this.classId = classId;
        this.control = control;
        this.persistence = persistence;
    }

    @Override
    void renderPath(XmlWriter writer) throws Exception {
        writer.writeStartElement("ax:ocx");
        // The derived id is stored back into the field, so a second render reuses it instead of
        // reading the bytes again.
        if (classId == null && imageData != null) 
        {
            byte[] guid = new byte[16];
            System.arraycopy(imageData, 0, guid, 0, guid.length);
            Guid2 guidValue = new Guid2(guid);
            classId = "{" + StringBuilderUtil.format(guidValue) + "}";
        }
        writer.writeAttribute("ax:classid", classId);
        if (imageData != null) 
        {
            // A record with image data always refers to the literal relationship id "rId1".
            writer.writeAttribute("r:id", "rId1");
        }
        writer.writeAttribute("xmlns:ax", "http://schemas.microsoft.com/office/2006/activeX");
        String persistence = null;
        // Only codes 0, 1 and 3 map to names; any other code, such as 2, leaves the local null and
        // the attribute is omitted.
        switch (this.persistence) 
        {
            case 0: persistence = "persistPropertyBag"; break;
            case 1: persistence = "persistStorage"; break;
            case 3: persistence = "persistStreamInit"; break;
        }
        if (persistence != null) writer.writeAttribute("ax:persistence", persistence);
        writer.writeAttribute("xmlns:r", OpenXmlNamespaces.relationsNamespace);
        if (control != null)
        {
            switch (control.getType())
            {
                // Only type 11 writes properties, and writeControlProperties casts to
                // OleFormControl, so a type-11 control must be that class; other types produce an
                // empty element.
                case 11:
                    this.writeControlProperties(writer);
                    break;
            }
            
        }
        writer.writeEndElement();
        writer.flush();
    }
    
    /**
     * Writes eleven properties in fixed order: numeric fields go through DateFormatter.format,
     * ShowData becomes "1" or "0", and Value is passed as it is.
     */
    private void writeControlProperties(XmlWriter writer) throws Exception
    {
        OleFormControl oleFormControl = (OleFormControl)control;
        this.writeProperty(writer, "_cx", DateFormatter.format(oleFormControl.cx));
        this.writeProperty(writer, "_cy", DateFormatter.format(oleFormControl.cy));
        this.writeProperty(writer, "Style", DateFormatter.format(oleFormControl.style));
        this.writeProperty(writer, "SubStyle", DateFormatter.format(oleFormControl.subStyle));
        this.writeProperty(writer, "Validation", DateFormatter.format(oleFormControl.validation));
        this.writeProperty(writer, "LineWeight", DateFormatter.format(oleFormControl.lineWeight));
        this.writeProperty(writer, "Direction", DateFormatter.format(oleFormControl.direction));
        this.writeProperty(writer, "ShowData", oleFormControl.showData ? "1" : "0");
        this.writeProperty(writer, "Value", oleFormControl.value);
        this.writeProperty(writer, "ForeColor", DateFormatter.format(oleFormControl.getForeOleColor()));
        this.writeProperty(writer, "BackColor", DateFormatter.format(oleFormControl.getBackOleColor()));
    }
    
    /**
     * Each property is its own self-closing element carrying ax:name and ax:value attributes.
     */
    private void writeProperty(XmlWriter writer, String key, String val) throws Exception
    {
        writer.writeStartElement("ax:ocxPr");
        writer.writeAttribute("ax:name", key);
        writer.writeAttribute("ax:value", val);
        writer.writeEndElement();
    }
}
