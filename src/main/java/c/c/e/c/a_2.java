package c.c.e.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public class a_2<T> {

    public final Class<? super T> a;
    public final Type b;
    public final int c_4;

    /**
     * Reads T from the subclass's type argument, so a subclass that declares none throws here.
     */
    public a_2() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        this.b = com.google.gson.internal.$Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        this.a = (Class<? super T>) com.google.gson.internal.$Gson$Types.getRawType(b);
        // b is final, so its hash is computed once and cached in c_4.
        this.c_4 = b.hashCode();
    }

    public a_2(Type type) {
        if (type == null) {
            throw new NullPointerException();
        }
        this.b = com.google.gson.internal.$Gson$Types.canonicalize(type);
        this.a = (Class<? super T>) com.google.gson.internal.$Gson$Types.getRawType(b);
        this.c_4 = b.hashCode();
    }

    @Override
    public final boolean equals (Object o){
        // Two instances are equal when their b types match, whatever their concrete subclasses
        // are.
        return o instanceof a_2
                && com.google.gson.internal.$Gson$Types.equals(this.b, ((a_2<?>) o).b);
    }

    @Override
    public final int hashCode () {
        return this.c_4;
    }

    @Override
    public final String toString () {
        return com.google.gson.internal.$Gson$Types.typeToString(b);
    }

}
