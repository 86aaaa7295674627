// Stand-in for kotlinx.serialization's KSerializer: a kind name and its element serializers, printed as e.g. "ArrayList<String>".
package j4;

import java.util.Arrays;
import java.util.List;

public class b_2 {
    public final String kind;
    public final List<b_2> elements;

    public b_2(String kind, b_2... elements) {
        this.kind = kind;
        this.elements = Arrays.asList(elements);
    }

    @Override
    public String toString() {
        if (elements.isEmpty()) {
            return kind;
        }
        StringBuilder sb = new StringBuilder(kind).append('<');
        for (int i = 0; i < elements.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(elements.get(i));
        }
        return sb.append('>').toString();
    }
}
