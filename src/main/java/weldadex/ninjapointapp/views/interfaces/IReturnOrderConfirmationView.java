package weldadex.ninjapointapp.views.interfaces;

/**
 * Receives the outcome of creating a return order through one of two callbacks.
 */
public interface IReturnOrderConfirmationView {
    /**
     * Called once the return order has been created.
     */
    void orderCreationSuccess();
    /**
     * Called when the return order could not be created.
     */
    void errorCreationReturnOrder();
}
