/*
 * Holder that cannot be instantiated, containing an empty nested Adapter interface and an empty
 * Holder class.
 */
package com.aldafen.library.widget.stateLayout;

public class StateViewLayout {

    private StateViewLayout() {
    }

    public interface Adapter {
    }

    public static class Holder {

    }
}
