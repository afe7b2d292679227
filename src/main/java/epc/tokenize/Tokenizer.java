package epc.tokenize;

/**
 * Pull-style tokenizer. Subclasses fill token and set tokenReady or finished in advance(). The
 * public methods only read and reset those fields.
 */
abstract public class Tokenizer 
{
	protected int position = 0;
	protected String input;
	protected int length;
	protected String token = null;
	protected boolean tokenReady = false;
	protected boolean finished = false;
	
	public Tokenizer(String input) {
		this.input = input;
		length = input.length();
		position = 0;
	}

    /**
     * Returns <code>true</code> if this tokenizer has more tokens available. 
     * This method may advance the current position of the tokenizer.
     *
     * @return <code>true</code> if there are more tokens available, 
     *      <code>false</code> if not.
     */
    public boolean hasMoreTokens() 
    {
    	advance();
    	// Only finished is checked, so the token behind a true result may still be null.
    	return finished ? false : true;
    }

    /**
     * Returns the next token that is available for this tokenizer. This method
     * may advance the current position.
     *
     * @return a String value holding the next token or <code>null</code> if 
     *      {@link #hasMoreTokens()} returns <code>false</code>.
     */
    public String nextToken() 
    {
    	advance();
    	String result = token;
    	// Clearing tokenReady makes the next advance() parse the following field instead of
    	// returning early.
    	token = null;
    	tokenReady = false;
    	return result;
    }

    /**
     * Advances the current position in this tokenizer until the next token 
     * is available. A subclass should implement this method to satisfy the 
     * surrounding environment's need. This must be a non-public method.
     */
    protected abstract void advance();	
}
