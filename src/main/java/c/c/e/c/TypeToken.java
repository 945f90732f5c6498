/*
 * Captures a generic type at runtime, either from the type argument a subclass gives its
 * superclass or from a given Type. Both constructors canonicalize the type with gson's
 * $Gson$Types, derive the raw class from it and cache its hash, so equals, hashCode and toString
 * all go by the canonical type alone.
 */
package c.c.e.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public class TypeToken<T> {

    public final Class<? super T> rawType;
    public final Type type;
    public final int hashCode;

    /**
     * Works only from a subclass that fills in T: new TypeToken<List<String>>() {} yields type
     * List<String> and rawType List, while a direct or raw subclass has a plain Class as its
     * generic superclass and throws.
     */
    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        this.type = com.google.gson.internal.$Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) com.google.gson.internal.$Gson$Types.getRawType(type);
        // type is final, so its hash is computed once and cached in hashCode.
        this.hashCode = type.hashCode();
    }

    /**
     * A null type is rejected here, before canonicalize sees it.
     */
    public TypeToken(Type type) {
        if (type == null) {
            throw new NullPointerException();
        }
        this.type = com.google.gson.internal.$Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) com.google.gson.internal.$Gson$Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    @Override
    public final boolean equals (Object o){
        // Two instances are equal when their types match, whatever their concrete subclasses
        // are.
        return o instanceof TypeToken
                && com.google.gson.internal.$Gson$Types.equals(this.type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode () {
        return this.hashCode;
    }

    @Override
    public final String toString () {
        return com.google.gson.internal.$Gson$Types.typeToString(type);
    }

}
