/*
 * Models a ".iv" command that collects many query options and passes device response fields to a
 * TransponderParser. The constructor attaches eight trait helpers, sets its own options to the
 * values appendHeader skips, and wires the parser to report back to this record. applyToken offers
 * a token to each helper in turn, then to its own two-letter prefixes, then to the superclass;
 * appendHeader writes the helper flags and then its own. Response lines the superclass rejects go
 * to the parser while the record is active, and parsed transponders are forwarded to an optional
 * external listener. finish flushes the parser and reset clears it.
 */
package app.format.element;

import app.format.value.Detail;
import app.format.value.DriveMode;
import app.format.value.FormatMode;
import app.option.QueryTarget;
import app.option.QuerySession;
import app.option.SelectTarget;
import app.option.Option;
import app.format.value.Profile;
import app.option.QuerySelect;
import app.option.SelectAction;
import app.format.trait.Abridged;
import app.format.trait.Buffer2;
import app.format.trait.Channel;
import app.format.trait.Counted;
import app.format.trait.Indexed;
import app.format.trait.Labelled;
import app.format.trait.Logger2;
import app.format.trait.Measured;
import app.format.trait.Ranker;
import app.format.trait.Sampler;
import app.format.trait.Scorer;
import app.format.trait.Sensor;
import app.format.trait.Sized;
import app.format.trait.Tagged;
import app.format.trait.Targeted;
import app.format.trait.Tracker;
import device.protocol.SequencedCommand;
import device.protocol.Transponder;
import device.protocol.TransponderListener;
import device.protocol.TransponderParser;

public class IvRecord extends SequencedCommand implements

		Indexed,
		Targeted,
		Counted,
		Tagged,
		Labelled,
		Abridged,
		Measured,
		Sized,
		TransponderListener

{

	public static IvRecord create() {
		final IvRecord r = new IvRecord();
		r.setResponder(r);
		return r;
	}

	public IvRecord() {
		super(".iv");

		// Helpers are attached in this order, but applyToken tries them and appendHeader writes
		// them in two different orders.
		Sensor.attach(this);
		Tracker.attach(this);
		Ranker.attach(this);
		Buffer2.attach(this);
		Logger2.attach(this);
		Channel.attach(this);
		Sampler.attach(this);
		Scorer.attach(this);

		// These defaults are the values appendHeader skips, so a fresh record writes no flags of
		// its own; profile, detail, the counts and the dimension values are not assigned here.
		listener = null;
		elevationTarget = Option.NONE;
		fieldIndex = Option.NONE;
		tiltTarget = Option.NONE;
		idleSwitch = Option.NONE;
		fieldSpeed = Option.NONE;
		pitchTarget = Option.NONE;
		idleSpeed = Option.NONE;
		driveMode = DriveMode.DEFAULT;
		daylightMode = Option.NONE;
		formatMode = FormatMode.DEFAULT;

		// One parser serves the record for its whole life and reset clears it; making this record
		// its listener routes parsed transponders through transponderReceived.
		parser = new TransponderParser();
		parser.setListener(this);
	}

	private TransponderParser parser;

	@Override
	protected boolean applyToken(String token) {
		// The || chain stops at the first helper that accepts the token, so helper order decides
		// who claims a token that several could read; Tracker is tried last here.
		if (
				Sensor.tryApply(this, token) ||
						Logger2.tryApply(this, token) ||
						Scorer.tryApply(this, token) ||
						Buffer2.tryApply(this, token) ||
						Ranker.tryApply(this, token) ||
						Channel.tryApply(this, token) ||
						Sampler.tryApply(this, token) ||
						Tracker.tryApply(this, token)
				) {

			return true;

		} else if (token.length() >= 2 && token.startsWith("io"))
			setElevationTarget(Option.parse(token.substring(2)));
		else if (token.length() >= 2 && token.startsWith("ie"))
			setIdleSwitch(Option.parse(token.substring(2)));
		else if (token.length() >= 2 && token.startsWith("ip"))
			setPitchTarget(Option.parse(token.substring(2)));
		else if (token.length() >= 2 && token.startsWith("ic"))
			setIdleSpeed(Option.parse(token.substring(2)));
		else if (token.length() >= 2 && token.startsWith("fi"))
			setFieldIndex(Option.parse(token.substring(2)));
		else if (token.length() >= 2 && token.startsWith("fs"))
			setFieldSpeed(Option.parse(token.substring(2)));
		else if (token.length() >= 2 && token.startsWith("tf"))
			setTiltTarget(Option.parse(token.substring(2)));
		else if (token.length() >= 2 && token.startsWith("dr"))
			setDriveMode(DriveMode.parse(token.substring(2)));
		else if (token.length() >= 2 && token.startsWith("da"))
			setDaylightMode(Option.parse(token.substring(2)));
		else if (token.length() >= 2 && token.startsWith("at"))
			setFormatMode(FormatMode.parse(token.substring(2)));
		else
			return super.applyToken(token);

		return true;
	}

	@Override
	protected void appendHeader(StringBuilder sb) {
		// Flags follow a fixed order: superclass header, Tracker, Scorer, Logger2, Sensor,
		// Buffer2, Ranker, Channel, Sampler, then ie, ip, ic, io, tf, fi, fs, dr, da and at. This
		// is not the order in which applyToken tests the prefixes.
		super.appendHeader(sb);

		Tracker.appendTo(this, sb);
		Scorer.appendTo(this, sb);
		Logger2.appendTo(this, sb);
		Sensor.appendTo(this, sb);
		Buffer2.appendTo(this, sb);
		Ranker.appendTo(this, sb);
		Channel.appendTo(this, sb);
		Sampler.appendTo(this, sb);

		if (getIdleSwitch() != Option.NONE)
			sb.append(String.format("-ie%s", getIdleSwitch().getCode()));
		if (getPitchTarget() != Option.NONE)
			sb.append(String.format("-ip%s", getPitchTarget().getCode()));
		if (getIdleSpeed() != Option.NONE)
			sb.append(String.format("-ic%s", getIdleSpeed().getCode()));
		if (getElevationTarget() != Option.NONE)
			sb.append(String.format("-io%s", getElevationTarget().getCode()));
		if (getTiltTarget() != Option.NONE)
			sb.append(String.format("-tf%s", getTiltTarget().getCode()));
		if (getFieldIndex() != Option.NONE)
			sb.append(String.format("-fi%s", getFieldIndex().getCode()));
		if (getFieldSpeed() != Option.NONE)
			sb.append(String.format("-fs%s", getFieldSpeed().getCode()));
		if (getDriveMode() != DriveMode.DEFAULT)
			sb.append(String.format("-dr%s", getDriveMode().getCode()));
		if (getDaylightMode() != Option.NONE)
			sb.append(String.format("-da%s", getDaylightMode().getCode()));
		if (getFormatMode() != FormatMode.DEFAULT)
			sb.append(String.format("-at%s", getFormatMode().getCode()));

	}

	/*
	 * Transponder Listener
	 */


	private TransponderListener listener;

	/**
	 * Replaces any earlier listener, and null stops forwarding.
	 */
	public final void setListener(TransponderListener l) {
		listener = l;
	}

	@Override
	public void transponderReceived(Transponder t, boolean isFullyResponded) {
		if (listener != null)
			listener.transponderReceived(t, isFullyResponded);
	}

	@Override
	protected boolean handleResponse(String index, String id, String data, boolean isContinuation) throws Exception {
		// The superclass sees each line first. The parser sees the line only if the superclass
		// declines it and the record is active, and the index is marked handled only when the
		// parser accepts the field.
		if (super.handleResponse(index, id, data, isContinuation))
			return true;
		else if (isActive() && parser.handleField(id, data)) {
			markHandled(index);
			return true;
		} else
			return false;
	}

	@Override
	protected void finish(boolean isLast) {
		// The parser is flushed with false before the superclass finish runs, whatever the value
		// of isLast.
		parser.flush(false);
		super.finish(isLast);
	}

	@Override
	public void reset() {
		// Superclass state is reset before the parser, and the same parser instance is reused
		// afterward.
		super.reset();
		parser.reset();
	}

	/**
	 * Backing fields for the Targeted accessors; all three capability checks below return true.
	 */
	private Option directionValue;
	private Option headingValue;
	private Option glideValue;

	@Override
	public final boolean isDirectionSupported() {
		return true;
	}

	@Override
	public final Option getDirectionValue() {
		return directionValue;
	}

	@Override
	public final boolean isHeadingSupported() {
		return true;
	}

	@Override
	public final Option getHeadingValue() {
		return headingValue;
	}

	@Override
	public final boolean isGlideSupported() {
		return true;
	}

	@Override
	public final Option getGlideValue() {
		return glideValue;
	}

	@Override
	public final void setDirectionValue(Option directionValue) {
		this.directionValue = directionValue;
	}

	@Override
	public final void setHeadingValue(Option headingValue) {
		this.headingValue = headingValue;
	}

	@Override
	public final void setGlideValue(Option glideValue) {
		this.glideValue = glideValue;
	}


	/**
	 * Plain storage for the trait accessors below. No other method in this class reads these
	 * fields, so their meaning rests with the code that calls the setters and getters.
	 */
	private QuerySelect querySelect;
	private QueryTarget queryTarget;
	private SelectTarget selectTarget;
	private String identifier;
	private SelectAction selectAction;
	private int sequenceNumber;

	@Override
	public final void setSelectAction(SelectAction r) {
		this.selectAction = r;
	}

	@Override
	public final SelectAction getSelectAction() {
		return selectAction;
	}

	@Override
	public final void setQuerySelect(QuerySelect r) {
		querySelect = r;
	}

	@Override
	public final QuerySelect getQuerySelect() {
		return querySelect;
	}

	@Override
	public final void setQueryTarget(QueryTarget h) {
		queryTarget = h;
	}

	@Override
	public final QueryTarget getQueryTarget() {
		return queryTarget;
	}

	@Override
	public final void setSequenceNumber(int n) {
		sequenceNumber = n;
	}

	@Override
	public final int getSequenceNumber() {
		return sequenceNumber;
	}

	@Override
	public final void setSelectTarget(SelectTarget o) {
		selectTarget = o;
	}

	@Override
	public final SelectTarget getSelectTarget() {
		return selectTarget;
	}

	@Override
	public final void setIdentifier(String id) {
		identifier = id;
	}

	@Override
	public final String getIdentifier() {
		return identifier;
	}

	/**
	 * Only the fields given defaults in the constructor start non-null; the rest keep Java
	 * defaults of null or 0 unless their setters are called.
	 */
	private Option elevationTarget;
	private Option pitchTarget;
	private FormatMode formatMode;
	private Option idleSpeed;
	private Option idleSwitch;
	private DriveMode driveMode;
	private Profile profile;
	private Option daylightMode;
	private Option tiltTarget;
	private Detail detail;
	private Option fieldIndex;
	private Option fieldSpeed;
	private String labelText;
	private int columnCount;
	private int rowCount;
	private QuerySession querySession;
	private int fieldCount;
	private Option offsetValue;
	private Option scaleValue;
	private Option widthValue;
	private Option heightValue;
	private Option depthValue;
	private Option weightValue;

	@Override
	public final void setDetail(Detail d) {
		detail = d;
	}

	@Override
	public final Detail getDetail() {
		return detail;
	}

	@Override
	public final void setProfile(Profile p) {
		profile = p;
	}

	@Override
	public final Profile getProfile() {
		return profile;
	}

	/**
	 * Setters store the value unchecked; a null here would pass appendHeader's comparison with
	 * NONE and then fail on getCode.
	 */
	public final void setElevationTarget(Option e) {
		this.elevationTarget = e;
	}

	public final Option getElevationTarget() {
		return this.elevationTarget;
	}

	public final void setDaylightMode(Option n) {
		this.daylightMode = n;
	}

	public final Option getDaylightMode() {
		return this.daylightMode;
	}

	public final void setPitchTarget(Option p) {
		this.pitchTarget = p;
	}

	public final Option getPitchTarget() {
		return this.pitchTarget;
	}

	public final void setTiltTarget(Option t) {
		this.tiltTarget = t;
	}

	public final Option getTiltTarget() {
		return this.tiltTarget;
	}

	public final void setFieldIndex(Option n) {
		this.fieldIndex = n;
	}

	public final Option getFieldIndex() {
		return this.fieldIndex;
	}

	public final void setFieldSpeed(Option n) {
		this.fieldSpeed = n;
	}

	public final Option getFieldSpeed() {
		return this.fieldSpeed;
	}

	public final void setIdleSwitch(Option n) {
		this.idleSwitch = n;
	}

	public final Option getIdleSwitch() {
		return this.idleSwitch;
	}

	public final void setIdleSpeed(Option n) {
		this.idleSpeed = n;
	}

	public final Option getIdleSpeed() {
		return this.idleSpeed;
	}

	public final void setDriveMode(DriveMode n) {
		this.driveMode = n;
	}

	public final DriveMode getDriveMode() {
		return this.driveMode;
	}

	public final void setFormatMode(FormatMode n) {
		this.formatMode = n;
	}

	public final FormatMode getFormatMode() {
		return this.formatMode;
	}

	@Override
	public final void setLabelText(String text) {
		labelText = text;
	}

	@Override
	public final String getLabelText() {
		return labelText;
	}

	@Override
	public final void setQuerySession(QuerySession l) {
		querySession = l;
	}

	@Override
	public final QuerySession getQuerySession() {
		return querySession;
	}

	/**
	 * Field, column and row counts are plain ints with no range check, so zero or negative values
	 * are kept as given.
	 */
	@Override
	public final void setFieldCount(int i) {
		fieldCount = i;
	}

	@Override
	public final int getFieldCount() {
		return fieldCount;
	}

	@Override
	public final void setColumnCount(int i) {
		columnCount = i;
	}

	@Override
	public final int getColumnCount() {
		return columnCount;
	}

	@Override
	public final void setRowCount(int i) {
		rowCount = i;
	}

	@Override
	public final int getRowCount() {
		return rowCount;
	}

	/**
	 * The six dimension values are stored as given, and appendHeader in this class does not read
	 * them.
	 */
	@Override
	public final void setOffsetValue(Option offsetValue) {
		this.offsetValue = offsetValue;
	}

	@Override
	public final Option getOffsetValue() {
		return offsetValue;
	}

	@Override
	public final void setScaleValue(Option scaleValue) {
		this.scaleValue = scaleValue;
	}

	@Override
	public final Option getScaleValue() {
		return scaleValue;
	}

	@Override
	public final void setWidthValue(Option widthValue) {
		this.widthValue = widthValue;
	}

	@Override
	public final Option getWidthValue() {
		return widthValue;
	}

	@Override
	public final void setHeightValue(Option heightValue) {
		this.heightValue = heightValue;
	}

	@Override
	public final Option getHeightValue() {
		return heightValue;
	}

	@Override
	public final void setDepthValue(Option depthValue) {
		this.depthValue = depthValue;
	}

	@Override
	public final Option getDepthValue() {
		return depthValue;
	}

	@Override
	public final void setWeightValue(Option weightValue) {
		this.weightValue = weightValue;
	}

	@Override
	public final Option getWeightValue() {
		return weightValue;
	}

}
