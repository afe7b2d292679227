/*
 * Abstract sequenced command that holds the option values for a set of feature traits and passes
 * unclaimed response lines to a TransponderParser. The constructor attaches the Tracker, Counter,
 * Sensor, Ranker, Sampler, Scorer and Logger2 helpers to this instance, which stores their values
 * through the options interfaces. applyToken offers each argument to the traits in a fixed order
 * before the base class gets it. appendHeader writes the trait values back out after the base
 * header. The parser reports to this object as its listener, and reset and finish keep the parser
 * in step with the command's own life cycle.
 */
package app.format.element;

import app.format.feature.Counter;
import app.format.feature.CounterOptions;
import app.format.trait.Logger2;
import app.format.feature.LoggerOptions;
import app.format.trait.Ranker;
import app.format.feature.RankerOptions;
import app.format.trait.Sampler;
import app.format.feature.SamplerOptions;
import app.format.trait.Scorer;
import app.format.feature.ScorerOptions;
import app.format.trait.Sensor;
import app.format.feature.SensorOptions;
import app.format.trait.Tracker;
import app.format.feature.TrackerOptions;
import app.option.MemoryBank;
import app.format.option.Filter;
import app.option.Option;
import device.protocol.SequencedCommand;
import device.protocol.TransponderListener;
import device.protocol.TransponderParser;

public abstract class BaseTransponder			extends		SequencedCommand
												implements	TrackerOptions,
															CounterOptions,
															SensorOptions,
															LoggerOptions,
															RankerOptions,
															SamplerOptions,
															ScorerOptions,
															TransponderListener

{

	private MemoryBank source;
	private MemoryBank target;
	/**
	 * Created once in the constructor and kept for the object's whole life; reset clears it rather
	 * than replacing it.
	 */
	private TransponderParser parser;

	private int			level;
	private int			sequence;

	private String		label;
	private String		accessPassword;

	private byte[]		payload;
	private int			index;
	private int			count;
	private int			limit;
	private int			retries;

	private Option		startOption;
	private Option		pollOption;
	private Option		resetOption;
	private Option		errorOption;
	private Option		stopOption;
	private Option		exitOption;
	private Option		dumpOption;
	private Option		flushOption;

	private Option		timer;
	private Filter		filter;

	protected BaseTransponder( String keyword )
	{
		super( keyword );

		// Attaching hands this object to each trait as the holder of its options. It runs inside
		// the base constructor, so a subclass's own constructor code, such as TransponderSession
		// setting its options to NONE, has not run yet when the traits first see this object.
		Tracker.attach		( this );
		Counter.init	( this );
		Sensor.attach	( this );
		Ranker.attach	( this );
		Sampler.attach	( this );
		Scorer.attach	( this );
		Logger2.attach		( this );

		parser = new TransponderParser();
		// The listener is this object, but this class does not define transponderReceived. In
		// TransponderSession that method forwards each parsed transponder to a receiver.
		parser.setListener( this );
	}

	@Override
	final public void setSource (MemoryBank value)
	{
		source = value;
	}

	/*
		Parse the specified argument and evaluate switches supported by this
		class.
	 */
	@Override
	protected boolean applyToken( String value )
	{
		// The first trait that accepts the token wins and the later ones are not asked; the empty
		// branches only end the chain. For example, a token that both Sensor and Tracker would
		// accept is applied only by Sensor.
		if ( Sensor.tryApply	(this, value) == true )
		{
		}
		else
		if ( Ranker.tryApply(this, value) == true )
		{
		}
		else
		if ( Scorer.tryApply		(this, value) == true )
		{
		}
		else
		if ( Counter.parse		(this, value) == true )
		{
		}
		else
		if ( Sampler.tryApply	(this, value) == true )
		{
		}
		else
		if ( Tracker.tryApply	(this, value) == true )
		{
		}
		else
		{
			// Only tokens that no trait claims reach the base command, and its answer is returned
			// unchanged.
			return	super.applyToken( value );
		}
		
		// Any trait match reports the token as handled.
		return	true;
	}
	@Override
	final public void setStopOption (Option value)
	{
		stopOption = value;
	}

	@Override
	final public void setTarget (MemoryBank value)
	{
		target = value;
	}

	@Override
	final public MemoryBank getTarget ()
	{
		return	target;
	}
	/**
	 * isSupported, isOpen and isValid always return true and are final, so no subclass can report
	 * otherwise.
	 */
	@Override
	final public boolean isSupported ()
	{
		return	true;
	}

	@Override
	final public Filter getFilter ()
	{
		return	filter;
	}

	@Override
	final public void setCount (int value)
	{
		count = value;
	}

	@Override
	final public int getRetries ()
	{
		return	retries;
	}

	@Override
	final public Option getResetOption ()
	{
		return	resetOption;
	}

	@Override
	final public void setExitOption (Option value)
	{
		exitOption = value;
	}

	@Override
	final public Option getExitOption ()
	{
		return	exitOption;
	}

	@Override
	final public void setFilter (Filter newFilter)
	{
		filter = newFilter;
	}

	@Override
	final public int getCount ()
	{
		return	count;
	}

	@Override
	final public Option getStopOption ()
	{
		return	stopOption;
	}

	@Override
	final public void setPollOption (Option value)
	{
		pollOption = value;
	}

	@Override
	final public Option getStartOption ()
	{
		return	startOption;
	}

	@Override
	final public void setTimer (Option value)
	{
		timer = value;
	}

	@Override
	final public int getLimit ()
	{
		return	limit;
	}

	@Override
	final public String getAccessPassword ()
	{
		return	accessPassword;
	}

	@Override
	final public void setFlushOption (Option value)
	{
		flushOption = value;
	}

	@Override
	final public Option getFlushOption ()
	{
		return	flushOption;
	}

	@Override
	final public void setSequence(int value)
	{
		sequence = value;
	}

	@Override
	final public int getSequence()
	{
		return	sequence;
	}

	@Override
	final public int getIndex()
	{
		return	index;
	}

	@Override
	final public void setDumpOption (Option value)
	{
		dumpOption = value;
	}

	@Override
	final public Option getDumpOption ()
	{
		return	dumpOption;
	}

	@Override
	final public void setLimit(int value)
	{
		limit = value;
	}

	@Override
	final public void setLevel(int value)
	{
		level = value;
	}

	@Override
	final public boolean isOpen ()
	{
		return	true;
	}

	@Override
	final public Option getPollOption()
	{
		return	pollOption;
	}

	@Override
	final public void setAccessPassword (String value)
	{
		accessPassword = value;
	}

	@Override
	final public byte[]	getPayload ()
	{
		return	payload;
	}

	@Override
	final public void setRetries(int value)
	{
		retries = value;
	}
	@Override
	final public void setErrorOption (Option value)
	{
		errorOption = value;
	}

	@Override
	final public Option getErrorOption ()
	{
		return	errorOption;
	}

	@Override
	final public void setResetOption (Option value)
	{
		resetOption = value;
	}

	@Override
	final public boolean isValid ()
	{
		return	true;
	}

	@Override
	final public void setStartOption (Option value)
	{
		startOption = value;
	}

	@Override
	final public Option getTimer ()
	{
		return	timer;
	}

	@Override
	final public void setLabel (String value)
	{
		label = value;
	}

	@Override
	final public void setIndex(int value)
	{
		index = value;
	}

	@Override
	final public String getLabel ()
	{
		return	label;
	}

	@Override
	final public int getLevel()
	{
		return level;
	}

	@Override
	final public MemoryBank getSource()
	{
		return source;		
	} 	
	
	
	@Override
	public void reset ()
	{
		// The base state is reset first, then the parser, so a reused command starts its next run
		// without parser state left over from the previous one.
		super.reset();

		parser.reset();
	}
	@Override
	protected boolean handleResponse( final String response,
                                      final String prefix,
                                      final String suffix,
                                      final boolean multi
	) throws Exception
	{
        // The base command gets the first chance at every line. The parser only sees lines the
        // base rejects, and only when isActive() holds. Because of the short-circuit, the parser is
        // not consulted at all otherwise.
        if ( super.handleResponse( response, prefix, suffix, multi ) == false )
		{
			if ( isActive() && parser.handleField (prefix, suffix) )
			{
				// The whole raw response line is marked, and only on the parser path. When super
				// accepted the line, this method returns true without marking it here.
				markHandled (response);

				return	true;
			}

			return	false;
		}

		return	true;
	}

	@Override
	protected void finish( final boolean success )
	{
		// The parser is flushed before super.finish runs, so the flush happens while the base
		// class has not yet finished the command. It happens the same way whether success is true
		// or false.
		parser.flush( false );

		super.finish( success );
	}


	/*
		Append the field values of this class to the given buffer with the
		option line prefix as used by the command line parameter values.
	 */
    @Override
    protected void appendHeader( final StringBuilder strings )
    {
		// The base header comes first, then the traits in the order Tracker, Sensor, Scorer,
		// Ranker, Counter, Sampler. That is not the order applyToken tries them in, and Logger2 is
		// not written here.
		super.appendHeader( strings );

        Tracker.appendTo   (this, strings);
        Sensor.appendTo    (this, strings);
        Scorer.appendTo    (this, strings);
        Ranker.appendTo    (this, strings);
        Counter.append   (this, strings);
        Sampler.appendTo   (this, strings);
	}



}
