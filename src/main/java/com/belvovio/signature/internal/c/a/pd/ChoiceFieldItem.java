package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;

class ChoiceFieldItem extends FieldItemBase {

    @Override
    public String getExportValue() {
        return super.getExportValue();
    }

    @Override
    public void setExportValue(String value) {
        super.setExportValue(value);
    }

    /**
     * Reads the option at zero-based position index - 1. For an array entry it returns the element
     * at position 1, otherwise the entry itself. It returns null when the dictionary has no
     * options.
     */
    @Override
    public String getValue() {
        PdfObjectList options = ChoiceFieldBase.getOptions(dictionary);
        if (options != null) {
            if (options.get(index - 1).isArray()) {
                return options.get(index - 1).getArray().get(1).getAsName().getValue();
            } else {
                return options.get(index - 1).getAsName().getValue();
            }
        } else {
            return null;
        }
    }

    @Override
    public void setValue(String value) {
        PdfObjectList options = ChoiceFieldBase.getOptions(dictionary);
        if (options != null) {
            if (options.get(index - 1).isArray()) {
                // The element is replaced by removing it and inserting the new text at the same
                // slot. For a plain entry the same is done on the option list itself, so no other
                // option changes position.
                options.get(index - 1).getArray().remove(1);
                options.get(index - 1).getArray().insert(new EncodedText(options, value), 1);
            } else {
                options.remove(index - 1);
                options.insert(new EncodedText(options, value), index - 1);
            }
        }
    }

    @Override
    public boolean isSelected() {
        if (dictionary.containsKey("I") &&
                dictionary.get("I").isArray()) {
            for (PdfObject obj : dictionary.get("I").getArray()) {
                if (obj.isNumber()) {
                    if (obj.getNumber().intValue() == index - 1) {
                        return true;
                    }

                    if (obj.getNumber().intValue() >= index) {
                        break;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void setSelected(boolean value) {
        // MultiSelect
        if ((Field.getFlags((PdfObject) dictionary) & 0x200000) != 0)
        {
            PdfObjectList iList =
                    TypeConverter.<PdfObjectList>cast(dictionary.get("I"), PdfObjectList.class);
            if (iList == null) {
                if (dictionary.containsKey("I")) {
                    throw new IllegalStateException(
                            "Internal pdf structure error: I entry in choice field must represent array.");
                }

                iList = new PdfArray((PdfDocument) TypeConverter.cast(dictionary, PdfDocument.class));

                dictionary.put("I", iList);
            }

            // Position of the first selected index not below this item's index.
            int scan = 0;
            for (PdfObject pdfObject : iList) {
                if (pdfObject.isNumber() && (pdfObject.getNumber().intValue() >= index - 1)) break;
                scan++;
            }

            if (iList.size() > scan) {
                if (iList.get(scan).getNumber().intValue() == index - 1) {
                    if (!value) {
                        iList.remove(scan);
                    }
                } else {
                    if (value) {
                        iList.insert(new PdfInteger(index - 1), scan);
                    }
                }
            } else if (value) {
                iList.insert(new PdfInteger(index - 1), scan);
            }

            updateValue();
            if (widget != null) {
                widget.updateAppearances();
            }
        } else {
            throw new ArgumentException("Choice field doesn't provide multiselect feature.");
        }
    }


    /**
     * Returns the 1-based position given at construction, not the zero-based number stored in I.
     */
    @Override
    public int getIndex() {
        return this.index;
    }

    private void updateValue() {
        PdfObjectList selected =
                TypeConverter.<PdfObjectList>cast(dictionary.get("I"), PdfObjectList.class);
        PdfObjectList options = ChoiceFieldBase.getOptions(dictionary);
        PdfArray list = new PdfArray(this.dictionary);

        for (PdfObject o : selected) {
            if (o != null) {
                PdfObject opt = options.get(((PdfNumber) o).intValue());
                NameObject c = (opt.isArray() ? opt.getArray().get(0) : opt).getAsName();
                list.add((PdfObject) (new EncodedText(this.dictionary, c.getValue())));
            }
        }

        dictionary.add("V", list);
    }

    ChoiceFieldItem(PdfDictionary2 dict, int index, Field field) {
        super(dict, index, field);
    }
}
