/*
 * Presenter contract that checks a phone number and hands back a String result.
 */
package weldadex.ninjapointapp.presenters.interfaces;

public interface IReturnOrderCreationDetailsPresenter {
    String validatePhoneNumber(String number);
}
