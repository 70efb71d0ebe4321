package weldadex.ninjapointapp.views.interfaces;

/**
 * Receives the result of checking a stamp id, together with the id that was checked.
 */
public interface IStampAssociationView {
    /**
     * Reports whether the given stamp id was accepted.
     */
    void stampValidation(boolean status, String stampId);
}
