package proto;

/** Replacement for protobuf's Internal.EnumLite; only the members the app's code uses. */
public interface NumberedEnum {

    int getNumber();
}
