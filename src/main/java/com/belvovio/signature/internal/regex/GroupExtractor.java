/*
 * Collects every substring of a text that runs from an opening to a closing parenthesis, adding
 * the results of each call to one list that getGroups returns.
 */
package com.belvovio.signature.internal.regex;

import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GroupExtractor {

    private GenericList<String> groups = new GenericList<String>();
    /**
     * The star is greedy, so one match spans from the first '(' to the last ')' after it; for
     * "A(B(C))" the single match is "(B(C))".
     */
    private String groupPattern =  "(\\()([\\w|\\W]*)(\\))";

    /**
     * Returns true when at least one match was found; results from earlier calls stay in the list.
     */
    public boolean findGroups(String text) {
        Pattern p = Pattern.compile(groupPattern);
        Matcher m = p.matcher(text);
        boolean hasGroups = false;

        while (m.find()) {
            hasGroups = true;
            String match = m.group();
            groups.add(match);
        }

        return hasGroups;
    }

    public GenericList<String> getGroups() {
        return groups;
    }
    public static void main(String args[])
    {
        String pattern = "A(B(C))";
        GroupExtractor ge = new GroupExtractor();
        System.out.println(ge.findGroups(pattern));
        GenericList<String> groups = ge.getGroups();
        int i = 0;
        Iterator iterator = groups.getListEnumerator();
        while (iterator.hasNext()) {
            String g = (String) iterator.next();
            System.out.println(++i +" " + g);

        }
    }
}
