/*
 * Injects the Otto event bus into the mBus field of StampAssociationPresenterImpl for Dagger's
 * object graph. attach requests the Bus binding from the linker, getDependencies lists it as a
 * members-injection dependency, and injectMembers copies the bus into the presenter. attach must
 * run before injectMembers.
 */
package weldadex.ninjapointapp.presenters.impl;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * The type Stamp association presenter impl $$ inject adapter.
 */
public final class StampAssociationPresenterImpl$$InjectAdapter extends Binding<StampAssociationPresenterImpl> implements MembersInjector<StampAssociationPresenterImpl> {
  private Binding<Bus> mBus;

  /**
   * Instantiates a new Stamp association presenter impl $$ inject adapter.
   */
  public StampAssociationPresenterImpl$$InjectAdapter() {
    // The null provide key means this binding fills fields of an existing presenter and never
    // creates one.
    super(null, "members/weldadex.ninjapointapp.presenters.impl.StampAssociationPresenterImpl", false, StampAssociationPresenterImpl.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", StampAssociationPresenterImpl.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
  }

  @Override public void injectMembers(StampAssociationPresenterImpl object) {
    object.mBus = mBus.get();
  }

}
