/*
 * Rewrites a JsonReader's pending token so the next read takes it as another kind. A
 * JsonTreeReader does this itself; any other reader has its peek state read and replaced by
 * reflection through JsonReaderState.
 */
package c.c.e.d;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public final class NameToValueHook extends JsonReaderInternalAccess {

    @Override
    public void promoteNameToValue(JsonReader reader) throws IOException {
        if (reader instanceof JsonTreeReader) {
            ((JsonTreeReader) reader).promoteNameToValue();
            return;
        }

        // A zero from JsonReaderState.peeked falls back to JsonReaderState.doPeek.
        int i = JsonReaderState.peeked(reader);
        if (i == 0) {
            i = JsonReaderState.doPeek(reader);
        }

        // Only kinds 13, 12 and 14 are remapped, to 9, 8 and 10; any other kind throws, giving the
        // line and column, both counted from 1.
        if (i == 13) {
            JsonReaderState.setPeeked(reader, 9);
        } else if (i == 12) {
            JsonReaderState.setPeeked(reader, 8);
        } else if (i == 14) {
            JsonReaderState.setPeeked(reader, 10);
        } else {
            throw new IllegalStateException("Expected a name but was " + reader.peek() + " " + " at line " + JsonReaderState.lineNumber(reader) + " column " + JsonReaderState.columnNumber(reader));
        }

    }
}
