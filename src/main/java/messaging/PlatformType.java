/*
 * Platform kinds for protobuf encoding; getNumber returns each constant's wire number, and
 * UNKNOWN_OS is 0.
 */
package messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum PlatformType implements ProtoEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int code;

    PlatformType(int code) {
        this.code = code;
    }

    @Override // com.google.firebase.encoders.proto.ProtoEnum
    public final int getNumber() {
        return this.code;
    }
}
