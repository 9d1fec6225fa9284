/*
 * Holds a status as an integer code and a message, and copies, compares and hashes them as a pair.
 * The int constructor fills the message from describeCode, which passes the single-flag values of
 * the ChainStatusFlags set to ClassNames.toString and formats the result. copy, clone, Clone and
 * CloneTo all go through copyTo, which overwrites both fields of the target. equals and hashCode
 * use the same two fields, so two statuses with equal codes but different messages are unequal.
 */
package com.belvovio.signature.internal.c.a.a.g.chainstatus;

import com.belvovio.signature.internal.core.ported.framework.lang.ClassNames;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class ChainStatus extends TypedBase
{
    private int code;
    private String message;
    
    /**
     * Leaves code at 0 and message null; copy relies on copyTo overwriting both afterwards.
     */
    public ChainStatus() {
    }
    
    public ChainStatus(final int code) {
        this.code = code;
        this.message = describeCode(code);
    }
    
    public int getCode() {
        return this.code;
    }
    
    public void setCode(final int code) {
        this.code = code;
    }
    
    public void setMessage(final String message) {
        this.message = message;
    }
    
    // Returns the flag name for a single known status flag, otherwise an empty string.
    public static String describeCode(final int code) {
        // Only the exact values listed match, so 0 and combined codes such as 3 (1 plus 2) fall to
        // the default and yield an empty message.
        switch (code) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
            case 32768:
            case 65536:
            case 131072:
            case 262144:
            case 524288:
            case 16777216:
            case 33554432: {
                return StringUtils.format(ClassNames.toString(ChainStatusFlags.class, code), new Object[0]);
            }
            default: {
                return StringUtils.EMPTY;
            }
        }
    }
    
    /**
     * Writes the target's fields directly, so a null target throws NullPointerException.
     */
    public void copyTo(final ChainStatus status) {
        status.code = this.code;
        status.message = this.message;
    }
    
    public ChainStatus copy() {
        final ChainStatus chainStatus = new ChainStatus();
        this.copyTo(chainStatus);
        return chainStatus;
    }
    
    @Override
    public Object clone() {
        return this.copy();
    }
    
    private boolean sameAs(final ChainStatus chainStatus) {
        return chainStatus.code == this.code && ObjectUtil.equals(chainStatus.message, this.message);
    }
    
    @Override
    public boolean equals(final Object o) {
        assert o != null;
        // With assertions disabled, a null argument reaches this check and returns false.
        if (ObjectUtil.referenceEquals(null, o)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, o)) {
            return true;
        }
        if (!(o instanceof ChainStatus)) {
            return false;
        }
        final ChainStatus chainStatus = (ChainStatus)o;
        return this.sameAs(chainStatus);
    }
    
    @Override
    public int hashCode() {
        // Mixes the same fields that sameAs compares, with a null message counting as 0; code 4
        // with no message hashes to 124.
        return 31 * this.code + ((this.message != null) ? this.message.hashCode() : 0);
    }
    
    @Override
    public Object Clone() {
        return this.copy();
    }
    
    @Override
    public void CloneTo(final Object o) {
        // An argument that is not a ChainStatus throws ClassCastException at the cast.
        this.copyTo((ChainStatus)o);
    }
}
