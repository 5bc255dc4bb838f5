package app.calls;

import androidx.datastore.preferences.protobuf.h_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type whose equality covers all four fields.
 */
public final class TrackingConfig {
    public final String routeId;
    public final String routeName;

    public final String baseUrl;
    public final String accessToken;

    public TrackingConfig(String str, String str2, String str3, String str4) {
        this.routeId = str;
        this.routeName = str2;
        this.baseUrl = str3;
        this.accessToken = str4;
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
        if (!Intrinsics.areEqual(this.routeId, trackingConfig.routeId) || !Intrinsics.areEqual(this.routeName, trackingConfig.routeName) || !Intrinsics.areEqual(this.baseUrl, trackingConfig.baseUrl) || !Intrinsics.areEqual(this.accessToken, trackingConfig.accessToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // routeId and accessToken must be non-null or this throws NullPointerException.
        return this.accessToken.hashCode() + h_2.j(h_2.j(this.routeId.hashCode() * 31, 31, this.routeName), 31, this.baseUrl);
    }

    @Override
    public final String toString() {
        String str = this.routeId;
        String str2 = this.routeName;
        String str3 = this.baseUrl;
        String str4 = this.accessToken;
        StringBuilder builder = h_2.t("TrackingConfig(routeId=", str, ", routeName=", str2, ", baseUrl=");
        builder.append(str3);
        builder.append(", accessToken=");
        builder.append(str4);
        builder.append(")");
        return builder.toString();
    }
}
