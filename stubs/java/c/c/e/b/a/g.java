/*
 * Stand-in for the JSON library's tree reader under its short name: it hands on to gson's
 * JsonTreeReader, which reads a parsed JsonElement.
 */
package c.c.e.b.a;

import c.c.e.d.b_2;
import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;

public class g extends b_2 {

    public final JsonTreeReader tree;

    public g(JsonElement element) {
        super(new StringReader(""));
        tree = new JsonTreeReader(element);
    }

    /** Makes the next property name readable as a string value. */
    public void x() {
        try {
            tree.promoteNameToValue();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
