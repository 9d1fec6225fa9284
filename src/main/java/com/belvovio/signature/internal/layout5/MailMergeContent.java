/*
 * Expands a mail-merge field's format string by replacing each <<prefix_name_suffix>> placeholder
 * with a resolved value. buildMergedText keeps the literal text around the placeholders,
 * buildMergedWords keeps only the non-empty resolved values, and getFieldNames lists the
 * data-source field names that the placeholders map to. Both build methods first load the
 * document's ODSO field map data. They then pass each placeholder key, with this object, to the
 * merge field's getPlaceholderValue. apply turns a placeholder name into a value through the
 * placeholder map, then the ODSO name translation, then the data source.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.Pattern;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.layout5.ref.Ref;

import java.util.ArrayList;
import java.util.Iterator;

final class MailMergeContent implements StringTransform
{
    // Matches <<prefix_name_suffix>> placeholders; group 2 is the placeholder name.
    private static Pattern placeholderPattern = new Pattern("<<([^_]*)_(\\w+)_([^_]*)>>", 66);
    /**
     * Supplies the format string, the placeholder-to-field map and the owning document.
     */
    private FormattableMergeField mergeField;
    private MergeDataSource dataSource;
    
    MailMergeContent(final FormattableMergeField field, final MergeDataSource dataSource) {
        this.mergeField = field;
        this.dataSource = dataSource;
    }
    
    final String buildMergedText() throws Exception {
        this.ensureFieldMapData();
        final StringBuilder s = new StringBuilder();
        final String mergeFormat = this.mergeField.getMergeFormat();
        final MatchList parsePlaceholders = this.parsePlaceholders();
        // n indexes the next placeholder match and i the next unread format character. Characters
        // before a match are copied one at a time, and then the whole match is replaced. Example:
        // "Hi <<_Name_>>!" has one 10-character match at index 3, so "Hi " is copied and the value
        // appended. i then jumps to 13, and the loop stops because n equals the count.
        int n = 0;
        int i = 0;
        while (n < parsePlaceholders.getCount() && i < mergeFormat.length()) {
            final Match2 next = parsePlaceholders.getMatch(n);
            if (i < next.getIndex()) {
                s.append(mergeFormat.charAt(i));
                ++i;
            }
            else {
                ObjectUtil.append(s, this.resolvePlaceholder(next));
                i += next.getLength();
                ++n;
            }
        }
        // Copies the text after the last placeholder. A null format yields no matches, so the loop
        // never reads its length and the result is empty.
        if (mergeFormat != null && i < mergeFormat.length()) {
            s.append(mergeFormat, i, mergeFormat.length());
        }
        return s.toString();
    }
    
    final String buildMergedWords() throws Exception {
        this.ensureFieldMapData();
        final ArrayList list = new ArrayList();
        final Iterator iterator = this.parsePlaceholders().iterator();
        while (iterator.hasNext()) {
            final Match2 next = (Match2) iterator.next();
            final String resolvePlaceholder = this.resolvePlaceholder(next);
            // Empty values are dropped and the rest trimmed, so values "Ann ", "" and "Lee" join
            // as "Ann Lee". Literal format text is not part of the result.
            if (StringUtil2.isNotEmpty(resolvePlaceholder)) {
                ListUtil.add(list, StringUtil.trim(resolvePlaceholder));
            }
        }
        final StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            ObjectUtil.append(s, (String) list.get(i));
            if (i < list.size() - 1) {
                s.append(' ');
            }
        }
        return s.toString();
    }
    
    final String[] getFieldNames() throws Exception {
        final ArrayList list = new ArrayList();
        final Iterator iterator = this.parsePlaceholders().iterator();
        while (iterator.hasNext()) {
            final Match2 next = (Match2) iterator.next();
            final String value = next.getGroups().getGroup(2).getValue();
            final String s = (String) this.mergeField.getPlaceholdersToFieldsMap().get(value);
            // Placeholders with no mapping or an empty mapping are skipped. Duplicates are kept,
            // so a field can appear more than once.
            if (!StringUtil.isNullOrEmpty(s)) {
                ListUtil.add(list, this.findFieldName(s));
            }
        }
        final String[] fieldNames = new String[list.size()];
        ListUtil.copyTo(list, fieldNames, 0);
        return fieldNames;
    }
    
    private MatchList parsePlaceholders() throws Exception {
        final String mergeFormat = this.mergeField.getMergeFormat();
        // A null format is parsed as empty, which gives a match list with no entries.
        final String s = (mergeFormat != null) ? mergeFormat : "";
        return MailMergeContent.placeholderPattern.matchAll(s);
    }
    
    private void ensureFieldMapData() {
        final Document document = this.mergeField.iFormattableMergeField_FetchDocument();
        final MailMergeSettings mailMergeSettings = document.getMailMergeSettings();
        if (!mailMergeSettings.isEmpty()) {
            mailMergeSettings.getOdso().getFieldMapDatas().load();
        }
    }
    
    private String resolvePlaceholder(final Match2 match2) throws Exception {
        // The key arguments are name (group 2), prefix (group 1) and suffix (group 3), in that
        // order.
        final PlaceholderKey placeholderKey = new PlaceholderKey(match2.getGroups().getGroup(2).getValue(), match2.getGroups().getGroup(1).getValue(), match2.getGroups().getGroup(3).getValue());
        return this.mergeField.getPlaceholderValue(this, placeholderKey);
    }
    
    private String findFieldName(final String s) {
        final Document document = this.mergeField.iFormattableMergeField_FetchDocument();
        // The first ODSO entry whose mapped name equals s wins, and its own name is returned;
        // otherwise s comes back unchanged.
        for (final OdsoFieldMapData odsoFieldMapData : document.getMailMergeSettings().getOdso().getFieldMapDatas()) {
            if (StringUtil2.areEqual(odsoFieldMapData.getMappedName(), s)) {
                return odsoFieldMapData.getName();
            }
        }
        return s;
    }
    
    @Override
    public final String apply(final String s) throws Exception {
        // Unmapped placeholders and fields the data source has no value for both yield an empty
        // string rather than null.
        final String s2 = (String) this.mergeField.getPlaceholdersToFieldsMap().get(s);
        if (s2 != null) {
            final String fieldName = this.findFieldName(s2);
            final Ref<Object> ref = new Ref<Object>(null);
            if (this.dataSource.getValue(fieldName, ref)) {
                return ref.get().toString();
            }
        }
        return "";
    }
}
