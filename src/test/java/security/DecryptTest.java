package security;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DecryptTest {

  /** Upper, lower and digit in the places the serial's form asks for; not the serial of any id. */
  private static final String WELL_FORMED = "Aa0Aa-AAa0a-0AaAa-0A0Aa-Aa0A0";

  @Test
  void refusesAnIdThatIsNotScAndDigits() {
    // The prefix is not "SC".
    assertThrows(SecurityException.class, () -> new Decrypt("SX1234", WELL_FORMED));
    // A non-digit follows "SC".
    assertThrows(SecurityException.class, () -> new Decrypt("SC12a4", WELL_FORMED));
  }

  @Test
  void refusesASerialOfTheWrongForm() {
    // Differs from WELL_FORMED only in its first character, which is lower case.
    assertThrows(SecurityException.class, () -> new Decrypt("SC1234", "aa0Aa-AAa0a-0AaAa-0A0Aa-Aa0A0"));
    // Differs from WELL_FORMED only in its last character, a letter where WELL_FORMED has a digit.
    assertThrows(SecurityException.class, () -> new Decrypt("SC1234", "Aa0Aa-AAa0a-0AaAa-0A0Aa-Aa0AA"));
  }
}
