/*
 * Runs a bookkeeping journal-entry drill in one SWT window: the user picks a question category,
 * reads the question, drags account names from six source lists into a debit and a credit list,
 * types one amount per line beside each and presses the answer button for a verdict. Question rows
 * come from ref.getQuestions() into csvArray, and choosing a category copies the matching rows
 * into cateArray and sets cateCount. The counter label "NN/total" is the shared position that the
 * previous, next and answer handlers read back. Changing the question calls resetBox and clears
 * the target lists and amount boxes, which undoes items moved out of the source lists. The
 * constructor builds the window, then runs the event loop until the window closes and ends the
 * process.
 */
package ulti.com;

import java.text.NumberFormat;

import javax.swing.JLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class DnSList {
	/**
	 * Each source list is a drag source. When a drop finishes as a move, the dragged name is
	 * removed from its source list, and resetBox refills all six lists.
	 */
	private List listSource; // 品目一覧 資産
	private List listSource_1; // 品目一覧 費用
	private List listSource_2; // 品目一覧 負債

	private List listSource_3; // 品目一覧 資本
	private List listSource_4; // 品目一覧 収益
	
	private List listSource_5; // その他

	/**
	 * The answer check compares each item here with the name columns of the current question row.
	 * The item count must equal the number of amount lines in text (debit) or text_2 (credit).
	 */
	private List listTarget; // 答え合わせ用借方
	private List listTarget_1; // 答え合わせ用貸方
	private Display display;
	/**
	 * text and text_2 hold the debit and credit amounts, one per line, and text_1 shows the
	 * current question.
	 */
	private Text text;
	private Text text_1;

	private Text text_2;

	protected String monArray;

	/**
	 * Holds the lines of the debit amount box with commas removed, written by the debit focus-lost
	 * handler. The credit handler keeps its lines in a local array instead.
	 */
	private String[] ans_kari_kinArray;
	JLabel ansLabel; //答え

	input ref = new input();
	/**
	 * Field initializers run before the constructor body, so csvArray is filled before any
	 * listener reads it. As read below, column 1 is the category, column 2 the question text,
	 * columns 3 to 12 the debit side and 13 to 22 the credit side. On each side odd columns are
	 * names and even columns amounts, and an empty string marks an unused slot.
	 */
	public String[][] csvArray = ref.getQuestions(); //登録した配列情報
	/**
	 * Holds the csvArray rows of the chosen category in csvArray order; entry n - 1 is question n
	 * on the counter label.
	 */
	public String[][] cateArray = new String[14][]; //科目で絞り込まれた取引情報
	/**
	 * Number of rows in the current category. It is the denominator of the counter label and the
	 * upper bound for the next button.
	 */
	public int cateCount = 0; //科目取引の数


	/**
	 * コンストラクタ
	 */
	public DnSList() {

		// The Display is created here and disposed after the event loop at the end of the
		// constructor; all listeners below run on this thread.
		display = new Display();
		final Shell shell = new Shell(display);
		shell.setMinimumSize(new Point(640, 640));
		shell.setModified(true);
		shell.setSize(640, 640);
		shell.setText("仕訳ジャブロー Ultimate 1.6.7");
		// Widgets fill the four columns in creation order, which is why labels and lists are
		// created interleaved. Row 1 holds the question count label, the counter and the two
		// navigation buttons, and the question box spans row 2. Rows 3 and 4 hold three captions
		// with three lists plus the category caption and combo. Rows 5 and 6 hold three more
		// captions with three lists plus the answer caption and button. Row 7 holds the reset
		// buttons and amount captions, and row 8 holds each target list next to its amount box.
		shell.setLayout(new GridLayout(4, true)); // 4列、等幅

		// ラベル名＜前の問題＞ラベル名
		
		Label lblNewLabel_1 = new Label(shell, SWT.NONE);
		lblNewLabel_1.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblNewLabel_1.setText("問題数");

		Label lblNewLabel_2 = new Label(shell, SWT.NONE);
		lblNewLabel_2.setBackground(SWTResourceManager.getColor(255, 255, 255));
		lblNewLabel_2.setFont(SWTResourceManager.getFont("メイリオ", 11, SWT.NORMAL));
		// "0/1" marks that no category has been chosen: the handlers read the first two characters
		// and stop with a prompt when they are "0/". The combo later writes a two-digit number
		// such as "01/3".
		lblNewLabel_2.setText("0/1");
		GridData gd_lblNewLabel_2 = new GridData(SWT.CENTER, SWT.TOP, false, false, 1, 1);
		gd_lblNewLabel_2.widthHint = 88;
		lblNewLabel_2.setLayoutData(gd_lblNewLabel_2);

		Button btnNewButton_1 = new Button(shell, SWT.NONE);
		btnNewButton_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		btnNewButton_1.setText("<　前の問題");
		// 前の問題ボタンを押したとき
		btnNewButton_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				// The current question number is read from the first two characters, which works
				// because numbers are written with %02d; for example "03/5" gives 3.
				String b = lblNewLabel_2.getText().substring(0, 2);
				if (b.equals("0/")) {
					MessageBox mesBox = new MessageBox(shell);
					mesBox.setMessage("問題カテゴリを選んでください");
					mesBox.open();
					return;
				}

				int num = Integer.parseInt(b);

				// Example: "03/5" gives num 2, so the label becomes "02/5" and the question comes
				// from cateArray[1]. From "01/5", num becomes 0, so the label stays and the
				// message shows.
				if (--num > 0) { //戻れる数があれば
					b = String.format("%02d", num);
					b = b + "/" + Integer.toString(cateCount);
					lblNewLabel_2.setText(b);
					// cateArray is indexed from 0 while questions are numbered from 1, hence num -
					// 1.
					text_1.setText(cateArray[num - 1][2]);
				} else { //もう戻れない
					MessageBox mesBox = new MessageBox(shell);
					mesBox.setMessage("一巡しました");
					mesBox.open();
				}
				
				// This runs after either branch, so even when no earlier question exists the
				// dragged items and typed amounts are cleared.
				resetBox();

				listTarget.removeAll();
				listTarget_1.removeAll();

				text.setText("");
				text_2.setText("");
			}
		});

		// ボタン名＞次の問題
		Button btnNewButton_2 = new Button(shell, SWT.NONE);
		btnNewButton_2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		btnNewButton_2.setText("次の問題　>");
		// 次の問題ボタンを押したとき
		btnNewButton_2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				String b = lblNewLabel_2.getText().substring(0, 2);
				if (b.equals("0/")) {
					MessageBox mesBox = new MessageBox(shell);
					mesBox.setMessage("問題カテゴリを選んでください");
					mesBox.open();
					return;
				}

				// Example: "04/5" gives 5, so the label becomes "05/5" and the question comes from
				// cateArray[4]. From "05/5" the number 6 exceeds cateCount and the message shows.
				int num = Integer.parseInt(b);
				num++;

				// cateCount is the number of questions in the chosen category, so the last
				// question is number cateCount. Past it, the label stays unchanged.
				if (num <= cateCount) { // 進める数があれば
					b = String.format("%02d", num);
					b = b + "/" + Integer.toString(cateCount);
					lblNewLabel_2.setText(b);
					text_1.setText(cateArray[num - 1][2]);
				} else { //もう進めない
					MessageBox mesBox = new MessageBox(shell);
					mesBox.setMessage("一巡しました");
					mesBox.open();
				}
				
				// As with the previous button, the reset runs even when the label did not change.
				resetBox();

				listTarget.removeAll();
				listTarget_1.removeAll();

				text.setText("");
				text_2.setText("");
			}
		});

		// テキストボックス
		text_1 = new Text(shell, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
		text_1.setFont(SWTResourceManager.getFont("メイリオ", 11, SWT.NORMAL));
		GridData gd_text_1 = new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1);
		gd_text_1.heightHint = 103;
		text_1.setLayoutData(gd_text_1);
		// This instruction text stays until a category is chosen, when the first question replaces
		// it.
		text_1.setText("はじめにカテゴリを選択してください。\r\n借方、貸方には科目一覧からドラッグしてください。\r\n金額のカンマは自動で入ります。");

		// ラベル＞資産勘定:
		new Label(shell, SWT.NONE).setText("資産勘定:");

		// ラベル＞負債勘定:
		new Label(shell, SWT.NONE).setText("負債勘定:");

		// ラベル＞資本勘定:
		Label label = new Label(shell, SWT.NONE);
		label.setText("資本勘定:");

		// ラベル＞問題カテゴリ:
		Label label_3 = new Label(shell, SWT.NONE);
		label_3.setText("問題カテゴリ:");

		// Asset accounts. The item text is what gets dragged and must equal a name stored in the
		// question row.
		listSource = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		listSource.setBackground(SWTResourceManager.getColor(SWT.COLOR_INFO_BACKGROUND));
		listSource.setItems(
				new String[] { "現金", "当座預金", "売掛金", "貸付金", "立替金", "従業員立替金", "銀行預金", "小口現金", "受取手形", "売買目的有価証券", "有価証券",
						"手形貸付金", "未収金", "前払金", "支払手付金", "仮払金", "前払費用", "未収収益", "消耗品", "他店商品券", "繰越商品", "商品", "建物", "備品",
						"機械", "車両", "土地" });
		GridData gd_listSource = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_listSource.heightHint = 128;
		listSource.setLayoutData(gd_listSource);
		// ★ここからドラッグ＆ドロップ処理★
		DragSource source = new DragSource(listSource, DND.DROP_COPY | DND.DROP_MOVE); // ソースの作成
		source.setTransfer(new Transfer[] { TextTransfer.getInstance() }); // ドロップデータの種類（文字列）の設定
		source.addDragListener(new DragSourceListener() { // ソースのドラグリスナー
			@Override
			public void dragStart(final DragSourceEvent event) { // ドラグが開始された時
				// 項目が1つだけ選択されている時に処理を許可する
				if (listSource.getSelectionCount() == 1) {
					event.doit = true; // イベントのdoitフィールドをtrueとすることで処理を許可する
				}
			}

			@Override
			public void dragSetData(final DragSourceEvent event) { // ソースデータを要求された時
				// The TextTransfer carries the selected item's text. The drop listeners add this
				// text to the target lists, and the answer check compares it.
				int index = listSource.getSelectionIndex();
				event.data = listSource.getItem(index);
			}

			@Override
			public void dragFinished(final DragSourceEvent event) { // ドラグが終了した時
				int index = listSource.getSelectionIndex();
				// Only a move removes the item from the list, and it stays removed until resetBox
				// refills the list.
				if (event.detail == DND.DROP_MOVE) {
					listSource.remove(index);
				}
			}
		});

		// 品目一覧負債勘定
		listSource_2 = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		listSource_2.setBackground(SWTResourceManager.getColor(255, 240, 245));
		listSource_2.setItems(new String[] { "買掛金", "借入金", "当座借越", "支払手形", "手形借入金", "未払金", "預り金", "前受金", "受取手付金", "仮受金",
				"商品券", "前受収益", "未払費用" });
		GridData gd_listSource_2 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_listSource_2.heightHint = 128;
		listSource_2.setLayoutData(gd_listSource_2);
		// ★ここからドラッグ＆ドロップ処理★
		DragSource source_2 = new DragSource(listSource_2, DND.DROP_COPY | DND.DROP_MOVE);
		source_2.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		source_2.addDragListener(new DragSourceListener() {

			@Override
			public void dragStart(final DragSourceEvent event) { // ドラグが開始された時
				// 項目が1つだけ選択されている時に処理を許可する
				if (listSource_2.getSelectionCount() == 1) {
					event.doit = true; // イベントのdoitフィールドをtrueとすることで処理を許可する
				}
			}

			@Override
			public void dragSetData(final DragSourceEvent event) { // ソースデータを要求された時
				int index = listSource_2.getSelectionIndex();
				event.data = listSource_2.getItem(index);
			}

			@Override
			public void dragFinished(final DragSourceEvent event) {
				int index = listSource_2.getSelectionIndex();
				if (event.detail == DND.DROP_MOVE) {
					listSource_2.remove(index);
				}
			}
		});

		// 品目一覧 == 資本勘定
		listSource_3 = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		listSource_3.setBackground(SWTResourceManager.getColor(193, 204, 193));
		listSource_3.setItems(new String[] { "資本金"});
		GridData gd_listSource_3 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_listSource_3.heightHint = 128;
		listSource_3.setLayoutData(gd_listSource_3);
		// ★ここからドラッグ＆ドロップ処理★
		DragSource source_3 = new DragSource(listSource_3, DND.DROP_COPY | DND.DROP_MOVE);
		source_3.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		source_3.addDragListener(new DragSourceListener() {

			@Override
			public void dragStart(final DragSourceEvent event) { // ドラグが開始された時
				// This source, like the one for the other accounts, sets doit to false explicitly
				// when nothing is selected, which cancels the drag.
				if (listSource_3.getSelectionCount() == 1) {
					event.doit = true;
				}else {
					event.doit = false;
				}
			}

			@Override
			public void dragSetData(final DragSourceEvent event) { // ソースデータを要求された時
				int index = listSource_3.getSelectionIndex();
				event.data = listSource_3.getItem(index);
			}

			@Override
			public void dragFinished(final DragSourceEvent event) {
				int index = listSource_3.getSelectionIndex();
				if (event.detail == DND.DROP_MOVE) {
					listSource_3.remove(index);
				}
			}
		});

		// ★ここまでドラッグ＆ドロップ処理★
		shell.pack();

		// 問題カテゴリ選択
		Combo combo = new Combo(shell, SWT.READ_ONLY);
		// Each item is compared exactly with column 1 of csvArray when selected, and items are
		// never typed because the combo is read-only.
		combo.setItems(new String[] { "初級", "固定資産", "手形", "有価証券", "為替手形", "引出金", "仮受金", "仮払金", "現金過不足", "仕入", "借入金", "商品券",
				"小口現金", "消耗品", "振替仕訳", "貸倒れ", "貸付金", "訂正仕訳", "当座取引", "売上", "預り金", "立替金", "前払金", "分記法" });
		combo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// コンボボックスで問題カテゴリを選択が変更された時のファンクション
		combo.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {

				// 選んだ項目のcsvArrayを取ってくる。
				String comboStr = combo.getText();
				// cateCount restarts at 0 and counts matching rows. cateArray is not cleared, so
				// only slots 0 to cateCount - 1 belong to this category, and older rows beyond
				// them are ignored.
				// With 14 slots, a category matching more than 14 rows throws
				// ArrayIndexOutOfBoundsException.
				cateCount = 0;
				// Example: if rows 2, 7 and 9 of csvArray carry the chosen category, they go to
				// cateArray[0], [1] and [2], cateCount becomes 3 and the label reads "01/3".
				for (int j = 0; j < csvArray.length; j++) {
					String mon = csvArray[j][1];
					if (comboStr.equals(mon)) {
						cateArray[cateCount] = csvArray[j];
						cateCount++;
					}
				}

				// Slot 0 is read regardless of cateCount, so each combo item must match at least
				// one row in column 1 of csvArray.
				text_1.setText(cateArray[0][2]); // テキストボックスを説明文から最初の問題に更新。
				// Writes the two-digit form that the navigation and answer handlers parse.
				lblNewLabel_2.setText("01/" + Integer.toString(cateCount)); // ラベルをリセット

				// Restores the source lists and clears the previous category's answers before the
				// new first question.
				resetBox();

				listTarget.removeAll();
				listTarget_1.removeAll();

				text.setText("");
				text_2.setText("");
			}
		});

		// ラベル＞費用勘定:
		Label label_1 = new Label(shell, SWT.NONE);
		label_1.setText("費用勘定:");

		// ラベル＞収益勘定:
		Label label_2 = new Label(shell, SWT.NONE);
		label_2.setText("収益勘定:");

		// ラベル＞その他:
		Label label_4 = new Label(shell, SWT.NONE);
		label_4.setText("その他:");

		// ラベル＞答え合わせ
		Label label_5 = new Label(shell, SWT.NONE);
		label_5.setText("答え合わせ");

		// 品目一覧費用勘定
		listSource_1 = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		listSource_1.setBackground(SWTResourceManager.getColor(245, 222, 179));
		listSource_1.setItems(new String[] { "仕入", "給料", "水道光熱費", "消耗品費", "雑費", "支払利息割引料", "支払地代", "広告費", "発送費", "交通費",
				"通信費", "法定福利費", "福利厚生費", "旅費", "交際費", "修繕費", "保険料", "賃借料", "雑損", "売上原価", "繰入", "貸倒損失", "減価償却費",
				"固定資産売却損", "租税公課", "手形売却損", "有価証券売却損", "有価証券評価損", "支払家賃" });
		GridData gd_listSource_1 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_listSource_1.heightHint = 128;
		listSource_1.setLayoutData(gd_listSource_1);
		// ★ここからドラッグ＆ドロップ処理★
		DragSource source_1 = new DragSource(listSource_1, DND.DROP_COPY | DND.DROP_MOVE);
		source_1.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		source_1.addDragListener(new DragSourceListener() {

			@Override
			public void dragStart(final DragSourceEvent event) { // ドラグが開始された時
				// 項目が1つだけ選択されている時に処理を許可する
				if (listSource_1.getSelectionCount() == 1) {
					event.doit = true;
				}
			}

			@Override
			public void dragSetData(final DragSourceEvent event) { // ソースデータを要求された時
				int index = listSource_1.getSelectionIndex();
				event.data = listSource_1.getItem(index);
			}

			@Override
			public void dragFinished(final DragSourceEvent event) {
				int index = listSource_1.getSelectionIndex();
				if (event.detail == DND.DROP_MOVE) {
					listSource_1.remove(index);
				}
			}
		});

		// 品目一覧収益勘定
		listSource_4 = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		listSource_4.setBackground(SWTResourceManager.getColor(193, 204, 245));
		listSource_4.setItems(new String[] { "売上", "受取手数料", "受取利息", "受取配当金", "受取地代", "受取家賃", "固定資産売却益", "雑益",
				"戻入", "有価証券売却益", "有価証券評価益", "償却債権取立益", "商品販売益" });
		GridData gd_listSource_4 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_listSource_4.heightHint = 128;
		listSource_4.setLayoutData(gd_listSource_4);
		// ★ここからドラッグ＆ドロップ処理★
		DragSource source_4 = new DragSource(listSource_4, DND.DROP_COPY | DND.DROP_MOVE);
		source_4.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		source_4.addDragListener(new DragSourceListener() {

			@Override
			public void dragStart(final DragSourceEvent event) { // ドラグが開始された時
				// 項目が1つだけ選択されている時に処理を許可する
				if (listSource_4.getSelectionCount() == 1) {
					event.doit = true;
				}
			}

			@Override
			public void dragSetData(final DragSourceEvent event) { // ソースデータを要求された時
				int index = listSource_4.getSelectionIndex();
				event.data = listSource_4.getItem(index);
			}

			@Override
			public void dragFinished(final DragSourceEvent event) {
				int index = listSource_4.getSelectionIndex();
				if (event.detail == DND.DROP_MOVE) {
					listSource_4.remove(index);
				}
			}
		});

		// 品目一覧その他
		listSource_5 = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		listSource_5.setBackground(SWTResourceManager.getColor(255, 214, 91));
		listSource_5.setItems(new String[] { "当座", "引出金", "貸倒引当金", "減価償却累計額", "現金過不足", "損益" });
		GridData gd_listSource_5 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_listSource_5.heightHint = 128;
		listSource_5.setLayoutData(gd_listSource_5);
		// ★ここからドラッグ＆ドロップ処理★
		DragSource source_5 = new DragSource(listSource_5, DND.DROP_COPY | DND.DROP_MOVE);
		source_5.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		source_5.addDragListener(new DragSourceListener() {

			@Override
			public void dragStart(final DragSourceEvent event) { // ドラグが開始された時
				if (listSource_5.getSelectionCount() == 1) {
					event.doit = true;
				}else {
					event.doit = false;
				}
			}

			@Override
			public void dragSetData(final DragSourceEvent event) { // ソースデータを要求された時
				int index = listSource_5.getSelectionIndex();
				event.data = listSource_5.getItem(index);
			}

			@Override
			public void dragFinished(final DragSourceEvent event) {
				int index = listSource_5.getSelectionIndex();
				if (event.detail == DND.DROP_MOVE) {
					listSource_5.remove(index);
				}
			}
		});

		// 解答ボタン
		Button btnNewButton = new Button(shell, SWT.NONE);
		GridData gd_btnNewButton = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gd_btnNewButton.widthHint = 66;
		btnNewButton.setLayoutData(gd_btnNewButton);
		btnNewButton.setText("解 答");
		btnNewButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				// Uses the same "0/" test as the navigation buttons and reads the current question
				// the same way.
				String b = lblNewLabel_2.getText().substring(0, 2);
				if (b.equals("0/")) {
					MessageBox mesBox = new MessageBox(shell);
					mesBox.setMessage("問題カテゴリを選んでください");
					mesBox.open();
					return;
				}

				String kari = "";
				String kashi = "";
				int num = Integer.parseInt(b);

				// 表示用ログの組み立て
				for (int k = 3; k < 13; k++) {
					if (!cateArray[num - 1][k].equals("")) {
						if (k % 2 == 0) {
							kari += "| " + cateArray[num - 1][k] + "\r\n";
						} else {
							kari += "| " + cateArray[num - 1][k];
						}
					}
				}

				// The credit side is built the same way from columns 13 to 22, with no space after
				// the bar.
				for (int k = 13; k < 23; k++) {
					if (!cateArray[num - 1][k].equals("")) {
						if (k % 2 == 0) {
							kashi += "|" + cateArray[num - 1][k] + "\r\n";
						} else {
							kashi += "|" + cateArray[num - 1][k];
						}
					}
				}

				boolean ans_flag = false;
				boolean ans_flag_1 = false;
				boolean ans_flag_2 = false;
				boolean ans_flag_3 = false;
				int ans_kari_kin = 0; // テキストボックスからの借方金額
				int ans_kasi_kin = 0;
				int ans_kari_kin_t = 0; // テキストボックスから借方合計
				int ans_kasi_kin_t = 0;

				int ans_list = listTarget.getItemCount(); // リストの数
				int ans_list_1 = listTarget_1.getItemCount();
				String ans_kari_kinStr;
				String ans_kasi_kinStr;
				String hantei;

				ans_kari_kinStr = text.getText();
				// An empty amount box ends the check without a message or a verdict; the credit
				// box is treated the same way below.
				if (ans_kari_kinStr.length() < 1) {return;} // 金額が未入力なら終了
				// split drops trailing empty strings, so "1,000\r\n2,000\r\n" as left by the focus
				// handler gives two lines.
				String[] ans_kari_kinArray_canma = ans_kari_kinStr.split("\r?\n");
				int ans_kari_kin_list = ans_kari_kinArray_canma.length;

				ans_kasi_kinStr = text_2.getText();
				if (ans_kasi_kinStr.length() < 1) {return;}
				String[] ans_kasi_kinArray_canma = ans_kasi_kinStr.split("\r?\n");
				int ans_kasi_kin_list = ans_kasi_kinArray_canma.length;

				// 答え合わせ

				// リストの行数が一致しないと終了
				if (ans_list != ans_kari_kin_list) {
					MessageBox mesBox = new MessageBox(shell);
					mesBox.setMessage("借方アイテム数が一致しません。");
					mesBox.open();
					return;
				}

				// リストの行数が一致しないと終了
				if (ans_list_1 != ans_kasi_kin_list) {
					MessageBox mesBox = new MessageBox(shell);
					mesBox.setMessage("貸方アイテム数が一致しません。");
					mesBox.open();
					return;
				}

				// リストの中身のチェックと金額のチェック
				for (int ri = 0; ri < ans_list; ri++) { // リストを一行ずつ取得
					String ans_kari = listTarget.getItem(ri); // 一行の中身
					// Every dropped debit item must equal a name in columns 3, 5, 7, 9 or 11; the
					// first that matches none stops the loop with ans_flag false. Item text must
					// match the stored name exactly.
					ans_flag = false;
					for (int k = 3; k < 13; k += 2) { // 列を走査
						if (cateArray[num - 1][k].equals(ans_kari)) { // 列で正解がある
							ans_flag = true;
						}
					}
					if (!ans_flag) {
						break;
					}
				}
				// 以下貸方
				for (int ri = 0; ri < ans_list_1; ri++) {
					String ans_kari_1 = listTarget_1.getItem(ri);
					ans_flag_1 = false;
					// Dropped credit items follow the same rule as the debit loop above, against
					// columns 13, 15, 17, 19 and 21; the loop ends at 21 because k < 22.
					for (int k = 13; k < 22; k += 2) {
						if (cateArray[num - 1][k].equals(ans_kari_1)) {
							ans_flag_1 = true;
						}
					}
					if (!ans_flag_1) {
						break;
					}
				}

				// 借方金額チェック
				for (int ri = 0; ri < ans_kari_kin_list; ri++) {
					ans_flag_2 = false;
					String ans_karikin = ans_kari_kinArray_canma[ri]; // 一行ずつ取り出す
					String ans_karikin_str = ans_karikin.replace(",", ""); // カンマを取る
					// parseInt throws NumberFormatException for an empty line or a value beyond
					// the int range. The focus handlers drop blank lines when a box loses focus.
					ans_kari_kin = Integer.parseInt(ans_karikin_str);
					ans_kari_kin_t += ans_kari_kin;
					// 列数を求める
					for (int k = 4; k < 13; k += 2) {

						if (cateArray[num - 1][k].length() > 0) {
							// 金額が一致しているか
							if (ans_karikin.equals(cateArray[num - 1][k])) {
								ans_flag_2 = true;
							} // ⇧判定
						} // ⇧金額の存在チェック
					} // ⇧問題の金額に対する全列走査
					if (!ans_flag_2) {
						break;
					}
				}

				// 貸方金額チェック
				for (int ri = 0; ri < ans_kasi_kin_list; ri++) {
					ans_flag_3 = false;
					String ans_kasikin = ans_kasi_kinArray_canma[ri]; // 一行ずつ取り出す
					String ans_kasikin_str = ans_kasikin.replace(",", ""); // カンマを取る
					ans_kasi_kin = Integer.parseInt(ans_kasikin_str);
					ans_kasi_kin_t += ans_kasi_kin;
					// 列を探す
					for (int k = 14; k < 23; k += 2) {
						// 金額の存在チェック
						if (cateArray[num - 1][k].length() > 0) {
							// 金額が一致しているか
							if (ans_kasikin.equals(cateArray[num - 1][k])) {
								ans_flag_3 = true;
							} // ⇧判定
						} // ⇧金額の存在チェック
					} // ⇧問題の金額に対する全列走査
					if (!ans_flag_3) {
						break;
					}
				}

				// 正否判定と出力
				if (ans_flag && ans_flag_1 && ans_flag_2 && ans_flag_3 && ans_kasi_kin_t == ans_kari_kin_t) {
					hantei = "正解!";
				} else {
					hantei = "残念!";
				}

				// The stored answer built above is shown with either verdict.
				MessageBox mesBox = new MessageBox(shell);
				mesBox.setMessage(hantei + "\r\n借方" + "\r\n" + kari + "\r\n貸方" + "\r\n" + kashi);
				mesBox.open();
			}
		});

		// 借方リセットボタン
		Button button = new Button(shell, SWT.NONE);
		// Besides clearing the debit list, resetBox refills all six source lists, so names already
		// dropped on the credit list appear in the sources again while the credit list still holds
		// them. The amount boxes are left as they are.
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				
				resetBox();
				
				listTarget.removeAll();
			}
		});
		button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		button.setText("借方(リセット)");

		// ラベル＞金額
		Label label_7 = new Label(shell, SWT.NONE);
		label_7.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		label_7.setText("金額");

		// 貸方リセットボタン
		Button button_1 = new Button(shell, SWT.NONE);
		// Mirrors the debit reset: the credit list is cleared and every source list is refilled.
		button_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				
				resetBox();
				
				listTarget_1.removeAll();
			}
		});
		button_1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		button_1.setText("貸方(リセット)");

		Label lblNewLabel = new Label(shell, SWT.NONE);
		lblNewLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblNewLabel.setText("金額");

		// 借方リスト
		listTarget = new List(shell, SWT.BORDER | SWT.SINGLE);
		listTarget.setBackground(SWTResourceManager.getColor(255, 250, 250));
		GridData gd_listTarget = new GridData(GridData.FILL_BOTH);
		gd_listTarget.heightHint = 75;
		listTarget.setLayoutData(gd_listTarget);

		// ドロップ
		DropTarget target = new DropTarget(listTarget, DND.DROP_COPY | DND.DROP_MOVE);
		target.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		target.addDropListener(new DropTargetListener() {

			@Override
			public void dragEnter(final DropTargetEvent event) { // マウスポインタがコントロールに入った時に呼び出される
				// Gray marks the list under the pointer while a drag is over it.
				listTarget.setBackground(display.getSystemColor(SWT.COLOR_GRAY)); // ドロップターゲットの背景を変える
			}

			@Override
			public void dragLeave(final DropTargetEvent event) { // マウスポインタがコントロールから出て行く時に呼び出される
				// The list is set to the system white rather than the tint it was created with, so
				// after a drag passes over it, it shows white.
				listTarget.setBackground(display.getSystemColor(SWT.COLOR_WHITE)); // ドロップターゲットの背景を白にする
			}

			@Override
			public void dragOperationChanged(final DropTargetEvent event) { // ユーザがドロップアクションを変更した時に呼び出される
			}

			@Override
			public void dragOver(final DropTargetEvent event) { // ドラグ中のマウスポインタがターゲットの上に移動した時に呼び出される

			}

			@Override
			public void drop(final DropTargetEvent event) { // ドラグを離してテータを取得する
				if (event == null) {
					return;
				}

				// TextTransfer delivers a String. The item goes to the end of the list, and the
				// same name can be added more than once, for example after a copy drop.
				String item = (String) event.data;
				listTarget.add(item); // ドロップターゲットにデータを追加する
			}

			@Override
			public void dropAccept(final DropTargetEvent event) { // ドロップ動作を実行する直前に呼び出される

			}
		});

		// Debit amounts, one per line, right-aligned; each line is paired by count with the debit
		// list.
		text = new Text(shell, SWT.BORDER | SWT.RIGHT | SWT.MULTI);
		GridData gd_text = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_text.heightHint = 75;
		text.setLayoutData(gd_text);
		text.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {

				final char ans_kari_kin = e.character;

				// Tab moves focus to the credit amounts. Since '\t' is not a digit, the check
				// below also sets doit to false, so no tab is typed into the box.
				if (e.keyCode == SWT.TAB) { // 貸方金額へ移動
					text_2.setFocus();
				}

				// 数字以外の文字入力で無効
				if ((ans_kari_kin < '0' || '9' < ans_kari_kin) && ans_kari_kin != SWT.BS && ans_kari_kin != SWT.CR
						&& e.keyCode != SWT.ARROW_RIGHT && e.keyCode != SWT.ARROW_LEFT && e.keyCode != SWT.ARROW_UP
						&& e.keyCode != SWT.ARROW_DOWN && e.keyCode != SWT.DEL) {
					e.doit = false; // 入力を無効にする
				}
			}
		});
		text.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent e) {
				// getNumberInstance formats with the grouping of the default locale. Example:
				// "1000\n25000" becomes "1,000\r\n25,000\r\n" where that grouping is a comma.
				NumberFormat nfNum = NumberFormat.getNumberInstance();

				String ans_kari_kinStr;
				String ans_kari_kinStrN = "";
				ans_kari_kinStr = text.getText();

				if (ans_kari_kinStr.length() < 1) {
					return;
				}

				// Commas are removed first, so formatting a box that is already formatted gives
				// the same text back.
				ans_kari_kinStr = ans_kari_kinStr.replace(",", "");
				ans_kari_kinArray = ans_kari_kinStr.split("\r?\n");

				for (String str_ans_kari_kin : ans_kari_kinArray) {

					// 空行は読み飛ばす
					if (str_ans_kari_kin.isEmpty()) {
						continue;
					}
					// Values above the int range make parseInt throw, and the box is then left
					// unchanged.
					int ans_kari_kin = Integer.parseInt(str_ans_kari_kin);

					ans_kari_kinStr = nfNum.format(ans_kari_kin); //金額カンマ
					ans_kari_kinStrN += ans_kari_kinStr + "\r\n";
				}

				// The text ends with CRLF, and the answer check's split ignores that trailing
				// break.
				text.setText(ans_kari_kinStrN);
			}
		});

		// 貸方リスト
		listTarget_1 = new List(shell, SWT.BORDER | SWT.SINGLE);
		listTarget_1.setBackground(SWTResourceManager.getColor(245, 255, 250));
		GridData gd_listTarget_1 = new GridData(GridData.FILL_BOTH);
		gd_listTarget_1.heightHint = 75;
		listTarget_1.setLayoutData(gd_listTarget_1);

		// ドロップ
		DropTarget target_1 = new DropTarget(listTarget_1, DND.DROP_COPY | DND.DROP_MOVE);
		target_1.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		target_1.addDropListener(new DropTargetListener() {

			@Override
			public void dragEnter(final DropTargetEvent event) { // マウスポインタがコントロールに入った時に呼び出される
				listTarget_1.setBackground(display.getSystemColor(SWT.COLOR_GRAY)); // ドロップターゲットの背景を変える
			}

			@Override
			public void dragLeave(final DropTargetEvent event) { // マウスポインタがコントロールから出て行く時に呼び出される
				listTarget_1.setBackground(display.getSystemColor(SWT.COLOR_WHITE)); // ドロップターゲットの背景を白にする
			}

			@Override
			public void dragOperationChanged(final DropTargetEvent event) { // ユーザがドロップアクションを変更した時に呼び出される
			}

			@Override
			public void dragOver(final DropTargetEvent event) { // ドラグ中のマウスポインタがターゲットの上に移動した時に呼び出される

			}

			@Override
			public void drop(final DropTargetEvent event) { // ドラグを離してテータを取得する
				if (event == null) {
					return;
				}

				String item = (String) event.data;
				listTarget_1.add(item); // ドロップターゲットにデータを追加する
			}

			@Override
			public void dropAccept(final DropTargetEvent event) { // ドロップ動作を実行する直前に呼び出される

			}
		});

		text_2 = new Text(shell, SWT.BORDER | SWT.RIGHT | SWT.MULTI);
		GridData gd_text_2 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_text_2.heightHint = 75;
		text_2.setLayoutData(gd_text_2);
		text_2.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {

				final char ans_kasi_kin = e.character;

				// Tab moves focus on to the answer button, and the filter below keeps the tab
				// character out of the box.
				if (e.keyCode == SWT.TAB) { // 解答ボタンへ移動
					btnNewButton.setFocus();
				}

				// 数字以外の文字入力で無効
				if ((ans_kasi_kin < '0' || '9' < ans_kasi_kin) && ans_kasi_kin != SWT.BS && ans_kasi_kin != SWT.CR
						&& e.keyCode != SWT.ARROW_RIGHT && e.keyCode != SWT.ARROW_LEFT && e.keyCode != SWT.ARROW_UP
						&& e.keyCode != SWT.ARROW_DOWN && e.keyCode != SWT.DEL) {
					e.doit = false; // 入力を無効にする
				}
			}
		});
		text_2.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent e) {
				NumberFormat nfNum = NumberFormat.getNumberInstance();

				String ans_kasi_kinStr;
				String ans_kasi_kinStrN = "";
				ans_kasi_kinStr = text_2.getText();

				if (ans_kasi_kinStr.length() < 1) {
					return;
				}

				// The credit box is normalized the same way as the debit box, but its lines stay
				// in a local array.
				ans_kasi_kinStr = ans_kasi_kinStr.replace(",", "");
				String[] ans_kasi_kinArray = ans_kasi_kinStr.split("\r?\n");

				for (String str_ans_kasi_kin : ans_kasi_kinArray) {

					if (str_ans_kasi_kin.isEmpty()) {
						continue;
					}
					int ans_kasi_kin = Integer.parseInt(str_ans_kasi_kin);

					ans_kasi_kinStr = nfNum.format(ans_kasi_kin); //金額カンマ
					ans_kasi_kinStrN += ans_kasi_kinStr + "\r\n";
				}

				text_2.setText(ans_kasi_kinStrN);
			}
		});

		// ★ここまでドラッグ＆ドロップ処理★

		// 表示

		shell.open();
		shell.forceActive(); // ウインドウをアクティブにする

		// ウィンドウが閉じられるまでループ
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		display.dispose(); // メモリとリソースの開放
		// System.exit ends the JVM, so the constructor never returns to its caller.
		System.exit(0);
	}

	// 起動
	public static void main(String[] args) {
		// The constructor builds the window, runs the event loop and ends the process when the
		// window closes.
		new DnSList();
	}

	// ドラッグ＆ドロップリセット
	public void resetBox() { // 左ペインをリセット

		listSource.setItems(new String[] { "現金", "当座預金", "売掛金", "貸付金", "立替金", "従業員立替金", "銀行預金", "小口現金", "受取手形",
				"売買目的有価証券", "有価証券", "手形貸付金", "未収金", "前払金", "支払手付金", "仮払金", "前払費用", "未収収益", "消耗品", "他店商品券",
				"繰越商品", "商品", "建物", "備品", "機械", "車両", "土地" });
		listSource_2.setItems(
				new String[] { "買掛金", "借入金", "当座借越", "支払手形", "手形借入金", "未払金", "預り金", "前受金", "受取手付金", "仮受金", "商品券", "前受収益", "未払費用" });
		listSource_1.setItems(new String[] { "仕入", "給料", "水道光熱費", "消耗品費", "雑費", "支払利息割引料", "支払地代", "広告費", "発送費", "交通費",
				"通信費", "法定福利費", "福利厚生費", "旅費", "交際費", "修繕費", "保険料", "賃借料", "雑損", "売上原価", "貸倒引当金繰入", "貸倒損失", "減価償却費",
				"固定資産売却損", "租税公課", "手形売却損", "有価証券売却損", "有価証券評価損", "支払家賃" });
		listSource_4.setItems(new String[] { "売上", "受取手数料", "受取利息", "受取配当金", "受取地代", "受取家賃", "固定資産売却益", "雑益",
				 "貸倒引当金戻入", "有価証券売却益", "有価証券評価益", "償却債権取立益", "商品販売益" });
		listSource_5.setItems(new String[] { "当座", "引出金", "貸倒引当金", "減価償却累計額", "現金過不足", "損益" });
		listSource_3.setItems(new String[]{"資本金"});
	}
}
