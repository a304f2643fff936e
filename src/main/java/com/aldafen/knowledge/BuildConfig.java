package com.aldafen.knowledge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
