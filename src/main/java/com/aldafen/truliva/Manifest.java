/*
 * Holds only an empty nested permission class, so it declares no permission constants.
 */
package com.aldafen.truliva;

public final class Manifest {
    public static final class permission {

    }
}
