package com.belvovio.signature.internal.layout5;

final class SpecialCharEscaper {
    static boolean warned = false;

    static boolean verbose = false;
    static private int depth;

    static void log(String msg) throws Exception {
    }

    static String escape(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(builder, escapeChar(text.charAt(i)));
        }
        return builder.toString();
    }

    private static String escapeChar(char ch) {
        switch (ch) {
            case '\u0007':
                return "\\a";
            case '\b':
                return "\\b";
            case '\f':
                return "\\f";
            case '\n':
                return "\\n";
            case '\r':
                return "\\r";
            case '\t':
                return "\\t";
            case '\u000b':
                return "\\v";
            case '\\':
                return "\\\\";
            case '\u0000':
                return "\\0";
            case '\ue018':
                return "{sdt}";
            case '\ue021':
                return "{sdti<<}";
            case '\ue022':
                return "{>>sdti}";
            case '\ue023':
                return "{sdtb<<}";
            case '\ue024':
                return "{>>sdtb}";
            case '\ue003':
                return "{row}";
            case '\ue004':
                return "{cell}";
            case '\ue10d':
                return "{para}";
            case '\ue10e':
                return "{para0}";
            case '\ue013':
                return "{fld}";
            case '\ue014':
                return "{ftn}";
            case '\ue00f':
                return "{sect}";
            case '\ue016':
                return "{eof}";
            case '\ue017':
                return "{aptab}";
            case '\ue010':
                return "{omath}";
            case '\ue008':
                return "{smarttag}";
            case '\ue019':
                return "{shape}";
            case '\uf400':
                return "{tbl}";
            default:
                if (SpecialCharClassifier.isInRangeF400(ch)) {
                    return com.belvovio.signature.internal.document.layout.internal.StringUtil.format("{{tbl{0}}}", ch - 62464);
                }
                if (SpecialCharClassifier.isInRangeE200(ch)) {
                    return com.belvovio.signature.internal.document.layout.internal.StringUtil.format("{{annot{0}}}", ch - 57856);
                }
                if (SpecialCharClassifier.isInRangeE800(ch)) {
                    return com.belvovio.signature.internal.document.layout.internal.StringUtil.format("{{annot{0}<<}}", ch - 59392);
                }
                if (SpecialCharClassifier.isInRangeEE00(ch)) {
                    return com.belvovio.signature.internal.document.layout.internal.StringUtil.format("{{>>annot{0}}}", ch - 60928);
                }

                if (ch < 32) {
                    return com.belvovio.signature.internal.document.layout.internal.StringUtil.format("\\x{0:x2}", (int) ch);
                }

                if ((int) ch >= 128) {
                    if (!Character.isLetterOrDigit(ch)) {
                        return com.belvovio.signature.internal.document.layout.internal.StringUtil.format("\\x{0:x4}", (int) ch);
                    }
                }

                return Character.toString(ch);

        }
    }

    static void throwUnexpectedNode(Node node) {
        throw new IllegalStateException(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("Unexpected node type '{0}'.", node.getNodeType()));
    }

    static void enterScope() {
        depth++;
    }

    static void exitScope() {
        depth--;
    }

    private static com.belvovio.signature.internal.document.layout.internal.TextEncoding utf8 = com.belvovio.signature.internal.document.layout.internal.TextEncoding.forName("UTF-8");
}
