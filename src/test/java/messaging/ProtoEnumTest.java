/*
 * Checks, for EventType, MessageType and PlatformType, that each constant's proto number equals
 * its index in values(), naming the constant when one fails.
 */
package messaging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.google.firebase.encoders.proto.ProtoEnum;

public class ProtoEnumTest {

    @Test
    public void numbersFollowDeclarationOrder() {
        ProtoEnum[][] enums = {EventType.values(), MessageType.values(), PlatformType.values()};
        for (ProtoEnum[] values : enums) {
            for (int i = 0; i < values.length; i++) {
                assertEquals(values[i].toString(), i, values[i].getNumber());
            }
        }
    }
}
