/*
 * Concrete transponder command with the keyword ".rd" that adds channel, buffer and logger traits
 * and six two-letter switches on top of BaseTransponder. applyToken turns tokens such as "io…" or
 * "qm…" into Option or Mode values. appendHeader writes each value that is not NONE back out as a
 * "-" switch. The query and select accessors hold state for the query option interfaces. Parsed
 * transponders arrive through transponderReceived and are passed on to a receiver if one is set.
 * create() builds an instance and registers the session as its own responder.
 */
package app.format.element;

import app.format.trait.Buffer2;
import app.format.feature.BufferOptions;
import app.format.trait.Channel;
import app.format.feature.ChannelOptions;
import app.format.trait.Logger2;
import app.format.feature.LoggerOptions;
import app.option.QueryTarget;
import app.option.QuerySession;
import app.format.option.Mode;
import app.option.SelectTarget;
import app.option.Option;
import app.option.QuerySelect;
import app.option.SelectAction;
import device.protocol.Transponder;
import device.protocol.TransponderListener;

public class TransponderSession			extends		BaseTransponder
										implements	LoggerOptions,
													ChannelOptions,
													BufferOptions
{
	/**
	 * These query and select values are only stored and returned here; no method in this class
	 * reads them itself.
	 */
	private QuerySelect querySelect;
	private SelectAction selectAction;
	private QuerySession querySession;
	private QueryTarget queryTarget;
	private SelectTarget selectTarget;

	private Option ipOption;
	private Option ioOption;
	private Option icOption;
	private Option ieOption;
	private Option fsOption;
	private Mode mode;
	private TransponderListener receiver ;

	public TransponderSession()
	{
		super( ".rd" );

		// Runs after BaseTransponder's constructor, so these traits are attached after the base
		// traits and after the parser has been created.
		Channel.attach			(this);
		Buffer2.attach		(this);
		Logger2.attach			(this);

		// With no receiver set, transponderReceived drops every transponder the parser reports.
		receiver = null;

		// All switches start as NONE, which appendHeader treats as unset and leaves out of the
		// header.
		ioOption = Option.NONE;
		ieOption = Option.NONE;
		mode = Mode.NONE;
		fsOption = Option.NONE;
		ipOption = Option.NONE;
		icOption = Option.NONE;
	}
	public static TransponderSession create()
	{
		TransponderSession transponder = new TransponderSession();

		// Only create sets the responder here; a session built with the public constructor gets
		// none from this class.
		transponder.setResponder( transponder );

		return transponder;
	}


	/*

		Parse argument for command-line specific argument switches.

		Returns	TRUE if the argument is recognized and handled, otherwise
				the result of the base class is returned.
	 */
	@Override
	protected boolean applyToken (String argument)
	{

		// The trait parsers go first, so a token one of them accepts never reaches the switch
		// checks below. Each switch passes the text after its two letters to a parser. For
		// example, "qmA" becomes setMode(Mode.parse("A")) and "ioX" becomes
		// setIoOption(Option.parse("X")). Tokens that match nothing fall through to
		// BaseTransponder.applyToken.
		if ( Channel.tryApply		(this, argument) == true )
		{
		}
		else
		if ( Buffer2.tryApply	(this, argument) == true )
		{
		}
		else
		if ( Logger2.tryApply		(this, argument) == true )
		{
		}
		else
		if ( (argument.length() >= 2)
			&&	argument.startsWith( "io" ) )
		{
			setIoOption( Option.parse(argument.substring(2)) );
		}
		else
		if ( (argument.length() >= 2)
			&& argument.startsWith( "ie" ) )
		{
			setIeOption( Option.parse(argument.substring(2)) );
		}
		else
		if ( (argument.length() >= 2)
			&&	argument.startsWith( "ip" ) )
		{
			setIpOption( Option.parse(argument.substring(2)) );
		}
		else
		if ( (argument.length() >= 2)
			&&	argument.startsWith( "ic" ) )
		{
			setIcOption( Option.parse(argument.substring(2)) );
		}
		else
		if ( (argument.length() >= 2)
			&& argument.startsWith( "qm" ) )
		{
			setMode( Mode.parse(argument.substring(2)) );
		}
		else
		if (argument.length() >= 2
			&& argument.startsWith("fs") )
		{
			setFsOption( Option.parse(argument.substring(2)) );
		}
		else
		{
			return	super.applyToken( argument );
		}

		return true;

	}



	@Override
	public final QuerySelect getQuerySelect()
	{
		return	querySelect;
	}
	@Override
	public final QueryTarget getQueryTarget()
	{
		return	queryTarget;
	}

	public final Option getFsOption()
	{
		return	fsOption;
	}
	public final Option getIcOption()
	{
		return	icOption;
	}
	@Override
	public final void setSelectTarget( SelectTarget value )
	{
		selectTarget = value;
	}
	public final Option getIeOption()
	{
		return	ieOption;
	}
	public final Option getIpOption()
	{
		return	ipOption;
	}
	public final Option getIoOption()
	{
		return	ioOption;
	}
	/**
	 * Unlike the other accessors, getMode and setMode are not final, so a subclass may override
	 * them.
	 */
	public Mode	getMode()
	{
		return	mode;
	}
	@Override
	public final SelectAction		getSelectAction()
	{
		return	selectAction;
	}

	public final void setFsOption( Option		value )
	{
		fsOption = value;
	}
	public final void setIcOption( Option		value )
	{
		icOption = value;
	}
	public final void setIeOption( Option		value )
	{
		ieOption = value;
	}
	public final void setIpOption( Option		value )
	{
		ipOption = value;
	}
	public final void setIoOption( Option		value )
	{
		ioOption = value;
	}
	public void setMode( Mode		value )
	{
		mode = value;
	}

	/**
	 * Replaces any earlier receiver; passing null stops forwarding.
	 */
	public final void setReceiver( TransponderListener responder )
	{
		this.receiver = responder;
		
	}
	@Override
	public final void setQuerySession (QuerySession value)
	{
		querySession = value;
	}

	@Override
	public final QuerySession	getQuerySession ()
	{
		return	querySession;
	}
	@Override
	public final void setQuerySelect (QuerySelect value)
	{
		querySelect = value;
	}
	@Override
	public final void setQueryTarget (QueryTarget value)
	{
		queryTarget = value;
	}

	@Override
	public final SelectTarget getSelectTarget ()
	{
		return	selectTarget;
	}


	@Override
	protected void appendHeader (StringBuilder strings)
	{
		super.appendHeader( strings );

		Channel.appendTo		(this, strings);
		Buffer2.appendTo	(this, strings);
		Logger2.appendTo		(this, strings, false);

		// Each option that is not NONE is written as its switch prefix followed by its code,
		// mirroring applyToken. The write order differs from the parse order, which applyToken
		// accepts in any order.
		if ( getIeOption() != Option.NONE )
		{
			// If ieOption has the code "X", this appends "-ieX". Switches are appended right after
			// one another with no separator, following the trait output.
			strings.append( String.format ("-ie%s", getIeOption().getCode()) );
		}
		if ( getIpOption() != Option.NONE )
		{
			strings.append( String.format ("-ip%s", getIpOption().getCode()) );
		}
		if ( getIcOption() != Option.NONE )
		{
			strings.append( String.format ("-ic%s", getIcOption().getCode()) );
		}
		if ( getIoOption() != Option.NONE )
		{
			strings.append( String.format ("-io%s", getIoOption().getCode()) );
		}
		if ( getMode() != Mode.NONE )
		{
			strings.append( String.format ("-qm%s", getMode().getCode()) );
		}
		if ( getFsOption() != Option.NONE )
		{
			strings.append( String.format ("-fs%s", getFsOption().getCode()) );
		}

	}

	@Override
	public void transponderReceived( Transponder newTransponder, boolean isFirst )
	{
		// The transponder and the isFirst flag are passed on unchanged; the session keeps neither.
		if(receiver!=null){
			receiver.transponderReceived( newTransponder,  isFirst );
		}
	}

	@Override
	public final void	setSelectAction (SelectAction value)
	{
		selectAction = value;
	}

}
