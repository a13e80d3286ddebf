/*
 * Verifies that greetings nest when a greeting is greeted again.
 */
package example;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GreeterIntegrationTest {
    @Test
    public void greetsTwice() {
        Greeter greeter = new Greeter();
        // Inner call yields "Hello, Ann!"; the outer call wraps it again.
        assertEquals("Hello, Hello, Ann!!", greeter.greet(greeter.greet("Ann")));
    }
}
