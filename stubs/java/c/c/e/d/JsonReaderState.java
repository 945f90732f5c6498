/*
 * Stand-in for the access that gson's JsonReader gives only to its own package: the peek state
 * and the position that NameToValueHook reads and sets, reached by reflection.
 */
package c.c.e.d;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JsonReaderState {

    /** The peeked token kind, 0 when none is peeked yet. */
    public static int peeked(JsonReader reader) {
        return (Integer) get(reader, "peeked");
    }

    public static void setPeeked(JsonReader reader, int peeked) {
        try {
            field("peeked").setInt(reader, peeked);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Peeks and returns the token kind. */
    public static int doPeek(JsonReader reader) {
        try {
            Method doPeek = JsonReader.class.getDeclaredMethod("doPeek");
            doPeek.setAccessible(true);
            return (Integer) doPeek.invoke(reader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The line, from 1. */
    public static int lineNumber(JsonReader reader) {
        return (Integer) get(reader, "lineNumber") + 1;
    }

    /** The column, from 1. */
    public static int columnNumber(JsonReader reader) {
        return (Integer) get(reader, "pos") - (Integer) get(reader, "lineStart") + 1;
    }

    static Field field(String name) throws NoSuchFieldException {
        Field field = JsonReader.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object get(JsonReader reader, String name) {
        try {
            return field(name).get(reader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
