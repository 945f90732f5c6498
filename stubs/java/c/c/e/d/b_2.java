/*
 * Stand-in for the JSON library's reader under its short name: gson's JsonReader, with static
 * access to the peek state that gson keeps to itself (reached by reflection).
 */
package c.c.e.d;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class b_2 extends JsonReader {

    public b_2(Reader in) {
        super(in);
    }

    /** Peeks at the next token. */
    public JsonToken r() {
        try {
            return peek();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The peeked token kind, 0 when none is peeked yet. */
    public static int a(b_2 reader) {
        return (Integer) get(reader, "peeked");
    }

    public static void a(b_2 reader, int peeked) {
        try {
            field("peeked").setInt(reader, peeked);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Peeks and returns the token kind. */
    public static int b(b_2 reader) {
        try {
            Method doPeek = JsonReader.class.getDeclaredMethod("doPeek");
            doPeek.setAccessible(true);
            return (Integer) doPeek.invoke(reader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The line, from 1. */
    public static int c(b_2 reader) {
        return (Integer) get(reader, "lineNumber") + 1;
    }

    /** The column, from 1. */
    public static int d(b_2 reader) {
        return (Integer) get(reader, "pos") - (Integer) get(reader, "lineStart") + 1;
    }

    static Field field(String name) throws NoSuchFieldException {
        Field field = JsonReader.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object get(b_2 reader, String name) {
        try {
            return field(name).get(reader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
