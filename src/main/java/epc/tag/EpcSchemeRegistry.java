/*
 * Builds a single table of every known EPC tag scheme and answers lookups by scheme name or by
 * header byte. The private constructor creates each EpcScheme and adds its columns in binary
 * order, so the scheme can total their widths. It stores each scheme in a name map, then fills a
 * 256-slot array that maps each header byte to its scheme. TagEncoder looks up the name taken from
 * a tag URI, and TagDecoder looks up the leading eight bits of a tag. Both lookups return null for
 * anything not registered, and those callers turn that into an EpcException.
 */
package epc.tag;

import epc.encode.EpcConstants;
import java.util.HashMap;
import java.util.Map;

/**
 * A registry (singleton) of available EPC schemes.
 */
class EpcSchemeRegistry {

	// Singleton pattern.
	private EpcSchemeRegistry() {
		// tab and pat are reused for every scheme. pat is reassigned only before some schemes, so
		// sgtin-198, sgln-195, grai-170, giai-202, gdti-113, gdti-174, cpi-var and itip-212 take
		// whatever pattern was stored last; moving their blocks would give them the wrong URI
		// pattern.
		EpcScheme tab;
		String pat;

		// global identifier 96
		tab = new EpcScheme("gid-96", EpcConstants.GID_URI_PATTERN);
		// The widths 8+28+24+36 sum to 96, matching the scheme name. The header column is built
		// with group index -1, so the remaining group indices 0, 1 and 2 count URI fields from
		// zero, and EpcScheme.encode adds one to read the matching regex group.
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x35));
		tab.addColumn(new IntegerColumn("General Manager Number", 28, 0));
		tab.addColumn(new IntegerColumn("Object Class", 24, 1));
		tab.addColumn(new IntegerColumn("Serial Number", 36, 2));
		// The map key is the same name the scheme writes after urn:epc:tag: when decoding, so
		// encoding and decoding agree on it. A second put under the same name would replace the
		// earlier scheme.
		schemesByName.put(tab.getName(), tab);

		// GTIN partition table
		PartitionTable gtin_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Indicator + Item Reference");
		// pi is reset to 0 before each partition table, and pi++ gives the rows indices 0 to 6 in
		// the order the lines appear, so swapping two lines swaps their indices.
		int pi = 0;
		// In every GTIN row the second and fourth arguments sum to 44 (40+4 through 20+24), which
		// is three less than the 47 bits given to the GTIN column; the third and fifth arguments
		// sum to 13.
		gtin_partition_table.addEntry(pi++, 40, 12, 4, 1);
		gtin_partition_table.addEntry(pi++, 37, 11, 7, 2);
		gtin_partition_table.addEntry(pi++, 34, 10, 10, 3);
		gtin_partition_table.addEntry(pi++, 30, 9, 14, 4);
		gtin_partition_table.addEntry(pi++, 27, 8, 17, 5);
		gtin_partition_table.addEntry(pi++, 24, 7, 20, 6);
		gtin_partition_table.addEntry(pi++, 20, 6, 24, 7);

		// serialised trade item number 96
		pat = EpcConstants.SGTIN_URI_PATTERN;
		tab = new EpcScheme("sgtin-96", pat);
		// This header byte must equal the schemesByHeader index this scheme is stored under at the
		// end of the constructor (0x30 here); otherwise ConstantColumn's equality check rejects
		// every tag routed to it. 8+3+47+38 = 96.
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x30));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GTIN", 47, 1, gtin_partition_table));
		tab.addColumn(new IntegerColumn("Serial", 38, 2));
		schemesByName.put(tab.getName(), tab);

		// serialised trade item number 198
		tab = new EpcScheme("sgtin-198", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x36));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GTIN", 47, 1, gtin_partition_table));
		tab.addColumn(new SevenBitStringColumn ("Serial", 20 * 7, 2));
		schemesByName.put(tab.getName(), tab);

		// SSCC-96 partition table
		PartitionTable sscc_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Extension Digit + Serial Reference");
		pi = 0;
		// SSCC rows keep the second plus fourth argument at 58, three less than the 61-bit column,
		// and the third plus fifth at 17.
		sscc_partition_table.addEntry(pi++, 40, 12, 18, 5);
		sscc_partition_table.addEntry(pi++, 37, 11, 21, 6);
		sscc_partition_table.addEntry(pi++, 34, 10, 24, 7);
		sscc_partition_table.addEntry(pi++, 30, 9, 28, 8);
		sscc_partition_table.addEntry(pi++, 27, 8, 31, 9);
		sscc_partition_table.addEntry(pi++, 24, 7, 34, 10);
		sscc_partition_table.addEntry(pi++, 20, 6, 38, 11);

		// serial shipping container code 96
		pat = EpcConstants.SSCC_URI_PATTERN;
		tab = new EpcScheme("sscc-96", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x31));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("SSCC", 61, 1, sscc_partition_table));
		// The 24 reserved bits are a zero constant with no URI group. Encoding writes zeros there,
		// and decoding rejects any other value. 8+3+61+24 = 96.
		tab.addColumn(new ConstantColumn("(Reserved)", 24, (byte) 0));
		schemesByName.put(tab.getName(), tab);

		// GLN partition table
		PartitionTable gln_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Location Reference");
		pi = 0;
		// GLN rows keep the second plus fourth argument at 41, three less than the 44-bit column,
		// and the third plus fifth at 12.
		gln_partition_table.addEntry(pi++, 40, 12, 1, 0);
		gln_partition_table.addEntry(pi++, 37, 11, 4, 1);
		gln_partition_table.addEntry(pi++, 34, 10, 7, 2);
		gln_partition_table.addEntry(pi++, 30, 9, 11, 3);
		gln_partition_table.addEntry(pi++, 27, 8, 14, 4);
		gln_partition_table.addEntry(pi++, 24, 7, 17, 5);
		gln_partition_table.addEntry(pi++, 20, 6, 21, 6);

		// serialized global location number 96
		pat = EpcConstants.SGLN_URI_PATTERN;
		tab = new EpcScheme("sgln-96", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x32));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GLN", 44, 1, gln_partition_table));
		tab.addColumn(new IntegerColumn("Extension", 41, 2));
		schemesByName.put(tab.getName(), tab);

		// serialized global location number 195
		tab = new EpcScheme("sgln-195", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x39));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GLN", 44, 1, gln_partition_table));
		tab.addColumn(new SevenBitStringColumn ("Serial", 20 * 7, 2));
		schemesByName.put(tab.getName(), tab);

		// GRAI partition table
		PartitionTable grai_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Asset Type");
		pi = 0;
		grai_partition_table.addEntry(pi++, 40, 12, 4, 0);
		grai_partition_table.addEntry(pi++, 37, 11, 7, 1);
		grai_partition_table.addEntry(pi++, 34, 10, 10, 2);
		grai_partition_table.addEntry(pi++, 30, 9, 14, 3);
		grai_partition_table.addEntry(pi++, 27, 8, 17, 4);
		grai_partition_table.addEntry(pi++, 24, 7, 20, 5);
		grai_partition_table.addEntry(pi++, 20, 6, 24, 6);

		// global returnable asset identifier 96
		pat = EpcConstants.GRAI_URI_PATTERN;
		tab = new EpcScheme("grai-96", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x33));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GRAI", 47, 1, grai_partition_table));
		tab.addColumn(new IntegerColumn("Serial", 38, 2));
		schemesByName.put(tab.getName(), tab);

		// global returnable asset identifier 170
		tab = new EpcScheme("grai-170", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x37));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GRAI", 47, 1, grai_partition_table));
		tab.addColumn(new SevenBitStringColumn ("Serial", 16 * 7, 2));
		schemesByName.put(tab.getName(), tab);

		// GIAI partition table
		PartitionTable giai_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Individual Asset Reference");
		pi = 0;
		// GIAI rows sum to 82 bits (40+42 through 20+62), three less than the 85-bit column.
		// giai-96 has no serial column, so 8+3+85 = 96.
		giai_partition_table.addEntry(pi++, 40, 12, 42, 13);
		giai_partition_table.addEntry(pi++, 37, 11, 45, 14);
		giai_partition_table.addEntry(pi++, 34, 10, 48, 15);
		giai_partition_table.addEntry(pi++, 30, 9, 52, 16);
		giai_partition_table.addEntry(pi++, 27, 8, 55, 17);
		giai_partition_table.addEntry(pi++, 24, 7, 58, 18);
		giai_partition_table.addEntry(pi++, 20, 6, 62, 19);

		// global individual asset identifier 96
		pat = EpcConstants.GIAI_URI_PATTERN;
		tab = new EpcScheme("giai-96", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x34));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new IdTable("GIAI", 85, 1, giai_partition_table));
		schemesByName.put(tab.getName(), tab);

		// GIAI-var partition table
		PartitionTable giai_var_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Individual Asset Reference");
		pi = 0;
		// These rows sum to 188 bits (40+148), three less than the 197-6 = 191 bits given to the
		// column below, and 8+3+191 = 202.
		giai_var_partition_table.addEntry(pi++, 40, 12, 148, 18);
		giai_var_partition_table.addEntry(pi++, 37, 11, 151, 19);
		giai_var_partition_table.addEntry(pi++, 34, 10, 154, 20);
		giai_var_partition_table.addEntry(pi++, 30, 9, 158, 21);
		giai_var_partition_table.addEntry(pi++, 27, 8, 161, 22);
		giai_var_partition_table.addEntry(pi++, 24, 7, 164, 23);
		giai_var_partition_table.addEntry(pi++, 20, 6, 168, 24);

		// global individual asset identifier 202
		tab = new EpcScheme("giai-202", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x38));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new LongPartitionColumn("GIAI", 197-6, 1, giai_var_partition_table));
		schemesByName.put(tab.getName(), tab);

		// GSRN partition table
		PartitionTable gsrn_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Service Reference");
		pi = 0;
		gsrn_partition_table.addEntry(pi++, 40, 12, 18, 5);
		gsrn_partition_table.addEntry(pi++, 37, 11, 21, 6);
		gsrn_partition_table.addEntry(pi++, 34, 10, 24, 7);
		gsrn_partition_table.addEntry(pi++, 30, 9, 28, 8);
		gsrn_partition_table.addEntry(pi++, 27, 8, 31, 9);
		gsrn_partition_table.addEntry(pi++, 24, 7, 34, 10);
		gsrn_partition_table.addEntry(pi++, 20, 6, 38, 11);

		// global service relation number 96
		tab = new EpcScheme("gsrn-96", EpcConstants.GSRN_URI_PATTERN);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x2d));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GSRN", 61, 1, gsrn_partition_table));
		tab.addColumn(new ConstantColumn("(Reserved)", 24, (byte) 0));
		schemesByName.put(tab.getName(), tab);

		// gsrnp-96
		tab = new EpcScheme("gsrnp-96", EpcConstants.GSRNP_URI_PATTERN);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x2e));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GSRN", 61, 1, gsrn_partition_table));
		tab.addColumn(new ConstantColumn("(Reserved)", 24, (byte) 0));
		schemesByName.put(tab.getName(), tab);

		// GDTI partition table
		PartitionTable gdti_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Document Type");
		pi = 0;
		gdti_partition_table.addEntry(pi++, 40, 12, 1, 0);
		gdti_partition_table.addEntry(pi++, 37, 11, 4, 1);
		gdti_partition_table.addEntry(pi++, 34, 10, 7, 2);
		gdti_partition_table.addEntry(pi++, 30, 9, 11, 3);
		gdti_partition_table.addEntry(pi++, 27, 8, 14, 4);
		gdti_partition_table.addEntry(pi++, 24, 7, 17, 5);
		gdti_partition_table.addEntry(pi++, 20, 6, 21, 6);

		// global document type identifier 96
		pat = EpcConstants.GDTI_URI_PATTERN;
		tab = new EpcScheme("gdti-96", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x2c));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GDTI", 44, 1, gdti_partition_table));
		tab.addColumn(new IntegerColumn("Serial", 41, 2));
		schemesByName.put(tab.getName(), tab);

		// global document type identifier 113
		tab = new EpcScheme("gdti-113", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x3a));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GDTI", 44, 1, gdti_partition_table));
		// The serial width is 17+41 = 58 bits, so 8+3+44+58 = 113.
		tab.addColumn(new NumericStringColumn("Serial", 17 + 41, 2));
		schemesByName.put(tab.getName(), tab);

		// global document type identifier 174
		tab = new EpcScheme("gdti-174", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x3e));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GDTI", 44, 1, gdti_partition_table));
		// 17 seven-bit characters take 119 bits, so 8+3+44+119 = 174.
		tab.addColumn(new SevenBitStringColumn ("Serial", 17 * 7, 2));
		schemesByName.put(tab.getName(), tab);

		// GCN partition table
		PartitionTable gcn_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Coupon Reference");
		pi = 0;
		gcn_partition_table.addEntry(pi++, 40, 12, 1, 0);
		gcn_partition_table.addEntry(pi++, 37, 11, 4, 1);
		gcn_partition_table.addEntry(pi++, 34, 10, 7, 2);
		gcn_partition_table.addEntry(pi++, 30, 9, 11, 3);
		gcn_partition_table.addEntry(pi++, 27, 8, 14, 4);
		gcn_partition_table.addEntry(pi++, 24, 7, 17, 5);
		gcn_partition_table.addEntry(pi++, 20, 6, 21, 6);

		// serialized global coupon number
		pat = EpcConstants.SGCN_URI_PATTERN;
		tab = new EpcScheme("sgcn-96", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x3f));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("GCN", 44, 1, gcn_partition_table));
		// 8+3+44+41 = 96, laid out like gdti-96 with a numeric-string serial in place of the
		// integer.
		tab.addColumn(new NumericStringColumn("Serial", 41, 2));
		schemesByName.put(tab.getName(), tab);

		// usdod-96
		pat = EpcConstants.USDOD_URI_PATTERN;
		tab = new EpcScheme("usdod-96", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x2f));
		// This scheme's filter is 4 bits, not 3. The eight-bit CAGE/DoDAAC column is 6*8 = 48 bits
		// wide, so 8+4+48+36 = 96.
		tab.addColumn(new IntegerColumn("Filter", 4, 0));
		tab.addColumn(new CageDodaacEightBitColumn("CAGE/DoDAAC", 1));
		tab.addColumn(new IntegerColumn("Serial Number", 36, 2));
		schemesByName.put(tab.getName(), tab);

		// adi-var
		pat = EpcConstants.ADI_URI_PATTERN;
		tab = new EpcScheme("adi-var", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x3b));
		// The filter is 6 bits and the six-bit CAGE/DoDAAC column is 6*6 = 36 bits. Part number
		// and serial take URI groups 2 and 3.
		tab.addColumn(new IntegerColumn("Filter", 6, 0));
		tab.addColumn(new CageDodaacSixBitColumn("CAGE/DoDAAC", 1));
		tab.addColumn(new VariableStringColumn("Part Number", 2, EpcConstants.ADI_PART_NUMBER_PATTERN, 0, 4 * 8));
		tab.addColumn(new VariableStringColumn("Serial Number", 3, EpcConstants.ADI_SERIAL_NUMBER_PATTERN, 1, 5 * 6));
		schemesByName.put(tab.getName(), tab);

		// CPI partition table
		PartitionTable cpi_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Component/Part Reference");
		pi = 0;
		cpi_partition_table.addEntry(pi++, 40, 12, 11, 3);
		cpi_partition_table.addEntry(pi++, 37, 11, 14, 4);
		cpi_partition_table.addEntry(pi++, 34, 10, 17, 5);
		cpi_partition_table.addEntry(pi++, 30, 9, 21, 6);
		cpi_partition_table.addEntry(pi++, 27, 8, 24, 7);
		cpi_partition_table.addEntry(pi++, 24, 7, 27, 8);
		cpi_partition_table.addEntry(pi++, 20, 6, 31, 9);

		// global component/part identifier 96
		pat = EpcConstants.CPI_URI_PATTERN;
		tab = new EpcScheme("cpi-96", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x3c));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		// CPI rows sum to 51 bits (40+11), three less than the 54-bit column, so 8+3+54+31 = 96.
		tab.addColumn(new IdTable("cpi", 54, 1, cpi_partition_table));
		tab.addColumn(new IntegerColumn("Serial", 31, 2));
		schemesByName.put(tab.getName(), tab);

		// CPI-var partition table
		PartitionTable cpi_var_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Component/Part Reference");
		pi = 0;
		// Unlike the fixed tables, the second plus fourth argument here grows from 154 (40+114) to
		// 170 (20+150), and VariablePartitionColumn below is given no bit width.
		cpi_var_partition_table.addEntry(pi++, 40, 12, 114, 18);
		cpi_var_partition_table.addEntry(pi++, 37, 11, 120, 19);
		cpi_var_partition_table.addEntry(pi++, 34, 10, 126, 20);
		cpi_var_partition_table.addEntry(pi++, 30, 9, 132, 21);
		cpi_var_partition_table.addEntry(pi++, 27, 8, 138, 22);
		cpi_var_partition_table.addEntry(pi++, 24, 7, 144, 23);
		cpi_var_partition_table.addEntry(pi++, 20, 6, 150, 24);

		// cpi-var
		tab = new EpcScheme("cpi-var", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x3d));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new VariablePartitionColumn("cpi", 1, cpi_var_partition_table, 1));
		tab.addColumn(new IntegerColumn("Serial", 40, 2));
		schemesByName.put(tab.getName(), tab);

		// ITIP partition table
		PartitionTable itip_partition_table = new PartitionTable(
				"GS1 Company Prefix", "Indicator + Item Reference");
		pi = 0;
		itip_partition_table.addEntry(pi++, 40, 12, 4, 1);
		itip_partition_table.addEntry(pi++, 37, 11, 7, 2);
		itip_partition_table.addEntry(pi++, 34, 10, 10, 3);
		itip_partition_table.addEntry(pi++, 30, 9, 14, 4);
		itip_partition_table.addEntry(pi++, 27, 8, 17, 5);
		itip_partition_table.addEntry(pi++, 24, 7, 20, 6);
		itip_partition_table.addEntry(pi++, 20, 6, 24, 7);

		// ITIP-110
		pat = EpcConstants.ITIP_URI_PATTERN;
		tab = new EpcScheme("itip-110", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x40));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("itip", 47, 1, itip_partition_table));
		// Piece and Total take seven bits each in URI groups 2 and 3, and Serial moves to group 4.
		// 8+3+47+7+7+38 = 110; itip-212 swaps in a 140-bit serial for 212.
		tab.addColumn(new SmallIntegerColumn("Piece", 7, 2));
		tab.addColumn(new SmallIntegerColumn("Total", 7, 3));
		tab.addColumn(new IntegerColumn ("Serial", 38, 4));
		schemesByName.put(tab.getName(), tab);

		// ITIP-212
		tab = new EpcScheme("itip-212", pat);
		tab.addColumn(new ConstantColumn("EPC Header", 8, (byte) 0x41));
		tab.addColumn(new IntegerColumn("Filter", 3, 0));
		tab.addColumn(new PartitionColumn("itip", 47, 1, itip_partition_table));
		tab.addColumn(new SmallIntegerColumn("Piece", 7, 2));
		tab.addColumn(new SmallIntegerColumn("Total", 7, 3));
		tab.addColumn(new SevenBitStringColumn ("Serial", 20 * 7, 4));
		schemesByName.put(tab.getName(), tab);

		// index the schemes by their headers
		schemesByHeader[0x2c] = schemesByName.get("gdti-96");
		schemesByHeader[0x2d] = schemesByName.get("gsrn-96");
		schemesByHeader[0x2e] = schemesByName.get("gsrnp-96");
		schemesByHeader[0x2f] = schemesByName.get("usdod-96");
		schemesByHeader[0x30] = schemesByName.get("sgtin-96");
		schemesByHeader[0x31] = schemesByName.get("sscc-96");
		schemesByHeader[0x32] = schemesByName.get("sgln-96");
		schemesByHeader[0x33] = schemesByName.get("grai-96");
		schemesByHeader[0x34] = schemesByName.get("giai-96");
		schemesByHeader[0x35] = schemesByName.get("gid-96");
		schemesByHeader[0x36] = schemesByName.get("sgtin-198");
		schemesByHeader[0x37] = schemesByName.get("grai-170");
		schemesByHeader[0x38] = schemesByName.get("giai-202");
		schemesByHeader[0x39] = schemesByName.get("sgln-195");
		schemesByHeader[0x3a] = schemesByName.get("gdti-113");
		schemesByHeader[0x3b] = schemesByName.get("adi-var");
		schemesByHeader[0x3c] = schemesByName.get("cpi-96");
		schemesByHeader[0x3d] = schemesByName.get("cpi-var");
		schemesByHeader[0x3e] = schemesByName.get("gdti-174");
		schemesByHeader[0x3f] = schemesByName.get("sgcn-96");
		schemesByHeader[0x40] = schemesByName.get("itip-110");
		schemesByHeader[0x41] = schemesByName.get("itip-212");
	}

	// Singleton pattern.
	private final static EpcSchemeRegistry instance =
			new EpcSchemeRegistry();

	/**
	 * The instance is built while the class is initialized, which the JVM does once, so every
	 * caller gets the same fully built registry.
	 */
	public static EpcSchemeRegistry getInstance()
	{
		return instance;
	}

	// Fields and access.
	private Map<String, EpcScheme> schemesByName = new HashMap<String, EpcScheme>();
	/**
	 * Instance field initializers run before the constructor body wherever they appear in the
	 * source, so both collections exist when the constructor fills them. 256 slots cover every
	 * byte value after masking.
	 */
	private EpcScheme[] schemesByHeader = new EpcScheme[256];

	/**
	 * Masking with 0xFF turns the signed byte into 0..255; for example (byte) 0xB0, which is -80,
	 * reads slot 176. Without the mask, any header at or above 0x80 would give a negative index.
	 */
	public EpcScheme getSchemeByHeader(byte header) {
		return schemesByHeader[0xFF & header];
	}

	/**
	 * Returns null for an unregistered name. TagEncoder passes the text between urn:epc:tag: and
	 * the next colon.
	 */
	public EpcScheme getSchemeByName(String name) {
		return schemesByName.get(name);
	}
}
