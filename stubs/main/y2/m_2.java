// Stand-in for Remote Config's realtime backoff metadata, which is also its own store: c() hands back the current record.
package y2;

import java.util.Date;

public class m_2 {
    public Date b = new Date(0);

    public m_2 c() {
        return this;
    }
}
