package messaging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import proto.NumberedEnum;

public class NumberedEnumTest {

    @Test
    public void numbersFollowDeclarationOrder() {
        NumberedEnum[][] enums = {EventType.values(), MessageType.values(), PlatformType.values()};
        for (NumberedEnum[] values : enums) {
            for (int i = 0; i < values.length; i++) {
                assertEquals(values[i].toString(), i, values[i].getNumber());
            }
        }
    }
}
