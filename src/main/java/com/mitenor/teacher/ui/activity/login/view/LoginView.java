/*
 * Declares the login view's callbacks for hiding the keyboard and refreshing its UI.
 */
package com.mitenor.teacher.ui.activity.login.view;

public interface LoginView {
    void hideKeyboard();
    void changeUI();
}
