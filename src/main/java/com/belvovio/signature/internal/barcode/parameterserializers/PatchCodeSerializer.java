/*
 * Reads and writes a patch code parameter object as an XML element with two children,
 * ExtraBarcodeText and PatchFormat. Unlike the table-based serializers, child names are matched by
 * a string switch on the lowercased local name, and unknown children are skipped.
 * writeNamedElement emits both children in that order under the name it is given.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.PatchCodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.PatchFormat;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.components.imaging.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class PatchCodeSerializer extends ParameterSerializer {
    public PatchCodeSerializer(PatchCodeParameters patchParams) {
        parameters = patchParams;
    }

    private final PatchCodeParameters parameters;

    // Walks over the attributes of the current element; none of them is mapped to a parameter.
    private void skipAttributes(XmlReader reader, PatchCodeParameters parameters) {
        while (reader.moveToNextAttribute()) {
            if (reader.getAttributeName().equals("xmlns")) continue;
            // With only a default branch, every attribute is passed over.
            switch (reader.getAttributeLocalName().toLowerCase()) {
                default:
                    break;
            }
        }
        reader.moveToElement();
    }

    @Override
    public void readElement(XmlReader reader) {
        PatchCodeParameters parameters = this.parameters;

        // Recorded before the attribute walk so the loop can find this element's closing node.
        String cPatchCode1 = reader.getLocalName();
        skipAttributes(reader, parameters);
        // A self-closing element leaves both settings unchanged.
        if (reader.isEmptyElement())
            return;
        while (reader.read() && !reader.atEnd()) {
            if (reader.getNodeType() == 15 && reader.getLocalName().equals(cPatchCode1)) break;

            if (reader.getNodeType() != 1) continue;

            try {
                // Lowercasing lets "PatchFormat" and "patchformat" reach the same case.
                switch (reader.getLocalName().toLowerCase()) {
                    case "extrabarcodetext":
                        parameters.setExtraBarcodeText(reader.readValue());
                        break;
                    case "patchformat":
                        // valueOf is case-sensitive and expects a constant name; an unknown value
                        // throws IllegalArgumentException, which the handler below does not catch.
                        parameters.setPatchFormat(PatchFormat.valueOf(reader.readValue()));
                        break;
                    default:
                        reader.skip();
                        break;
                }
            } catch (XmlErrorException e) {
                reader.skip();
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        // Fixed root name for standalone output.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.PatchCodeParameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String elemName) {
        PatchCodeParameters parameters = this.parameters;

        writer.writeElementName(elemName);
        writer.writeElementString("ExtraBarcodeText", parameters.getExtraBarcodeText());
        // The read side parses this text with valueOf, so it has to be a PatchFormat constant name
        // for a round trip.
        writer.writeElementString("PatchFormat", parameters.getPatchFormat().toString());
        writer.writeEndElement();
    }
}
