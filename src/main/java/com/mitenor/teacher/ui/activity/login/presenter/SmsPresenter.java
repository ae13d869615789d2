/*
 * Declares the single call that requests a verification SMS.
 */
package com.mitenor.teacher.ui.activity.login.presenter;

public interface SmsPresenter {

    void sendSms(String phoneNumber);

}
