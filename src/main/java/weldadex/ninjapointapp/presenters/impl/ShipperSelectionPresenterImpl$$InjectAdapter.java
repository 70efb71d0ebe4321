/*
 * Injects the Otto event bus into the mBus field of ShipperSelectionPresenterImpl for Dagger's
 * object graph. attach looks up the Bus binding through the linker, getDependencies reports it as
 * a members-injection dependency, and injectMembers copies the bus into the presenter. attach has
 * to run first, or mBus here stays null.
 */
package weldadex.ninjapointapp.presenters.impl;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * The type Shipper selection presenter impl $$ inject adapter.
 */
public final class ShipperSelectionPresenterImpl$$InjectAdapter extends Binding<ShipperSelectionPresenterImpl> implements MembersInjector<ShipperSelectionPresenterImpl> {
  private Binding<Bus> mBus;

  /**
   * Instantiates a new Shipper selection presenter impl $$ inject adapter.
   */
  public ShipperSelectionPresenterImpl$$InjectAdapter() {
    // The null provide key makes this a members-only binding that never constructs the presenter.
    super(null, "members/weldadex.ninjapointapp.presenters.impl.ShipperSelectionPresenterImpl", false, ShipperSelectionPresenterImpl.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShipperSelectionPresenterImpl.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
  }

  @Override public void injectMembers(ShipperSelectionPresenterImpl object) {
    object.mBus = mBus.get();
  }

}
