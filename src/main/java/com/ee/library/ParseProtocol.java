/*
 * Declares an empty class with no members or behavior of its own.
 */
package com.ee.library;

public class ParseProtocol {
}
