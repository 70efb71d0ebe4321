/*
 * Injects the Otto event bus into the mBus field of ReturnOrderConfirmationPresenterImpl for
 * Dagger's object graph. attach asks the linker for the Bus binding, getDependencies reports that
 * binding as a members-injection dependency, and injectMembers copies the bus from it into the
 * presenter. attach must therefore run before injectMembers.
 */
package weldadex.ninjapointapp.presenters.impl;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * The type Return order confirmation presenter impl $$ inject adapter.
 */
public final class ReturnOrderConfirmationPresenterImpl$$InjectAdapter extends Binding<ReturnOrderConfirmationPresenterImpl> implements MembersInjector<ReturnOrderConfirmationPresenterImpl> {
  private Binding<Bus> mBus;

  /**
   * Instantiates a new Return order confirmation presenter impl $$ inject adapter.
   */
  public ReturnOrderConfirmationPresenterImpl$$InjectAdapter() {
    // The null provide key means this binding only injects members into a presenter built
    // elsewhere and never creates one itself.
    super(null, "members/weldadex.ninjapointapp.presenters.impl.ReturnOrderConfirmationPresenterImpl", false, ReturnOrderConfirmationPresenterImpl.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReturnOrderConfirmationPresenterImpl.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
  }

  @Override public void injectMembers(ReturnOrderConfirmationPresenterImpl object) {
    object.mBus = mBus.get();
  }

}
