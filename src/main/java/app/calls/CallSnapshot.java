/*
 * Holds a call's id with its direction, number and display name. It has value equality over all
 * four fields, so two snapshots match exactly when every field matches.
 */
package app.calls;

import support.DataClassHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class CallSnapshot {
    public final String id;
    /**
     * The fields after id are mutable. Changing one after the snapshot is placed in a hash-based
     * collection changes its hashCode and strands the entry.
     */
    public String direction;
    public String number;
    public String displayName;

    public CallSnapshot(String id, String direction, String number, String displayName) {
        this.id = id;
        this.direction = direction;
        this.number = number;
        this.displayName = displayName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallSnapshot)) {
            return false;
        }
        CallSnapshot callSnapshot = (CallSnapshot) obj;
        // Intrinsics.areEqual compares null-safely, so two null fields count as equal.
        if (!Intrinsics.areEqual(this.id, callSnapshot.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.direction, callSnapshot.direction)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, callSnapshot.number)) {
            return false;
        }
        return Intrinsics.areEqual(this.displayName, callSnapshot.displayName);
    }

    @Override
    public final int hashCode() {
        // id.hashCode() is called directly, so id must be non-null, while a null displayName adds
        // 0.
        int hash = DataClassHelpers.hashStep(DataClassHelpers.hashStep(this.id.hashCode() * 31, 31, this.direction), 31, this.number);
        return hash + (this.displayName == null ? 0 : this.displayName.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder builder = DataClassHelpers.concat("CallSnapshot(id=", this.id, ", direction=", this.direction, ", number=");
        builder.append(this.number);
        builder.append(", displayName=");
        builder.append(this.displayName);
        builder.append(")");
        return builder.toString();
    }
}
