/*
 * Fills the five @Inject fields of an AttachmentTypeProvider: manifest provider, version provider,
 * configuration, context and bootstrap configuration. The five providers are kept from
 * construction, and each injectMembers call takes one value from each provider and assigns it to
 * the matching package-private field. Whether injected objects are shared between targets depends
 * on how each provider is bound, since get() is called again for every injection.
 */
package com.norvavo.android.util;

import android.content.Context;

import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttachmentTypeProvider$$MembersInjector implements MembersInjector<AttachmentTypeProvider> {
  private final Provider<ManifestProvider> manifestProvider;
  private final Provider<VersionProvider> versionProvider;
  private final Provider<Configuration> configurationProvider;
  private final Provider<Context> contextProvider;
  private final Provider<BootstrapConfiguration> bootstrapConfigurationProvider;

  public AttachmentTypeProvider$$MembersInjector(Provider<ManifestProvider> manifestProvider, Provider<VersionProvider> versionProvider, Provider<Configuration> configurationProvider, Provider<Context> contextProvider, Provider<BootstrapConfiguration> bootstrapConfigurationProvider) {
    // Each assert checks only when assertions are enabled; without them a null provider fails
    // later inside injectMembers.
    assert manifestProvider != null;
    this.manifestProvider = manifestProvider;
    assert versionProvider != null;
    this.versionProvider = versionProvider;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert bootstrapConfigurationProvider != null;
    this.bootstrapConfigurationProvider = bootstrapConfigurationProvider;
  }

  public static MembersInjector<AttachmentTypeProvider> create(Provider<ManifestProvider> manifestProvider, Provider<VersionProvider> versionProvider, Provider<Configuration> configurationProvider, Provider<Context> contextProvider, Provider<BootstrapConfiguration> bootstrapConfigurationProvider) {
    return new AttachmentTypeProvider$$MembersInjector(manifestProvider, versionProvider, configurationProvider, contextProvider, bootstrapConfigurationProvider);
  }

  @Override public void injectMembers(AttachmentTypeProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The target fields named manifestProvider and versionProvider receive the objects returned by
    // get(), not the javax Provider wrappers themselves.
    instance.manifestProvider = manifestProvider.get();
    instance.versionProvider = versionProvider.get();
    instance.configuration = configurationProvider.get();
    instance.context = contextProvider.get();
    instance.bootstrapConfiguration = bootstrapConfigurationProvider.get();
  }
}
