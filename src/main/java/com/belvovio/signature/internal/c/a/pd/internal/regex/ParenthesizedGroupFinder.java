/*
 * Finds every match of a pattern that runs from an opening parenthesis to the last closing one
 * after it, and appends the matched text to a list kept across calls. main runs it on a sample
 * string and prints the result flag and each numbered group.
 */
package com.belvovio.signature.internal.c.a.pd.internal.regex;

import com.belvovio.signature.internal.c.a.pd.internal.console.ConsoleStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ParenthesizedGroupFinder {
    private GenericList<String> groups = new GenericList<String>();
    /**
     * [\w|\W]* matches any character greedily, so one match spans from the first '(' to the last
     * ')' after it, and nested parentheses are not split out.
     */
    private String pattern = "(\\()([\\w|\\W]*)(\\))";

    public boolean findGroups(String input) {
        Pattern pattern = Pattern.compile(this.pattern);
        Matcher matcher = pattern.matcher(input);

        boolean isMatched = false;
        while (matcher.find()) {
            isMatched = true;
            String group = matcher.group();
            // The list is never cleared, so repeated calls add to the results of earlier ones.
            this.groups.add(group);
        }
        return isMatched;
    }

    public GenericList<String> getGroups() {
        return this.groups;
    }

    public static void main(String[] args) {
        String rawStr = "A(B(C))";

        ParenthesizedGroupFinder finder = new ParenthesizedGroupFinder();
        // Prints true, and then the loop prints "1 (B(C))", the single greedy match.
        ConsoleStreams.out.println(finder.findGroups(rawStr));

        GenericList<String> groups = finder.getGroups();
        int i = 0;

        //Print out.

        for (String group : groups) {
            ConsoleStreams.out.println(++i + " " + group);
        }
    }

}
