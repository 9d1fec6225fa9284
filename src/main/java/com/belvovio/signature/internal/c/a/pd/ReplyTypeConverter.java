/*
 * Maps ReplyType to and from its PDF name and its lower-case name.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class ReplyTypeConverter {
    /**
     * Both spellings are accepted: "R" and "reply" parse to Reply, and "Group" and "group" parse
     * to Group.
     */
    private static final ElementTagIndex replyTypeNames = new ElementTagIndex("R", "reply", "Group", "group");

    /**
     * Undefined has no PDF name and returns null; a null argument fails in the switch with
     * NullPointerException.
     */
    public static String toPdfName(ReplyType value) {
        switch (value) {
            case Undefined:
                return null;
            case Reply:
                return "R";
            case Group:
                return "Group";
        }
        throw new UnsupportedOperationException("Unknown enum element");
    }

    public static String toLowerCaseName(ReplyType value) {
        switch (value) {
            case Undefined:
                return null;
            case Reply:
                return "reply";
            case Group:
                return "group";
        }
        throw new UnsupportedOperationException("Unknown enum element");
    }

    /**
     * Any other string gives Undefined rather than an exception.
     */
    public static ReplyType parseReplyType(String name) {
        switch (replyTypeNames.indexOf(name)) {
            case 0:
                return ReplyType.Reply;
            case 1:
                return ReplyType.Reply;
            case 2:
                return ReplyType.Group;
            case 3:
                return ReplyType.Group;
        }
        return ReplyType.Undefined;
    }
}
