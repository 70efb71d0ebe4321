package weldadex.ninjapointapp.interactors.interfaces;

/**
 * Parcel from customer selection interactor interface
 */
public interface IParcelFromCustomerOptionInteractor {
}
