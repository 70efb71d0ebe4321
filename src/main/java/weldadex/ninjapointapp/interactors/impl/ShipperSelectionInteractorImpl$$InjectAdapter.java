/*
 * Lets Dagger build and fill ShipperSelectionInteractorImpl. attach resolves bindings for the rest
 * client and the bus, getDependencies reports them, and get or injectMembers copies their values
 * into the package-private fields. attach must come first, since both Binding fields start null.
 */
package weldadex.ninjapointapp.interactors.impl;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import weldadex.ninjapointapp.rest.RestClient;

/**
 * A {@code Binding<ShipperSelectionInteractorImpl>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the fields of ShipperSelectionInteractorImpl
 * </ul>
 */
public final class ShipperSelectionInteractorImpl$$InjectAdapter extends Binding<ShipperSelectionInteractorImpl> implements Provider<ShipperSelectionInteractorImpl>, MembersInjector<ShipperSelectionInteractorImpl> {
  private Binding<Bus> mBus;
  private Binding<RestClient> mRestClient;

  public ShipperSelectionInteractorImpl$$InjectAdapter() {
    // The first key is for providing instances and the second for member injection. false means
    // not a singleton, so each get returns a fresh interactor.
    super("weldadex.ninjapointapp.interactors.impl.ShipperSelectionInteractorImpl", "members/weldadex.ninjapointapp.interactors.impl.ShipperSelectionInteractorImpl", false, ShipperSelectionInteractorImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names. The requiring class is passed so that a missing binding
    // names who asked for it.
    mRestClient = (Binding<RestClient>) linker.requestBinding("weldadex.ninjapointapp.rest.RestClient", ShipperSelectionInteractorImpl.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShipperSelectionInteractorImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field dependencies, so they go only in the members-injection set; getBindings stays
    // empty.
    injectMembersBindings.add(mRestClient);
    injectMembersBindings.add(mBus);
  }

  @Override
  public ShipperSelectionInteractorImpl get() {
    // The constructor already calls inject on the application's object graph, so injectMembers may
    // assign the same fields a second time.
    ShipperSelectionInteractorImpl result = new ShipperSelectionInteractorImpl();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShipperSelectionInteractorImpl object) {
    object.mRestClient = mRestClient.get();
    object.mBus = mBus.get();
  }

}
