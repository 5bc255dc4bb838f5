/** Replacement for WorkManager's WorkDatabase; only the members the app's code uses. */
package androidx.work.impl;

import androidx.work.impl.model.PreferenceDao;
import androidx.work.impl.model.WorkSpecDao_Impl;

public abstract class WorkDatabase {
    public abstract WorkSpecDao_Impl workSpecDao();

    public abstract PreferenceDao preferenceDao();
}
