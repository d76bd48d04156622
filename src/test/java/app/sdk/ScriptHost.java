/*
 * Launches AppActivity under Robolectric and replays a tab-separated list of static calls by
 * reflection, printing each call and then its result or its exception. Log output goes to stdout,
 * so script callbacks from the JS bridge stub appear inline with the calls. After each line the
 * main looper idles, and any activities started or new toast are printed, so posted work shows up
 * under the call that caused it.
 */
package app.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game script's part: each line of the file given as -Dscript is a class, a static
 * method and its arguments, separated by tabs. Run with
 * mvn -q test -Dtest=ScriptHost -Dscript=examples/script.txt
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptHost {
    /**
     * Compared by identity, so each toast is printed once even when its text repeats.
     */
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        showHost(activity);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (line.isBlank()) continue;
            String[] parts = line.split("\t");
            System.out.println("> " + String.join(" ", parts));
            try {
                System.out.println("= " + call(parts));
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            showHost(activity);
        }
    }

    private static Object call(String[] parts) throws Exception {
        // The first two fields are the class and the method; the rest are arguments. For example,
        // "app.sdk.bridge.NativeBridge<TAB>keepScreenOn<TAB>true" gives a count of 1.
        int count = parts.length - 2;
        for (Method method : Class.forName(parts[0]).getMethods()) {
            // The first public method with the same name and argument count wins; overloads of
            // equal arity are not told apart.
            if (!method.getName().equals(parts[1]) || method.getParameterCount() != count) continue;
            Object[] args = new Object[count];
            for (int i = 0; i < count; i++) {
                String arg = parts[i + 2];
                // Only boolean parameters are converted; every other parameter receives the raw
                // String.
                args[i] = method.getParameterTypes()[i] == boolean.class ? Boolean.valueOf(arg) : arg;
            }
            // The null receiver means only static methods can be called.
            return method.invoke(null, args);
        }
        throw new NoSuchMethodException(parts[0] + "." + parts[1] + " with " + count + " arguments");
    }

    /**
     * Runs the posted work, then prints the activities started and a new toast.
     */
    private void showHost(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started " + intent.toUri(0));
        }
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }
}
