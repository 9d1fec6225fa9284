package com.belvovio.signature.internal.document.layout.internal;

import com.belvovio.signature.internal.document.layout.net.System.Data.DataColumn;
import com.belvovio.signature.internal.document.layout.net.System.Data.DataRelation;
import com.belvovio.signature.internal.document.layout.net.System.Data.DataRow;
import com.belvovio.signature.internal.document.layout.net.System.Data.DataTable;

/**
 * Abstract base for object accessors that operate on {@link DataTable} rows.
 *
 * <p>Resolves members of a {@link DataTable} first, falling back to the base
 * resolution, and provides value access for columns and relations.</p>
 */
abstract class DataTableMemberProvider extends RecordAccessorBase implements ObjectAccessor
{
    /**
     * Creates a new DataTable accessor for the given runtime type.
     *
     * @param type the runtime type being accessed
     */
    protected DataTableMemberProvider(Class type)
    {
        super(TypeResolver2.resolve(type));
    }

    @Override
    final FieldBinding findDataMember(Object instance, String name)
    {
        // There are three outcomes: a member is returned; the table resolved the name but has no
        // member, which gives null without a fallback; or the table did not resolve it, which
        // defers to the base lookup.
        MemberLookupResult result = DataTableMembers.findMember(this, (DataTable) instance, name);
        if (result.member != null)
        {
            return result.member;
        }
        if (result.resolved)
        {
            return null;
        }
        return super.findDataMember(instance, name);
    }

    @Override
    Object getValue(FieldBinding member, Object context, Object target) throws Exception
    {
        switch (member.getKind())
        {
            // For kinds 7 and 8 the context must be a DataColumn, and for kind 9 a DataRelation.
            // Any other type throws ClassCastException.
            case 7:
                DataColumn column = (DataColumn) context;
                return this.getRow(target).get(column);
            case 8:
                DataColumn column2 = (DataColumn) context;
                // Same read as kind 7, but the cell value is passed through unwrapValue.
                return ObjectUtil.unwrapValue(this.getRow(target).get(column2));
            case 9:
                DataRelation relation = (DataRelation) context;
                return new DataRelationView(this.getRow(target), relation);
            default:
                return super.getValue(member, context, target);
        }
    }

    protected abstract DataRow getRow(Object instance);

    @Override
    public final Object toSourceValue(Object instance)
    {
        // The source value is the instance itself, while the table value is the table of the row
        // behind it.
        return instance;
    }

    @Override
    public final Object toTableValue(Object instance)
    {
        return this.getTableOf(instance);
    }

    protected Object getTableOf(Object row)
    {
        return this.getRow(row).getTable();
    }
}
