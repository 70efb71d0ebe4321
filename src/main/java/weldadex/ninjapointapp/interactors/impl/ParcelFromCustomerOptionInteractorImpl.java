/*
 * Implements IParcelFromCustomerOptionInteractor with no members of its own.
 */
package weldadex.ninjapointapp.interactors.impl;

import weldadex.ninjapointapp.interactors.interfaces.IParcelFromCustomerOptionInteractor;

public class ParcelFromCustomerOptionInteractorImpl implements IParcelFromCustomerOptionInteractor {
}
