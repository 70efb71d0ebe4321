/*
 * Implements IReturnOrderCreationDetailsInteractor with no members of its own.
 */
package weldadex.ninjapointapp.interactors.impl;

import weldadex.ninjapointapp.interfaces.IReturnOrderCreationDetailsInteractor;

public class ReturnOrderCreationDetailsInteractorImpl implements IReturnOrderCreationDetailsInteractor {
}
