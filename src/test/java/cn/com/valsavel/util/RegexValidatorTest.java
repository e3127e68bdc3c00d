/*
 * Fixes RegexValidator's patterns with examples on each side of their limits: phones of six to
 * eleven digits and nothing else, e-mails with a dotted domain, and passwords of at least six
 * characters with both cases and no space.
 */
package cn.com.valsavel.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The account checks of sign-in and registration. */
public class RegexValidatorTest {

    @Test
    public void phoneIsSixToElevenDigitsOnly() {
        assertTrue(RegexValidator.isPhone("13800138000"));
        // A leading plus fails even at eleven characters, since only digits are allowed.
        assertFalse(RegexValidator.isPhone("+8613800138"));
        assertFalse(RegexValidator.isPhone("12345"));
        // Twelve digits, one above the limit.
        assertFalse(RegexValidator.isPhone("138001380001"));
        assertFalse(RegexValidator.isPhone(""));
    }

    @Test
    public void emailNeedsUserAndDomain() {
        assertTrue(RegexValidator.isEmail("li.ming@example.com"));
        assertFalse(RegexValidator.isEmail("li.ming@example"));
        assertFalse(RegexValidator.isEmail("example.com"));
    }

    @Test
    public void passwordNeedsBothCasesAndSixCharacters() {
        assertTrue(RegexValidator.isPassword("Abcdef"));
        assertFalse(RegexValidator.isPassword("abcdef1"));
        // Both cases and seven characters, yet rejected for the space.
        assertFalse(RegexValidator.isPassword("Ab cdef"));
        assertFalse(RegexValidator.isPassword("Abcde"));
    }
}
