package weldadex.ninjapointapp.interfaces;

/**
 * Interface ReturnOrderDetails
 */
public interface IReturnOrderCreationDetailsInteractor {
}
