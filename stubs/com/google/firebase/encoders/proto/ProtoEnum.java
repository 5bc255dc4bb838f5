package com.google.firebase.encoders.proto;

/** Replacement for firebase-encoders-proto's ProtoEnum: a protobuf enum value's number. */
public interface ProtoEnum {

    int getNumber();
}
