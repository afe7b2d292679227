package iso.idtable.format;

import epc.tag.uri.TagCodecException;
import epc.tokenize.DelimitedTokenizer;
import epc.tokenize.Tokenizer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parser to read a file defining the format of ID Tables into an
 * {@link IdTable} object.
 */
public class IdTableParser {

	/**
	 * Interface to receive messages when errors occur in parsing.
	 */
	public interface ErrorListener {

		/**
		 * Reports an error.
		 *
		 * @param lineNumber The line number where the error occured. The
		 * 			first line in the reader has line number 1.
		 * @param message The error message.
		 */
		public void onError(int lineNumber, String message);
	}

	/**
	 * Required keywords for an ID table file as a whole.
	 */
	private static final String[] VERSION_KEYWORDS = { "K-Version" };

	/**
	 * Optional keywords for an ID table file as a whole.
	 */
	private static final String[] INTERPRETATION_KEYWORDS = { "K-Interpretation",
		"K-ISO15434", "K-AppPunc" };

	/**
	 * Required keywords for an ID table section, other than the table ID.
	 */
	private static final String[] SIZE_KEYWORDS = { "K-IDsize" };

	/**
	 * Optional keywords for an ID table section, other than the table ID.
	 */
	private static final String[] TABLE_KEYWORDS = { "K-RootOID",
		"K-Interpretation", "K-ISO15434", "K-AppPunc", "K-Text"};

	/**
	 * Processes lines of text, keeping track of the current line
	 * and the number of errors.
	 */
	private static class LineReader {
		/**
		 * Parsing object for new lines, apart from trailing commas.
		 */
		private BufferedReader reader;

		/**
		 * The current line number that will be reported to the listener.
		 */
		private int lineNumber = 0;

		/**
		 * The listener.
		 */
		private ErrorListener listener;

		/**
		 * Whether the reader is at the end of the file.
		 */
		private boolean atEnd = false;

		/**
		 * Error counter, which shall start at 0.
		 */
		private int errorCount = 0;

		/**
		 * The current line being processed. This is set to {@code null}
		 * if and only if {@code atEnd == true}.
		 */
		private String currentLine = null;

		/**
		 * Creates a new LineReader.
		 *
		 * @param reader A stream reader to read lines from.
		 * @param listener A listener to report errors to.
		 */
		public LineReader(Reader reader, ErrorListener listener) {
			this.reader = new BufferedReader(reader);
			this.listener = listener;
		}

		/**
		 * Compares with item.equals, so the arrays passed in must hold no null elements.
		 */
		private <T> boolean contains(T[] array, T value) {
			for (T item : array)
				if (item.equals(value))
					return true;
			return false;
		}

		/**
		 * Reports an error at the current line of the file, and increments
		 * the error counter.
		 *
		 * @param message The error message.
		 */
		private void reportError(String message) {
			// Errors are counted even when there is no listener, so parse still fails at the end.
			errorCount++;
			if (listener != null)
				listener.onError(lineNumber, message);
		}

		/**
		 * Checks whether the current line can be skipped when parsing
		 * into an ID table.
		 *
		 * @return {@code true} at the end of the file, for blank lines
		 * 		or K-Text keywords; {@code false} for other lines.
		 */
		private boolean isSkippable() {
			// parseKeyword throws at end of file, so this check must come first.
			if (atEnd)
				return true;
			if (currentLine.trim().length() == 0)
				return true;
			KeywordValue keyword = parseKeyword();
			if(keyword == null)
				return false;
			if (keyword.getKey().equals("K-Text"))
				return true;
			return false;
		}

		/**
		 * Strips any trailing commas from a line.
		 *
		 * @param origLine The original line.
		 * @return The line with any trailing commas removed, or {@code null}
		 * 		if the original line is {@code null}.
		 */
		private String stripTrailingCommas(String origLine) {
			if (origLine == null)
				return null;
			int index = origLine.length();
			// Only trailing commas are removed: "K-Version = 1,,," becomes "K-Version = 1", and
			// commas inside the line stay.
			while (index > 0 && origLine.charAt(index - 1) == ',')
				index--;
			return origLine.substring(0, index);
		}

		public boolean isAtEnd() {
			return atEnd;
		}

		public int getErrorCount() {
			return errorCount;
		}

		/**
		 * Returns the current line, which is {@code null} if there are no
		 * more lines.
		 */
		public String getCurrentLine() {
			return currentLine;
		}

		/**
		 * Reads the next line into the {@code currentLine} and 
		 * increments the line number.
		 *
		 * @return {@code true} if read was successful, {@code false}
		 * 			if at end of file.
		 * @throws IOException If an input error occured.
		 */
		public boolean readNextLine() throws IOException {
			if (atEnd)
				return false;
			currentLine = stripTrailingCommas(reader.readLine());
			// The end-of-file read is counted too. The first real line is numbered 1.
			lineNumber++;
			if (currentLine == null)
				atEnd = true;
			return !atEnd;
		}

		/**
		 * Skips lines until a non-skippable line is read.
		 *
		 * @return {@code true} if the reading was successful, {@code false}
		 * 		if the end of the file was reached.
		 * @throws IOException If an input error occured.
		 */
		public boolean advanceToKeyword() throws IOException {
			// Always consumes at least one line, so the current line is never examined twice.
			do {
				readNextLine();
			} while (!atEnd && isSkippable());
			return !atEnd;
		}

		/**
		 * The key is "K-" plus a name without spaces or '=', and the value needs at least one
		 * character. "K-IDsize = 16" gives key "K-IDsize" and value "16".
		 */
		private static final Pattern LINE_PATTERN =
				Pattern.compile("\\s*(K-[^= \t\n\f\r]+)\\s*=\\s*(.+)");

		/**
		 * Parses the current line as a keyword definition into a key and a value.
		 * Any trailing comment fields are ignored.
		 *
		 * @return A keyword definition consisting of a key and value, or
		 *         {@code null} if the current line is not a keyword definition.
		 */
		public KeywordValue parseKeyword() {
			if (atEnd)
				throw new IllegalStateException();
			// Only the first comma-delimited field is matched, so later fields act as comments.
			// Quotes keep commas inside a field.
			Tokenizer tokens = new DelimitedTokenizer(currentLine, ',', '\"');
			if (!tokens.hasMoreTokens())
				return null;
			String token = tokens.nextToken();
			Matcher m = LINE_PATTERN.matcher(token);
			if (!m.matches())
				return null;
			String key = m.group(1);
			String value = m.group(2);
			return new KeywordValue(key, value);
		}

		/**
		 * Reads elements while they correspond to keywords, stopping when a
		 * line that is not a keyword definition is reached.
		 *
		 * @param requireds An array of the required keywords.
		 * @param optionals An array of the optional keywords.
		 * @param endKeyword A keyword that, if reached, terminates
		 * 		the reading of keywords. If {@code null}, it has
		 * 		no effect.
		 * @return A map, whose entries correspond to the keywords.
		 * @throws IOException If an input error occured.
		 */
		public Map<String, String> readKeywords(String[] requireds,
					String[] optionals, String endKeyword) throws IOException {
			Map<String, String> keywords = new HashMap<String, String>();
			// The loop leaves the reader on the line that stopped it: a non-keyword line, the end
			// keyword, or end of file. Callers read that line next.
			while (advanceToKeyword()) {
				KeywordValue pair = parseKeyword();
				if (pair == null)
					break;
				if (endKeyword != null && endKeyword.equals(pair.getKey()))
					break;
				if (pair.getKey().equals("K-Text")) // Ignore keyword
					continue;
				// Flag duplicate keywords
				if (keywords.containsKey(pair.getKey())) {
					// The first definition is kept. Later ones only count as errors.
					reportError("Duplicate defintion for keyword " + pair.getKey());
					continue;
				}
				// Flag invalid keywords
				if(!contains(requireds, pair.getKey()) &&
						!contains(optionals, pair.getKey())) {
					reportError("Invalid keyword " + pair.getKey());
					continue;
				}
				// Keyword is okay
				keywords.put(pair.getKey(), pair.getValue());
			}
			// Each missing required keyword is reported once, after the whole block has been read.
			for (String key : requireds) // Flag missing keywords
				if (!keywords.containsKey(key))
					reportError("Missing definition for keyword " + key);
			return keywords;
		}
	}

	/**
	 * An object having two string fields, {@code key}, and {@code value}.
	 */
	private static class KeywordValue {
		/**
		 * The field returned by {@link #getKey()}.
		 */
		private String key;
		/**
		 * The field returned by {@link #getValue()};
		 */
		private String value;


		public KeywordValue(String key, String value) {
			this.key = key;
			this.value = value;
		}

		/**
		 * Returns the key, which consists of "K-" followed by
		 * a keyword name.
		 *
		 * @return The key.
		 */
		public String getKey() {
			return key;
		}

		/**
		 * Returns the value associated with the key.
		 *
		 * @return The value.
		 */
		public String getValue() {
			return value;
		}

	}

	/**
	 * Returns {@code true} if any elements in a list
	 * are equal.
	 *
	 * @param list A list.
	 * @return {@code false} if all the items in the list
	 * 		are distinct, {@code true} if duplicates occur.
	 */
	private <T> boolean hasDuplicates(List<T> list) {
		// A set collapses equal items, so a smaller set means a repeat. ["IDvalue","A","A"] gives
		// size 2 against 3.
		Set<T> set = new HashSet<T>(list);
		return (set.size() != list.size());
	}

	/**
	 * Parses the rows of a table body into {@link IdTable.IdTableRow}
	 * objects, which are added to the given section.
	 *
	 * @param reader A reader positioned whose current element is 
	 * 			positioned on the line that will define the columns of
	 * 			the table.
	 * @param section A section to which the {@link IdTable.IdTableRow}
	 * 			objects will be added.
	 * @throws IOException If an input error occured.
	 */
	private void parseTableBody(LineReader reader, IdTable.IdTableSection section)
			throws IOException {
		// The current line is the column header, left there by readKeywords when it met a
		// non-keyword line.
		List<String> columnNames = new ArrayList<String>();

		//...first read the column names row
		Tokenizer tokens = new DelimitedTokenizer(
				reader.getCurrentLine(), ',', '"');
		while(tokens.hasMoreTokens())
			columnNames.add(tokens.nextToken());
		// With no IDvalue column or with repeated names, no rows are read and the section stays
		// without rows.
		if(!columnNames.contains("IDvalue")) {
			reader.reportError("ID Table lacks a IDvalue column");
			return;
		}
		if(hasDuplicates(columnNames)) {
			reader.reportError("ID Table contains duplicate columns");
			return;
		}

		//...then read the next lines, as long as they are not K-TableEnd
		int maxIdValue = -1;
		// IDvalue must strictly increase from row to row. Starting at -1 lets the first row be 0
		// or more.
		while(true) {
			if(!reader.advanceToKeyword()) {
				reader.reportError("Missing K-TableEnd");
				return;
			}
			KeywordValue keywordValue = reader.parseKeyword();
			if((keywordValue != null) && (keywordValue.getKey().equals("K-TableEnd"))) {
				// The K-TableEnd value must equal the ID from the section's K-TableID line.
				if(!keywordValue.getValue().equals(section.getTableId()))
					reader.reportError("ID Table ends with incorrect table ID");
				break;
			}
			IdTable.IdTableRow row = new IdTable.IdTableRow();
			tokens = new DelimitedTokenizer(reader.getCurrentLine(), ',', '\"');
			int index = 0;
			while(tokens.hasMoreTokens()) {
				// Fields beyond the header count are reported once and dropped. Rows with fewer
				// fields are kept.
				if(index >= columnNames.size()) {
					reader.reportError("ID Table row has too many columns");
					break;
				}
				String columnName = columnNames.get(index);
				String nextToken = tokens.nextToken();
				row.setColumn(columnName, nextToken);
				if(columnName.equals("IDvalue")) {
					try {
						int value = Integer.parseInt(nextToken);
						row.setIdValue(value);
						if(value <= maxIdValue)
							reader.reportError("ID Table row out of sequence: "
									+ "expected IDvalue " + value + " follows " + maxIdValue);
						// This moves even when a row is out of order, so rows 5, 3, 4 give a
						// single error, for 3.
						maxIdValue = value;
					} catch(NumberFormatException e) {
						reader.reportError("The value of the IDvalue is not a number");
					}
				}
				index++;
			}
			// A row whose IDvalue was never parsed is detected by its negative ID value.
			if(row.getIdValue() < 0)
				reader.reportError("Missing ID value");
			// Flagged rows are still kept. Errors only stop the parse at the end.
			section.addRow(row);
		}
	}

	/**
	 * Parses the contents of a reader into a {@link IdTable}
	 * object.
	 *
	 * @param reader The reader supplying the ID table file.
	 * @param listener A listener to report errors to, or {@code null}.
	 * @return The parsed ID table.
	 * @throws IOException If an input error occured.
	 * @throws TagCodecException If any parsing errors occured.
	 */
	public IdTable parse(Reader reader, ErrorListener listener) throws IOException,
			TagCodecException {
		LineReader lineReader = new LineReader(reader, listener);
		IdTable idTable = new IdTable();
		// File-level keywords stop at the first K-TableID line, which stays current for the loop
		// below.
		Map<String,String> keywords = lineReader.readKeywords(VERSION_KEYWORDS,
				INTERPRETATION_KEYWORDS, "K-TableID");
		idTable.setKeywords(keywords);
		while(!lineReader.isAtEnd()) {
			KeywordValue keywordValue = lineReader.parseKeyword();
			// After readKeywords a non-null pair here is K-TableID, but after a table end any
			// keyword may follow, so the key is checked.
			if(keywordValue == null || !keywordValue.getKey().equals("K-TableID")) {
				lineReader.reportError("Expected K-TableID");
				break;
			}
			String tableID = keywordValue.getValue();
			IdTable.IdTableSection idTableSection = new IdTable.IdTableSection(tableID);
			idTableSection.setKeywords(lineReader.readKeywords(
					SIZE_KEYWORDS, TABLE_KEYWORDS, null));
			if(lineReader.isAtEnd()) {
				// isAtEnd is now true, so the loop ends and this section is not added.
				lineReader.reportError("Missing ID Table body");
				continue;
			}
			parseTableBody(lineReader, idTableSection);
			idTable.addSection(idTableSection);
			// Moves past the K-TableEnd line to the next K-TableID, or to the end.
			lineReader.advanceToKeyword();
		}
		// All errors are gathered first. Any error discards the whole result.
		if(lineReader.getErrorCount() > 0)
			throw new TagCodecException("Errors parsing ID Table file", "IdTableParser.0");
		return idTable;
	}
}
