/*
 * Turns a phone number entered for a return order into E.164 form, checked against the app's
 * configured country. validatePhoneNumber uses libphonenumber to parse the input, with
 * ConfigUtil's country code, upper-cased, as the default region. It returns the formatted number
 * only when the number is valid for that region. Every other outcome prints the parse exception to
 * standard error and returns null. The constructor only stores the view and the interactor.
 */
package weldadex.ninjapointapp.presenters.impl;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import weldadex.ninjapointapp.interactors.impl.ReturnOrderCreationDetailsInteractorImpl;
import weldadex.ninjapointapp.presenters.interfaces.IReturnOrderCreationDetailsPresenter;
import weldadex.ninjapointapp.utilities.ConfigUtil;
import weldadex.ninjapointapp.views.interfaces.IReturnOrderCreationDetailsView;

/**
 * Presenter for the return order creation details, validates the phone number.
 */
public class ReturnOrderCreationDetailsPresenterImpl implements IReturnOrderCreationDetailsPresenter {

    private IReturnOrderCreationDetailsView mView;

    private ReturnOrderCreationDetailsInteractorImpl mInteractor;

    /**
     * Instantiates a new Return order creation details presenter impl.
     *
     * @param view the view
     */
    public ReturnOrderCreationDetailsPresenterImpl(IReturnOrderCreationDetailsView view) {

        this.mView = view;
        mInteractor = new ReturnOrderCreationDetailsInteractorImpl();
    }

    @Override
    public String validatePhoneNumber(String number) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String phoneNumberE164 = null;
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            String iso2CountryCode = ConfigUtil.getCountryCode().toUpperCase();
            // A null, empty or whitespace-only number is rejected before any parsing and yields
            // null.
            if (number != null && !number.trim().equals("")) {
                if (!iso2CountryCode.equals("")) {
                    phoneNumber = phoneNumberUtil.parse(number, iso2CountryCode);
                    // A number can parse and still not belong to the configured region, for
                    // example one typed with another country's plus prefix, so validity is checked
                    // for that same region.
                    boolean checkNumber = phoneNumberUtil.isValidNumberForRegion(phoneNumber, iso2CountryCode);
                    if (!checkNumber) {
                        throw new NumberParseException(NumberParseException.ErrorType.NOT_A_NUMBER, "Number not valid");
                    }
                    // E.164 is a plus sign, then the country calling code and the national number
                    // with no spaces or punctuation.
                    phoneNumberE164 = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                } else {
                    throw new NumberParseException(NumberParseException.ErrorType.INVALID_COUNTRY_CODE, "Code not found");
                }
            }
            else {
                throw new NumberParseException(NumberParseException.ErrorType.NOT_A_NUMBER, "No number provided");
            }
        } catch (NumberParseException e) {
            // Every rejection path, including the exceptions thrown above, ends here with
            // phoneNumberE164 still null, so callers must treat null as an invalid number.
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
        return phoneNumberE164;
    }

}
