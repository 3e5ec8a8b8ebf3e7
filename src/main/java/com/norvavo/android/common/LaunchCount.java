/*
 * Reads and updates the launch count and version data in PreferencesStore once, in the
 * constructor, so each new instance records one more launch.
 */
package com.norvavo.android.common;

import com.norvavo.android.ui.util.PreferencesStore;

public class LaunchCount {

    int launchCount;
    /**
     * Stays -1 unless the previous and current stored versions differ; in that case it takes the
     * previous one, for example 3 when moving to 5.
     */
    int changedFrom = -1;
    PreferencesStore preferencesStore;

    public LaunchCount(PreferencesStore preferencesStore) {
        this.preferencesStore = preferencesStore;
        getAndUpdateLaunchCount();
        getAndUpdateChangedFrom();
    }

    void getAndUpdateChangedFrom() {
        int currentVersion = preferencesStore.getCurrentVersion();
        int previousVersion = preferencesStore.getPreviousVersion();

        if (previousVersion != currentVersion) {
            changedFrom = previousVersion;
        }

        preferencesStore.putVersion(currentVersion);
    }

    void getAndUpdateLaunchCount() {
        // Keeps the value read before incrementing: a stored 4 makes getLaunchCount return 4 while
        // 5 is written back.
        launchCount = preferencesStore.getLaunchCount();
        preferencesStore.putLaunchCount(launchCount + 1);
    }

    public int getChangedFrom() {
        return changedFrom;
    }

    public int getLaunchCount() {
        return launchCount;
    }
}
