package com.aldafen.library;

public final class BuildConfig {
}
