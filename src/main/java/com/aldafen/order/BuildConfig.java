package com.aldafen.order;

public final class BuildConfig {
}
