package weldadex.ninjapointapp.views.interfaces;

/**
 * View of the parcel from customer option screen; the presenter calls nothing on it.
 */
public interface IParcelFromCustomerOptionView {
}
