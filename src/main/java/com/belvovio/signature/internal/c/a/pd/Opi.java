/*
 * Reads OPI metadata attached to a form XObject. The constructor takes the OPI entry from the
 * XForm's dictionary, and each getter looks inside the version sub-dictionary keyed "1.3" or "2.0"
 * and caches the value it finds. When nothing is found, the getter returns null and looks again on
 * the next call, because null also means "not loaded yet".
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

/**
 * OPI Specification
 */
public final class Opi {
    /**
     * Set once by the constructor and may be null; getOpiDictionary checks for that before any
     * lookup.
     */
    private final PdfDictionary2 opiDictionary;
    private String version;
    private String fileSpecification;
    private double[] position;

    /**
     * Initializes a new instance of the <see cref="Opi"/> class.
     *
     * @param xform The xform.
     */
    public Opi(XForm xform) {
        if (xform == null) {
            throw new ArgumentNullException2("xform");
        }
        opiDictionary = DoubleComparer.createDictionary(xform.object.getDictionary(), "OPI");
    }

    /**
     * Gets the version.
     *
     * @return The version.
     */
    public String getVersion() {
        if (version == null) {
            PdfDictionary2 opiDictionary = getOpiDictionary();
            if (opiDictionary != null && opiDictionary.hasKey("Version")) {
                // The stored value becomes text through its own toString, so its form depends on
                // the kind of object held under the key.
                version = opiDictionary.get("Version").toString();
            }
        }

        return version;
    }

    /**
     * Gets the File specification.
     *
     * @return The File specification.
     */
    public String getFileSpecification() {
        if (fileSpecification == null) {
            PdfDictionary2 opiDictionary = getOpiDictionary();
            if (opiDictionary != null && opiDictionary.hasKey("F")) {
                fileSpecification = opiDictionary.get("F").toString();
            }
        }

        return fileSpecification;
    }

    /**
     * Gets the position on target document.
     *
     * @return The position.
     */
    public double[] getPosition() {
        if (position == null) {
            PdfDictionary2 opiDictionary = getOpiDictionary();
            if (opiDictionary != null && opiDictionary.hasKey("Position")) {
                // If the entry does not convert to a list, the position stays null and is looked
                // up again on the next call.
                PdfObjectList positionList = opiDictionary.get("Position").asList();
                if (positionList != null) {
                    position = new double[positionList.size()];
                    for (int i = 0; i < positionList.size(); i++) {
                        // Each element must convert through asNumber. For example, a four-number
                        // list yields a four-element array in the same order.
                        position[i] = positionList.get(i).asNumber().getValue();
                    }
                }
            }
        }

        return position;
    }

    /**
     * Gets the OPI Dictionary from the xform.
     *
     * @return The OPI Dictionary.
     */
    private PdfDictionary2 getOpiDictionary() {
         if (opiDictionary != null) {
             String actualVersion = null;
             // When both keys exist, the "1.3" entry wins. With neither key present, the method
             // returns null and every getter returns null.
             if (opiDictionary.hasKey("1.3")) {
                 actualVersion = "1.3";
             } else if (opiDictionary.hasKey("2.0")) {
                 actualVersion = "2.0";
             }

            if (actualVersion !=null) {
                return opiDictionary.get(actualVersion).asDictionary();
            }
         }

         return null;
     }
}
