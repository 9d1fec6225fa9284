/*
 * Holds one relationship read from a package: its id, source part name, target URI and target
 * mode, plus a back reference to the owning OpcPackage used to look up the target part. A used
 * flag records whether getPart or markUsed has been called.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.c.a.s.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PackageRelationship
{
    private OpcPackage owner;
    private String relationshipId;
    private String partName;
    private String targetUri;
    private byte targetMode;
    private boolean used;

    public final String getTargetUri()
    {
        return this.targetUri;
    }

    public final RelationshipPart getPart()
    {
        // Marks the relationship used before resolving, even when the target is external and null
        // comes back; resolveTargetPart alone leaves the flag untouched.
        this.markUsed();
        return this.resolveTargetPart();
    }

    // Target mode 1 is an external target with no part in the package.
    final RelationshipPart resolveTargetPart()
    {
        if (targetMode != 1)
            return this.owner.getPart(this.targetUri);
        return null;
    }

    final String getFileName()
    {
        String name = this.partName;
        int i = StringHelper.lastIndexOf(name, '/');
        if (i < 0)
            return name;
        // Works on partName, not the target; StringHelper.substring takes a start and a length, so
        // for ppt/slides/slide1.xml the last slash is at 10, giving start 11 and length 21 - 10 -
        // 1 = 10, which is slide1.xml.
        return StringHelper.substring(name, i + 1, name.length() - i - 1);
    }

    public final String getRelationshipId()
    {
        return relationshipId;
    }

    public final String getPartName()
    {
        return partName;
    }

    public final byte getTargetMode()
    {
        return targetMode;
    }

    public final boolean isUsed()
    {
        return used;
    }

    public final void markUsed()
    {
        used = true;
    }

    public PackageRelationship(OpcPackage owner, String relationshipId, String partName, String target, byte targetMode)
    {
        this.owner = owner;
        this.relationshipId = relationshipId;
        this.partName = partName;
        this.targetUri = target;
        this.targetMode = targetMode;
    }

    @Override
    public String toString()
    {
        return StringHelper.concat(new String[]{"used==", Boolean.boolToString(used), "; relId==", relationshipId, "; target==", targetUri});
    }
}
