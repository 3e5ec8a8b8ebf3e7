/*
 * Hands out a new VideoNotification on each get, with no caching.
 */
package com.norvavo.android.notification;

import dagger.internal.Factory;
import dagger.MembersInjector;

/**
 * Builds a VideoNotification with its no-argument constructor, then injects its fields.
 */
public final class VideoNotification$$Factory implements Factory<VideoNotification> {
  private final MembersInjector<VideoNotification> membersInjector;

  public VideoNotification$$Factory(MembersInjector<VideoNotification> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override public VideoNotification get() {
    VideoNotification instance = new VideoNotification();
    // The constructor is empty, so recordingSession and the inherited fields stay null until this
    // call, which runs before the instance is returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<VideoNotification> create(MembersInjector<VideoNotification> membersInjector) {
    return new VideoNotification$$Factory(membersInjector);
  }
}
