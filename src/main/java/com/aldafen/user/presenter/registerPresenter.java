/*
 * Declares an empty class with no members, not tied to BasePresenter or any view.
 */
package com.aldafen.user.presenter;

public class registerPresenter {
}
