package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.office.email.internal.common.ObjectHelper;
import com.belvovio.signature.internal.thirdparty.office.email.internal.types.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.collections.objectmodel.Collection;

/// <summary>
/// Represents recurrence rule collection
/// </summary>
public class RecurrenceRuleCollection extends Collection<RecurrenceRule> {

    RecurrenceRuleCollection() {
    }

    RecurrenceRuleCollection(RecurrenceRuleCollection rulescollection) {
        for (RecurrenceRule rule : rulescollection) {
            this.getInnerList().addItem(rule);
        }
    }

    /// <summary>
    /// Adds rule to collection
    /// </summary>
    /// <param name="rule">recurrence rule</param>
    /// <returns>Index of added rule</returns>
    public final int addRule(RecurrenceRule rule) {
        this.getInnerList().addItem(rule);
        return this.getInnerList().indexOfItem(rule);
    }

    /// <summary>
    /// Determines whether the specified collection contains the same rules as the current RecurrenceRuleCollection, in any order.
    /// </summary>
    /// <param name="rulescollection">The collection to compare with the current RecurrenceRuleCollection.</param>
    /// <returns>true if the specified collection is equal to the current RecurrenceRuleCollection; otherwise, false.</returns>
    public boolean equalsCollection(RecurrenceRuleCollection rulescollection) {
        if (ObjectHelper.referenceEquals(null, rulescollection))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, rulescollection))
        {
            return true;
        }

        if (this.size() != rulescollection.size())
        {
            return false;
        }

        RecurrenceRuleCollection tmpObj = new RecurrenceRuleCollection(rulescollection);

        for (int readRrule = 0; readRrule < this.size(); readRrule++)
        {
            boolean compareResult = false;

            for (int tmpRrule = 0; tmpRrule < tmpObj.size(); tmpRrule++)
            {
                if (this.get_Item(readRrule).isEqualTo(tmpObj.get_Item(tmpRrule)))
                {
                    compareResult = true;
                    tmpObj.removeAt(tmpRrule);
                    break;
                }
            }

            if (!compareResult)
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }

        if (ObjectHelper.getType(obj) != TypeCast.typeOf(RecurrenceRuleCollection.class))
        {
            return false;
        }

        return this.equalsCollection((RecurrenceRuleCollection) obj);
    }

    /// <summary>
    /// Serves as a hash function for a particular type.
    /// </summary>
    /// <returns>A hash code for the current RecurrenceRuleCollection.</returns>
    @Override
    public int hashCode() {
        return 0;
    }
}
