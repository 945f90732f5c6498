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

        this.b = c.c.e.b.a_2.b(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        this.a = (Class<? super T>) c.c.e.b.a_2.d(b);
        // b is final, so its hash is computed once and cached in c_4.
        this.c_4 = b.hashCode();
    }

    public a_2(Type type) {
        if (type == null) {
            throw new NullPointerException();
        }
        this.b = c.c.e.b.a_2.b(type);
        this.a = (Class<? super T>) c.c.e.b.a_2.d(b);
        this.c_4 = b.hashCode();
    }

    @Override
    public final boolean equals (Object o){
        // Two instances are equal when their b types match, whatever their concrete subclasses
        // are.
        return o instanceof a_2
                && c.c.e.b.a_2.a(this.b, ((a_2<?>) o).b);
    }

    @Override
    public final int hashCode () {
        return this.c_4;
    }

    @Override
    public final String toString () {
        return c.c.e.b.a_2.e(b);
    }

}
