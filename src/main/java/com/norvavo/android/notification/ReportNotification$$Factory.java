/*
 * Hands out a new ReportNotification on each get. Nothing is cached, so sharing one instance
 * depends on whoever holds the result.
 */
package com.norvavo.android.notification;

import dagger.internal.Factory;
import dagger.MembersInjector;

/**
 * Builds a ReportNotification with its no-argument constructor, then injects its fields.
 */
public final class ReportNotification$$Factory implements Factory<ReportNotification> {
  private final MembersInjector<ReportNotification> membersInjector;

  public ReportNotification$$Factory(MembersInjector<ReportNotification> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override public ReportNotification get() {
    ReportNotification instance = new ReportNotification();
    // The constructor is empty, so the injected fields stay null until this call fills them.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ReportNotification> create(MembersInjector<ReportNotification> membersInjector) {
    return new ReportNotification$$Factory(membersInjector);
  }
}
