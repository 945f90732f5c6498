/*
 * Checks two Gson-related pieces. TypeToken must capture the same generic type whether it reads it
 * from an anonymous subclass or is given it directly. NameToValueHook must let a pending object
 * name be read as a string value, and must refuse when a value comes next.
 */
package c.c.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import c.c.e.c.TypeToken;
import c.c.e.d.NameToValueHook;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;

public class JsonPiecesTest {

    @Test
    public void theTypeTokenCapturesTheGenericType() {
        TypeToken<List<String>> token = new TypeToken<List<String>>() {
        };
        TypeToken<Object> fromType = new TypeToken<>($Gson$Types.newParameterizedTypeWithOwner(null, List.class, String.class));
        assertEquals(fromType, token);
        assertEquals(fromType.hashCode(), token.hashCode());
        assertEquals(List.class, token.rawType);
        assertEquals("java.util.List<java.lang.String>", token.toString());
        // An anonymous subclass of the raw type has a plain Class as its superclass, so the
        // constructor throws.
        assertThrows(RuntimeException.class, () -> new TypeToken() {
        });
    }

    @Test
    public void theHookTurnsANameIntoAValueAndRefusesAValue() throws Exception {
        JsonReader reader = new JsonReader(new StringReader("{\"level\": 3}"));
        reader.beginObject();
        new NameToValueHook().promoteNameToValue(reader);
        assertEquals("level", reader.nextString());
        assertEquals(3, reader.nextInt());

        JsonReader atValue = new JsonReader(new StringReader("{\"level\":\n 3}"));
        atValue.beginObject();
        atValue.nextName();
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> new NameToValueHook().promoteNameToValue(atValue));
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("Expected a name but was NUMBER"));
        assertTrue(refused.getMessage(), refused.getMessage().endsWith("at line 2 column 3"));
    }
}
