package app.rfid.packed;

import asn1.bits.BitStringBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class encodes one alphanumeric section of text.
 */
class AlphanumericSectionEncoder
{
	private final static Logger log =
			Logger.getLogger( "example.vendor.tds.section16.POAlphanumericSectionEncoder");
	
	/**
	 * There are three code sets for the encoding.  Each of them
	 * embodies four encoding tables.
	 */
	private final static CodeSet codeSetA = new CodeSet( "30/40",
			1,
			0,
			EncodationTable.numericTable,
			EncodationTable.binaryTable,
			EncodationTable.upperCaseTable,
			EncodationTable.shiftUpperTable);
	/**
	 * The second argument is the header width in bits and the third is its value. Set A writes the
	 * single bit 0, set B the bits 10 and set C the bits 11, so no header is a prefix of another.
	 */
	private final static CodeSet codeSetB = new CodeSet( "74/84",
			2,
			2,
			EncodationTable.numericTable,
			EncodationTable.binaryTable,
			EncodationTable.lowerCaseTable,
			EncodationTable.shiftLowerTable);
	private final static CodeSet codeSetC = new CodeSet( "256/40",
			2,
			3,
			EncodationTable.numericTable,
			EncodationTable.binaryTable,
			EncodationTable.mixedCaseTable,
			EncodationTable.shiftUpperTable);
			
	/**
	 * The per-table character groups are written after the plan headers in this order: table 1,
	 * then 3, then 0, then 2. Changing it changes the bit layout.
	 */
	public static final int[] setOrder = { 1, 3, 0, 2 };
	/**
	 * Run lengths are chosen by a 3-bit index, so index 0 means 6 and index 7 means 20. A run must
	 * fill its step exactly, counted in character-kind units.
	 */
	public static final int[] lengthSteps = { 6, 8, 10, 12, 14, 16, 18, 20 };
	
	/**
	 * Class CharCounts<br>
	 * Counts of characters for each table of a code set, plus
	 * a number of fixed extra bits.
	 */
	private static class CharCounts
	{
		/**
		 * counts are indexed by table position 0 to 3 in the code set. extra holds fixed bits: 1
		 * per plain character and 6 per encoded run.
		 */
		private int counts[] = new int[ 4 ];
		private int extra = 0;
		private CodeSet codeSet;
		
		/**
		 * Create an empty object
		 */
		public CharCounts( CodeSet srcCodeSet) 
		{
			codeSet = srcCodeSet;
		}

		/**
		 * Create a counts object that copies the passed in value
		 * @param src  the source values to copy
		 */
		public CharCounts( CharCounts src) 
		{
			// The counts are copied so that a derived node can add to them without changing the
			// cached node it came from.
			for(int i = 0; i < 4; i++) {
				counts[i] = src.counts[i];
			}
			extra = src.extra;
			codeSet = src.codeSet;
		}


		/**
		 * Calculate the total bits represented by this set of character
		 * counts
		 * @return the total number of bits
		 */
		public int totalBits()
		{
			int sz = extra;
			for( int i = 0; i < 4; i++) {
				EncodationTable x = codeSet.getTable( i);
				sz += x.countBits( counts[i]);
			}
			return sz;
		}
		
		public int getCount(int index) {
			return counts[ index ];
		}
		
		public void add( int flag, int amt )
		{
			counts[ flag ] = counts[ flag ] + amt;
		}
		
		public void addFixed( int amt) {
			extra = extra + amt;
		}
	}
	
	/**
	 * Class ColumnIndices<br>
	 * This class collects the character indices for each table
	 * of a code set.
	 */
	private static class ColumnIndices
	{
		/**
		 * The counts only set the initial capacity of each list; the lists start empty.
		 */
		private List<Integer> columns[] = new List[ 4 ];

		public ColumnIndices( CharCounts counts)
		{
			for(int i = 0; i < 4; i++) {
				columns[i] = 
					new ArrayList<Integer>( counts.getCount( i));
			}
		}

		/**
		 * Write the collected characters of every table, in setOrder
		 * @param loc  buffer to write the data to
		 * @param cd  code set that holds the tables
		 */
		public void write(
				BitStringBuilder loc, 
				CodeSet cd)
		{
			for( int id : setOrder) {
				EncodationTable x = cd.getTable( id);
				x.packChars( loc, columns[ id ]);
			}
		}
		
		public List<Integer> getIndices( int flag )  
		{
			return columns[ flag ];
		}
	}
	
	/**
	 * Class CodeSet
	 * This class represents one code set along with the
	 * embedded tables.
	 */
	private static class CodeSet
	{
		private int id;
		private int shift;
		private EncodationTable[] tables;
		/**
		 * This is an overhead estimate added in cost(). For 4 it gives 2+4=6, for 20 it gives
		 * 2+0+6*1=8, and for 25 it gives 2+1+6*2=15.
		 */
		private double penalty(int amt) 
		{
			if (amt < 6) 
				return 2 + amt; 
			else
				return 2 + (amt % 2) + 6* ((amt + 19) / 20);
		}
		
		public CodeSet( String name, int ident, int shft,
				EncodationTable z1, 
				EncodationTable z2, 
				EncodationTable z3, 
				EncodationTable z4)
		{
			id = ident;
			shift = shft;
			tables = new EncodationTable[] { z1, z2, z3, z4};
		}

		public void writeHeader( BitStringBuilder loc)
		{
			loc.writeBits( id, shift);
		}
		
		public EncodationTable getTable( int i )  {
			return tables[ i ];
		}
		
		/**
		 * Returns id, which is the header width written by writeHeader. Plan adds it to its bit
		 * total.
		 */
		public int getBitsPerChar() { return id; }

		/**
		 * This function calculates whether an article, which could be
		 * encoded in alphanumeric mode, could be encoded in this code
		 * set.   It will return 0 if the string cannot be encoded in 
		 * this code set.
		 * @param article  the text object to encode
		 * @return an integral measure of the number of bits needed, 
		 * including the code set header
		 */
		public int cost( String article) 
		{
			// This is a greedy estimate: each character takes the table where bitsPerChar times
			// its kind is lowest. encode() uses it only to decide whether to build a full plan.
			double cost = 0.0;
			int count = 0;
			for(int i = 0; i < article.length(); i++) {
				char ch = article.charAt(i);
				int idx = -1;
				double co = 0.0;
				int cnt = 0;
				for( int j = 0; j < 4; j++) {
					int raw = tables[j].getCharKind( ch );
					if (raw > 0) {
						double x = tables[j].bitsPerChar() * raw;
						if( idx < 0 || x < co) {
							co = x;
							idx = j;
							cnt = raw;
						}
					}
				}
				// A character found in none of the four tables rules out this code set; 0 reports
				// that to encode().
				if (idx < 0) 
					return 0;
				cost += co;
				count += cnt;
			}
			// penalty is at least 2 and id at least 1, so an encodable article, even an empty one,
			// yields at least 3, and 0 stays reserved for failure.
			return (int)Math.ceil( cost
					+ penalty( count)
					+ id);
		}
	}
	
	/**
	 * Class PlanNode<br>
	 * A plan node represents one step of a plan for encoding a
	 * range of the article.   It is also a form of a visitor.
	 */
	private abstract class PlanNode
	{
		private PlanNode parent;
		private CharCounts counts;
		
		/**
		 * Create a plan node
		 * @param parent  node which is the parent
		 * @param counts  accumulated character counts for this node
		 */
		protected PlanNode(PlanNode parent, CharCounts counts) {
			this.parent = parent;
			this.counts = counts;
		}
		
		/**
		 * Return the cheaper of this node and the given one
		 * @param node  the node to compare with, may be null
		 */
		public PlanNode pickCheaper( 
				PlanNode node 
				) 
		{
			// On a tie this node is kept, so in solve() the candidate tried later wins among equal
			// costs.
			if (node != null 
					&& node.counts.totalBits() 
					< counts.totalBits() )
			{
				return node;
			}
			return this;
		}

		/**
		 * @param by  buffer to write the data to
		 * @param cd  code set of the plan
		 */
		public abstract void writeTo( 
				BitStringBuilder by, 
				CodeSet cd,
				String articls);
		
		/**
		 * @param articl  the article being encoded
		 * @param cd  code set of the plan
		 * @param arr  indices to collect the characters into
		 */
		public abstract void collect( 
				String articl, 
				CodeSet cd,
				ColumnIndices arr);
		
		/**
		 * Obtain the counts associated with this node
		 * @return character counts for code set encoding
		 */
		public CharCounts getCounts() {
			return counts;
		}
		
		public PlanNode getParent() {
			return parent;
		}

		/**
		 * @param pl  plan to register this node with
		 */
		public abstract void visit(Plan pl);
	}
	
	/**
	 * Class Plan<br>
	 * This is a plan for execution, and we expect
	 * to use it either to write the data to an output or to 
	 * calculate the total number of bits it will take
	 */
	private class Plan
	{
		private PlanNode root;
		
		private List<PlanNode> prefixes;
		private List<PlanNode> suffixes;
		
		private CodeSet codeSet;
		private CharCounts counts;
		private int bits;
		
		/**
		 * Create a plan object from a code set and the cheapest node
		 * @param cs  code set of the plan
		 * @param rn  cheapest node found for the article
		 */
		public Plan(CodeSet cs, PlanNode rn) 
		{
			prefixes = new ArrayList<PlanNode>();
			suffixes = new ArrayList<PlanNode>();
			codeSet = cs;
			// Visiting walks the parent chain and fills prefixes, suffixes and root, so it must
			// run before writeAll or collectAll.
			rn.visit( this);
			counts = rn.getCounts();
			bits = counts.totalBits() + cs.getBitsPerChar();
		}

		public void addPrefix( PlanNode pn) {
			prefixes.add( pn);
		}
		
		public void addSuffix( PlanNode pn) {
			suffixes.add( pn);
		}

		/**
		 * @param loc  buffer to write the data to
		 */
		public void writeAll(  
				BitStringBuilder loc,
				String articl)
		{
			codeSet.writeHeader( loc );
			int sz = prefixes.size();
			// Each run list is a presence bit, then for each run a bit that is 1 only on the last
			// run, followed by the run header. For two prefixes that gives 1, 0, header, 1,
			// header.
			loc.writeBits( 1,  sz > 0 ? 1 : 0);
			for( int i = 0; i < sz; i++) {
				loc.writeBits( 1,
						i == sz - 1 ? 1 : 0 );
				prefixes.get( i ).writeTo(
						loc,
						codeSet, 
						articl);
			}
			
			sz = suffixes.size();
			loc.writeBits( 1, sz > 0 ? 1 : 0);
			for( int i = 0; i < sz; i++) {
				loc.writeBits( 1, 
				i == sz - 1 ? 1 : 0 );
				suffixes.get( i).writeTo(
							loc,
							codeSet, 
							articl);
			}
			
			root.writeTo( loc, codeSet, articl);
		}
		
		public void collectAll( String article, 
				ColumnIndices cv ) 
		{
			// Prefixes, root and suffixes are each held in article order, so every table's index
			// list receives its characters in article order.
			for( PlanNode x : prefixes) {
				x.collect( article, codeSet, cv);
			}
			root.collect( article, codeSet, cv);
			for( PlanNode x : suffixes) {
				x.collect( article, codeSet, cv);
			}
		}
		
		public CodeSet getCodeSet() {
			return codeSet;
		}
		
		public int getBits() {
			return bits;
		}

		public CharCounts getCounts() {
			return counts;
		}

		/**
		 * Set the initial execution node for the plan.  This is 
		 * a side-effect of the visiting process
		 * @param eb initial node to set for execution
		 */
		public void setRoot(PlanNode eb) {
			root = eb;
		}
	}
	
	/**
	 * Class EncodedRun<br>
	 * A class for common behaviors of an encoded run, either
	 * as a prefix or as a suffix
	 */
	private abstract class EncodedRun 
	extends PlanNode
	{
		/**
		 * The header writes a 2-bit table index and a 3-bit length index. With the 1-bit flag from
		 * writeAll, that makes the 6 fixed bits counted per run.
		 */
		private int codeIndex;
		private int lengthIndex;
		private int startPos;
		
		/**
		 * @param sz  index of the code table of the run
		 * @param amt  index into lengthSteps for the run
		 * @param pos position in the article where the run starts
		 */
		protected EncodedRun(PlanNode parent, 
				CharCounts name,
				int sz,
				int amt,
				int pos) {
			super( parent, name);
			codeIndex = sz;
			lengthIndex = amt;
			startPos = pos;
		}
	

		/**
		 * Write the header information for the encoded run itself
		 * @param by  buffer to write data to
		 */
		public void writeTo(
				BitStringBuilder by, 
				CodeSet cd,
				String articl)
		{
			by.writeBits( 2,  codeIndex);
			by.writeBits(3, lengthIndex);
		}

		/**
		 * @param articl  the article being encoded
		 * @param cd  code set of the plan
		 * @param arr  indices to collect the characters into
		 */
		public void collect( 
				String articl, 
				CodeSet cd,
				ColumnIndices arr)
		{
			EncodationTable x = cd.getTable( codeIndex );
			List<Integer> lst = arr.getIndices( codeIndex);
			int amt = lengthSteps[ lengthIndex];
			int i = startPos;
			// The run was checked when it was planned; a character that no longer fits the table
			// means the plan and the article disagree.
			while( amt > 0 ) {
				char ch = articl.charAt(i);
				int sz = x.getCharKind( ch );
				if (sz <= 0) {
					throw new IllegalStateException();
				}
				x.encodeChar( lst, ch);
				i += 1;
				amt -= sz;
			}
		}
	}

	/**
	 * Class PrefixNode<br>
	 * This class represents a run that is present before the 
	 * leading string.  It is a part of a chain of such nodes
	 * 
	 * @pre parent is not null
	 */
	private class PrefixNode 
	extends EncodedRun
	{

		protected PrefixNode(PlanNode parent, 
				CharCounts cv, 
				int cd, 
				int amt, 
				int pos) {
			super( parent, cv, cd, amt, pos);
		}
		
		/**
		 * Add this run to the prefixes of the plan
		 * @param pl  plan for writing
		 */
		public void visit(Plan pl) {
			// A prefix adds itself before its parent, so the outermost prefix comes first.
			pl.addPrefix( this);
			if (getParent() != null) {
				getParent().visit( pl);
			}
		}
	}

	/**
	 * Class SuffixNode<br>
	 * This class represents a run that is present after the 
	 * trailing string.  It is a part of a chain of such nodes
	 * 
	 * @pre parent is not null
	 */
	private class SuffixNode 
		extends EncodedRun
	{
		private SuffixNode(PlanNode parent, 
				CharCounts cs,
				int cv,
				int amt, 
				int pos) {
			super( parent, cs, cv, amt, pos);
		}
		
		/**
		 * Add this run to the suffixes of the plan
		 * @param pl  plan for writing
		 */
		public void visit(Plan pl) {
			// A suffix visits its parent first, so inner suffixes come before outer ones, in
			// article order.
			if (getParent() != null) {
				getParent().visit( pl);
			}
			pl.addSuffix( this);
		}
	}
	
	/**
	 * Class PlainRun<br>
	 * A class that represents a fragment of the encoded string
	 * where we are simply writing in a series of numeric
	 * characters or characters of the code set's main table.   
	 */
	private class PlainRun 
	extends PlanNode
	{
		private int start;
		private int end;
		
		/**
		 * @param cv  character counts of the run
		 * @param startpos  first position of the run in the article
		 * @param endpos  position after the end of the run
		 */
		protected PlainRun( 
				PlanNode parent, 
				CharCounts cv,
				int startpos,
				int endpos) {
			super( parent, cv);
			start = startpos;
			end = endpos;
		}

		/**
		 * @param by  buffer to write the data to
		 * @param cd  code set of the plan
		 */
		public void writeTo(  
				BitStringBuilder by, 
				CodeSet cd,
				String articl
				) 
		{
			if (getParent() != null) {
				getParent().writeTo( by, cd, articl);
			}
			for( int i = start; i < end; i++) {
				int code, sz;
				char ch = articl.charAt(i);
				sz = EncodationTable.numericTable.getCharKind( ch);
				if (sz > 0) {
					code = 0;
				}
				else {
					EncodationTable x = cd.getTable( 2 );
					sz = x.getCharKind( ch );
					code = -1;
				}
				by.writeBits( sz, code );
			}
		}

		/**
		 * @param articl  the article being encoded
		 * @param cd  code set of the plan
		 * @param arr  indices to collect the characters into
		 */
		public void collect( String articl, 
				CodeSet cd,
				ColumnIndices arr) {
			for( int i = start; i < end; i++) {
				char ch = articl.charAt(i);
				// The numeric table is tried before table 2, just as in plainRun, so collected
				// indices match the planned counts.
				if (EncodationTable.numericTable.getCharKind( ch) > 0) {
					EncodationTable.numericTable.encodeChar( arr.getIndices( 0), ch);
				}
				else {
					EncodationTable x = cd.getTable( 2 );
					x.encodeChar( arr.getIndices( 2), ch);
				}
			}
		}

		/**
		 * @param pl  plan to register this node with
		 */
		public void visit(Plan pl) {
			if (getParent() != null) {
				getParent().visit( pl);
			}
			pl.setRoot( this);
		}
	}

	/**
	 * The class is used solely to represent the condition of a 
	 * failed node trace for a particular range on a particular
	 * code set.   It is only stored in the node cache and is
	 * never written out.
	 */
	private class DeadEndPlan extends PlanNode
	{
		@SuppressWarnings("synthetic-access")
		private DeadEndPlan() {
			super(null, null);
		}

		public void writeTo(BitStringBuilder by, 
				CodeSet cd,
				String articl) {
			throw new IllegalStateException();
		}

		public void collect(String articl,
				CodeSet cd,
				ColumnIndices arr) {
			throw new IllegalStateException();
		}
		
		public void visit(Plan pl) {
			throw new IllegalStateException();
		}
	}
	
	
	private PlanNode[]  nodes;
	/**
	 * In the cache, deadEnd marks a range already solved with no plan, while null marks a range
	 * not yet solved.
	 */
	private final DeadEndPlan deadEnd = new DeadEndPlan(); 
	
	private int callCount = 0;
	private int storedCount = 0;
	private StringBuffer trace;

	/**
	 * Build the cheapest plan for the article in one code set
	 * @param codeset  the code set to use
	 * @param articl  the string to encode
	 * @return the plan, or null if the article cannot be encoded
	 */
	private Plan buildPlan(final CodeSet codeset, String articl)
	{
		Plan erg;
		
		int sz = articl.length();
		long start = System.nanoTime();
		
		callCount = 0;
		storedCount = 0;
		
		// There is one cache slot per (start, end) pair with both in 0..sz. For a 10-character
		// article that is 121 slots, and start 2, end 7 maps to 2*11+7=29.
		nodes = new PlanNode[ (sz+1)*(sz+1) ];
		PlanNode rn = solve( articl, codeset, 0, sz);
		if (rn == null) {
			erg = null;
		}
		else {
			erg = new Plan( codeset, rn );
		}
		long end = System.nanoTime();
		return erg;
	}

	/**
	 * Find the cheapest node for the range [start, end) of the article;
	 * results are cached in nodes
	 * @param articl  the string to encode
	 * @return the cheapest node, or null if the range cannot be encoded
	 */
	private PlanNode solve(
			String articl,
			CodeSet cs,
			int start,
			int end
			)
	{
		++callCount;
		int hashCode = start * (articl.length() + 1) + end;
		if (nodes[ hashCode ] == deadEnd) {
			return null;
		}
		else if (nodes[ hashCode] != null) {
			return nodes[ hashCode ];
		}
		
		PlanNode cd = null;
		
		// Every table and length is tried as a leading run, then as a trailing run, then a plain
		// run over the whole range. The cheapest by totalBits is cached.
		for( int i = 0; i < 4; i++) {
			for( int j = 0; j < 8; j++) {
				PlanNode en = prefixRun( articl, cs, start, end, i, j);
				if (en != null) {
					PlanNode tmp = en.pickCheaper( cd );
					cd = tmp;
				}
			}
		}
		
		for( int i = 0; i < 4; i++) {
			for( int j = 0; j < 8; j++) {
				PlanNode tmp = 
						suffixRun( articl, cs, start, end, i, j);
				if (tmp != null) {
					PlanNode tmp2 = null;
						tmp2 = tmp.pickCheaper( cd );
					cd = tmp2;
				}
			}
		}
		
		PlanNode tmp = plainRun( articl, cs, start, end);
		if (tmp != null) {
			PlanNode tmp2 = null;
			tmp2 = tmp.pickCheaper( cd );
			cd = tmp2;
		}
		
		if (cd == null) {
			nodes[ hashCode ] = deadEnd;
		}
		else {
			nodes[ hashCode ] = cd;
		}
		++storedCount;
		return cd;
	}

	/**
	 * This method attempts to write an encoded prefix followed by
	 * the cheapest encoding of the rest of the range.
	 * 
	 * @param articl   the string to encode
	 * @param cs  initial known code set
	 * @param start  the starting position in the array to try
	 * @param end  the ending position
	 * @param fromIdx  code set for the prefix
	 * @param lengthId index to size of the prefix
	 */
	public PlanNode prefixRun(
			String articl, 
			CodeSet cs, 
			int start,
			int end,
			int fromIdx, 
			int lengthId
			)
	{
		int amt = lengthSteps[ lengthId];
		
		EncodationTable t = cs.getTable( fromIdx );
		int i = start;
		while( amt > 0 ) {
			if (i >= end) {
				return null;
			}
			char ch = articl.charAt(i);
			int sz = t.getCharKind( ch );
			if (sz <= 0) {
				return null;
			}
			amt -= sz; 
			i += 1;
		}
		// Overshooting happens when the last character's kind exceeds the remainder, and it
		// rejects this length.
		if (amt < 0) {
			return null;
		}
		PlanNode tmp;
		// The loop consumed at least one character, so this range is strictly shorter and the
		// recursion ends.
		tmp = solve( articl, cs, i, end);
		
		if (tmp == null) {
			return null;
		}
		CharCounts cnts = new CharCounts( tmp.getCounts());
		// This adds the step value, not the number of characters consumed.
		cnts.add( fromIdx, lengthSteps[ lengthId] );
		cnts.addFixed( 6);
		return new PrefixNode( tmp, cnts, fromIdx, lengthId, start);
	}
	
	/**
	 * This method attempts to write an encoded suffix after
	 * the cheapest encoding of the rest of the range.
	 * 
	 * @param articl   the string to encode
	 * @param cs  initial known code set
	 * @param start  the starting position in the array to try
	 * @param end  the ending position
	 * @param fromIdx  code set for the suffix
	 * @param lengthId index to size of the suffix
	 */
	public PlanNode suffixRun(
			String articl, 
			CodeSet cs, 
			int start,
			int end,
			int fromIdx, 
			int lengthId
			)
	{
		int amt = lengthSteps[ lengthId];
		EncodationTable t = cs.getTable( fromIdx );
		int i = end;
		while( amt > 0 ) {
			if (i <= start) {
				return null;
			}
			char ch = articl.charAt(i-1);
			int sz = t.getCharKind( ch );
			if (sz <= 0) {
				return null;
			}
			amt -= sz; 
			i -= 1;
		}
		if (amt < 0) {
			return null;
		}
		PlanNode tmp;
		tmp = solve( articl, cs, start, i);
		
		if (tmp == null) {
			return null;
		}
		CharCounts cnts = new CharCounts( tmp.getCounts());
		cnts.add( fromIdx, lengthSteps[ lengthId] );
		cnts.addFixed( 6);
		// i is the first position of the suffix once the loop has walked back from end.
		return new SuffixNode( tmp, cnts, fromIdx, lengthId, i);
	}

	/**
	 * Count a plain run over the range of the article
	 * @param articl  the string to encode
	 * @param cs  the code set to use
	 * @return the run, or null if a character cannot be encoded
	 */
	private PlanNode plainRun(
			String articl,
			CodeSet cs,
			int start,
			int end
			)
	{
		// An empty range yields a run with zero counts and zero bits, which gives solve() its base
		// case.
		CharCounts counts = new CharCounts( cs );
		for( int i = start; i < end; i++) {
			char ch = articl.charAt(i);
			int kind = EncodationTable.numericTable.getCharKind( ch );
			if (kind > 0) {
				counts.add( 0, kind);
			}
			else {
					EncodationTable x = cs.getTable( 2 );
					kind = x.getCharKind( ch );
					if (kind <= 0) {
						return null;
					}
					counts.add( 2, kind );
			}
			counts.addFixed( 1);
		}
		return new PlainRun( null, counts, start, end);
	}

	/**
	 * This method encodes a single section of the input, using the
	 * cheapest plan over the three code sets.
	 * @param encoding  the bit stream to add the result to
	 * @param articl  the string we are going to encode
	 */
	public void encode( BitStringBuilder encoding, String articl) 
	{
		trace = new StringBuffer();
		trace.append( articl );
		
		// Sets are tried in the order A, B, C. The comparisons are strict, so on equal bits the
		// earlier set is kept.
		CodeSet[] sets = { codeSetA, codeSetB, codeSetC };
		Plan plan = null;
		for( int i = 0; i < 3; i++) {
			CodeSet tmpCs = sets[ i ];
			int cost = tmpCs.cost( articl );
			if (cost <= 0) {
				continue;
			}
			// A full plan is built only when the estimate is below the best plan found so far.
			if (plan == null || cost < plan.getBits()) {
				Plan tmp = buildPlan( tmpCs, articl );
				if (tmp == null) {
					continue;
				}
				if (plan == null || tmp.getBits() < plan.getBits()) {
					plan = tmp;
				}
			}
		}
		
		log.info( trace.toString());
		
		if (plan == null) {
			throw new IllegalStateException( "TODO:  could not create plan");
		}
		
		// The plan headers and plain characters come first, then the collected run characters
		// grouped by table in setOrder.
		plan.writeAll( encoding, articl);
	
		ColumnIndices cv = new ColumnIndices( plan.getCounts());
		plan.collectAll( articl, cv);
		cv.write( encoding, plan.getCodeSet());
		return;
	}
}
