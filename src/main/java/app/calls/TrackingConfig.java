/*
 * Holds a route's id, name, base URL and access token as final fields, with value equality over
 * all four. Two configs are equal and hash alike only when every field matches.
 */
package app.calls;

import support.DataClassHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class TrackingConfig {
    public final String routeId;
    public final String routeName;

    public final String baseUrl;
    public final String accessToken;

    public TrackingConfig(String routeId, String routeName, String baseUrl, String accessToken) {
        this.routeId = routeId;
        this.routeName = routeName;
        this.baseUrl = baseUrl;
        this.accessToken = accessToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackingConfig)) {
            return false;
        }
        TrackingConfig trackingConfig = (TrackingConfig) obj;
        // Any single differing field, compared null-safely, makes the configs unequal.
        if (!Intrinsics.areEqual(this.routeId, trackingConfig.routeId) || !Intrinsics.areEqual(this.routeName, trackingConfig.routeName) || !Intrinsics.areEqual(this.baseUrl, trackingConfig.baseUrl) || !Intrinsics.areEqual(this.accessToken, trackingConfig.accessToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // routeId.hashCode() and accessToken.hashCode() are called directly, so both must be
        // non-null, while routeName and baseUrl go through hashStep.
        return this.accessToken.hashCode() + DataClassHelpers.hashStep(DataClassHelpers.hashStep(this.routeId.hashCode() * 31, 31, this.routeName), 31, this.baseUrl);
    }

    @Override
    public final String toString() {
        // The output lists all four fields, accessToken included.
        StringBuilder builder = DataClassHelpers.concat("TrackingConfig(routeId=", this.routeId, ", routeName=", this.routeName, ", baseUrl=");
        builder.append(this.baseUrl);
        builder.append(", accessToken=");
        builder.append(this.accessToken);
        builder.append(")");
        return builder.toString();
    }
}
