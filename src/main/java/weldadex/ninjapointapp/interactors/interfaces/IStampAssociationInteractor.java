package weldadex.ninjapointapp.interactors.interfaces;

/**
 * Stamp Interactor interface
 */
public interface IStampAssociationInteractor {

    /**
     * Check stamp api
     *
     * @param stampId the stamp id
     */
    void checkStampApi(String stampId);

}
