/*
 * Declares an empty public class with no fields or methods.
 */
package com.aldafen.library.utils;

public class Test {
}
