package c.c.e.d;

import c.c.e.b.a.g;
import c.c.e.b.q;

public final class a_2 extends q {

    @Override
    public void a(b_2 reader) {
        if (reader instanceof g) {
            ((g) reader).x();
            return;
        }

        // A zero from b_2.a falls back to b_2.b.
        int i = b_2.a(reader);
        if (i == 0) {
            i = b_2.b(reader);
        }

        // Only 12, 13 and 14 are accepted, and they are mapped to 9's neighbours: 13 to 9, 12 to 8
        // and 14 to 10. Anything else throws with the line and column.
        if (i == 13) {
            b_2.a(reader, 9);
        } else if (i == 12) {
            b_2.a(reader, 8);
        } else if (i == 14) {
            b_2.a(reader, 10);
        } else {
            throw new IllegalStateException("Expected a name but was " + reader.r() + " " + " at line " + b_2.c(reader) + " column " + b_2.d(reader));
        }

    }
}
