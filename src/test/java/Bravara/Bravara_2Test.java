/*
 * Runs the MIDlet headlessly under MicroEmulator and checks each key and command against the
 * canvas, fish and pellet state. Each test starts the emulator afresh, waits until the canvas is
 * current and both threads are moving, then acts through keyPressed or commandAction. It then
 * polls fields, several of them static on CliaFish and so shared across tests, until they reach
 * the expected values. The canvas is reset after each test.
 */
package Bravara;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Each job, on the real MIDlet as MicroEmulator starts it. */
public class Bravara_2Test {

	Bravara_2 midlet;
	AquariumCanvas canvas;

	@Before
	public void start() throws Exception {
		// The MIDlet is loaded by the system class loader, the same loader as this test, so the
		// cast on the next line and direct field access work.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Bravara.Bravara_2" });
		midlet = (Bravara_2) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
		// current, and the fish's and the pellet's threads running
		waitFor(() -> midlet.display.getCurrent() == canvas && canvas.fishes[0].timer != 0 && canvas.miams[0].posY > 5);
	}

	@After
	public void stop() throws Exception {
		canvas.reset();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The loop stops as soon as the condition holds. After 200 tries, about four seconds, the
		// final call below fails the test instead.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	/** true when the fish's own thread updates it within a short while */
	static boolean updates(CliaFish fish) throws Exception {
		// Samples timer and compares it 300 ms later. False means the fish's thread changed
		// nothing in that window.
		int timer = fish.timer;
		Thread.sleep(300);
		return fish.timer != timer;
	}

	void command(String field) throws Exception {
		// The Command fields are private, so reflection fetches them and delivers each as if
		// chosen on the current screen.
		Field f = Bravara_2.class.getDeclaredField(field);
		f.setAccessible(true);
		midlet.commandAction((Command) f.get(midlet), midlet.display.getCurrent());
	}

	void press(int key, int times) {
		for (int i = 0; i < times; i++) {
			canvas.keyPressed(key);
		}
	}

	@Test
	public void startShowsOneFishAndASinkingPellet() throws Exception {
		assertEquals(1, canvas.fishCount);
		assertEquals(1, canvas.miamCount);
		MiamFish pellet = canvas.miams[0];
		int y = pellet.posY;
		waitFor(() -> pellet.posY > y);
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(screen.getGraphics());
	}

	@Test
	public void key0SleepsAndKey1WakesTheFish() throws Exception {
		CliaFish fish = canvas.fishes[0];
		press(Canvas.KEY_NUM0, 1);
		waitFor(() -> fish.pose == 3);
		int x = fish.posX, y = fish.posY;
		// The timer still advances while the position stays fixed, so the thread runs but a
		// sleeping fish stays put.
		assertTrue(updates(fish));
		assertEquals(x, fish.posX);
		assertEquals(y, fish.posY);
		press(Canvas.KEY_NUM1, 1);
		waitFor(() -> fish.posX != x || fish.posY != y);
		// each target it swims to lies in the tank
		for (int i = 0; i < 150; i++) {
			assertTrue(fish.targetY >= 0 && fish.targetY <= fish.maxY);
			Thread.sleep(20);
		}
	}

	@Test
	public void key3ShowsTheHappyRowAndKey4TheSadRowInPlace() throws Exception {
		CliaFish fish = canvas.fishes[0];
		// with this seed the first random mode change comes some 55 updates on
		CliaFish.random = new Random(1);
		press(Canvas.KEY_NUM3, 1);
		waitFor(() -> fish.pose == 4);
		int x = fish.posX, y = fish.posY;
		press(Canvas.KEY_NUM4, 1);
		waitFor(() -> fish.pose == 5);
		assertEquals(x, fish.posX);
		assertEquals(y, fish.posY);
		// left sad, the fish soon falls asleep or swims off
		waitFor(() -> CliaFish.mode != 4);
	}

	@Test
	public void key2DropsAtMostFivePelletsAndSendsTheFishToFeed() throws Exception {
		// Ten presses leave only five pellets. The mode is checked at once, so key 2 sets it on
		// the key thread itself.
		press(Canvas.KEY_NUM2, 10);
		assertEquals(5, canvas.miamCount);
		assertEquals(6, CliaFish.mode);
		CliaFish fish = canvas.fishes[0];
		waitFor(() -> fish.targetX == 20 && fish.targetY == 20);
	}

	@Test
	public void key6AddsUpTo40FishAndKey5RemovesThem() throws Exception {
		// Fifty presses stop at 40. Removing then empties the highest slot and stops that fish.
		press(Canvas.KEY_NUM6, 50);
		assertEquals(40, canvas.fishCount);
		CliaFish last = canvas.fishes[39];
		press(Canvas.KEY_NUM5, 1);
		assertEquals(39, canvas.fishCount);
		assertNull(canvas.fishes[39]);
		assertTrue(last.stopped);
		// Extra presses past zero fish leave the count at 0.
		press(Canvas.KEY_NUM5, 50);
		assertEquals(0, canvas.fishCount);
	}

	@Test
	public void keys7And8StepTheDelayWithin0To100() throws Exception {
		// Fifteen presses of 7 clamp at 0, and one press of 8 gives 10, so each step is 10. From
		// 100, eight presses of 7 give 100 - 80 = 20.
		press(Canvas.KEY_NUM7, 15);
		assertEquals(0, CliaFish.delay);
		press(Canvas.KEY_NUM8, 1);
		assertEquals(10, CliaFish.delay);
		press(Canvas.KEY_NUM8, 15);
		assertEquals(100, CliaFish.delay);
		press(Canvas.KEY_NUM7, 8);
		assertEquals(20, CliaFish.delay);
	}

	@Test
	public void helpPausesAndReturnResumes() throws Exception {
		CliaFish fish = canvas.fishes[0];
		command("helpCommand");
		waitFor(() -> midlet.display.getCurrent() instanceof Form);
		Form help = (Form) midlet.display.getCurrent();
		String[] lines = { "5 = Less Fish\n", "6 = More Fish\n", "7 = faster\n", "8 = slower\n" };
		for (int i = 0; i < lines.length; i++) {
			// The last four help lines sit at items 5 to 8 of the form.
			assertEquals(lines[i], ((StringItem) help.get(5 + i)).getText());
		}
		assertTrue(fish.stopped && canvas.miams[0].stopped);
		// The pause lets any update already under way finish before updates takes its sample.
		Thread.sleep(100);
		assertFalse(updates(fish));
		command("returnCommand");
		waitFor(() -> midlet.display.getCurrent() == canvas);
		assertTrue(updates(fish));
	}

	@Test
	public void aboutShowsTheAlertWithTextAndFish() throws Exception {
		command("aboutCommand");
		waitFor(() -> midlet.display.getCurrent() instanceof Alert);
		Alert about = (Alert) midlet.display.getCurrent();
		assertTrue(about.getString().startsWith("Copyright"));
		assertNotNull(about.getImage());
	}

	@Test
	public void exitStopsEverythingAndDestroysTheMIDlet() throws Exception {
		CliaFish fish = canvas.fishes[0];
		MiamFish pellet = canvas.miams[0];
		command("exitCommand");
		// Exit clears both arrays and counts synchronously, and the null context shows the MIDlet
		// was destroyed.
		assertEquals(0, canvas.fishCount);
		assertEquals(0, canvas.miamCount);
		assertNull(canvas.fishes[0]);
		assertNull(canvas.miams[0]);
		assertTrue(fish.stopped && pellet.stopped);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	@Test
	public void pauseAppStopsAndStartAppRestartsTheThreads() throws Exception {
		CliaFish fish = canvas.fishes[0];
		midlet.pauseApp();
		Thread.sleep(100);
		assertFalse(updates(fish));
		// startApp restarts the threads, so the timer changes again within 300 ms.
		midlet.startApp();
		assertTrue(updates(fish));
	}
}
