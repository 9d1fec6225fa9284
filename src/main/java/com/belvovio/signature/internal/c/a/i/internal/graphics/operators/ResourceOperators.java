package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsOperator;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/** 
 Resource and additional operations without direct analogue.
*/
public class ResourceOperators extends OperatorBase {
    /** 
     Resolve array entries in the array {@link PsArray} located on top of the stack.
    */
    public final Runnable resolveArrayEntries() {
        return new Runnable() {
            public void run() {
                // Peeks rather than pops, so the array stays on the stack and is changed in place.
                resolveAllEntries((PsArray)getOperandStack().peekObject());
            }
        };
    }

    /** 
     Push language level.
    */
    public final Runnable pushLanguageLevel() {
        return new Runnable() {
            public void run() {
                // The level is pushed as a string, not a number.
                getOperandStack().push(new PsString("1"));
            }
        };
    }

    /** 
     Push interpreter name.
    */
    public final Runnable pushInterpreterName() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(new PsString("Aspose Imaging PostScript Interpreter"));
            }
        };
    }

    /** 
     Push null value.
    */
    public final Runnable pushNullValue() {
        return new Runnable() {
            public void run() {
                getOperandStack().push((Object) null);
            }
        };
    }

    /** 
     Resolve all resource references in array.

     @param array Array.
    */
    private void resolveAllEntries(PsArray array) {
        int count = array.size();
        for (int i = 0; i < count; i++) {
            resolveEntry(array, i);
        }
    }

    /** 
     Resolve a resource reference in array by the item index.

     @param array Array.
     @param index Item index.
    */
    private void resolveEntry(PsArray array, int index) {
        PsOperator[] refOp = {null};
        // Only resolved items are replaced; the others stay as they were.
        if (resolveObjectRef(array.getItem(index), refOp)) {
            array.setItem(index, refOp[0]);
        }
    }

    /** 
     Resolve a resource reference.

     @param obj The resource reference.
     @param refOp The resolved resource.
     @return <c>True</c> if resource is resolved and installed into the operator.
    */
    private boolean resolveObjectRef(Object obj, PsOperator[] refOp) {
        // Cleared first so a false result always leaves null.
        refOp[0] = null;
        PsName namedObj = TypeHelper.tryCast(obj, PsName.class);
        // Only PsName items marked resolvable are looked up.
        return namedObj != null && namedObj.isResolvable() && resolveNamedResource(namedObj.getName(), refOp);
    }

    /** 
     Resolves a resource.

     @param name Resource name.
     @param refOp The resolved resource.
     @return <c>True</c> if the resource is applied.
    */
    private boolean resolveNamedResource(String name, PsOperator[] refOp) {
        PsDictionary[] refDic = {null};
        // A name counts as found only if findResource succeeds and the dictionary it reports
        // equals the default resources. The entry must then also be a PsOperator.
        int found = getSettings().findResource(name, refDic) && getSettings().getDefaultResources().equals(refDic[0]) ? 1 : 0;
        PsDictionary dict = refDic[0];
        if (found != 0) {
            refOp[0] = TypeHelper.tryCast(dict.get(name), PsOperator.class);
            if (refOp[0] != null) {
                return true;
            }
        }

        refOp[0] = null;
        return false;
    }
}
