/*
 * Checks that IDCardValidate.validate_effective hands back a valid number unchanged, with either
 * case of the final X, and returns something else for a wrong check character, an impossible date,
 * a future birth year, or a number one character short.
 */
package obtatia.cn.eyetest.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** AddStudent and AddPatient accept an ID number only when validate_effective hands it back. */
public class IDCardValidateTest {

    @Test
    public void validNumberIsReturnedAsGiven() {
        assertEquals("11010519491231002X", IDCardValidate.validate_effective("11010519491231002X"));
        // A lowercase x is accepted and returned as given, not upper-cased.
        assertEquals("11010519491231002x", IDCardValidate.validate_effective("11010519491231002x"));
    }

    @Test
    public void wrongCheckDigitDateOrLengthIsRefused() {
        // Same number as the valid one except the last character is 1 instead of X.
        assertNotEquals("110105194912310021", IDCardValidate.validate_effective("110105194912310021"));
        // The birth date part is February 30.
        assertNotEquals("110105199902300015", IDCardValidate.validate_effective("110105199902300015"));
        // The birth year part is 2099.
        assertNotEquals("110105209901010012", IDCardValidate.validate_effective("110105209901010012"));
        // Only 17 characters.
        assertNotEquals("11010519491231002", IDCardValidate.validate_effective("11010519491231002"));
    }
}
