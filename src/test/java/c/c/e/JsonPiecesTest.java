package c.c.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.internal.$Gson$Types;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;

public class JsonPiecesTest {

    @Test
    public void theTypeTokenCapturesTheGenericType() {
        c.c.e.c.a_2<List<String>> token = new c.c.e.c.a_2<List<String>>() {
        };
        c.c.e.c.a_2<Object> fromType = new c.c.e.c.a_2<>($Gson$Types.newParameterizedTypeWithOwner(null, List.class, String.class));
        assertEquals(fromType, token);
        assertEquals(fromType.hashCode(), token.hashCode());
        assertEquals(List.class, token.a);
        assertEquals("java.util.List<java.lang.String>", token.toString());
        assertThrows(RuntimeException.class, () -> new c.c.e.c.a_2() {
        });
    }

    @Test
    public void theHookTurnsANameIntoAValueAndRefusesAValue() throws Exception {
        c.c.e.d.b_2 reader = new c.c.e.d.b_2(new StringReader("{\"level\": 3}"));
        reader.beginObject();
        new c.c.e.d.a_2().a(reader);
        assertEquals("level", reader.nextString());
        assertEquals(3, reader.nextInt());

        c.c.e.d.b_2 atValue = new c.c.e.d.b_2(new StringReader("{\"level\":\n 3}"));
        atValue.beginObject();
        atValue.nextName();
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> new c.c.e.d.a_2().a(atValue));
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("Expected a name but was NUMBER"));
        assertTrue(refused.getMessage(), refused.getMessage().endsWith("at line 2 column 3"));
    }
}
