/*
 * Splits a string into delimiter-separated fields, with optional quotes inside which a doubled
 * quote gives one quote. advance parses one field per call through parseField and sets the
 * inherited token and tokenReady that hasMoreTokens and nextToken read. fieldOpen marks a field
 * still owed, so a trailing delimiter yields a final empty field, reported as null.
 */
package epc.tokenize;

import java.text.ParsePosition;

public class DelimitedTokenizer extends Tokenizer
{
	private char delimiter = 0;
	private char quote = 0;
	private boolean fieldOpen = false;
	

	public DelimitedTokenizer(String s, char delimiter, char quote) 
	{
		super(s); 
		this.quote = quote;
		this.delimiter = delimiter;
	}

	
	@Override
	protected void advance() {
		if (tokenReady)
			return;
		
		if (position < length)
		{
			StringBuffer buf = new StringBuffer();
			ParsePosition pos = new ParsePosition(position);
			boolean escaped = parseField(pos, buf);
			// Escaped here means no content and no closed quote pair, which gives null; a quoted
			// empty field such as "" is not escaped and gives a single space.
			token = (escaped) ? null : ((buf.length() == 0) ? new String(" ") : buf.toString());
			if (pos.getIndex() >= length) {
				if (token!=null) {
					fieldOpen = false;
					tokenReady = true;
				}
				else {
					// An empty last field is not reported now; the next call sees fieldOpen and
					// reports it with the null token.
					fieldOpen = true;
					tokenReady = false;
				}
				position = length;
			}
			else {
				// For "a," the first call stops at the comma and leaves position at the end, so
				// the next call yields null for the empty field after it.
				fieldOpen = true;
				tokenReady = true;
				position = pos.getIndex()+1; // Skip the delimiter
			}
		}
		else {
			if (fieldOpen) {
				tokenReady = true;
				fieldOpen = false;
			}
			else
				finished = true;
		}
	}

	protected boolean parseField(ParsePosition pos, StringBuffer result) {
		int start = pos.getIndex();
		boolean escaped = true;
		int end = input.length();
		int state = 1;

		for (int i=start; i<end; i++) {
			char ch = input.charAt(i);
			switch(state) {
			case 1: // Start of field
				if (hasQuote() && ch==quote) {
					state = 3;
				}
				else if (ch==delimiter) {
					pos.setIndex(i);
					return escaped;
				}
				else {
					if (!Character.isWhitespace(ch)) {
						result.append(ch);
						state = 2;
					}
				}
				break;
			case 2: // Outside quotes
				if (ch==delimiter) {
					pos.setIndex(i);
					return false; // Not escaped
				}
				else {
					result.append(ch);
				}
				break;
			case 3: // Inside quotes
				if (hasQuote() && ch==quote)
					state = 4;
				else {
					result.append(ch);
				}
				break;
			case 4: // At a potential end quote
				if (ch==delimiter) {
					pos.setIndex(i);
					return false; // Not escaped
				}
				else {
					// Two quotes in a row give one quote. A quote followed by any other character
					// keeps the quote and that character.
					if (!hasQuote() || ch != quote)
						result.append(quote);
					result.append(ch);
					state = 3; // Back inside quotes
				}
				break;
			}
		}
		pos.setIndex(end);
		return (state != 4 && result.length()==0) ? true : false;
	}


	public boolean hasQuote() {
		return (quote != 0);
	}
}
