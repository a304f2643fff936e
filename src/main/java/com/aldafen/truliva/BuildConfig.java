package com.aldafen.truliva;

public final class BuildConfig {

}
