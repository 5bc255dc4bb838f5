package messaging;

import proto.NumberedEnum;

public enum EventType implements NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int code;

    EventType(int code) {
        this.code = code;
    }

    @Override // proto.NumberedEnum
    public final int getNumber() {
        return this.code;
    }
}
