/*
 * Holds Segment addresses in a synchronized list. Untyped insert and setItem are routed through
 * Segment-typed methods that reject null with ArgumentNullException2, and toString joins the
 * entries with a comma and a space.
 */
package com.belvovio.signature.internal.codepages.internal.mail;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.objectmodel.SynchronizedList;
import com.belvovio.signature.internal.codepages.internal.ms.System.Text.StringBuilderHelper;

public class RecipientList extends SynchronizedList {
    public void addFromString(String addresses) {
        // Splits on commas only and does not trim, so "a, b" passes " b" to Segment with its
        // leading space.
        String[] strArray = StringHelper.splitByChar(addresses, ',');
        for (String s : strArray) {
            add(new Segment(s));
        }
    }
    public void insertAddress(int index, Segment value){
        if(value == null){
            throw new ArgumentNullException2();
        }
        super.insert(index, value);
    }
    protected void setAddress(int index, Segment item){
        if(item == null){
            throw new ArgumentNullException2();
        }
        super.setItem(index, item);
    }
    @Override
    public String toString(){
        final StringBuilderHelper stringBuilderHelper = new StringBuilderHelper();

        for (int index = 0; index < this.size(); ++index)
        {
            // The separator goes before every entry but the first, so three entries A, B and C
            // give "A, B, C" with no trailing comma.
            if (index > 0)
                stringBuilderHelper.append(", ");

            stringBuilderHelper.append(((Segment) get(index)).toString());

        }

       return stringBuilderHelper.toString();

    }
    @Override
    protected void setItem(int index, Object value) {
        setAddress(index,(Segment)value);
    }
    @Override
    public void insert(int index, Object value) {
        insertAddress(index, (Segment) value);
    }
}
