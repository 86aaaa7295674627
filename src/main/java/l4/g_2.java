/*
 * Interface giving a kind, annotations, an inline flag, and per-index names, lists, flags and
 * nested g_2 values.
 */
package l4;

import java.util.List;

public interface g_2 {
    boolean b();

    int c(String name);

    int d();

    String e(int index);

    List f(int index);

    g_2 g(int index);

    List getAnnotations();

    H.f getKind();

    String h();

    boolean i(int index);

    boolean isInline();
}
