/*
 * Lets Dagger build and fill ReturnOrderConfirmationInteractorImpl. attach resolves bindings for
 * the rest client, the bus and the database helper by key, and getDependencies reports them as
 * member dependencies. get and injectMembers copy each binding's value into the matching
 * package-private field. attach must run before get or injectMembers, because the three Binding
 * fields are null until then.
 */
package weldadex.ninjapointapp.interactors;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import weldadex.ninjapointapp.rest.RestClient;

import ormlite.DatabaseHelper;

/**
 * A {@code Binding<ReturnOrderConfirmationInteractorImpl>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the fields of ReturnOrderConfirmationInteractorImpl
 * </ul>
 */
public final class ReturnOrderConfirmationInteractorImpl$$InjectAdapter extends Binding<ReturnOrderConfirmationInteractorImpl> implements Provider<ReturnOrderConfirmationInteractorImpl>, MembersInjector<ReturnOrderConfirmationInteractorImpl> {
  private Binding<RestClient> mRestClient;
  private Binding<Bus> mBus;
  private Binding<DatabaseHelper> databaseHelper;

  public ReturnOrderConfirmationInteractorImpl$$InjectAdapter() {
    // The first key is the provide key and the second the members-injection key. false marks the
    // binding as not a singleton, so each get builds a new instance.
    super("weldadex.ninjapointapp.interactors.ReturnOrderConfirmationInteractorImpl", "members/weldadex.ninjapointapp.interactors.ReturnOrderConfirmationInteractorImpl", false, ReturnOrderConfirmationInteractorImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names the class that needs the binding, so Linker can say which class asked for
    // a key it cannot satisfy.
    mRestClient = (Binding<RestClient>) linker.requestBinding("weldadex.ninjapointapp.rest.RestClient", ReturnOrderConfirmationInteractorImpl.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReturnOrderConfirmationInteractorImpl.class, getClass().getClassLoader());
    databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("ormlite.DatabaseHelper", ReturnOrderConfirmationInteractorImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members-injection set rather than the get set, because they fill fields
    // and are not constructor arguments.
    injectMembersBindings.add(mRestClient);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(databaseHelper);
  }

  @Override
  public ReturnOrderConfirmationInteractorImpl get() {
    // The no-argument constructor also calls inject on the application's object graph, so the
    // fields may be assigned there before injectMembers assigns them again here.
    ReturnOrderConfirmationInteractorImpl result = new ReturnOrderConfirmationInteractorImpl();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReturnOrderConfirmationInteractorImpl object) {
    object.mRestClient = mRestClient.get();
    object.mBus = mBus.get();
    object.databaseHelper = databaseHelper.get();
  }

}
