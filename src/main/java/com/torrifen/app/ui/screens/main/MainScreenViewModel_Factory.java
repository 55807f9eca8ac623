/*
 * Builds MainScreenViewModel objects from thirteen dependencies, each held as a Provider that is
 * only asked for its value when get runs, so making the factory pulls nothing from the graph.
 * create wraps a set of providers in a factory; get then resolves every provider and passes the
 * values to newInstance, which calls the view model constructor. The factory keeps no state beyond
 * its final providers, so one instance can serve any number of get calls.
 */
package com.torrifen.app.ui.screens.main;

import com.torrifen.app.data.repository.AdvertisementRepository;
import com.torrifen.app.data.repository.ServerRepository;
import com.torrifen.app.data.repository.SettingsRepository;
import com.torrifen.app.data.repository.TicketRepository;
import com.torrifen.app.data.repository.UserRepository;
import com.torrifen.app.manager.ServerSelectionManager;
import com.torrifen.app.manager.ServerTestManager;
import com.torrifen.app.manager.TrafficManager;
import com.torrifen.app.manager.VPNConnector;
import com.torrifen.app.manager.WebSocketManager;
import com.torrifen.app.service.OpenVpnController;
import com.torrifen.app.ui.theme.ThemeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainScreenViewModel_Factory implements Factory<MainScreenViewModel> {
  /**
   * There is one provider per MainScreenViewModel constructor argument, and each is queried afresh
   * on every get. Whether two view models share a dependency therefore depends on how that binding
   * is scoped, not on this class.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ServerRepository> serverRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<TrafficManager> trafficManagerProvider;

  private final Provider<ServerSelectionManager> serverSelectionManagerProvider;

  private final Provider<ServerTestManager> serverTestManagerProvider;

  private final Provider<VPNConnector> vpnConnectorProvider;

  private final Provider<MessageDispatcher> messageDispatcherProvider;

  private final Provider<AdvertisementRepository> advertisementRepositoryProvider;

  private final Provider<OpenVpnController> openVpnControllerProvider;

  private final Provider<TicketRepository> ticketRepositoryProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  public MainScreenViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<ServerRepository> serverRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<TrafficManager> trafficManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider,
      Provider<ServerTestManager> serverTestManagerProvider,
      Provider<VPNConnector> vpnConnectorProvider,
      Provider<MessageDispatcher> messageDispatcherProvider,
      Provider<AdvertisementRepository> advertisementRepositoryProvider,
      Provider<OpenVpnController> openVpnControllerProvider,
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<ThemeManager> themeManagerProvider) {
    // The parameters are stored by name with no null checks. A null provider only shows up as a
    // NullPointerException once get calls it.
    this.userRepositoryProvider = userRepositoryProvider;
    this.serverRepositoryProvider = serverRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.trafficManagerProvider = trafficManagerProvider;
    this.serverSelectionManagerProvider = serverSelectionManagerProvider;
    this.serverTestManagerProvider = serverTestManagerProvider;
    this.vpnConnectorProvider = vpnConnectorProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.advertisementRepositoryProvider = advertisementRepositoryProvider;
    this.openVpnControllerProvider = openVpnControllerProvider;
    this.ticketRepositoryProvider = ticketRepositoryProvider;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public MainScreenViewModel get() {
    // Java evaluates the arguments left to right, so the user repository provider is asked first
    // and the theme manager provider last. If one of them throws, the later ones are never called
    // and no view model is built. Each successful call returns a new MainScreenViewModel, because
    // newInstance always uses new.
    return newInstance(userRepositoryProvider.get(), serverRepositoryProvider.get(), settingsRepositoryProvider.get(), webSocketManagerProvider.get(), trafficManagerProvider.get(), serverSelectionManagerProvider.get(), serverTestManagerProvider.get(), vpnConnectorProvider.get(), messageDispatcherProvider.get(), advertisementRepositoryProvider.get(), openVpnControllerProvider.get(), ticketRepositoryProvider.get(), themeManagerProvider.get());
  }

  /**
   * Returns a fresh factory on every call, since each factory carries its own set of providers.
   * Nothing is resolved here.
   */
  public static MainScreenViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<ServerRepository> serverRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<TrafficManager> trafficManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider,
      Provider<ServerTestManager> serverTestManagerProvider,
      Provider<VPNConnector> vpnConnectorProvider,
      Provider<MessageDispatcher> messageDispatcherProvider,
      Provider<AdvertisementRepository> advertisementRepositoryProvider,
      Provider<OpenVpnController> openVpnControllerProvider,
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<ThemeManager> themeManagerProvider) {
    return new MainScreenViewModel_Factory(userRepositoryProvider, serverRepositoryProvider, settingsRepositoryProvider, webSocketManagerProvider, trafficManagerProvider, serverSelectionManagerProvider, serverTestManagerProvider, vpnConnectorProvider, messageDispatcherProvider, advertisementRepositoryProvider, openVpnControllerProvider, ticketRepositoryProvider, themeManagerProvider);
  }

  /**
   * Constructs the view model straight from values already in hand, skipping the providers. The
   * argument order in get, create and here must follow the constructor. All thirteen types differ,
   * so a misplaced argument fails to compile rather than passing the wrong object.
   */
  public static MainScreenViewModel newInstance(UserRepository userRepository,
      ServerRepository serverRepository, SettingsRepository settingsRepository,
      WebSocketManager webSocketManager, TrafficManager trafficManager,
      ServerSelectionManager serverSelectionManager, ServerTestManager serverTestManager,
      VPNConnector vpnConnector, MessageDispatcher messageDispatcher,
      AdvertisementRepository advertisementRepository, OpenVpnController openVpnController,
      TicketRepository ticketRepository, ThemeManager themeManager) {
    return new MainScreenViewModel(userRepository, serverRepository, settingsRepository, webSocketManager, trafficManager, serverSelectionManager, serverTestManager, vpnConnector, messageDispatcher, advertisementRepository, openVpnController, ticketRepository, themeManager);
  }
}
