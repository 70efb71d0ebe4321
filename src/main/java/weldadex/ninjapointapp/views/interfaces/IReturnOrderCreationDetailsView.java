package weldadex.ninjapointapp.views.interfaces;

/**
 * View of the return order details screen; the presenter calls nothing on it.
 */
public interface IReturnOrderCreationDetailsView {
}
