/*
 * Maps a BarcodeGenerator to and from one XML element that holds its barcode type, its code text
 * and its nested parameters. readElement walks the child elements of the reader's current element.
 * It picks a setter by looking up each child's name in attributeNames after ErrorText.toLower, and
 * hands the parameters child to CharUtilsSerializer. writeNamedElement emits the same three
 * children between a start and an end element. The generator is fixed at construction and is
 * changed in place by readElement.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeGenerator;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.exceptions.BoundedCodeSymbology;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.ErrorText;

public class BarcodeGeneratorSerializer extends ParameterSerializer {

    /**
     * Target object: readElement writes into it and writeNamedElement reads from it.
     */
    private final BarcodeGenerator generator;

    public BarcodeGeneratorSerializer(BarcodeGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void readElement(XmlReader reader) {
        BarcodeGenerator generator = this.generator;
        // Saved while the reader is on the element itself, because the loop below stops only at an
        // end node carrying this same name, so a nested child with another name does not end the
        // read early.
        String elementName = reader.getLocalName();
        skipAttributes(reader, generator);
        // An empty element has no children and no end node of its own, so without this return the
        // loop would keep reading into whatever follows the element.
        if (reader.isEmptyElement()) {
            return;
        }
        // read child elements until the closing tag of this element
        while (reader.read() && !reader.isEof() && (reader.getNodeType() != 15 || !ErrorText.areEqual(reader.getLocalName(), elementName))) {
            // Only nodes of type 1 are dispatched; every other node type is passed over by the
            // next read() in the loop condition.
            if (reader.getNodeType() == 1) {
                try {
                    // The index in attributeNames selects the case, so the case numbers follow the
                    // table order: 0 is barcodetype, 1 is codetext and 2 is parameters; a name not
                    // in the table falls to default and its subtree is skipped.
                    switch (attributeNames.indexOf(ErrorText.toLower(reader.getLocalName()))) {
                        case 0:
                            // Example: text that BaseEncodeType.parse cannot match still sets a
                            // type here, because parseEncodeType replaces a null result before the
                            // setter sees it.
                            generator.setBarcodeType(parseEncodeType(reader.readElementString()));
                            break;
                        case 1:
                            generator.setCodeText(reader.readElementString());
                            break;
                        case 2:
                            // The whole parameters child is consumed by CharUtilsSerializer, which
                            // receives the object returned by getParameters() rather than a new
                            // one.
                            new CharUtilsSerializer(generator.getParameters()).readElement(reader);
                            break;
                        default:
                            reader.skip();
                            break;
                    }
                } catch (BoundedCodeSymbology boundedCodeSymbology) {
                    // A BoundedCodeSymbology thrown by a parse or setter drops only that child,
                    // and the loop carries on with the reader's later nodes.
                    reader.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        // Root name used when the caller supplies none; nesting callers pass their own name to
        // writeNamedElement instead.
        writeNamedElement(writer, "Aspose.BarCode.Generator");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String name) {
        BarcodeGenerator generator = this.generator;
        writer.writeStartElement(name);
        // The written names differ from the attributeNames keys only in letter case, and
        // readElement looks children up by those lowercase keys, so these three elements can be
        // read back by the same class.
        writer.writeElementString("BarcodeType", getEncodeTypeName(generator.getBarcodeType()));
        writer.writeElementString("CodeText", generator.getCodeText());
        new CharUtilsSerializer(generator.getParameters()).writeNamedElement(writer, "Parameters");
        writer.writeEndElement();
    }

    /**
     * Visits every attribute of the current element; xmlns-prefixed ones are passed over and the
     * switch has only a default branch, so no attribute changes the generator.
     */
    private void skipAttributes(XmlReader reader, BarcodeGenerator generator) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getPrefix())) {
                continue;
            }
            // no attribute is mapped
            switch (attributeNames.indexOf(ErrorText.toLower(reader.getName()))) {
                default:
            }
        }
        // Puts the reader back on the element node so that isEmptyElement and read() in
        // readElement work from the element and not from its last attribute.
        reader.moveToElement();
    }

    private static String getEncodeTypeName(BaseEncodeType value) {
        // value must be non-null, since the method is called on it directly.
        return value.getTypeName();
    }

    // unknown type names fall back to Code 128
    private static BaseEncodeType parseEncodeType(String value) {
        BaseEncodeType result = BaseEncodeType.parse(value);
        if (result == null) {
            result = EncodeTypes.CODE_128;
        }
        return result;
    }

    /**
     * Lowercase lookup keys whose positions are the case numbers in readElement, so reordering
     * them changes which setter each child reaches.
     */
    private static final MetadataKeyTable attributeNames =
            new MetadataKeyTable("barcodetype", "codetext", "parameters");
}
