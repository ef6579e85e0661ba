/*
 * Loads the bundled question.csv resource from the classpath as UTF-8, parses it in the default
 * CSV format, and returns one string array per record in file order.
 */
package ulti.com;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

/**
 * 問題データ。question.csv の行をファイルの順に返す。
 */
public class input {

	// 列0 番号、列1 カテゴリ、列2 問題文、列3-12 借方、列13-22 貸方
	public String[][] getQuestions() {
		try (Reader reader = new InputStreamReader(input.class.getResourceAsStream("/question.csv"),
				StandardCharsets.UTF_8)) {
			return CSVFormat.DEFAULT.parse(reader).stream().map(CSVRecord::values).toArray(String[][]::new);
		} catch (IOException e) {
			// Rethrown unchecked, so the method declares no exception and can run in a static
			// field initializer.
			throw new UncheckedIOException(e);
		}
	}
}
