// Stand-in for the embedded imaging engine's DicomPackage (the DICOM schema of an XMP packet), on plain Java.
package com.belvovio.signature.internal.c.a.i.xmp.schemas.dicom;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The DICOM properties of an XMP packet, in the namespace http://ns.adobe.com/DICOM/ (prefix
 * DICOM). Each setter stores one property; {@link #toString()} gives them as an RDF description.
 */
public class DicomPackage {
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public DicomPackage() {
    }

    public void setInstitutionName(String value) {
        set("InstitutionName", value);
    }

    public void setManufacturer(String value) {
        set("Manufacturer", value);
    }

    public void setPatientBirthDate(String value) {
        set("PatientBirthDate", value);
    }

    public void setPatientId(String value) {
        set("PatientId", value);
    }

    public void setPatientName(String value) {
        set("PatientName", value);
    }

    public void setPatientSex(String value) {
        set("PatientSex", value);
    }

    public void setSeriesDate(String value) {
        set("SeriesDate", value);
    }

    public void setSeriesDescription(String value) {
        set("SeriesDescription", value);
    }

    public void setSeriesModality(String value) {
        set("SeriesModality", value);
    }

    public void setSeriesNumber(String value) {
        set("SeriesNumber", value);
    }

    public void setStudyDate(String value) {
        set("StudyDate", value);
    }

    public void setStudyDescription(String value) {
        set("StudyDescription", value);
    }

    public void setStudyId(String value) {
        set("StudyId", value);
    }

    public void setStudyPhysician(String value) {
        set("StudyPhysician", value);
    }

    private void set(String name, String value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    /**
     * The properties as an rdf:Description element of the XMP data model.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<rdf:Description rdf:about=\"\" xmlns:DICOM=\"http://ns.adobe.com/DICOM/\">");
        for (Map.Entry<String, String> e : properties.entrySet()) {
            sb.append("<DICOM:").append(e.getKey()).append('>').append(escape(e.getValue()))
                    .append("</DICOM:").append(e.getKey()).append('>');
        }
        sb.append("</rdf:Description>");
        return sb.toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
