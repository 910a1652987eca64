// Stand-in for the session storage SDK: holds nothing.
package vendor.storage.core;

import android.content.Context;

public class SessionStore {
    public SessionStore(StorageType type, Context context, String name) {
    }

    public enum StorageType {
        REALM
    }
}
