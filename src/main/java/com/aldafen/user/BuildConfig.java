package com.aldafen.user;

public final class BuildConfig {
}
