/*
 * Replays a whitespace-separated list of calls from the unity.calls property against one
 * MainActivity, using reflection so that any public method can be reached by name. main wraps the
 * single test in a JUnit run so that Robolectric can set up the Android runtime. The run reads the
 * tokens twice: first it gathers "+" tokens into the launching Intent, then it invokes the rest in
 * order. After each call it drains the Intents the activity started.
 */
package com.xp101.nanali.sdk;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does Unity's part and no more. It launches MainActivity under Robolectric, then calls
 * the bridge methods named in the system property unity.calls, in order, as Unity would:
 * "Name" with no argument, "Name=value" the String one, "Name=a,b,c" the String[] one. A token
 * "+key=value" is a String extra on the launching Intent. It prints what a call returns, the
 * Intents that the activity started and whether it finished; what Unity receives, the Unity stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    /**
     * Exits 0 only if the run passed; each failure, such as the RuntimeException from a crash
     * call, is printed after "crashed: ".
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("crashed: " + failure.getException());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Throwable {
        // Without the property the split gives [""], which the empty check skips. Tokens are split
        // on whitespace, so no value can hold a space.
        String[] calls = System.getProperty("unity.calls", "").trim().split("\\s+");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (String call : calls) {
            if (call.startsWith("+")) {
                // Split at the first '=', so "+payload=a=b" puts "a=b" under payload; a '+' token
                // without '=' makes substring throw.
                int eq = call.indexOf('=');
                intent.putExtra(call.substring(1, eq), call.substring(eq + 1));
            }
        }
        // Extras go in before setup, because Platform101XP.initialize reads the launching Intent
        // during start-up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (String call : calls) {
            if (call.isEmpty() || call.startsWith("+")) {
                continue;
            }
            int eq = call.indexOf('=');
            String name = eq < 0 ? call : call.substring(0, eq);
            for (Method method : MainActivity.class.getMethods()) {
                // Every public method with this name and arity runs, including inherited ones such
                // as onBackPressed. A name that matches none is skipped silently.
                if (method.getName().equals(name) && method.getParameterCount() == (eq < 0 ? 0 : 1)) {
                    Object[] arguments = new Object[0];
                    if (eq >= 0) {
                        String value = call.substring(eq + 1);
                        // A String[] parameter gets the value split on commas, so
                        // "SendProperties=gem,coin" passes {"gem","coin"} and "SendProperties="
                        // passes {""}.
                        arguments = new Object[] {method.getParameterTypes()[0] == String[].class ? value.split(",") : value};
                    }
                    try {
                        Object returned = method.invoke(activity, arguments);
                        if (returned != null) {
                            System.out.println(name + " returned " + returned);
                        }
                    } catch (InvocationTargetException e) {
                        // Rethrows the method's own exception, so the failure main prints names it
                        // rather than the reflection wrapper.
                        throw e.getCause();
                    }
                }
            }
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started " + started.getAction() + " " + started.getData());
            }
        }
        if (activity.isFinishing()) {
            System.out.println("activity finished");
        }
    }
}
