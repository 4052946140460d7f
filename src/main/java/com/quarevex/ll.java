/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarevex;

public class ll {
}
