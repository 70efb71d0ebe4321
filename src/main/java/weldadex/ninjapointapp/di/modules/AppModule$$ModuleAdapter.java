/*
 * Describes AppModule to Dagger's runtime. It lists the classes whose members the module may
 * inject, and getBindings registers one binding per @Provides method, keyed by the provided type's
 * fully qualified name. Each nested adapter keeps the module instance, and its get() forwards to
 * the matching AppModule method. The true flag in each binding's constructor marks it singleton,
 * so Dagger calls get() once per graph and reuses the result. The key strings must match the
 * provided types exactly, or lookups for those types fail.
 */
package weldadex.ninjapointapp.di.modules;

import com.squareup.otto.Bus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import weldadex.ninjapointapp.rest.RestClient;

import ormlite.DatabaseHelper;

public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * Each key is "members/" plus a class name, one for each class in AppModule's injects list and
   * in the same order; a class added there needs its key added here.
   */
  private static final String[] INJECTS = { "members/weldadex.ninjapointapp.presenters.impl.ParcelFromCustomerOptionPresenterImpl", "members/weldadex.ninjapointapp.interactors.impl.ParcelFromCustomerOptionInteractorImpl", "members/weldadex.ninjapointapp.presenters.impl.ShipperSelectionPresenterImpl", "members/weldadex.ninjapointapp.interactors.impl.ShipperSelectionInteractorImpl", "members/weldadex.ninjapointapp.presenters.impl.StampAssociationPresenterImpl", "members/weldadex.ninjapointapp.interactors.impl.StampAssociationInteractorImpl", "members/weldadex.ninjapointapp.presenters.impl.ReturnOrderConfirmationPresenterImpl", "members/weldadex.ninjapointapp.interactors.ReturnOrderConfirmationInteractorImpl", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public AppModule$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, no static injections, overrides false, no
    // includes, complete true, library true, matching AppModule's @Module settings.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, AppModule module) {
    // A consumer asking for one of these types is served by the adapter registered under that
    // type's name.
    bindings.contributeProvidesBinding("weldadex.ninjapointapp.rest.RestClient", new GetRestClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new GetBusProvidesAdapter(module));
    bindings.contributeProvidesBinding("ormlite.DatabaseHelper", new GetDatabaseHelperProvidesAdapter(module));
  }

  /**
   * Provides method to inject the rest client object to  control
   *
   */
  public static final class GetRestClientProvidesAdapter extends ProvidesBinding<RestClient> implements Provider<RestClient> {
    private final AppModule module;

    public GetRestClientProvidesAdapter(AppModule module) {
      super("weldadex.ninjapointapp.rest.RestClient", true, "weldadex.ninjapointapp.di.modules.AppModule", "getRestClient");
      this.module = module;
      // Marks the binding as belonging to a library module, so Dagger does not report it as unused
      // when no consumer in the graph asks for it.
      setLibrary(true);
    }

    @Override
    public RestClient get() {
      return module.getRestClient();
    }
  }

  /**
   * Provides method to inject the BUS object to  control event listeners
   */
  public static final class GetBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
    private final AppModule module;

    public GetBusProvidesAdapter(AppModule module) {
      super("com.squareup.otto.Bus", true, "weldadex.ninjapointapp.di.modules.AppModule", "getBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Bus get() {
      return module.getBus();
    }
  }

  /**
   * Provides method to inject the database helper object to  control
   */
  public static final class GetDatabaseHelperProvidesAdapter extends ProvidesBinding<DatabaseHelper> implements Provider<DatabaseHelper> {
    private final AppModule module;

    public GetDatabaseHelperProvidesAdapter(AppModule module) {
      super("ormlite.DatabaseHelper", true, "weldadex.ninjapointapp.di.modules.AppModule", "getDatabaseHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DatabaseHelper get() {
      return module.getDatabaseHelper();
    }
  }
}
