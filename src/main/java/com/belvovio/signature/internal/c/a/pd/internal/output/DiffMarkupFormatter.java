/*
 * Turns lists of diff operations into marked-up text: Insert text is wrapped in "**", Delete text
 * in "**~~" and "~~**", and Equal text is kept as is. formatDiffList formats the operations in
 * order, giving each call the previous formatted fragment so a space can be put between fragments
 * that would otherwise touch, then joins the results. The block methods format each list and end
 * it with two newlines. The To methods write the same text to the file path given, and the List
 * overloads convert to GenericList and delegate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.output;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.diff.DiffOperation;
import com.belvovio.signature.internal.c.a.pd.internal.diff.Operation;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;
import java.util.List;

public class DiffMarkupFormatter implements IDiffBlockFormatter, IDiffFormatter {
    private final GenericList<Character> whitespaceChars;
    private final String insertMarker = "**";
    private final String insertMarkerEnd = "**";
    private final String deleteMarker = "**~~";
    private final String deleteMarkerEnd = "~~**";
    private final Regex2 lineBreakPattern = new Regex2("^[\\r\\n]+$", 0);
    private final Regex2 newlinePattern = new Regex2("\\r\\n|\\n", 0);

    public DiffMarkupFormatter() {
        // The separator check uses this set from CharClassifier, while marker placement uses
        // CharUtil.isWhiteSpace.
        whitespaceChars = new GenericList<>(ArrayHelper.asIterable(ArrayHelper.toBoxedArray(CharClassifier.WHITESPACE_CHARS)));
    }

    private String formatOperation(String str, DiffOperation diffOperation) {
        String str2;
        String str3;
        switch (diffOperation.getOperation()) {
            case Insert:
                str2 = this.insertMarker;
                str3 = this.insertMarkerEnd;
                break;
            case Delete:
                str2 = this.deleteMarker;
                str3 = this.deleteMarkerEnd;
                break;
            default:
                str2 = "";
                str3 = "";
                break;
        }
        String text = diffOperation.getText();
        // A deletion made only of line break characters shows as "¶" marks, one for each "\r\n" or
        // "\n", with no markers; a lone "\r" is left in place.
        if (diffOperation.getOperation() == Operation.Delete && lineBreakPattern.isMatch(text)) {
            return newlinePattern.replace(text, "¶");
        }
        // Blank deleted text is dropped and other blank text is returned unchanged, so markers
        // never wrap empty space.
        if (DoubleComparer.isBlank(text)) {
            if (diffOperation.getOperation() == Operation.Delete) {
                return "";
            }
            return text;
        }
        int leadingWhitespace = leadingWhitespace(text);
        int trailingWhitespace = trailingWhitespace(text);
        TextBuilder2 textBuilder2 = new TextBuilder2(text);
        // Markers go inside the surrounding whitespace: Insert " foo " becomes " **foo** ", with
        // the opening marker after the 1 leading space and the closing one before the 1 trailing
        // space.
        if (leadingWhitespace != 0) {
            textBuilder2.insert(leadingWhitespace, str2);
        } else {
            textBuilder2.insert(0, str2);
        }
        if (trailingWhitespace != 0) {
            textBuilder2.insert(textBuilder2.getLength() - trailingWhitespace, str3);
        } else {
            textBuilder2.append(str3);
        }
        // separate from the previous fragment unless a separator is already there
        if ((str != null) && ("".equals(str) || !this.whitespaceChars.containsItem(Character.valueOf(str.charAt(str.length() - 1))))) {
            // A space is prepended only when a previous fragment exists and is empty or ends in a
            // non-whitespace character, and this fragment starts with a non-whitespace character.
            // Equal fragments get it too: "**x**" followed by Equal "y" gives " y".
            if (!this.whitespaceChars.containsItem(Character.valueOf(textBuilder2.charAt(0)))) {
                textBuilder2.insert(0, " ");
            }
        }
        return textBuilder2.toString();
    }

    @Override
    public final String formatDiffs(List<DiffOperation> list) {
        return formatDiffList(GenericList.fromJava(list));
    }

    @Override
    public String formatDiffList(GenericList<DiffOperation> genericList) {
        // str holds the previous formatted fragment; it starts null, so the first fragment never
        // gets a leading space.
        String str = null;
        GenericList genericList2 = new GenericList();
        for (int i = 0; i < genericList.size(); i++) {
            String formatOperation = formatOperation(str, (DiffOperation) genericList.get_Item(i));
            str = formatOperation;
            genericList2.addItem(formatOperation);
        }
        // An empty list yields an empty string and a single fragment is returned directly; longer
        // lists are joined with no separator, since spacing was already added per fragment.
        if (genericList2.size() == 0) {
            return "";
        }
        if (genericList2.size() == 1) {
            return (String) genericList2.get_Item(0);
        }
        String[] strArr = new String[genericList2.size()];
        for (int i2 = 0; i2 < strArr.length; i2++) {
            strArr[i2] = (String) genericList2.get_Item(i2);
        }
        return StringHelper.join("", strArr);
    }

    @Override
    public final void formatDiffsTo(List<DiffOperation> list, String str) {
        formatDiffListTo(GenericList.fromJava(list), str);
    }

    @Override
    public void formatDiffListTo(GenericList<DiffOperation> genericList, String str) {
        // Writes the same text formatDiffList returns to the file path str.
        FileStreams.writeAllText(str, formatDiffList(genericList));
    }

    @Override
    public final String formatDiffBlocks(List<List<DiffOperation>> list) {
        GenericList genericList = new GenericList();
        for (List<DiffOperation> list2 : list) {
            genericList.add(GenericList.fromJava(list2));
        }
        return formatDiffBlockList(genericList);
    }

    @Override
    public String formatDiffBlockList(GenericList<GenericList<DiffOperation>> genericList) {
        TextBuilder2 textBuilder2 = new TextBuilder2();
        Iterator<GenericList<DiffOperation>> it = genericList.iterator();
        try {
            while (it.hasNext()) {
                // Every block ends with two newlines, the last included, so consecutive blocks are
                // separated by a blank line.
                textBuilder2.append(formatDiffList(it.next())).append('\n').append('\n');
            }
        } finally {
            if (TypeConverter.isInstanceOf(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        return textBuilder2.toString();
    }

    @Override
    public final void formatDiffBlocksTo(List<List<DiffOperation>> list, String str) {
        GenericList genericList = new GenericList();
        for (List<DiffOperation> list2 : list) {
            genericList.add(GenericList.fromJava(list2));
        }
        formatDiffBlockListTo(genericList, str);
    }

    @Override
    public void formatDiffBlockListTo(GenericList<GenericList<DiffOperation>> genericList, String str) {
        FileStreams.writeAllText(str, formatDiffBlockList(genericList));
    }

    private int leadingWhitespace(String str) {
        int i = 0;
        // Counts whitespace characters from the start; the count stops at the first non-whitespace
        // character.
        for (int i2 = 0; i2 < str.length() && CharUtil.isWhiteSpace(str.charAt(i2)); i2++) {
            i++;
        }
        return i;
    }

    private int trailingWhitespace(String str) {
        int i = 0;
        // The same count taken backwards from the last character.
        for (int length = str.length() - 1; length >= 0 && CharUtil.isWhiteSpace(str.charAt(length)); length--) {
            i++;
        }
        return i;
    }
}
