/*
 * Stand-in for the analytics hit builder, which no registry serves under this name: a map of
 * hit parameters.
 */
package c.c.b.a.b;

import java.util.HashMap;
import java.util.Map;

public class g<T extends g<T>> {

    public final Map<String, String> params = new HashMap<>();

    /** Sets a parameter; a null value is left out. */
    @SuppressWarnings("unchecked")
    public T a(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (T) this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<>(params);
    }
}
