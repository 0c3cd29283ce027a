/*
 * Checks that Logger.getMethod(0) names its direct caller's class and method, and that every log
 * level runs under Robolectric without throwing, with and without a throwable.
 */
package fi.solnotec.log;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void getMethodNamesItsCallerAndLogCallsRun() {
        assertArrayEquals(new String[] { LoggerTest.class.getName(), "getMethodNamesItsCallerAndLogCallsRun" },
                Logger.getMethod(0));
        Logger.logE("tag", "e");
        Logger.logE("tag", "e", new Exception("x"));
        Logger.logW("tag", "w");
        Logger.logI("tag", "i");
        Logger.logD("tag", "d");
        Logger.logV("tag", "v");
        Logger.logF();
    }
}
