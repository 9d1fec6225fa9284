/*
 * Contract for a text codec. It decodes byte arrays to strings, encodes strings and formats Color2
 * values. It also exposes names by index, a value list, a charset, a label and validity flags.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

import java.util.ArrayList;

interface RtfTextCodec {

    String getNameByIndex(int index);

    String decodeBytes(byte[] value) throws Exception;

    String encodeText(String value);

    String formatValue(Color2 color);

    ArrayList<String> getValues();

    SaveContext getCharset();

    String getDefaultName();

    String getLabel();

    boolean isValid();

    boolean isEmpty();
}
