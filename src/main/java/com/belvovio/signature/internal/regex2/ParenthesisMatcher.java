/*
 * Finds parenthesized spans with one regex. findMatches appends each span to a list that is never
 * cleared, so getMatches returns the spans from every call made so far.
 */
package com.belvovio.signature.internal.regex2;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

import java.util.regex.Pattern;

class ParenthesisMatcher {

    private List<String> groups = new List<String>();
    /**
     * [\\w|\\W]* matches any character greedily, so a match runs from the first '(' to the last
     * ')' after it, and each call adds at most one entry.
     */
    private String parenthesisPattern = "(\\()([\\w|\\W]*)(\\))";

    public boolean findMatches(String str) {
        java.util.regex.Matcher matcher =  Pattern.compile(parenthesisPattern).matcher(str);
        boolean found = false;
        while (matcher.find()) {
            found = true;
            String s = matcher.group();
            groups.add(s);
        }

        return found;
    }

    public List<String> getMatches() {
        return groups;
    }

    public static void demo(String[] args) {
        // The only match here is "(B(C))", so demo prints true and then "1 (B(C))".
        String strLocal = "A(B(C))";
        ParenthesisMatcher matcher = new ParenthesisMatcher();
        System.out.println(matcher.findMatches(strLocal));
        List<String> list = matcher.getMatches();
        int i = 0 ;
        for(String element : list) {
            System.out.println(++i + " " + element);
        }
    }

}
