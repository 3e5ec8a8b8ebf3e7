/*
 * Dagger members injector for Session. It holds one provider per injected field, and injectMembers
 * assigns apiResponseCache, packetUploader, dao, authStorage and networkExecutor from them in that
 * order. It takes no supertype injector, so only Session's own fields are set. The static create
 * method builds the same injector as the constructor.
 */
package com.norvavo.android.session;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.session.packet.PacketUploader;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class Session$$MembersInjector implements MembersInjector<Session> {
  private final Provider<ApiResponseCache> apiResponseCacheProvider;
  private final Provider<PacketUploader> packetUploaderProvider;
  private final Provider<DbInterface> daoProvider;
  private final Provider<AuthStorage> authStorageProvider;
  private final Provider<NetworkExecutor> networkExecutorProvider;

  public Session$$MembersInjector(Provider<ApiResponseCache> apiResponseCacheProvider,
      Provider<PacketUploader> packetUploaderProvider, Provider<DbInterface> daoProvider,
      Provider<AuthStorage> authStorageProvider,
      Provider<NetworkExecutor> networkExecutorProvider) {
    // These null checks only take effect with assertions enabled; otherwise a null provider is
    // stored and fails only when injectMembers calls it.
    assert apiResponseCacheProvider != null;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
    assert packetUploaderProvider != null;
    this.packetUploaderProvider = packetUploaderProvider;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
    assert authStorageProvider != null;
    this.authStorageProvider = authStorageProvider;
    assert networkExecutorProvider != null;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  @Override
  public void injectMembers(Session instance) {
    // Rejects a null target before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each provider is called once per injection; whether it returns the same object each time
    // depends on that provider's binding.
    instance.apiResponseCache = apiResponseCacheProvider.get();
    instance.packetUploader = packetUploaderProvider.get();
    instance.dao = daoProvider.get();
    instance.authStorage = authStorageProvider.get();
    instance.networkExecutor = networkExecutorProvider.get();
  }

  /**
   * Static factory, equivalent to calling the constructor with the same five providers.
   */
  public static MembersInjector<Session> create(
      Provider<ApiResponseCache> apiResponseCacheProvider,
      Provider<PacketUploader> packetUploaderProvider, Provider<DbInterface> daoProvider,
      Provider<AuthStorage> authStorageProvider,
      Provider<NetworkExecutor> networkExecutorProvider) {
    return new Session$$MembersInjector(apiResponseCacheProvider, packetUploaderProvider, daoProvider, authStorageProvider, networkExecutorProvider);
  }
}
