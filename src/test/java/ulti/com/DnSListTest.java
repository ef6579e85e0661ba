/*
 * Runs the real DnSList window on a daemon thread, waits for its Display and first visible shell,
 * then drives the live widgets. Widget reads and writes go through ui or run, which post to the UI
 * thread and wait. Keyboard and mouse input goes through an AWT Robot. Buttons are pressed through
 * answer, which reads and dismisses any GTK message dialog. The static window, display, shell and
 * robot are shared, so later tests depend on the @Order sequence and on state left by earlier
 * ones.
 */
package ulti.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.internal.C;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The real window, started as main starts it, on a thread of its own. GTK allows one Display a
 * process, so the tests share the window and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DnSListTest {
	/**
	 * Text of the message box shown while no category is selected.
	 */
	static final String NO_CATEGORY = "問題カテゴリを選んでください";
	/**
	 * Rows are read once from the same CSV, so expected question texts and per-category counts
	 * come from the data rather than from constants.
	 */
	static final String[][] ROWS = new input().getQuestions();
	static Thread window;
	static Display display;
	static Shell shell;
	static Robot robot;

	@BeforeAll
	static void start() throws Exception {
		window = new Thread(() -> new DnSList());
		// Daemon, so the JVM can exit after the tests even though the window is never closed.
		window.setDaemon(true);
		window.start();
		// The Display is created on the other thread at an unknown moment, so this polls until
		// findDisplay for that thread stops returning null.
		while (display == null) {
			Thread.sleep(100);
			display = Display.findDisplay(window);
		}
		while (shell == null) {
			Thread.sleep(100);
			// getShells must run on the UI thread, hence ui; the first visible shell is taken as
			// the main window.
			shell = ui(() -> Arrays.stream(display.getShells()).filter(Shell::isVisible).findFirst().orElse(null));
		}
		// XTest for real input: display.post gives GTK synthetic events, which start no drag. AWT
		// starts only after GTK, since its start holds up GTK's.
		robot = new Robot();
		robot.setAutoDelay(40);
		Thread.sleep(500);
	}

	@Test
	@Order(1)
	void startOpensTheWindowAndAsksForACategory() throws Exception {
		assertEquals("仕訳ジャブロー Ultimate 1.6.7", ui(shell::getText));
		// These counts fix the layout that the list, amount and button helpers index into by
		// creation order.
		assertEquals(8, controls(List.class).size());
		assertTrue(ui(() -> controls(List.class).subList(0, 6).stream().allMatch(l -> l.getItemCount() > 0)));
		assertEquals(24, ui(() -> controls(Combo.class).get(0).getItemCount()));
		assertEquals(3, controls(Text.class).size());
		assertEquals("0/1", counter());

		assertEquals(NO_CATEGORY, answer(button("解 答")));
		assertEquals(NO_CATEGORY, answer(button("次の問題　>")));
		assertEquals(NO_CATEGORY, answer(button("<　前の問題")));
	}

	@Test
	@Order(2)
	void categoryShowsItsFirstQuestionAndMovesByOne() throws Exception {
		// Leaves an account on the debit side, an amount, and a missing asset, so the next step
		// shows that choosing a category resets all three.
		run(() -> {
			list(6).add("現金");
			amount(1).setText("100");
			list(0).remove(0);
		});
		choose("初級");
		assertEquals(ROWS[0][2], question());
		// The counter is position/total, with the position padded to two digits: "01/2" is the
		// first of two questions.
		assertEquals("01/2", counter());
		assertEquals(0, ui(() -> list(6).getItemCount()));
		assertEquals("", ui(() -> amount(1).getText()));
		assertEquals("現金", ui(() -> list(0).getItem(0)));

		assertNull(answer(button("次の問題　>")));
		assertEquals("02/2", counter());
		assertEquals(ROWS[1][2], question());
		// At the last question, Next does not wrap around: it reports a full round and the counter
		// stays at 02/2.
		assertEquals("一巡しました", answer(button("次の問題　>")));
		assertEquals("02/2", counter());

		assertNull(answer(button("<　前の問題")));
		assertEquals("01/2", counter());
		assertEquals(ROWS[0][2], question());
		assertEquals("一巡しました", answer(button("<　前の問題")));
		assertEquals("01/2", counter());
	}

	@Test
	@Order(3)
	void everyCategoryHasAQuestion() {
		// For each combo entry, the expected total is the number of rows whose column 1 equals it;
		// for example, 初級 has two rows, giving 01/2.
		for (String category : ui(() -> controls(Combo.class).get(0).getItems())) {
			java.util.List<String[]> rows = Arrays.stream(ROWS).filter(r -> r[1].equals(category))
					.collect(Collectors.toList());
			choose(category);
			assertEquals(rows.get(0)[2], question(), category);
			assertEquals(String.format("01/%d", rows.size()), counter(), category);
		}
	}

	@Test
	@Order(4)
	void dragMovesAnAccountIntoEachSide() throws Exception {
		choose("小口現金");
		// Afterwards the item must be in the target list and gone from the source, so indexOf
		// returns -1.
		drag(list(3), "通信費", list(6));
		drag(list(0), "当座預金", list(7));
		assertEquals("通信費", ui(() -> String.join(",", list(6).getItems())));
		assertEquals("当座預金", ui(() -> String.join(",", list(7).getItems())));
		assertEquals(-1, ui(() -> list(3).indexOf("通信費")));
		assertEquals(-1, ui(() -> list(0).indexOf("当座預金")));
	}

	@Test
	@Order(5)
	void amountBoxesTakeDigitsAndGroupThem() throws Exception {
		run(() -> {
			amount(1).setText("");
			amount(2).setText("");
			amount(1).setFocus();
		});
		// The letter is dropped and the digits are grouped as 1,000,000. Tab moves focus from the
		// debit amount to the credit amount, and a second Tab moves it to the answer button.
		type("1a000000\t");
		assertEquals("1,000,000", ui(() -> amount(1).getText()).trim());
		assertTrue(ui(() -> amount(2).isFocusControl()));
		type("\t");
		assertTrue(ui(() -> button("解 答").isFocusControl()));

		run(() -> {
			amount(1).setText("");
			amount(1).setFocus();
		});
		// 空行は読み飛ばす
		type("3000\r\r2000\t\r500\t");
		// Enter starts a new line, and the doubled Enter's empty line is dropped, leaving only two
		// debit lines.
		assertEquals("[3,000, 2,000]", Arrays.toString(ui(() -> amount(1).getText()).split("\r?\n")));
		assertEquals("500", ui(() -> amount(2).getText()).trim());
	}

	@Test
	@Order(6)
	void answerIsCheckedAgainstTheQuestion() throws Exception {
		choose("小口現金");
		drag(list(3), "通信費", list(6));
		drag(list(3), "交通費", list(6));
		drag(list(0), "当座預金", list(7));
		run(() -> amount(1).setFocus());
		type("3000\r2000\t5000\t");
		// On success the box lists each side's accounts and amounts as pipe-separated rows joined
		// by CRLF.
		assertEquals("正解!\r\n借方\r\n| 通信費| 3,000\r\n| 交通費| 2,000\r\n\r\n貸方\r\n|当座預金|5,000\r\n",
				answer(button("解 答")));

		// 合計は合っていても、問題にない金額なら不正解
		run(() -> {
			amount(1).setText("3,000\r\n2,500");
			amount(2).setText("5,500");
		});
		assertTrue(answer(button("解 答")).startsWith("残念!"));

		// 金額は合っていても、一つでも問題にない科目なら不正解
		run(() -> {
			amount(1).setText("3,000\r\n2,000");
			amount(2).setText("5,000");
			list(6).setItem(1, "法定福利費");
		});
		assertTrue(answer(button("解 答")).startsWith("残念!"));

		run(() -> {
			amount(1).setText("3,000");
			amount(2).setText("5,000");
		});
		// One debit amount against two debit accounts gives the count message instead of a
		// verdict.
		assertEquals("借方アイテム数が一致しません。", answer(button("解 答")));
		run(() -> {
			amount(1).setText("3,000\r\n2,000");
			list(7).add("現金");
		});
		assertEquals("貸方アイテム数が一致しません。", answer(button("解 答")));

		run(() -> amount(2).setText(""));
		// With the credit amount empty, no box opens, so answer returns null.
		assertNull(answer(button("解 答")));
	}

	@Test
	@Order(7)
	void resetEmptiesOneSideAndRefillsTheAccounts() throws Exception {
		choose("小口現金");
		run(() -> { // ドラッグ後の状態
			list(3).remove("通信費");
			list(6).add("通信費");
			list(0).remove("当座預金");
			list(7).add("当座預金");
		});
		assertNull(answer(button("借方(リセット)")));
		assertEquals(0, ui(() -> list(6).getItemCount()));
		// Resetting the debit side returns its account to its source list and leaves the credit
		// side's item alone.
		assertTrue(ui(() -> list(3).indexOf("通信費")) >= 0);
		assertTrue(ui(() -> list(0).indexOf("当座預金")) >= 0);
		assertEquals(1, ui(() -> list(7).getItemCount()));

		assertNull(answer(button("貸方(リセット)")));
		assertEquals(0, ui(() -> list(7).getItemCount()));
	}

	// ---- helpers ----

	// UI スレッドで実行する。ウィンドウのループが例外で終わっていたら待たずに失敗する
	static <T> T ui(Supplier<T> supplier) {
		// Already on the UI thread: run directly, because posting and then blocking here would
		// wait on this very thread.
		if (Display.getCurrent() != null) {
			return supplier.get();
		}
		assertTrue(window.isAlive(), "the window's event loop has ended");
		CompletableFuture<T> result = new CompletableFuture<>();
		// asyncExec plus a future with a 30-second limit, so a hung UI thread fails the test
		// instead of blocking it forever.
		display.asyncExec(() -> {
			try {
				result.complete(supplier.get());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(30, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Unwraps the exception so an assertion failure on the UI thread surfaces with its own
			// message.
			throw new AssertionError(e.getCause());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void run(Runnable runnable) {
		ui(() -> {
			runnable.run();
			return null;
		});
	}

	// 作成順の子ウィジェット
	static <T extends Control> java.util.List<T> controls(Class<T> type) {
		return ui(() -> Arrays.stream(shell.getChildren()).filter(type::isInstance).map(type::cast)
				.collect(Collectors.toList()));
	}

	// 0 資産, 1 負債, 2 資本, 3 費用, 4 収益, 5 その他, 6 借方, 7 貸方
	static List list(int index) {
		return controls(List.class).get(index);
	}

	// 0 問題文, 1 借方金額, 2 貸方金額
	static Text amount(int index) {
		return controls(Text.class).get(index);
	}

	static Button button(String text) {
		// Each button's text is read on the UI thread; the first exact match wins, and get throws
		// if none matches.
		return controls(Button.class).stream().filter(b -> ui(b::getText).equals(text)).findFirst().get();
	}

	static String counter() {
		// The label at index 1 holds the position/total counter.
		return ui(() -> controls(Label.class).get(1).getText());
	}

	static String question() {
		return ui(() -> amount(0).getText());
	}

	static void choose(String category) {
		run(() -> {
			Combo combo = controls(Combo.class).get(0);
			combo.select(combo.indexOf(category));
			// The Modify event is sent by hand so the window's category listener runs as it would
			// for a user's choice.
			combo.notifyListeners(SWT.Modify, new Event());
		});
	}

	/**
	 * Presses the button; gives the message box's text and closes it with Enter, or null when none
	 * opens. The box runs its own GTK loop, where timers still run but syncExec does not.
	 */
	static String answer(Button button) throws Exception {
		CompletableFuture<String> shown = new CompletableFuture<>();
		run(() -> {
			// Pressed from a timer so that run returns at once; a modal box opened by the press
			// keeps the UI thread in its own loop, where the 200 ms watcher still fires.
			display.timerExec(1, () -> button.notifyListeners(SWT.Selection, new Event()));
			display.timerExec(200, new Runnable() {
				String message;
				int checks;

				@Override
				public void run() {
					String text = messageBoxText();
					// No box is showing: finish with the captured text once a box has been seen,
					// or with null after more than five checks (about 1.2 s) with none.
					if (text == null && (message != null || checks > 5)) {
						shown.complete(message);
						return;
					}
					// The first sighting records the text and presses Enter; if the box is still
					// open, Enter is repeated on every tenth check, about every 2 s.
					if (text != null && (message == null || checks % 10 == 0)) {
						message = text;
						robot.keyPress(KeyEvent.VK_ENTER);
						robot.keyRelease(KeyEvent.VK_ENTER);
					}
					checks++;
					// Reschedules itself, so polling goes on until shown is completed.
					display.timerExec(200, this);
				}
			});
		});
		return shown.get(30, TimeUnit.SECONDS);
	}

	// MessageBox は GTK のダイアログなので secondary-text を読む
	static String messageBoxText() {
		// The toplevel list must be freed afterwards; the windows in it are only read.
		long toplevels = GTK.gtk_window_list_toplevels();
		String message = null;
		for (int n = 0; n < OS.g_list_length(toplevels); n++) {
			long window = OS.g_list_nth_data(toplevels, n);
			// If several visible message dialogs exist, the last one in the list wins.
			if (utf8(OS.G_OBJECT_TYPE_NAME(window)).equals("GtkMessageDialog") && GTK.gtk_widget_get_visible(window)) {
				long[] text = new long[1];
				// The property name is passed as NUL-terminated bytes, and the trailing 0 ends
				// g_object_get's argument list; the returned string copy is freed below.
				OS.g_object_get(window, "secondary-text\0".getBytes(), text, 0);
				message = utf8(text[0]);
				OS.g_free(text[0]);
			}
		}
		OS.g_list_free(toplevels);
		return message;
	}

	static String utf8(long pointer) {
		// A null pointer gives an empty string; otherwise strlen bytes are copied out of native
		// memory.
		byte[] bytes = new byte[pointer == 0 ? 0 : C.strlen(pointer)];
		C.memmove(bytes, pointer, bytes.length);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	// 本物のキー入力 (\r は Enter、\t は Tab)
	static void type(String keys) throws Exception {
		for (char c : keys.toCharArray()) {
			int code = c == '\r' ? KeyEvent.VK_ENTER : c == '\t' ? KeyEvent.VK_TAB : KeyEvent.getExtendedKeyCodeForChar(c);
			robot.keyPress(code);
			robot.keyRelease(code);
		}
		// Gives GTK time to process the keystrokes before the test reads the widgets.
		Thread.sleep(300);
	}

	// 本物のマウスでドラッグする (Robot は XTest、display.post のボタンは GTK の合成イベントでドラッグにならない)
	static void drag(List from, String item, List to) throws Exception {
		// Scrolls the item to the top row; the pause lets the list redraw before its position is
		// measured.
		run(() -> from.setTopIndex(from.indexOf(item)));
		Thread.sleep(300);
		// y = (row - top row) * item height + half an item height, so an item in the top row is
		// hit halfway down; x is 20 px in; both are converted to screen coordinates.
		Point start = ui(() -> from.toDisplay(20,
				(from.indexOf(item) - from.getTopIndex()) * from.getItemHeight() + from.getItemHeight() / 2));
		Point end = ui(() -> to.toDisplay(to.getSize().x / 2, to.getSize().y / 2));
		robot.mouseMove(start.x, start.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten intermediate moves give GTK real motion, so it starts a drag rather than seeing a
		// jump.
		for (int step = 1; step <= 10; step++) {
			robot.mouseMove(start.x + (end.x - start.x) * step / 10, start.y + (end.y - start.y) * step / 10);
		}
		// Pauses before release so the drop lands on the target, then waits for the window to move
		// the item.
		robot.delay(300);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Thread.sleep(500);
	}
}
