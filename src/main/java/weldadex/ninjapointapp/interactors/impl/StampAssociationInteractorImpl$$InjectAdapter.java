/*
 * Lets Dagger build and fill StampAssociationInteractorImpl. attach resolves bindings for the rest
 * client and the bus by key, getDependencies reports them, and get or injectMembers copies their
 * values into the package-private fields. attach has to run before the other two, since both
 * Binding fields are null until it does.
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
 * A {@code Binding<StampAssociationInteractorImpl>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the fields of StampAssociationInteractorImpl
 * </ul>
 */
public final class StampAssociationInteractorImpl$$InjectAdapter extends Binding<StampAssociationInteractorImpl> implements Provider<StampAssociationInteractorImpl>, MembersInjector<StampAssociationInteractorImpl> {
  private Binding<Bus> mBus;
  private Binding<RestClient> mRestClient;

  public StampAssociationInteractorImpl$$InjectAdapter() {
    // The two keys are the provide key and the members-injection key. false marks the binding as
    // not a singleton, so every get builds a new interactor.
    super("weldadex.ninjapointapp.interactors.impl.StampAssociationInteractorImpl", "members/weldadex.ninjapointapp.interactors.impl.StampAssociationInteractorImpl", false, StampAssociationInteractorImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each lookup names StampAssociationInteractorImpl as the requester, so a missing binding is
    // reported against it.
    mRestClient = (Binding<RestClient>) linker.requestBinding("weldadex.ninjapointapp.rest.RestClient", StampAssociationInteractorImpl.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", StampAssociationInteractorImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both feed fields rather than constructor arguments, so only the members-injection set
    // receives them.
    injectMembersBindings.add(mRestClient);
    injectMembersBindings.add(mBus);
  }

  @Override
  public StampAssociationInteractorImpl get() {
    // The interactor's constructor also injects itself through the application's object graph, so
    // these fields may be set twice.
    StampAssociationInteractorImpl result = new StampAssociationInteractorImpl();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StampAssociationInteractorImpl object) {
    object.mRestClient = mRestClient.get();
    object.mBus = mBus.get();
  }

}
