package com.valroto.touch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: runs TouchActivity under Robolectric (Android's host here) and applies the
 * steps given on the command line, printing after each one the dialog or toast that shows.
 * Steps: tap X Y (game pixels), key NAME (an Android key code name without KEYCODE_: DPAD_RIGHT,
 * DPAD_CENTER, MENU, BACK, 5), wait MS, ok, cancel, save FILE.png. With no steps it saves screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		// JUnitCore builds the test class itself and passes no arguments, so the steps travel in a
		// system property. With none, wait 500 runs 4 frames and then screen.png is saved.
		System.setProperty("launcher.steps", args.length == 0 ? "wait 500 save screen.png" : String.join(" ", args));
		Result result = new JUnitCore().run(Launcher.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// Exit status 1 when the run failed, after its traces are printed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		GameRun run = GameRun.start();
		// trim keeps a leading space from giving an empty first step.
		String[] steps = System.getProperty("launcher.steps").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			String step = steps[i];
			switch (step) {
			case "tap":
				// Each argument is read with ++i, so a step missing one throws and fails the run;
				// a non-number throws NumberFormatException.
				run.tap(Integer.parseInt(steps[++i]), Integer.parseInt(steps[++i]));
				// After the two ++i, i - 1 holds X and i holds Y.
				step += " " + steps[i - 1] + " " + steps[i];
				break;
			case "key":
				run.key(KeyEvent.keyCodeFromString("KEYCODE_" + steps[++i].toUpperCase()));
				step += " " + steps[i];
				break;
			case "wait":
				// One frame per 110 ms, rounded down: 500 gives 4 frames, and under 110 gives
				// none.
				run.frames(Integer.parseInt(steps[++i]) / 110);
				step += " " + steps[i];
				break;
			case "ok":
			case "cancel":
				run.answer(step.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
				break;
			case "save":
				run.save(steps[++i]);
				step += " " + steps[i];
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
			}
			System.out.println("> " + step + "  [panel " + run.panel() + "]");
			AlertDialog dialog = run.dialog();
			if (dialog != null) {
				System.out.println("  dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			}
			if (ShadowToast.shownToastCount() > 0) {
				System.out.println("  toast: " + run.toast());
				// Resetting keeps the next step from printing this step's toast again.
				ShadowToast.reset();
			}
		}
		run.stop();
	}
}
