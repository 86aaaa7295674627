// Stand-in for FirebaseInstallationsApi: e() the installation id, d() the auth token.
package b2;

import com.google.android.gms.tasks.Task;

public interface d {
    Task e();

    Task d();
}
