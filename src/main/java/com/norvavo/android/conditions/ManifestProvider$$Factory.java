/*
 * Builds ManifestProvider instances from a Context Provider. Each get call constructs a new
 * ManifestProvider, using a Context obtained from the provider at that moment.
 */
package com.norvavo.android.conditions;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ManifestProvider$$Factory implements Factory<ManifestProvider> {
  private final Provider<Context> contextProvider;

  public ManifestProvider$$Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<ManifestProvider> create(Provider<Context> contextProvider) {    
    return new ManifestProvider$$Factory(contextProvider);
  }

  @Override
  public ManifestProvider get() {    
    return new ManifestProvider(contextProvider.get());
  }
}
