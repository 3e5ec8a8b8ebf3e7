/*
 * Fills VideoNotification's fields. The inherited context and AppInfo come through the
 * BaseNotification injector. Then comes the recording session, whose start time the notification
 * shows and to which it forwards its button broadcasts. The constructor and create only store the
 * two collaborators.
 */
package com.norvavo.android.notification;

import com.norvavo.android.report.video.RecordingSession;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoNotification$$MembersInjector implements MembersInjector<VideoNotification> {
  private final MembersInjector<BaseNotification> supertypeInjector;
  private final Provider<RecordingSession> recordingSessionProvider;

  /**
   * The providers are kept, not called; values are resolved per instance in injectMembers.
   */
  public VideoNotification$$MembersInjector(MembersInjector<BaseNotification> supertypeInjector,
      Provider<RecordingSession> recordingSessionProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert recordingSessionProvider != null;
    this.recordingSessionProvider = recordingSessionProvider;
  }

  public static MembersInjector<VideoNotification> create(MembersInjector<BaseNotification> supertypeInjector,
      Provider<RecordingSession> recordingSessionProvider) {
    return new VideoNotification$$MembersInjector(supertypeInjector, recordingSessionProvider);
  }

  @Override
  public void injectMembers(VideoNotification instance) {
    // A null instance is rejected before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Scoped, so this is the same session that RecordingSession's users see.
    instance.recordingSession = recordingSessionProvider.get();
  }
}
