package com.aldafen.messagecenter;

public final class BuildConfig {
}
