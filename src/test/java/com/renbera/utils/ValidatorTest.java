/*
 * Checks the phone and password rules with plain JUnit and no Android runtime.
 */
package com.renbera.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The phone and password rules of the login, registration and password screens. */
public class ValidatorTest {

    @Test
    public void phoneAndPasswordRules() {
        assertTrue(Validator.isMobile("13812345678"));
        assertTrue(Validator.isMobile("19912345678"));
        // Eleven digits but starting with "12", so the prefix rule rejects it.
        assertFalse(Validator.isMobile("12812345678"));
        // Ten digits, twelve digits, then a letter: each breaks the exact eleven-digit rule.
        assertFalse(Validator.isMobile("1381234567"));
        assertFalse(Validator.isMobile("138123456789"));
        assertFalse(Validator.isMobile("1381234567a"));
        assertFalse(Validator.isMobile(""));

        // "密码长度应为6-12位"
        assertTrue(Validator.isPassword("123456"));
        // Twelve characters, the upper bound, with mixed letters and digits allowed.
        assertTrue(Validator.isPassword("abc123def456"));
        assertFalse(Validator.isPassword("12345"));
        // Thirteen characters, one past the bound.
        assertFalse(Validator.isPassword("abc123def4567"));
        assertFalse(Validator.isPassword(""));
    }
}
